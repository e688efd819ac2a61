/*
 * Launches MainActivity from a launcher intent, lets six seconds of start-up pass, and navigates
 * straight to the endPage destination. The tests then click its buttons and read the intents the
 * activity started from Robolectric's record. The first test checks a VIEW intent, then makes
 * activity resolution strict so the same click ends in the not_install toast. The second checks
 * that the mail intent arrives wrapped in a chooser and carries the device's model and SDK level
 * in its text.
 */
package top.draverex.fakegps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.R;

/** The feedback page (endPage): the Discord link and the support email. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static MainActivity openFeedback() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Six seconds of virtual time let the delayed start-up work run before the direct
        // navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.navController.navigate(R.id.endPage);
        // Runs the pending navigation so that the endPage views exist before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void discordOpensItsLinkOrSaysNotInstalled() {
        MainActivity activity = openFeedback();
        activity.findViewById(R.id.buttonDiscord).performClick();
        // getNextStartedActivity removes the recorded intent from the queue, so the second click's
        // intent would be the next one.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://discord.gg/example", view.getDataString());

        // Nothing on the device can open the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.buttonDiscord).performClick();
        assertEquals(activity.getString(R.string.not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailOpensAChooserWithTheDeviceLines() {
        MainActivity activity = openFeedback();
        activity.findViewById(R.id.buttonEmail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("mailto:", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the failure message; it must hold "Model:" and "SDK Version:" on consecutive
        // lines.
        assertTrue(body, body.contains("Model:" + Build.MODEL + "\nSDK Version:" + Build.VERSION.SDK_INT));
    }
}
