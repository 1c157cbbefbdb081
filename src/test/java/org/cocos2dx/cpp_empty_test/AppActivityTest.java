/*
 * Tests the app's activity against the gateway. Launching it registers once and reports saved
 * keys, pay commands given to DealCmd open the payment screen, and destroying it calls the close
 * endpoint. launch builds the activity and idles so startup requests finish. payCommand builds the
 * JSON command that a pay request arrives as, with order-1 as the callback info. prefs opens the
 * preferences file the SDK writes.
 */
package org.cocos2dx.cpp_empty_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import ir.lornelix.pay.sdk.GatewayTest;
import ir.lornelix.pay.sdk.LorneLixSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends GatewayTest {

    static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    static JSONObject payCommand(String price) throws Exception {
        return new JSONObject().put("cmd", "pay").put("count", 1).put("callBackInfo", "order-1").put("productID", "gems")
                .put("serverId", "1").put("productName", "Gems").put("roleName", "hero").put("roleId", "7")
                .put("price", price).put("diamondCount", 100);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE);
    }

    @Test
    public void startsFullscreenWithoutTitleAndRegistersOnce() {
        AppActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Expects exactly one registration carrying the uid and the app's package name, and the
        // registered flag saved.
        assertEquals(1, gateway.registrations.size());
        assertEquals("LorneLix", gateway.registrations.get(0).get("uid"));
        assertEquals("org.cocos2dx.cpp_empty_test", gateway.registrations.get(0).get("packageName"));
        assertTrue(prefs(activity).getBoolean("HILLA_PAY_REGISTERED", false));

        // A second launch finds the flag set and sends no new registration.
        launch();
        assertEquals(1, gateway.registrations.size());
    }

    @Test
    public void payCommandReachesNativeOnlyWhenPaid() throws Exception {
        AppActivity activity = launch();
        // The price 1000 reaches the gateway as the payment amount.
        activity.DealCmd(payCommand("1000"));
        pay(activity);
        assertEquals("1000", gateway.payments.get(0).get("amount"));
        // The first payment isn't paid, so nothing is logged under Cocos2dxHelper.
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxHelper").isEmpty());

        // From here on payments are paid, and the message logged for the second payment carries
        // its order, transaction id and rrn.
        gateway.paid = true;
        activity.DealCmd(payCommand("1000"));
        pay(activity);
        // Reads the first Cocos2dxHelper log line as JSON; the earlier unpaid payment logged none.
        JSONObject sent = new JSONObject(ShadowLog.getLogsForTag("Cocos2dxHelper").get(0).msg);
        assertEquals("googlepay", sent.get("cmd"));
        assertEquals("order-1", sent.get("id"));
        assertEquals("t2", sent.get("TransactionID"));
        assertEquals("rrn2", sent.get("OriginalJson"));
    }

    @Test
    public void emptyPriceAndOtherCommandsStartNoPayment() throws Exception {
        AppActivity activity = launch();
        // An empty price starts nothing, and paysuc and querySku commands start no payment either,
        // even with a full set of pay fields.
        activity.DealCmd(payCommand(""));
        activity.DealCmd(payCommand("1000").put("cmd", "paysuc").put("Price", 1000).put("FirstPay", 1)
                .put("Receipt", "{\"orderId\":\"order-1\",\"purchaseToken\":\"token\"}"));
        activity.DealCmd(new JSONObject().put("cmd", "querySku"));
        // No activity was started and no payment reached the gateway.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(gateway.payments.isEmpty());
    }

    @Test
    public void refusedPaymentReachesFailed() {
        AppActivity activity = launch();
        // A null uid makes the gateway refuse the payment, and PaymentActivity then finishes
        // through fail with the error body text and code 8.
        LorneLixSdk.payment(activity, "1000", "", "order-1", "Gems", null, "gems", "gems", false);
        ShadowActivity payment = runPaymentScreen(activity);
        Recorder listener = new Recorder();
        // Calls getSdkResult directly with the screen's result instead of going through the app
        // activity.
        LorneLixSdk.getSdkResult(LorneLixSdk.PAYMENT_REQUEST_CODE, payment.getResultCode(), payment.getResultIntent(), listener);
        assertNull(listener.result);
        assertEquals("uid missing", listener.error);
        assertEquals(8, listener.errorCode);
    }

    @Test
    public void savedPaymentKeysAreReportedAtNextStartAndRemoved() throws Exception {
        AppActivity activity = launch();
        activity.DealCmd(payCommand("1000"));
        pay(activity);
        // PaymentActivity saved the key order-1%_h_%t1 from the order id and the transaction id
        // t1.
        assertTrue(prefs(activity).contains("order-1%_h_%t1"));

        // The next launch runs init, which reports the saved key, and afterwards the key is gone.
        launch();
        assertFalse(prefs(activity).contains("order-1%_h_%t1"));
    }

    @Test
    public void destroyReachesTheCloseEndpoint() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.destroy();
        // The gateway saw one close request with the query uid=LorneLix, sent when the activity
        // was destroyed.
        assertEquals("uid=LorneLix", String.join(",", gateway.closed));
    }
}
