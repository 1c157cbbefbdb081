/*
 * A NameValue used for the headers sent with every request.
 */
package app.sdk.core.net.http.request;

public class RequestHeader extends NameValue {

    public RequestHeader(String name, String value) {
        super(name, value);
    }
}
