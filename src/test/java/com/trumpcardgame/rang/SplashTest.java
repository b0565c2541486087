/*
 * Robolectric tests for the launcher. The first starts Splash and checks that onCreate installed
 * the crash handler and recorded the screen size. The second passes a crash to the installed
 * handler and expects it to log the error under the rang tag, start Splash again in a fresh task,
 * kill the process and exit with status 0. Both tests read process-wide state: the default handler
 * and the GameUtils singleton.
 */
package com.trumpcardgame.rang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.util.DisplayMetrics;

import com.utils.CrashHandler;
import com.utils.GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
    @Test
    public void startInstallsCrashHandlerAndRecordsScreenSize()
    {
        // Clearing the handler and zeroing the sizes first means the assertions can pass only if
        // this Splash's onCreate sets them again, not a leftover from an earlier test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        GameUtils.getInstance().screenWidth = 0;
        GameUtils.getInstance().screenHeight = 0;
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, GameUtils.getInstance().screenWidth);
        assertEquals(metrics.heightPixels, GameUtils.getInstance().screenHeight);
    }

    @Test
    @SuppressWarnings("removal")
    public void crashRestartsSplashInFreshTaskAndKillsProcess()
    {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        SecurityManager old = System.getSecurityManager();
        // A temporary security manager turns System.exit into a SecurityException that carries the
        // status, so the test JVM keeps running and the status can be checked. The empty
        // checkPermission lets every other permission check pass.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {}
        });
        RuntimeException crash = new RuntimeException("boom");
        crash.setStackTrace(new StackTraceElement[0]);
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            fail("the handler should exit");
        } catch (SecurityException expected) {
            // Reaching this catch shows the handler called System.exit with status 0 after its
            // other steps.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring in finally puts back normal exit behaviour even when an assertion fails.
            System.setSecurityManager(old);
        }

        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        // Masking with the three flags checks that each one is set while ignoring any extra flags
        // the handler adds.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        // ShadowProcess records the kill request instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowLog.getLogsForTag("rang").stream().anyMatch(log -> log.msg.endsWith("ERROR >>>>> boom")));
    }
}
