/*
 * Robolectric tests of MainActivity's navigation drawer and of the back key on the map. Each test
 * starts the activity with launchToMap, selects drawer items with click, then checks one result:
 * the latest dialog, the next started activity, the log, the nav destination, or whether the
 * activity is finishing. MockLocationProvider's mocking flag and the app-wide locale outlive a
 * test, so tearDown resets both.
 */
package top.draverex.fakegps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.location.MockLocationProvider;

/** The drawer menu of MainActivity and the exit dialog on the map. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void tearDown() {
        // backWhileMockingAsksBeforeExit turns mocking on in the shared singleton, so it is turned
        // off before the next test.
        MockLocationProvider.getInstance().setMocking(false);
        // An empty locale list puts the app back on the system locale after
        // languageRowSetsTheAppLocale sets fr.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    /**
     * Starts the activity as the launcher would, then runs six simulated seconds of the main
     * looper so timed start-up work is done before the drawer is used.
     */
    private static MainActivity launchToMap() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return activity;
    }

    private static void click(MainActivity activity, int itemId) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Runs the item's action as if it were selected, without opening the drawer. The
        // one-second idle lets the dialog, screen change or started activity come through.
        menu.performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void languageRowSetsTheAppLocale() {
        MainActivity activity = launchToMap();
        click(activity, R.id.language);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 2 of the language list is expected to select the fr locale.
        shadowOf(rows).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }

    @Test
    public void termsAndPrivacyOpenTheirLinks() {
        MainActivity activity = launchToMap();
        click(activity, R.id.termOfUse);
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click reads the privacy intent, not the terms one again.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://docs.example/terms", terms.getDataString());
        click(activity, R.id.prPolicy);
        assertEquals("https://docs.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentAndDebuggerCallTheSdk() {
        MainActivity activity = launchToMap();
        click(activity, R.id.cmpSettings);
        boolean answered = false;
        // The OR keeps the flag true once any message under the tag matches, so one matching line
        // among many is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Achievement")) answered |= item.msg.equals("cmp21:ok");
        assertTrue(answered);
        // This item is taken from the activity's own menu field and passed to onMenuItemClick
        // directly. Only a nonempty log under the SDK's tag is checked.
        activity.onMenuItemClick(activity.menu.findItem(R.id.MediationDebugger));
        assertFalse(ShadowLog.getLogsForTag("AppLovinSdk").isEmpty());
    }

    @Test
    public void destinationsOpenTheirScreens() {
        MainActivity activity = launchToMap();
        for (int id : new int[] {R.id.layerFragment, R.id.alarmsFragment, R.id.billingFrag, R.id.endPage}) {
            click(activity, id);
            // The resource entry name is the failure message, so a failure names the item whose
            // screen did not open.
            assertEquals(activity.getResources().getResourceEntryName(id), id, activity.navController.getCurrentDestination().getId());
        }
    }

    @Test
    public void backWhileMockingAsksBeforeExit() {
        MainActivity activity = launchToMap();
        MockLocationProvider.getInstance().setMocking(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.dispatchKeyEvent(back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The same key-down event is sent again. It shows a new dialog, which is now the latest
        // one.
        activity.dispatchKeyEvent(back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
