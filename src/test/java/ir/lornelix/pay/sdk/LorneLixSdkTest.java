/*
 * Drives the SDK's report and active-user calls against the gateway through a real AppActivity.
 * Each test pays with fixed values through the payment screen, then checks what the gateway
 * answers for uid LorneLix. It also checks that a null uid yields the gateway's uid missing text
 * with code 8. The last test checks how failures are typed, by pointing the SDK at a server that
 * sends plain text and then at a stopped server.
 */
package ir.lornelix.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp_empty_test.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LorneLixSdkTest extends GatewayTest {
    private Activity activity;

    @Before
    public void launch() {
        // Building the activity runs its startup, and idle lets any requests it sent finish before
        // the test begins.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    /**
     * Every payment uses uid LorneLix, so the reports below find them under that user.
     */
    private void pay(String orderId, boolean vas) {
        LorneLixSdk.payment(activity, "1000", "", orderId, "Gems", "LorneLix", "gems", "gems", vas);
        pay(activity);
    }

    private Recorder activeUser(String uid) {
        Recorder listener = new Recorder();
        LorneLixSdk.activeUser(activity, uid, listener);
        idle();
        return listener;
    }

    /**
     * Reads the order ids in list order, so the report assertions also check ordering.
     */
    private static List<String> orderIds(Object reportList) {
        List<String> orderIds = new ArrayList<>();
        for (Object report : (List<?>) reportList) {
            orderIds.add(((HillaIpgLastReportModel) report).getOrderId());
        }
        return orderIds;
    }

    @Test
    public void activeUserMapsEachStatusAndFailsOtherwise() {
        // An unknown uid is expected to give 2, and LorneLix gives 1 before any paid VAS payment.
        assertEquals(2, activeUser("stranger").result);
        assertEquals(1, activeUser("LorneLix").result);
        // With paid set, the VAS payment below changes the active-user answer for LorneLix to 0.
        gateway.paid = true;
        pay("order-1", true);
        assertEquals(0, activeUser("LorneLix").result);

        // A null uid gives no result, the gateway's uid missing text and code 8.
        Recorder failed = activeUser(null);
        assertNull(failed.result);
        assertEquals("uid missing", failed.error);
        assertEquals(8, failed.errorCode);
    }

    @Test
    public void ipgReportListHasTheUsersPayments() {
        pay("order-1", false);
        pay("order-2", true);
        Recorder listener = new Recorder();
        LorneLixSdk.ipgReportList(activity, "LorneLix", listener);
        idle();
        // Both payments are listed, VAS or not, even though neither was marked paid.
        assertEquals(List.of("order-1", "order-2"), orderIds(listener.result));

        Recorder failed = new Recorder();
        LorneLixSdk.ipgReportList(activity, null, failed);
        idle();
        assertEquals("uid missing", failed.error);
        assertEquals(8, failed.errorCode);
    }

    @Test
    public void vasReportHasTheUsersVasPayments() {
        pay("order-1", true);
        pay("order-2", false);
        pay("order-3", true);
        Recorder listener = new Recorder();
        LorneLixSdk.vasReport(activity, "LorneLix", listener);
        idle();
        // Only the two VAS payments appear, in the order they were made.
        assertEquals(List.of("order-1", "order-3"), orderIds(listener.result));

        Recorder failed = new Recorder();
        LorneLixSdk.vasReport(activity, null, failed);
        idle();
        assertEquals("uid missing", failed.error);
        assertEquals(8, failed.errorCode);
    }

    @Test
    public void requestFailuresAreTypedAndKeysStayUnlessAccepted() throws Exception {
        SharedPreferences preferences = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE);
        // A key with the separator that no payment wrote; init sends it along with the saved keys.
        preferences.edit().putBoolean("unknown%_h_%t9", true).apply();
        LorneLixSdk.init(activity, "LorneLix", null);
        idle();
        // The key is expected to survive the report.
        assertTrue(preferences.contains("unknown%_h_%t9"));

        HttpServer text = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        text.createContext("/", exchange -> {
            // 8 is the byte length of not json, so the reply is a complete 200 whose body Gson
            // can't read as an object.
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("not json".getBytes());
            exchange.close();
        });
        text.start();
        System.setProperty("lornelix.base_url", "http://127.0.0.1:" + text.getAddress().getPort());
        // Runs init again to rebuild requestConfig after the property changes.
        LorneLixSdk.init(activity, "LorneLix", null);
        Recorder parse = activeUser("LorneLix");
        // Stopping the server leaves its port closed, so the next request fails to connect with an
        // IOException, giving Network and code 1.
        text.stop(0);
        // A 200 body that isn't JSON fails in Gson, giving Parse and code 2.
        assertEquals("Parse", parse.error);
        assertEquals(2, parse.errorCode);

        Recorder network = activeUser("LorneLix");
        assertEquals("Network", network.error);
        assertEquals(1, network.errorCode);
    }
}
