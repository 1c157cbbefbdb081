/*
 * Receives a payment screen's outcome: paymentResult with the gateway's model and whether it was
 * paid, or failed with a message and a code. getSdkResult only ever calls these two.
 */
package ir.lornelix.pay.sdk;

public interface LorneLixSdkListener {

    void paymentResult(IpgCallbackModel ipgCallbackModel, boolean statusPayment);

    void failed(String message, int errorCode);

    void verifyResult(TransactionVerifyModel verifyResultModel, boolean verifyStatus);

    void directDebitResult(DirectdebitPayModel directdebitPayModel, boolean statusPayment);

    void directDebitVasResult(boolean statusPayment);

    void otpResult(boolean success, String message);

    void unsubscribeUserResult(boolean status);
}
