/*
 * Logs a user in through ProfileSteps, starts MainActivity and checks that the CrashHandlers
 * instance is the default uncaught-exception handler. The shadow ActivityManager is given one
 * running task whose top activity is MainActivity. The report method is then called directly with
 * a thread and an exception, and the test waits for a crashes row in Backend. That row must carry
 * the logged-in user's id, the device model, the platform, and a description naming the thread and
 * the exception and ending with the top activity's class name.
 */
package com.selvedex.velocifero2.user;

import static com.selvedex.velocifero2.user.ProfileSteps.logIn;
import static com.selvedex.velocifero2.user.ProfileSteps.startMain;
import static com.selvedex.velocifero2.user.ProfileSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.standin.Backend;
import com.selvedex.velocifero2.utils.CrashHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The crash report that the handler MyApplication installs sends to the backend. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReported() {
        logIn();
        MainActivity main = startMain().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // assertSame checks identity: the installed handler must be this exact instance.
        assertSame(CrashHandlers.getInstance(), handler);

        // the running task the report names, as the device has it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // uncaughtException reports through this call, then sleeps and ends the process
        // (killProcess, System.exit), which would end the test JVM: only the report is made here
        Thread crashed = new Thread("rider-thread");
        CrashHandlers.getInstance().subMitThreadAndDeviceInfo(RuntimeEnvironment.getApplication(), crashed,
                new IllegalStateException("speed out of range"));

        // The report reaches Backend through a request, so the test polls until the crashes row
        // appears.
        waitFor("the report", () -> !Backend.rows("crashes").isEmpty());
        Map<String, Object> report = Backend.rows("crashes").get(0);
        assertEquals(ProfileSteps.UID, report.get("uid"));
        assertEquals(Build.MODEL, report.get("model"));
        assertEquals("Android", report.get("platform"));
        String describe = (String) report.get("collapseDescribe");
        // The description is passed as the failure message, so a failed check shows the whole
        // text.
        assertTrue(describe, describe.contains("name: rider-thread")
                && describe.contains("java.lang.IllegalStateException: speed out of range")
                && describe.endsWith(MainActivity.class.getName()));
    }
}
