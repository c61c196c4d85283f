package com.calbenix.jingyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbenix.jingyu.activity.MainActivity;
import com.calbenix.jingyu.utils.SharePreferenceUtil;
import com.calbenix.jingyu.utils.bus.EventBusMessage;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Shared steps of the tests.
 */
public final class TestSupport {

    public static final String[] RUNTIME_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Static state outlives a test in Robolectric's class loader: a fresh default bus (no
     * subscriber of an earlier test), ButterKnife's click debounce open, Rx back to its schedulers,
     * no notification listener enabled.
     */
    public static void reset() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * Grants the runtime permissions (AndPermission then answers without its own screen) and
     * starts the main screen.
     */
    public static ActivityController<MainActivity> launchMain() {
        shadowOf(app()).grantPermissions(RUNTIME_PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * ButterKnife's clicks are debounced until the main looper runs.
     */
    public static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Runs the main looper until the condition holds: AndPermission answers from a thread of its own.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static Intent nextStartedIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * The class of the next activity started, or null.
     */
    public static Class<?> nextStarted() throws ClassNotFoundException {
        Intent intent = nextStartedIntent();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    public static void clearStarted() {
        while (nextStartedIntent() != null) {
            // drained
        }
    }

    public static Object sp(String key, Object defaultValue) {
        return SharePreferenceUtil.get(app(), key, defaultValue);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The texts of the shown text views under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Rx on the test thread: io and the main thread at once, time on the returned clock.
     */
    public static TestScheduler rxOnTestClock() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        return clock;
    }

    /**
     * Records the types of the bus messages posted while it is registered.
     */
    public static class Recorder {
        public final List<Integer> types = new ArrayList<>();

        public Recorder() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onMessage(EventBusMessage<?, ?> message) {
            types.add(message.getType());
        }
    }
}
