/*
 * Names the kind of a request failure and turns such a name into a numeric error code.
 */
package app.sdk.core.net.common.error;

import com.google.gson.JsonParseException;

import java.io.IOException;

public final class ErrorMessages {

    private ErrorMessages() {}

    /**
     * "Network" for an I/O failure, "Parse" for a body that is not the expected JSON, else
     * "Unknown" (also for no error at all).
     */
    public static String typeOf(Throwable error) {
        if (error instanceof IOException) {
            return "Network";
        }
        // Gson's JsonSyntaxException extends JsonParseException, so a 2xx body such as the text
        // not json lands here.
        if (error instanceof JsonParseException) {
            return "Parse";
        }
        return "Unknown";
    }

    /**
     * Network gives 1, Parse gives 2, and any other string, null included, gives 3; calling equals
     * on the literal keeps a null type from throwing.
     */
    public static int codeFor(String type) {
        if ("Network".equals(type)) {
            return 1;
        }
        if ("Parse".equals(type)) {
            return 2;
        }
        return 3;
    }
}
