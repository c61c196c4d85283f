/*
 * Checks that MainApplication picks its initialiser by process name. start fakes a running-process
 * list holding one entry with the given name and this pid, builds a new MainApplication on the
 * test app's base context, and runs onCreate. It returns the application together with the
 * CBApplication lines it logged. The main process logs its wake type and reads the stored wake-up
 * flags; the :pushservice, :pushcore and :remote suffixes each log one line of their own, and any
 * other suffix logs nothing.
 */
package com.calbenix.jingyu.base;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MultiprocessApplicationTest {

    @Test
    public void eachProcessRunsItsOwnInitialiser() {
        assertSame(app(), MainApplication.getInstance());
        // The app Robolectric created at test start is the singleton and has already logged as the
        // main process with wake type MAIN.
        assertEquals(List.of("main process, woken by MAIN"), logs("CBApplication"));
        String packageName = app().getPackageName();
        assertEquals(List.of("GETUI push process"), start(packageName + ":pushservice").second);
        assertEquals(List.of("JPUSH push process"), start(packageName + ":pushcore").second);
        assertEquals(List.of("KEEPALIVE process"), start(packageName + ":remote").second);
        assertEquals(List.of(), start(packageName + ":other").second);
    }

    @Test
    public void onlyTheMainProcessReadsTheWakeUpFlags() {
        // Two flags are committed to the "mmkv" preferences before the next application starts;
        // the third is never written and reads false.
        app().getSharedPreferences("mmkv", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_IS_GE_TUI_WAKE_UP", true).putBoolean("KEY_IS_KEEPLIVE_WAKE_UP", true).commit();
        MainApplication main = start(app().getPackageName()).first;
        assertEquals(List.of(true, false, true), List.of(main.isGeTuiWakeUp(), main.isJPushWakeUp(), main.isKeepLiveWakeUp()));
        MainApplication remote = start(app().getPackageName() + ":remote").first;
        // The :remote process reports all three flags as false even though two are stored.
        assertEquals(List.of(false, false, false), List.of(remote.isGeTuiWakeUp(), remote.isJPushWakeUp(), remote.isKeepLiveWakeUp()));
    }

    // Another MainApplication, started as the process so named, and what it logged.
    private static android.util.Pair<MainApplication, List<String>> start(String processName) {
        // Clears the log so the returned lines belong to this application alone.
        ShadowLog.clear();
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null)));
        MainApplication application = new MainApplication();
        application.attachBaseContext(app().getBaseContext());
        application.onCreate();
        return new android.util.Pair<>(application, logs("CBApplication"));
    }
}
