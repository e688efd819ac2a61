/*
 * Drives the VIP purchase screen end to end under Robolectric. start launches MainActivity and
 * runs the main looper until the map is up. openVip clicks the VIP button and polls with await
 * until the yearly price text is filled in. Each test then reads views, the navigation destination
 * or the screen fragment's dialog. Tests set process-wide state (the test purchase on
 * BillingClient, the purchase-server system property, BillingManager's ready flag), and tearDown
 * resets it after each one.
 */
package top.draverex.fakegps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.billing.BillingManager;
import app.startup.AppGlobals;
import top.draverex.fakegps.App;
import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.R;
import top.draverex.widget.VipRetainDialog;

/** The VIP screen from the map's VIP button: plans from the billing catalogue, buy, restore, close. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @After
    public void tearDown() {
        // All three are static or process-wide, so without this reset the next test in the same
        // run would inherit a leftover purchase, server address or not-ready client.
        BillingClient.setTestPurchase(null);
        System.clearProperty("fakegps.purchase.server");
        BillingManager.instance.setReady(true);
    }

    /** Starts the app and runs it until the map shows. */
    static MainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // idleFor advances simulated time by 6 seconds and runs every main-looper task due in that
        // window, so delayed startup work finishes before a test looks for the map's buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return activity;
    }

    /** Taps the map's VIP button and waits for the catalogue's prices. */
    static MainActivity openVip(MainActivity activity) {
        activity.findViewById(R.id.btn_vip).performClick();
        // The null check comes first because text() casts and reads the view directly; the yearly
        // price is filled only once the catalogue has answered.
        await(() -> activity.findViewById(R.id.vip_year) != null && text(activity, R.id.vip_year).length() > 0);
        return activity;
    }

    static void await(BooleanSupplier done) {
        // Up to 100 rounds, each advancing simulated time 100 ms and sleeping 50 ms of real time
        // so background threads can post their results; the worst case is about 10 s simulated and
        // 5 s real. The loop never fails by itself; if the condition never holds, the assertions
        // that follow fail instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the last round's background work posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MainActivity activity, int id) {
        // The cast assumes the id names a TextView; a missing view gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static VIPFragment fragment(MainActivity activity) {
        // Two levels: the activity's primary navigation fragment is the navigation host, and its
        // child manager's primary navigation fragment is the current destination; the cast fails
        // if that screen is not VIPFragment.
        return (VIPFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void vipButtonShowsBothPlansFromTheCatalogue() {
        MainActivity activity = openVip(start());
        assertEquals(R.id.billingFrag, activity.navController.getCurrentDestination().getId());
        assertEquals("$4.99", text(activity, R.id.vip_month));
        // The yearly tip's 2.99 is this price over twelve months: 35.88 / 12 = 2.99.
        assertEquals("$35.88", text(activity, R.id.vip_year));
        assertEquals("Only USD 2.99 per month", text(activity, R.id.vip_year_tips));
        assertEquals("3 days free, then $4.99 per month", text(activity, R.id.vip_status));
    }

    @Test
    public void buyingAnswersUnpaidAndVipStaysOff() {
        MainActivity activity = openVip(start());
        // The title is blanked first so the await below can tell when the purchase answer rewrites
        // it; otherwise the old title would end the wait at once.
        activity.menu.findItem(R.id.billingFrag).setTitle("");
        activity.findViewById(R.id.buy).performClick();
        await(() -> activity.menu.findItem(R.id.billingFrag).getTitle().length() > 0);
        // The cancelled purchase's answer runs the callbacks: the menu follows the VIP state.
        assertEquals("VIP", activity.menu.findItem(R.id.billingFrag).getTitle().toString());
        assertFalse(App.vipExpired);
        assertEquals(R.id.billingFrag, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void restoredTestPurchaseIsAcknowledgedAndPostedAndTheRefusingServerLeavesVipOff() throws Exception {
        StringBuilder posted = new StringBuilder();
        // Port 0 lets the system pick a free port, read back below with getAddress().getPort();
        // backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The purchase server's stand-in: answers every token with no expiry.
        server.createContext("/s", exchange -> {
            // The handler runs on the server's thread while the test reads posted on its own
            // thread, so both sides lock the same builder.
            synchronized (posted) {
                posted.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"kind\":\"androidpublisher#subscriptionPurchase\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The fixed length is sent before the body; closing the stream in the try ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty("fakegps.purchase.server", "http://127.0.0.1:" + server.getAddress().getPort());
            MainActivity activity = openVip(start());
            // acknowledged is false here so the later isAcknowledged check proves the restore path
            // acknowledged it.
            BillingClient.setTestPurchase(new Purchase("{\"productId\":\"vip\",\"purchaseToken\":\"tok-1\",\"purchaseState\":0,\"acknowledged\":false}", "sig"));
            activity.findViewById(R.id.vip_restore_purchases).performClick();
            // The wait ends once preferences hold key "p", which the test then expects to be 0.
            await(() -> AppGlobals.getPrefs().contains("p"));
            assertTrue(BillingClient.getTestPurchase().isAcknowledged());
            synchronized (posted) {
                // The posted form body carries v=1, the token, the package name and s=monthly, in
                // that order.
                assertEquals("v=1&t=tok-1&p=" + activity.getPackageName() + "&s=monthly", posted.toString());
            }
            assertEquals(0, AppGlobals.getPrefs().getInt("p", -1));
            assertFalse(App.vipExpired);
        } finally {
            // Stopping in finally releases the port and server thread even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void disconnectedClientShowsThePurchaseFailedDialog() {
        MainActivity activity = start();
        // The client's setup answers disconnected before the screen opens (the stand-in is connected).
        BillingManager manager = BillingManager.instance;
        // Result code -1 with this message is fed to the manager after it is marked not ready; the
        // dialog is expected to show that message verbatim.
        manager.setReady(false);
        manager.onBillingSetupFinished(new BillingResult(-1, "Service connection is disconnected."));
        openVip(activity);
        AlertDialog dialog = fragment(activity).dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Service connection is disconnected.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the navigation the positive button posted, so the destination check sees the home
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_home, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void closingOffersTheTrialOnceThenLeaves() {
        MainActivity activity = openVip(start());
        // The first close shows the retain dialog instead of leaving; the second close at the next
        // click navigates home.
        activity.findViewById(R.id.close).performClick();
        VipRetainDialog dialog = (VipRetainDialog) fragment(activity).dialog;
        assertTrue(dialog.isShowing());
        activity.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_home, activity.navController.getCurrentDestination().getId());
    }
}
