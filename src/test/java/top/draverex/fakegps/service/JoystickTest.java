package top.draverex.fakegps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.SharedStateViewModel;
import app.location.MockLocationProvider;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import top.draverex.fakegps.App;
import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MockProviderShadow;
import top.draverex.widget.JoystickView;

/** The joystick window, reached from the map's joystick checkbox after the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockProviderShadow.class)
public class JoystickTest {
    private MainActivity activity;
    private Application app;

    @Before
    public void start() {
        App.vipExpired = false;
        MaxRewardedAd.grantRewardForTesting = false;
        SharedStateViewModel.liveData.setValue(false);
        // The mocking engine is a process-wide singleton: end what an earlier test left running.
        MockLocationProvider.getInstance().stop();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        app = activity.getApplication();
        idle(6000);
        // The device is online: the rewarded ad is asked for only then.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    @After
    public void reset() {
        MaxRewardedAd.grantRewardForTesting = false;
        MockLocationProvider.getInstance().stop();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user turns mocking on with the start button; location and mock-location rights held. */
    private void startMocking() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.btn_start_mock).performClick();
        idle(1000);
        assertNotNull(mocked());
    }

    /** Checks the joystick box and answers the dialog then shown with its button [which]. */
    private AlertDialog clickJoystick(int which) {
        activity.findViewById(R.id.btn_joystick).performClick();
        idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(which).performClick();
        idle(2000);
        return dialog;
    }

    /** Runs the WindowService the app started, as the system would. */
    private ServiceController<WindowService> startedWindowService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (WindowService.class.getName().equals(started.getComponent().getClassName())) {
                ServiceController<WindowService> controller = Robolectric.buildService(WindowService.class, started).create();
                idle(500);
                return controller;
            }
        }
        return null;
    }

    private static List<View> windows(WindowService service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getWindowManager())).getViews();
    }

    /** The position the app last gave its mocking LocationManager. */
    private Location mocked() {
        return MockLocationProvider.getInstance().getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Done when: mocking on, overlay allowed, a test's reward opens the window, and a full push to
     * the right (angle 90, full power) moves the mocked location east only; unchecking closes it.
     */
    @Test
    public void rewardOpensWindowAndAngle90MoveStepsMockedLocationEast() {
        startMocking();
        Location before = mocked();
        ShadowSettings.setCanDrawOverlays(true);
        MaxRewardedAd.grantRewardForTesting = true;
        clickJoystick(DialogInterface.BUTTON_POSITIVE);
        WindowService service = startedWindowService().get();
        assertTrue(windows(service).contains(service.getOverlayView()));

        JoystickView joystick = service.getOverlayView().findViewById(R.id.joystick_view);
        // Shown once, as the screen would (the view takes its centre from its last draw).
        joystick.draw(new Canvas(Bitmap.createBitmap(joystick.getWidth(), joystick.getHeight(), Bitmap.Config.ARGB_8888)));
        float y = joystick.getHeight() / 2f;
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, joystick.getWidth(), y, 0));
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, joystick.getWidth(), y, 0));
        idle(500);
        Location after = mocked();
        assertEquals(before.getLatitude(), after.getLatitude(), 1e-9);
        assertTrue(after.getLongitude() > before.getLongitude());

        activity.findViewById(R.id.btn_joystick).performClick();
        idle(500);
        assertFalse(windows(service).contains(joystick.getRootView()));
    }

    /** WindowService adds its overlay when the shared state turns true and removes it on false and on its end. */
    @Test
    public void overlayIsAddedOnTrueAndRemovedOnFalse() {
        ServiceController<WindowService> controller = Robolectric.buildService(WindowService.class).create();
        WindowService service = controller.get();
        SharedStateViewModel.liveData.setValue(true);
        idle(500);
        View overlay = service.getOverlayView();
        assertTrue(windows(service).contains(overlay));
        SharedStateViewModel.liveData.setValue(false);
        idle(500);
        assertFalse(windows(service).contains(overlay));
        SharedStateViewModel.liveData.setValue(true);
        idle(500);
        overlay = service.getOverlayView();
        controller.destroy();
        assertFalse(windows(service).contains(overlay));
    }

    /** Non-VIP without a reward: the joystick VIP dialog shows and no window opens. */
    @Test
    public void nonVipClickWithoutRewardShowsDialogAndOpensNoWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        AlertDialog dialog = clickJoystick(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.joystick_vip),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ServiceController<WindowService> controller = startedWindowService();
        assertNotNull(controller);
        assertNull(controller.get().getOverlayView());
    }

    /** Without the overlay permission, Enable asks for it (request code 4); coming back granted goes on to the VIP gate. */
    @Test
    public void missingOverlayPermissionIsAskedForThenGateFollows() {
        ShadowSettings.setCanDrawOverlays(false);
        AlertDialog asked = clickJoystick(DialogInterface.BUTTON_POSITIVE);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null);
        idle(500);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(asked, gate);
        assertEquals(activity.getString(R.string.joystick_vip),
                ((android.widget.TextView) gate.findViewById(android.R.id.message)).getText().toString());
    }

    /** A touch that a parent cancels, or a window closed mid-touch, ends the joystick's reporting thread. */
    @Test
    public void cancelledTouchOrClosedWindowEndsTheReportingThread() throws InterruptedException {
        WindowService service = Robolectric.buildService(WindowService.class).create().get();
        SharedStateViewModel.liveData.setValue(true);
        idle(500);
        JoystickView joystick = service.getOverlayView().findViewById(R.id.joystick_view);
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        joystick.thread.join(1000);
        assertFalse(joystick.thread.isAlive());
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        SharedStateViewModel.liveData.setValue(false);
        idle(500);
        joystick.thread.join(1000);
        assertFalse(joystick.thread.isAlive());
    }

    /** The mode icon cycles its three drawables. */
    @Test
    public void modeIconCyclesThreeDrawables() {
        WindowService service = Robolectric.buildService(WindowService.class).create().get();
        SharedStateViewModel.liveData.setValue(true);
        idle(500);
        ImageView icon = service.getModeIcon();
        int[] expected = {R.drawable.ic_mode_1, R.drawable.ic_mode_2, R.drawable.ic_mode_3, R.drawable.ic_mode_1};
        for (int id : expected) {
            icon.performClick();
            assertEquals(id, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
