/*
 * Tests the CPU cooling screen under Robolectric, with Rx time on a TestScheduler and a sticky
 * battery broadcast reporting 400 tenths of a degree. The countdown test steps the clock by 500 ms
 * until the screen finishes, tracking the shown temperature and background colour. It then checks
 * the stored cooling time, the bus message and the FinishActivity intent. The other tests cover
 * the leave dialog while the windmill animation plays, leaving at once when it stands still, and a
 * stopped screen starting nothing.
 */
package com.calbenix.jingyu.activity.cool;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;

import android.content.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.*;
import androidx.core.content.*;
import com.airbnb.lottie.*;
import com.calbenix.jingyu.*;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.finish.*;
import io.reactivex.schedulers.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CPUCoolActivityTest {

    /**
     * Clock behind Rx computation scheduling; the countdown moves only when a test advances it.
     */
    private TestScheduler clock;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        clock = rxOnTestClock();
        // The battery broadcast reports 400 tenths of a degree, which the screen shows as 40.0°C.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 400));
    }

    @Test
    public void coolingCountsDownThenOpensTheResult() throws Exception {
        // Built after reset, so it listens on the fresh bus the screen posts to.
        Recorder bus = new Recorder();
        CPUCoolActivity.start(app());
        // start only queues the intent, so the activity is built from that intent to run with its
        // extras.
        CPUCoolActivity activity = Robolectric.buildActivity(CPUCoolActivity.class, nextStartedIntent()).setup().get();
        TextView temperature = activity.findViewById(R.id.text_temperature);
        assertEquals("40.0°C", temperature.getText().toString());
        assertEquals(activity.getString(R.string.cpu_title), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<Integer> colors = new ArrayList<>();
        String last = null;
        // At most 10 ticks of 500 ms, five seconds of Rx time; last keeps the text shown before
        // the tick that finished the screen.
        for (int tick = 0; tick < 10 && !activity.isFinishing(); tick++) {
            last = temperature.getText().toString();
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            idle();
            colors.add(((ColorDrawable) root.getBackground()).getColor());
        }
        assertTrue(activity.isFinishing());
        float end = Float.parseFloat(last.replace("°C", ""));
        // The last shown value lands between 34.4 and 38 degrees, below the starting 40.0.
        assertTrue(last, end >= 34.4f && end <= 38f);
        // The background passes through colorWarn and ends on colorSafe.
        assertTrue(colors.contains(ContextCompat.getColor(activity, R.color.colorWarn)));
        assertEquals(ContextCompat.getColor(activity, R.color.colorSafe), (int) colors.get(colors.size() - 1));
        // Finishing stores a next cooling time later than now.
        assertTrue((long) sp("SP_NEXT_COOLING_TIME", 0L) > System.currentTimeMillis());
        // The cooling result is announced on the bus as type 1001.
        assertTrue(bus.types.contains(1001));
        Intent result = nextStartedIntent();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        // The result screen is told through FINISH_TYPE that CPU cooling just ended.
        assertEquals(FinishActivity.EVENT_TYPE_CPU, result.getStringExtra(FinishActivity.FINISH_TYPE));
    }

    @Test
    public void leavingWhileTheWindmillTurnsAsksFirst() {
        CPUCoolActivity activity = Robolectric.buildActivity(CPUCoolActivity.class).setup().get();
        LottieAnimationView windmill = activity.findViewById(R.id.windmill_animation_view);
        windmill.playAnimation();
        // While the windmill plays, back shows a confirm dialog, and its positive button only
        // dismisses it, keeping the screen.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Robolectric runs even a looping animation to its end when idle: turn the windmill again.
        windmill.playAnimation();
        // The toolbar back button shows the same dialog object again, and its negative button
        // finishes the screen.
        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWhenTheWindmillStands() {
        CPUCoolActivity activity = Robolectric.buildActivity(CPUCoolActivity.class).setup().get();
        // With no animation playing, back finishes at once and no dialog is ever created.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingTheScreenStopsTheCountdown() throws Exception {
        ActivityController<CPUCoolActivity> controller = Robolectric.buildActivity(CPUCoolActivity.class).setup();
        // Pausing and stopping before any tick means ten seconds of Rx time start nothing and
        // leave SP_NEXT_COOLING_TIME unwritten.
        controller.pause().stop();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        idle();
        assertNull(nextStarted());
        assertEquals(0L, sp("SP_NEXT_COOLING_TIME", 0L));
    }
}
