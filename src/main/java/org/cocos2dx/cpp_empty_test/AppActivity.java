/*
 * Cocos2d-x game activity that links JSON commands from the native game layer to LorneLixSdk
 * payments and sends successful payments back as JSON. initOther builds a payment configuration
 * and initialises the SDK. DealCmd receives commands, and a "pay" command starts an SDK payment.
 * When a result reaches onActivityResult, the SDK interprets it and calls the listener. A
 * successful payment is serialised, sent back with Cocos2dxHelper.SendCmdToNativa and stored with
 * GooglePayRecordReceipt. The uid field is shared by init, payment and closeTrack, so every SDK
 * call refers to the same user.
 */
package org.cocos2dx.cpp_empty_test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import ir.lornelix.pay.sdk.DirectdebitPayModel;
import ir.lornelix.pay.sdk.LorneLixSdk;
import ir.lornelix.pay.sdk.LorneLixSdkListener;
import ir.lornelix.pay.sdk.HillaPaymentConfig;
import ir.lornelix.pay.sdk.IpgCallbackModel;
import ir.lornelix.pay.sdk.TransactionVerifyModel;
import ir.lornelix.pay.sdk.VasConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    static final String PRODUCT_SKU = "";
    
    static final int RC_REQUEST = 10001;
    String m_orderId = "";

    static final String TAG = "";
    public static final String GAME_SD_FOLDER = "CallOfSparta";

    /**
     * Same value is passed to init, payment and closeTrack; changing it changes the user for all
     * three calls.
     */
    String uid = "LorneLix";

    private boolean mCancelValidation;
    private static final float SMOOTHING_FACTOR = 0.005f;
    public static final String SENDERID = "42420424157";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The title feature must be requested before any content view exists, so this runs ahead
        // of super.onCreate, which builds the game view.
        Window window = this.getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        StartThisApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the SDK tracking kept for the same uid that was used in init.
        LorneLixSdk.closeTrack(AppActivity.this,uid);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the SDK, whatever the request code; it decides which
        // listener method to call.
        LorneLixSdk.getSdkResult(requestCode, resultCode, data, new LorneLixSdkListener() {
            @Override
            public void paymentResult(IpgCallbackModel ipgCallbackModel, boolean statusPayment) {


                // Only a non-null model with statusPayment true is reported to the game; a null
                // model or a failed payment sends nothing.
                if (ipgCallbackModel != null) {

                    if (statusPayment) {
                        JSONObject jsonBuilder = new JSONObject();
                        try {
                            // Milliseconds divided by 1000 give whole seconds, for example
                            // 1,700,000,123,456 ms becomes 1,700,000,123 s before the int cast.
                            int timeStamp = (int) (System.currentTimeMillis() / 1000);
                            jsonBuilder.put("cmd", "googlepay");
                            jsonBuilder.put("productID", PRODUCT_SKU);
                            jsonBuilder.put("OriginalJson", ipgCallbackModel.getReturnRrn());
                            jsonBuilder.put("Signature", ipgCallbackModel.getReturnRrn());
                            // The timestamp is stored as a string, not a number, by concatenating
                            // it with an empty string.
                            jsonBuilder.put("timeStamp", timeStamp + ""); //加上时间截
                            jsonBuilder.put("id", ipgCallbackModel.getOrderId());
                            jsonBuilder.put("TransactionID", ipgCallbackModel.getTransactionId());
                            String jsonStr = jsonBuilder.toString();

                            Log.d("jsonStr", "jsonStr Info " + jsonStr);
                            // The same JSON string and timestamp are sent to the native layer and
                            // then passed to GooglePayRecordReceipt.
                            Cocos2dxHelper.SendCmdToNativa(jsonStr);
                            GooglePayRecordReceipt(timeStamp, jsonStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void failed(String message, int errorCode) {

            }

            @Override
            public void verifyResult(TransactionVerifyModel verifyResultModel, boolean verifyStatus) {

            }

            @Override
            public void directDebitResult(DirectdebitPayModel directdebitPayModel, boolean statusPayment) {

            }

            @Override
            public void directDebitVasResult(boolean statusPayment) {

            }

            @Override
            public void otpResult(boolean success, String message) {

            }

            @Override
            public void unsubscribeUserResult(boolean status) {

            }

        });


    }


    @Override
    public void DealCmd(JSONObject json) {
        String sParam = null;
        try {
            // Commands are matched case-insensitively; an unknown cmd falls through every branch
            // and does nothing.
            sParam = json.getString("cmd");
            if (sParam.compareToIgnoreCase("pay") == 0) {
                // getString and getInt throw when a key is missing, so no payment starts unless
                // every key read here is present.
                int count = json.getInt("count");
                String callbackInfo = json.getString("callBackInfo");
                String productID = json.getString("productID");
                String serverID = json.getString("serverId");
                String productName = json.getString("productName");
                String roleName = json.getString("roleName");
                String roleId = json.getString("roleId");

                String price = json.getString("price");
                int diamondCount = json.getInt("diamondCount");
                // An empty price string ends the command without calling the SDK.
                if (price == null || price.length() == 0)
                    return;
                // Starts the SDK payment as uid, with callbackInfo and productName taken straight
                // from the native command.
                LorneLixSdk.payment(AppActivity.this, price, "", callbackInfo, productName, uid, productID, productID, false);
            } else if (sParam.compareToIgnoreCase("paysuc") == 0)//谷歌支付成功
            {

                int count = json.getInt("count");
                String productID = json.getString("productID");
                String serverID = json.getString("serverId");
                String productName = json.getString("productName");
                String roleName = json.getString("roleName");
                String roleId = json.getString("roleId");
                int diamondCount = json.getInt("diamondCount");

                String strReceipt = json.getString("Receipt");
                int Price = json.getInt("Price");
                int isFirstPay = json.getInt("FirstPay");

                // Receipt must itself be JSON text; otherwise the constructor throws and the catch
                // below handles it.
                JSONObject jsonObject = new JSONObject(strReceipt);
                // optString returns an empty string instead of throwing when orderId or
                // purchaseToken is absent.
                String orderId = jsonObject.optString("orderId");
                String token = jsonObject.optString("purchaseToken");


            } else if (sParam.compareToIgnoreCase("querySku") == 0)
            {

            }

        } catch (Exception e) {
            // Errors from any branch are only printed; the native side gets no reply.
            e.printStackTrace();
        }
    }

    @Override
    public void initOther() {
        super.initOther();

        // VasConfig is built with the builder's defaults and no options set.
        VasConfig vasConfig = new VasConfig.Builder().build();

        // Sets the direct-debit withdrawal counts to 3 daily and 30 monthly, adds the VAS
        // configuration and turns off showFirstLevel.
        HillaPaymentConfig hillaPaymentConfig = new HillaPaymentConfig.Builder()
                .setDirectdebitDailyWithdrawCount(3)
                .setDirectdebitMonthlyWithdrawCount(30)
                .addVasConfig(vasConfig)
                .showFirstLevel(false)
                .build();

        // Initialises the SDK with the same uid that is later used for payment and closeTrack.
        LorneLixSdk.init(AppActivity.this, uid,hillaPaymentConfig);

    }
}
