/*
 * Entry points an app calls. init loads the request config and does the startup reporting; payment
 * opens PaymentActivity; getSdkResult turns that screen's result into listener calls; the report
 * and tracking calls each send one request. requestConfig is shared by every call and only init
 * sets it, so any other call made before a successful init fails on a null config. Each request
 * goes through post, which builds a NetworkTask around a new RequestDispatcher.
 */
package ir.lornelix.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.net.task.NetworkTask;
import app.sdk.callbacks.ActiveUserHandler;
import app.sdk.callbacks.IpgReportListHandler;
import app.sdk.callbacks.PrefsCleanupHandler;
import app.sdk.callbacks.RegisterHandler;
import app.sdk.callbacks.VasReportHandler;
import app.sdk.core.model.IpgReportListResponse;
import app.sdk.core.model.RegisterResponse;
import app.sdk.core.model.SavedPaymentKey;
import app.sdk.core.model.VasReportResponse;
import app.sdk.core.net.common.RequestBuilder;
import app.sdk.core.net.http.ApiResponse;
import app.sdk.core.net.http.HttpConfig;
import app.sdk.core.net.http.ResponseListener;
import app.sdk.request.ClientRequestConfig;

import ir.lornelix.core.sdk.CoreLorneLixActiveUserListener;
import ir.lornelix.core.sdk.CoreLorneLixVasReportListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's calls. init comes first: it keeps the request config that every other call sends with.
 */
public final class LorneLixSdk {
    public static final int PAYMENT_REQUEST_CODE = 7001;
    static final String PREF = "HILLA_PAY_PREF";
    /**
     * Separates the two parts of a saved payment key, as in order-1%_h_%t1; PaymentActivity writes
     * such keys and init reads them back.
     */
    static final String KEY_SEPARATOR = "%_h_%";

    static ClientRequestConfig requestConfig;

    private LorneLixSdk() {}

    /**
     * Registers the device once, then reports the payment keys saved since the last report.
     */
    public static void init(Activity activity, String uid, HillaPaymentConfig config) {
        try {
            // metaData is null when the manifest declares no meta-data, and the API key is then
            // null as well.
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            requestConfig = new ClientRequestConfig(meta != null ? meta.getString("ir.lornelix.API_KEY") : null, activity);
        } catch (IOException | PackageManager.NameNotFoundException e) {
            Log.e("gatewaySdk", "init failed", e);
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Only reads the flag, so every init sends another register request for as long as the
        // flag is false.
        if (!preferences.getBoolean("HILLA_PAY_REGISTERED", false)) {
            post("/register", RegisterResponse.class, new RequestBuilder().put("uid", uid)
                    .put("packageName", requestConfig.packageName).put("appVersion", requestConfig.appVersion)
                    .put("userAgent", requestConfig.userAgent).put("networkOperator", requestConfig.networkOperator)
                    .build(), new RegisterHandler(activity));
        }
        List<SavedPaymentKey> keys = new ArrayList<>();
        // Scans every preference key and skips those without the separator, such as
        // HILLA_PAY_REGISTERED. indexOf finds the first separator, so order-1%_h_%t1 gives name
        // order-1 and suffix t1, and any later separator stays in the suffix.
        for (String key : preferences.getAll().keySet()) {
            int at = key.indexOf(KEY_SEPARATOR);
            if (at >= 0) {
                keys.add(new SavedPaymentKey(key.substring(0, at), key.substring(at + KEY_SEPARATOR.length())));
            }
        }
        if (!keys.isEmpty()) {
            // The list is sent as a JSON array of name and suffix objects, and the handler gets
            // the same list along with the preferences. The register and saved-keys requests are
            // started independently, with no order between them.
            post("/saved-keys", RegisterResponse.class, keys, new PrefsCleanupHandler(preferences, keys, activity));
        }
    }

    /**
     * Starts the payment screen; its result comes back through getSdkResult.
     */
    public static void payment(Activity activity, String amount, String mobile, String orderId, String description, String uid, String sku, String productId, boolean vas) {
        // The request fields travel as one Serializable HashMap extra, and PaymentActivity posts
        // that map unchanged as the payment body; in that body amount is a string and vas is a
        // boolean.
        Intent intent = new Intent(activity, PaymentActivity.class).putExtra(PaymentActivity.REQUEST, new RequestBuilder()
                .put("amount", amount).put("mobile", mobile).put("orderId", orderId).put("description", description)
                .put("uid", uid).put("sku", sku).put("productId", productId).put("vas", vas).build());
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    public static void getSdkResult(int requestCode, int resultCode, Intent data, LorneLixSdkListener listener) {
        // Results for other request codes belong to the app and are left alone.
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return;
        }
        // A null Intent becomes an empty one, which has no model and so ends in failed with a null
        // message and code 8.
        Intent result = data != null ? data : new Intent();
        IpgCallbackModel model = (IpgCallbackModel) result.getSerializableExtra(PaymentActivity.MODEL);
        if (model != null) {
            // PaymentActivity sets RESULT_OK only when the model has a returnRrn, so false here
            // means the answer was not paid.
            listener.paymentResult(model, resultCode == Activity.RESULT_OK);
        } else {
            // The code defaults to 8 when the Intent carries none.
            listener.failed(result.getStringExtra(PaymentActivity.ERROR), result.getIntExtra(PaymentActivity.CODE, 8));
        }
    }

    public static void closeTrack(Activity activity, String uid) {
        // URL-encodes uid for the query, so a b is sent as a+b; a null uid makes URLEncoder throw
        // before any request starts. The reply is ignored, and the listener only logs failures.
        new NetworkTask<Object, RegisterResponse>("/close?uid=" + URLEncoder.encode(uid, StandardCharsets.UTF_8),
                new HttpConfig.FallbackDispatcher<>(requestConfig.config, new ResponseListener<RegisterResponse>() {
                    @Override
                    public void onResponse(ApiResponse<RegisterResponse> response) {
                    }

                    @Override
                    public void onError(Throwable throwable, String message) {
                        Log.e("gatewaySdk", message);
                    }
                })).execute();
    }

    public static void activeUser(Activity activity, String uid, CoreLorneLixActiveUserListener listener) {
        post("/active-user", RegisterResponse.class, new RequestBuilder().put("uid", uid).build(), new ActiveUserHandler(listener, activity));
    }

    public static void ipgReportList(Activity activity, String uid, LorneLixIpgReportListListener listener) {
        post("/ipg-report-list", IpgReportListResponse.class, new RequestBuilder().put("uid", uid).build(), new IpgReportListHandler(listener, activity));
    }

    public static void vasReport(Activity activity, String uid, CoreLorneLixVasReportListener listener) {
        post("/vas-report", VasReportResponse.class, new RequestBuilder().put("uid", uid).build(), new VasReportHandler(listener, activity));
    }

    /**
     * Needs the requestConfig that init sets. A new dispatcher for each request keeps each call's
     * recorded error and listener apart.
     */
    static <T, Result> void post(String endpoint, Class<Result> resultType, T body, ResponseListener<Result> listener) {
        new NetworkTask<>(endpoint, resultType, body, null, null, new HttpConfig.RequestDispatcher<T, Result>(requestConfig.config, listener)).execute();
    }
}
