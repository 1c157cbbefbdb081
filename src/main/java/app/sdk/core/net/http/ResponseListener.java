/*
 * Receives either a finished reply or a failure with a short message such as Network.
 */
package app.sdk.core.net.http;

public interface ResponseListener<T> {

    void onResponse(ApiResponse<T> response);

    void onError(Throwable throwable, String message);
}
