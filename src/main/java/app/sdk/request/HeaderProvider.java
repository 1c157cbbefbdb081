/*
 * Holds an api key and produces a JSON content-type header plus an api-key header that carries it.
 */
package app.sdk.request;

import app.sdk.core.net.http.request.RequestHeader;

import java.util.ArrayList;
import java.util.List;

public class HeaderProvider {

    public final String apiKey;

    public HeaderProvider(String apiKey) {
        this.apiKey = apiKey;
    }

    public List<RequestHeader> buildHeaders() {
        // Each call builds a new list, so a caller can change the result without affecting later
        // calls.
        List<RequestHeader> headers = new ArrayList<>();
        headers.add(new RequestHeader("Content-Type", "application/json"));
        headers.add(new RequestHeader("api-key", apiKey));
        return headers;
    }
}
