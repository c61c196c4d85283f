/*
 * Covers helpers in UtilsKt, RxJavaUtilsKt and WakeupEventHelper. These are the check functions
 * that read first-use stamps, two RxJava timers run on the TestScheduler from rxOnTestClock, and
 * the wake-up analytics line written under the Bi tag.
 */
package com.calbenix.jingyu.utils;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import com.calbenix.jingyu.TestSupport;
import com.calbenix.jingyu.bi.track.keepalive.WakeupEventHelper;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.TestScheduler;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void checksAreTrueOnlyAfterAPositiveStamp() {
        // Keys and checks are paired by index.
        String[] keys = {"SP_FIRST_DAILY_BOOSTER", "SP_FIRST_NET_SPEED", "SP_FIRST_VIRUS_KILL", "SP_FIRST_DEEP_CLEAN", "SP_FIRST_NOTIFICATION"};
        List<Predicate<Context>> checks = List.of(UtilsKt::checkDailyBooster, UtilsKt::checkNetSpeed,
                UtilsKt::checkVirusKill, UtilsKt::checkDeepClean, UtilsKt::checkNotification);
        for (int i = 0; i < keys.length; i++) {
            // A stamp of 0 must read as false, and a current-time stamp as true.
            SharePreferenceUtil.put(app(), keys[i], 0L);
            assertFalse(keys[i], checks.get(i).test(app()));
            SharePreferenceUtil.put(app(), keys[i], System.currentTimeMillis());
            assertTrue(keys[i], checks.get(i).test(app()));
        }
    }

    @Test
    public void autoNextDeliversAfterItsDelay() {
        // Timers run on this scheduler, so advancing it replaces real waiting.
        TestScheduler clock = rxOnTestClock();
        TestObserver<Long> observer = new TestObserver<>();
        // The delay of 2 is in seconds: nothing arrives at 1999 ms and the single value 0 arrives
        // at 2000 ms.
        RxJavaUtilsKt.autoNext(Robolectric.buildActivity(Activity.class).setup().get(), 2, observer);
        clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
        observer.assertNoValues();
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        observer.assertValue(0L);
    }

    @Test
    public void timeNextCountsDownUntilTheActivityFinishes() {
        TestScheduler clock = rxOnTestClock();
        TestObserver<Double> observer = new TestObserver<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 1-second span in 250 ms steps gives the five values 1.0 to 0.0, 0.25 apart, by 1250
        // ms.
        RxJavaUtilsKt.timeNext(activity, 1, 250L, observer);
        clock.advanceTimeBy(1250, TimeUnit.MILLISECONDS);
        observer.assertValues(1.0, 0.75, 0.5, 0.25, 0.0);
        // Once the activity finishes, another second adds nothing, so the count stays at 5.
        activity.finish();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        observer.assertValueCount(5);
    }

    @Test
    public void wakeUpEventReachesTheTracker() {
        WakeupEventHelper.trackWakeupEvent("getui", "launch");
        // The tracker logs the event name followed by the model's toString.
        assertEquals(List.of("wakeup_app WakeUpEventModel(wakeupChannel=getui, wakeupStep=launch)"), logs("Bi"));
    }
}
