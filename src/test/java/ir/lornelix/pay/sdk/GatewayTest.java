/*
 * Base class for the SDK's Robolectric tests. Each test gets a fresh PaymentGateway, whose url
 * goes in the lornelix.base_url system property. Helpers drive the payment screen the way the
 * framework would: they find the Intent an activity started, build PaymentActivity from it, let
 * its request complete and pass the result back. Recorder stores whatever a listener receives so
 * that tests can assert on it.
 */
package ir.lornelix.pay.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import gateway.PaymentGateway;
import ir.lornelix.core.sdk.CoreLorneLixActiveUserListener;
import ir.lornelix.core.sdk.CoreLorneLixVasReportListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.List;

/**
 * Starts the gateway stand-in for each test and points the SDK at it. Requests run at once on the
 * calling thread; idle() delivers their results.
 */
public abstract class GatewayTest {
    protected PaymentGateway gateway;

    @Before
    public void startGateway() throws IOException {
        // Prints Android log calls to standard out while tests run.
        ShadowLog.stream = System.out;
        // The background work of paused AsyncTasks runs at once on the thread that calls execute,
        // while their result callbacks still wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        gateway = new PaymentGateway();
        // Set for every test before any activity is built.
        System.setProperty("lornelix.base_url", gateway.url());
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    protected static void idle() {
        // Runs everything queued on the main looper now, since the paused looper runs nothing by
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the payment screen that the activity started, and returns it finished. */
    protected static ShadowActivity runPaymentScreen(Activity activity) {
        // Takes and removes the next started Intent, so this fails with a null pointer if the
        // activity started nothing.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // setup runs onCreate, which posts the payment; idle then lets the reply reach onResponse
        // or onError, and either one finishes the screen with a result.
        ShadowActivity payment = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get());
        idle();
        return payment;
    }

    /** Runs the payment screen and hands its result back to the activity. */
    protected static void pay(Activity activity) {
        // peek leaves the Intent in place for runPaymentScreen to take. It is read first because
        // receiveResult needs the very Intent that was started.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ShadowActivity payment = runPaymentScreen(activity);
        // Delivers the screen's result code and Intent to the activity as if the payment screen
        // had returned.
        shadowOf(activity).receiveResult(started, payment.getResultCode(), payment.getResultIntent());
    }

    /** Records what the SDK reports to its listeners. */
    public static class Recorder implements LorneLixSdkListener, CoreLorneLixActiveUserListener,
            LorneLixIpgReportListListener, CoreLorneLixVasReportListener {
        /**
         * Holds an Integer from activeUser, a List from the reports, or an IpgCallbackModel from
         * paymentResult; it stays null when a call failed.
         */
        public Object result;
        public String error;
        public int errorCode;

        @Override
        public void onResult(int result) {
            this.result = result;
        }

        @Override
        public void onResult(List<HillaIpgLastReportModel> reportList) {
            this.result = reportList;
        }

        @Override
        public void onFailed(String error, int errorCode) {
            this.error = error;
            this.errorCode = errorCode;
        }

        /**
         * Routes the payment listener's failure into the same fields the other listeners use.
         */
        @Override
        public void failed(String message, int errorCode) {
            onFailed(message, errorCode);
        }

        @Override
        public void paymentResult(IpgCallbackModel ipgCallbackModel, boolean statusPayment) {
            result = ipgCallbackModel;
        }

        /**
         * getSdkResult never calls the remaining callbacks, and they record nothing.
         */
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
    }
}
