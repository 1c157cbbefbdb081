/*
 * Declares no fields; LorneLixSdkListener.directDebitResult receives it.
 */
package ir.lornelix.pay.sdk;

public class DirectdebitPayModel {
}
