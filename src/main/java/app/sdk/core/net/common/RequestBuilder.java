/*
 * Collects named values into a map that Gson later writes as a JSON object.
 */
package app.sdk.core.net.common;

import java.util.HashMap;

/**
 * Builds a request body: the values put in, by name.
 */
public class RequestBuilder {
    private final HashMap<String, Object> values = new HashMap<>();

    public RequestBuilder put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    /**
     * Returns the live map, not a copy, so a later put changes a body already built; a repeated
     * name keeps its last value.
     */
    public HashMap<String, Object> build() {
        return values;
    }
}
