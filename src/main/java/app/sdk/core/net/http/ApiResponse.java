/*
 * Holds one reply: on a 2xx data is set and message is null, otherwise data is null and message is
 * the error body, or null when there was none.
 */
package app.sdk.core.net.http;

/**
 * One reply of the gateway: the HTTP status, the body read into the result type on a 2xx, and the
 * error body's text otherwise.
 */
public class ApiResponse<T> {
    public final int statusCode;
    public final T data;
    public final String message;

    public ApiResponse(int statusCode, T data, String message) {
        this.statusCode = statusCode;
        this.data = data;
        this.message = message;
    }
}
