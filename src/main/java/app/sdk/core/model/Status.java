/*
 * Gson fills code from the reply; a body without it leaves code at 0.
 */
package app.sdk.core.model;

/**
 * The status a gateway reply carries in its body.
 */
public class Status {
    public int code;
}
