/*
 * Turns objects into JSON text and back with one Gson instance shared by every call, so both
 * directions use the same default Gson settings.
 */
package app.sdk.core.json;

import com.google.gson.Gson;

public final class JsonSerializer {
    private static final Gson GSON = new Gson();

    private JsonSerializer() {}

    public static String serialize(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T deserialize(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
