/*
 * Declares an empty public class with no declared fields or methods.
 */
package ir.lornelix.pay.sdk;

public class TransactionVerifyModel {
}
