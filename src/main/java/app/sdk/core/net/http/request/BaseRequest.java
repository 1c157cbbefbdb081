/*
 * Holds the HttpConfig a request is sent with and nothing else.
 */
package app.sdk.core.net.http.request;

import app.sdk.core.net.http.HttpConfig;

public class BaseRequest {
    public final HttpConfig config;

    public BaseRequest(HttpConfig config) {
        this.config = config;
    }
}
