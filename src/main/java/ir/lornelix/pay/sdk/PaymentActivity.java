/*
 * Sends one payment request as soon as the screen is created and turns the reply into the activity
 * result. getSdkResult reads that result back through the MODEL, ERROR and CODE extras.
 */
package ir.lornelix.pay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.sdk.core.net.common.error.ErrorMessages;
import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.ResponseListener;

/**
 * The SDK's payment screen: sends the payment it is started with to the gateway, saves the payment's
 * key and finishes with the gateway's answer.
 */
public class PaymentActivity extends Activity implements ResponseListener<IpgCallbackModel> {
    static final String REQUEST = "request";
    static final String MODEL = "model";
    static final String ERROR = "error";
    static final String CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the request map from LorneLixSdk.payment as it is, and this activity receives the
        // reply.
        LorneLixSdk.post("/payment", IpgCallbackModel.class, getIntent().getSerializableExtra(REQUEST), this);
    }

    @Override
    public void onResponse(ApiResponse<IpgCallbackModel> response) {
        IpgCallbackModel model = response.data;
        if (model == null) {
            // With no model, as on a non-2xx reply, the error body text is used, or else the
            // status as text such as 400; the code is always 8.
            fail(response.message != null ? response.message : response.statusCode + "", 8);
            return;
        }
        // The key is order id + separator + transaction id, saved before finishing so that init
        // can report it at the next start; apply updates the in-memory preferences at once.
        getSharedPreferences(LorneLixSdk.PREF, MODE_PRIVATE).edit()
                .putBoolean(model.getOrderId() + LorneLixSdk.KEY_SEPARATOR + model.getTransactionId(), true).apply();
        setResult(model.getReturnRrn() != null ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(MODEL, model));
        finish();
    }

    @Override
    public void onError(Throwable throwable, String message) {
        // message is the failure's type word: Network gives code 1, Parse gives 2, and anything
        // else gives 3.
        fail(message, ErrorMessages.codeFor(message));
    }

    private void fail(String error, int code) {
        setResult(RESULT_CANCELED, new Intent().putExtra(ERROR, error).putExtra(CODE, code));
        finish();
    }
}
