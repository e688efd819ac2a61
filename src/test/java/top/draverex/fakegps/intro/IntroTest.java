/*
 * Tests PermissionIntroActivity under Robolectric. start builds it from an intent and drains the
 * main looper. button searches the decor view tree for a Button whose text matches exactly, and
 * slide takes the newest fragment as the shown slide. With no extras only the setup slide shows,
 * so Done is visible and Next gone. With the DEV and MOCK extras two Next clicks reach the third
 * slide. Done, with mock location allowed, logs "tutorial_complete" under tag "Achievement" and
 * finishes the activity.
 */
package top.draverex.fakegps.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.intro.IntroSlideFragment;
import top.draverex.fakegps.R;

/** The setup intro: the slides its extras ask for, and Done. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private static PermissionIntroActivity start(Intent intent) {
        PermissionIntroActivity activity = Robolectric.buildActivity(PermissionIntroActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Button button(View view, String text) {
        // contentEquals compares the button's CharSequence text without converting it; the search
        // is depth-first and returns the first match, or null when none exists, so a caller that
        // gets null fails on its next call.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Fragment slide(PermissionIntroActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the most recently added fragment as the visible slide; on an empty list get(-1)
        // throws IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void withoutExtrasOnlyTheSetupSlideShows() {
        PermissionIntroActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PermissionIntroActivity.class));
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, button(root, "Done").getVisibility());
        // Next is still in the tree with visibility GONE, which is why button() can find it.
        assertEquals(View.GONE, button(root, "Next").getVisibility());
    }

    @Test
    public void devAndMockShowThreeSlidesAndDoneLogsTheTutorial() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionIntroActivity.class)
                .putExtra("DEV", true).putExtra("MOCK", true);
        PermissionIntroActivity activity = start(intent);
        View root = activity.getWindow().getDecorView();
        button(root, "Next").performClick();
        assertTrue(slide(activity) instanceof IntroSlideFragment);
        assertTrue(root.findViewById(R.id.tutorial_image) != null);
        button(root, "Next").performClick();
        assertEquals(activity.getString(R.string.emulation_mode_desc),
                ((android.widget.TextView) slide(activity).requireView().findViewById(R.id.tutorial_description)).getText().toString());
        assertEquals(View.VISIBLE, button(root, "Done").getVisibility());

        // Mocking allowed: this app was chosen as the mock location app.
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // Allows the mock-location op for this uid and package before Done, as if the user had
        // picked this app in the system settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        button(root, "Done").performClick();
        boolean logged = false;
        // |= keeps logged true once any item matches while the loop still scans every item.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Achievement")) logged |= item.msg.equals("tutorial_complete");
        assertTrue(logged);
        assertTrue(activity.isFinishing());
    }
}
