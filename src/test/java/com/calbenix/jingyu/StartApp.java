/*
 * Launches one activity under Robolectric and prints what it shows: the application class, the
 * screen name, the window title and every visible non-empty text in the view tree. The screen
 * defaults to MainActivity. The system property screen can name another activity class, and extra
 * can add one string extra to its intent.
 */
package com.calbenix.jingyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/**
 * Starts the app in Robolectric (see README): the launcher, or -Dscreen=<class> with -Dextra=KEY=VALUE.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String screen = System.getProperty("screen", "com.calbenix.jingyu.activity.MainActivity");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        String extra = System.getProperty("extra");
        // Only the first equals sign splits, so url=a=b gives key url and value a=b; a value with
        // no equals sign is ignored.
        if (extra != null && extra.contains("=")) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup drives the activity through create, start, resume and visible before its views are
        // read.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
        // Runs the work posted to the main looper during startup, so texts set afterwards are
        // printed too.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen);
        System.out.println("Title: " + activity.getTitle());
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
