/*
 * An immutable name and value pair, used for extra request headers.
 */
package app.sdk.core.net.http.request;

public class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
