package ir.lornelix.pay.sdk;

public interface LorneLixSdkListener {

    void paymentResult(IpgCallbackModel ipgCallbackModel, boolean extraBundle);

    void failed(String message, int language);

    void verifyResult(TransactionVerifyModel verifyResultModel, boolean verifyStatus);

    void directDebitResult(DirectdebitPayModel directdebitPayModel, boolean statusPayment);

    void directDebitVasResult(boolean statusPayment);

    void otpResult(boolean success, String message);

    void unsubscribeUserResult(boolean status);
}
