/*
 * Drives a launcher start of MainActivity under Robolectric and checks that navigation lands on
 * nav_home. After six simulated seconds on the main looper, print walks the visible view tree and
 * save draws the decor view to a PNG. Both only report, and a drawing failure is printed, not
 * thrown.
 */
package top.draverex.fakegps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: a launcher intent to MainActivity with App as the application. The main looper
 * runs until the splash screen hands over; the destination and the visible views are printed and
 * the screen is saved as target/screen.png, at a phone's usual density (xxhdpi), that of the
 * placeholder art. README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launcherStartShowsTheMap() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // idleFor advances the clock of the paused main looper and runs every task due within six
        // seconds, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        int destination = activity.navController.getCurrentDestination().getId();
        System.out.println("destination: " + activity.getResources().getResourceEntryName(destination));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        save(root, new File("target/screen.png"));
        // The assertion comes after printing and saving, so the output exists even when the start
        // ends on another screen.
        assertEquals(R.id.nav_home, destination);
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f, the package id of the app's own resources, are named.
        // Framework and generated ids stay unnamed, and View.NO_ID (-1) fails the first test.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children still are, one
        // indent deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static void save(View root, File file) {
        try {
            // Width and height are at least 1, because createBitmap rejects a zero size before
            // layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("screen not drawn: " + e);
        }
    }
}
