/*
 * Checks that App's default handler is a CrashHandler, and that a new CrashHandler logs the
 * exception under the CrashReporter tag and then passes it to the handler that was set before it.
 */
package crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The uncaught-exception handler App installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private Thread.UncaughtExceptionHandler installed;

    @After
    public void tearDown() {
        // Puts App's handler back, since the test replaces the default handler for the whole
        // process.
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    @Test
    public void crashIsReportedThenHandedOn() {
        installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);

        List<Throwable> before = new ArrayList<>();
        // The lambda collects each exception handed to it. CrashHandler reads the default handler
        // when it is built, so this must be set first.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> before.add(e));
        // App installs its handler over the one there was when it starts.
        Thread.UncaughtExceptionHandler handler = new CrashHandler();
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("CrashReporter");
        assertSame(crash, reports.get(reports.size() - 1).throwable);
        assertSame(crash, before.get(0));
    }
}
