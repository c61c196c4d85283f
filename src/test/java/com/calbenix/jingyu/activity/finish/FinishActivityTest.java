/*
 * Drives FinishActivity under Robolectric and checks what it shows and logs. Each launch goes
 * through FinishActivity.start, takes the intent that call fired, and builds the activity from it.
 * The SCREENS table feeds one looping test over every finish type, including a null type. The
 * other tests cover titles taken from stored preferences, the video suggestion chosen from
 * installed packages, click navigation, bus messages and the back key. Ad and analytics behaviour
 * is seen only through Log lines, which logs(tag) reads back, and TestSupport.reset runs before
 * every test.
 */
package com.calbenix.jingyu.activity.finish;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.*;
import android.text.format.Formatter;
import android.widget.*;
import androidx.core.util.*;
import androidx.recyclerview.widget.*;
import com.calbenix.jingyu.*;
import com.calbenix.jingyu.activity.clean.*;
import com.calbenix.jingyu.activity.wifi.*;
import com.calbenix.jingyu.activity.zh.*;
import com.calbenix.jingyu.model.*;
import com.calbenix.jingyu.utils.*;
import com.calbenix.jingyu.utils.bus.*;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    /**
     * Small title expected on most rows of SCREENS; SUGGEST is used only by the virus and
     * security-check rows.
     */
    private static final String BEST = "您的手机已达到最佳状态";
    private static final String SUGGEST = "建议优化以下功能";
    // type, toolbar title, big title (pattern), small title, native ad, interstitial placement, its scenario,
    // then the entry types of finishRuleData: left half, right half, the list
    private static final String[][] SCREENS = {
            {"EVENT_DEEP_CLEAN", "深度清理", "加速完成", BEST, "DEEP_CLEAN", "DEEP_CLEAN", "DEEP_CLEAN", "SPEED CPU NOTIFY BATTERY"},
            {"EVENT_TYPE_VIRUS", "病毒查杀", "未发现病毒", SUGGEST, "VIRUS", "VIRUS", "VIRUS", "SPEED NOTIFY BATTERY WIFI"},
            {"EVENT_TYPE_KS", "快手加速", "加速完成", BEST, null, "", null, "SPEED CPU BATTERY SECURITY_CHECK"},
            {"EVENT_TYPE_TIK_TOK", "抖音加速", "加速完成", BEST, "TIK_TOK", "TIK_TOK", "TIK_TOK", "SPEED CPU BATTERY SECURITY_CHECK"},
            {"EVENT_TYPE_SECURITY_CHECK", "安全检测", "检测完成", SUGGEST, "SECURITY_CHECK", "SECURITY_CHECK", "SECURITY_CHECK", "CLEAN WIFI VIRUS TIKTOK"},
            {"EVENT_TYPE_CPU", "CPU降温", "降温完成", BEST, "CPU", "CPU", "CPU", "CLEAN WX WIFI TIKTOK"},
            {"EVENT_TYPE_NETWORK_SPEED", "网络加速", "网速已提升(1[5-9]|2\\d|30)%", BEST, "NETWORK_SPEED", "", "NETWORK_SPEED", "SPEED CPU NOTIFY CLEAN"},
            {"EVENT_TYPE_DAILY_SPEED", "内存加速", "内存已是最佳状态", BEST, "DAILY_SPEED", "DAILY_SPEED", "DAILY_SPEED", "CPU NOTIFY WX TIKTOK"},
            {"EVENT_TYPE_WATER_MELON", "西瓜视频加速", "加速完成", BEST, null, "", null, "SPEED CPU BATTERY SECURITY_CHECK"},
            {"EVENT_TYPE_BATTERY", "电池优化", "已延长续航[12]\\d分钟", BEST, "BATTERY", "", "BATTERY", "SPEED TIKTOK WX WIFI"},
            {"EVENT_TYPE_NOTIFICATION", "通知栏清理", "清理完成", "已清理0条通知", null, "", "NOTIFICATION", "CPU BATTERY WIFI SECURITY_CHECK"},
            {null, "", "", "", null, "", null, "SPEED NOTIFY CLEAN TIKTOK"}};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void eachTypeShowsItsTitlesEntriesAndAds() {
        for (String[] screen : SCREENS) {
            // Clears the log before each row so the ad counts below cover only this screen;
            // without it, lines from earlier rows would push nativeAds past one.
            ShadowLog.clear();
            ActivityController<FinishActivity> controller = launch(screen[0]);
            FinishActivity activity = controller.get();
            assertEquals(screen[1], text(activity, R.id.toolbar_title));
            // Uses the actual big title as the failure message, so a mismatch shows the text the
            // screen produced.
            assertTrue(text(activity, R.id.big_title), text(activity, R.id.big_title).matches(screen[2]));
            assertEquals(screen[3], text(activity, R.id.small_title));
            // The entries shown are compared with finishRuleData's own model, and column 7 pins
            // that model's types for this row.
            FinishModel model = UtilsKt.finishRuleData(activity, screen[0]);
            // The join order is left, right, first list entry, second list entry; for example, the
            // CPU row expects "CLEAN WX WIFI TIKTOK".
            assertEquals(screen[7], String.join(" ", model.getLeft().getSecurityEntryItemType(), model.getRight().getSecurityEntryItemType(),
                    model.getList().get(0).getSecurityEntryItemType(), model.getList().get(1).getSecurityEntryItemType()));
            assertEquals(model.getLeft().getSecurityTitle(), text(activity, R.id.halvesLeftTitle));
            assertEquals(model.getRight().getSecurityContent(), text(activity, R.id.halvesRightContent));
            FinishItemModel row = model.getList().get(1);
            assertEquals(row.getSecurityTitle(), texts(activity.findViewById(R.id.recyclerView)).get(3));
            List<String> nativeAds = logs("FAdsNative");
            // The type is the failure message. A null native column means no native ad at all, as
            // for the KS, water-melon, notification and null-type rows.
            assertEquals(screen[0], screen[4] == null ? 0 : 1, nativeAds.size());
            if (screen[4] != null) {
                assertEquals("show NATIVE_PLACEMENT_ID NATIVE_375x255 " + screen[4] + "_NATIVE_SCENARIO_ID", nativeAds.get(0));
            }
            // An empty placement column falls back to the bare id. The KS row therefore expects
            // "show INTERSTITIAL_PLACEMENT_ID null", while CPU expects "show
            // CPU_INTERSTITIAL_PLACEMENT_ID CPU_INTERSTITIAL_SCENARIO_ID".
            String placement = screen[5].isEmpty() ? "INTERSTITIAL_PLACEMENT_ID" : screen[5] + "_INTERSTITIAL_PLACEMENT_ID";
            String scenario = screen[6] == null ? "null" : screen[6] + "_INTERSTITIAL_SCENARIO_ID";
            assertEquals(List.of("show " + placement + " " + scenario), logs("FAdsInterstitial"));
            // Tears this screen down before the next row launches another one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void videoSuggestionFollowsTheInstalledApps() {
        assertEquals("TIKTOK", UtilsKt.videoAdapt(app()).getSecurityEntryItemType());
        install("com.smile.gifmaker");
        assertEquals("KS", UtilsKt.videoAdapt(app()).getSecurityEntryItemType());
        install("com.ss.android.article.video");
        assertEquals("WATER_CLEAN", UtilsKt.videoAdapt(app()).getSecurityEntryItemType());
        install("com.ss.android.ugc.aweme");
        assertEquals("TIKTOK", UtilsKt.videoAdapt(app()).getSecurityEntryItemType());
    }

    @Test
    public void titlesFollowWhatIsStored() {
        // With the 30-minute flag stored, the water-melon screen swaps its usual "加速完成" for this
        // fixed big title.
        SharePreferenceUtil.put(app(), "SP_WATER_MELON_30_MINUTE_FLAG", true);
        assertEquals("这里很干净！看看其他功能", text(launch(FinishActivity.EVENT_TYPE_WATER_MELON).get(), R.id.big_title));
        // 52428800 bytes is 50 MiB. The expected text is built the same way as the screen builds
        // it, through finish_speed_big_title and formatShortFileSize, so it matches whatever the
        // locale formats.
        SharePreferenceUtil.put(app(), "SP_LAST_REDUCED_MEMORY", 52428800L);
        assertEquals(app().getString(R.string.finish_speed_big_title, Formatter.formatShortFileSize(app(), 52428800L)),
                text(launch(FinishActivity.EVENT_TYPE_DAILY_SPEED).get(), R.id.big_title));
    }

    @Test
    public void halvesAndRowsOpenTheirScreenAndClose() throws Exception {
        assertOpens(R.id.halvesLeftTitle, CleanActivity.class);
        assertOpens(R.id.halvesRightIcon, WXScanActivity.class);
        ActivityController<FinishActivity> controller = launch(FinishActivity.EVENT_TYPE_CPU);
        ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first list row, which is WIFI on the CPU screen, starts SpeedUpActivity.
        assertEquals(SpeedUpActivity.class, nextStarted());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void unknownEntryClosesTheScreenAndNoEntryKeepsIt() throws Exception {
        FinishActivity activity = launch(FinishActivity.EVENT_TYPE_CPU).get();
        EventBus.getDefault().post(new EventBusMessage<>(10022, new Pair<String, Integer>(null, 0)));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new EventBusMessage<>(10022, new Pair<>("UNKNOWN", 0)));
        assertTrue(activity.isFinishing());
        // The unknown entry finished the screen but started nothing.
        assertNull(nextStarted());
    }

    @Test
    public void backPostsTheFinishAdEvent() {
        Recorder bus = new Recorder();
        FinishActivity activity = launch(FinishActivity.EVENT_TYPE_CPU).get();
        activity.onBackPressed();
        assertEquals(List.of(1011), bus.types);
        assertTrue(activity.isFinishing());
    }

    /**
     * Starting through FinishActivity.start gives the activity the same intent the app would send.
     * idle then runs the posted work so titles and ad lines are settled before any check.
     */
    private static ActivityController<FinishActivity> launch(String type) {
        FinishActivity.start(app(), type);
        ActivityController<FinishActivity> controller = Robolectric.buildActivity(FinishActivity.class, nextStartedIntent()).setup();
        idle();
        return controller;
    }

    /**
     * Each view gets a fresh CPU screen, which is destroyed afterwards so no two screens overlap.
     */
    private static void assertOpens(int view, Class<?> screen) throws Exception {
        ActivityController<FinishActivity> controller = launch(FinishActivity.EVENT_TYPE_CPU);
        click(controller.get().findViewById(view));
        assertEquals(screen, nextStarted());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    private static String text(FinishActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers a minimal PackageInfo with the shadow package manager so that lookups by this
     * package name find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
