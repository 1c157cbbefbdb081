/*
 * Holds no state; the nested Builder's build() only returns a new, field-less VasConfig.
 */
package ir.lornelix.pay.sdk;

public class VasConfig {

    public static class Builder {

        public VasConfig build() {
            return new VasConfig();
        }
    }
}
