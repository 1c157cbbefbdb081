/*
 * One preference key split at its first separator into two parts, which Gson sends as an object
 * with name and suffix.
 */
package app.sdk.core.model;

/**
 * A payment key saved as name + "%_h_%" + suffix: the order id and the transaction id.
 */
public class SavedPaymentKey {
    public final String name;
    public final String suffix;

    public SavedPaymentKey(String name, String suffix) {
        this.name = name;
        this.suffix = suffix;
    }
}
