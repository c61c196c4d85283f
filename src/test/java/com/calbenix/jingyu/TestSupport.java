/*
 * Gathers the steps the Robolectric tests share. reset clears static state that would carry over
 * from one test to the next, and launchMain grants the runtime permissions before building
 * MainActivity. idle, click and waitFor move the paused main looper, or poll it while background
 * threads answer. The rest reads back what the app did: started intents, stored values, log lines,
 * visible texts and event bus message types. rxOnTestClock swaps Rx schedulers for ones the test
 * controls.
 */
package com.calbenix.jingyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;
import com.calbenix.jingyu.activity.*;
import com.calbenix.jingyu.utils.*;
import com.calbenix.jingyu.utils.bus.*;
import io.reactivex.android.plugins.*;
import io.reactivex.plugins.*;
import io.reactivex.schedulers.*;
import java.lang.reflect.*;
import java.time.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;
import org.greenrobot.eventbus.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

/**
 * Shared steps of the tests.
 */
public final class TestSupport {

    /**
     * Private constructor: only the static helpers are used.
     */
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Static state outlives a test: a fresh bus, clicks undebounced, Rx and the listener setting reset.
    public static void reset() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static singleton makes the next EventBus.getDefault() build a new bus,
        // dropping subscribers such as Recorder that earlier tests registered.
        bus.set(null, null);
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Sets the static gate back to true so the first click of this test is not swallowed
        // because of a click in an earlier test.
        debounce.set(null, true);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // An empty listener list means no notification listener counts as enabled until a test
        // writes one.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", "");
    }

    // With the runtime permissions granted, AndPermission answers without its own screen.
    public static ActivityController<MainActivity> launchMain() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs create through resume; idle then runs main-looper work due within the next
        // second.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Advances the paused main looper's clock by one second, running every task due by then,
        // so posts delayed less than that fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ButterKnife's clicks are debounced until the main looper runs.
    public static void click(View view) {
        // Fails at once when the view has no click listener, since performClick then returns
        // false.
        assertTrue(view.performClick());
        idle();
    }

    // AndPermission answers from a thread of its own.
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, each time running the looper and sleeping 10 ms, so a background
        // answer gets about three seconds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails the test when the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    public static Intent nextStartedIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static Class<?> nextStarted() throws ClassNotFoundException {
        Intent intent = nextStartedIntent();
        // Each call takes the next intent off Robolectric's started-activity queue, so starts are
        // seen one by one in order; null means none is left.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    public static Object sp(String key, Object defaultValue) {
        // Reads through the app's own store, so the default's type picks the getter: 0L reads a
        // long, 0 reads an int.
        return SharePreferenceUtil.get(app(), key, defaultValue);
    }

    public static List<String> logs(String tag) {
        // Message texts logged under the tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing for itself or anything below it; isShown also needs every
        // ancestor visible.
        if (!view.isShown()) {
            return texts;
        }
        // Any TextView subclass, buttons included, counts; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first with children in index order, so texts come out in layout order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // Rx on the test thread: io and the main thread at once, time on the returned clock.
    public static TestScheduler rxOnTestClock() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request gets this one TestScheduler, so timers and intervals
        // on it move only when the test calls advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        return clock;
    }

    /**
     * Subscriber that records the type of every EventBusMessage posted on the default bus, in
     * posting order.
     */
    public static class Recorder {
        public final List<Integer> types = new ArrayList<>();

        public Recorder() {
            // Registers on whichever bus is the default now, so it has to be built after reset to
            // hear the fresh bus.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onMessage(EventBusMessage<?, ?> message) {
            types.add(message.getType());
        }
    }
}
