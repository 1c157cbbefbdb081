/*
 * Gets an active-user result as an int, or an error text and its code.
 */
package ir.lornelix.core.sdk;

public interface CoreLorneLixActiveUserListener {

    void onResult(int result);

    void onFailed(String error, int errorCode);
}
