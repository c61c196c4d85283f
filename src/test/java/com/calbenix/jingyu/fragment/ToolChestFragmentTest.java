/*
 * Exercises ToolChestFragment inside MainActivity. Each test launches the main screen, finds the
 * fragment among the support fragment manager's fragments, and reads its tool_entry_list. rows()
 * flattens the tool_chest_items children of every bound section into one list, so row indexes
 * count tools, not sections or the header. The tests check texts, icons and the native ad, the
 * channel switch that swaps a tool, and what each click starts and stores. They also cover the
 * notification dot driven by bus message 1020, the redraw on tab switch, and bus unregistration on
 * destroy.
 */
package com.calbenix.jingyu.fragment;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.*;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;
import com.calbenix.jingyu.*;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.*;
import com.calbenix.jingyu.activity.battery.*;
import com.calbenix.jingyu.activity.clean.*;
import com.calbenix.jingyu.activity.manager.*;
import com.calbenix.jingyu.activity.notification.*;
import com.calbenix.jingyu.activity.video.*;
import com.calbenix.jingyu.activity.zh.*;
import com.calbenix.jingyu.utils.*;
import com.calbenix.jingyu.utils.bus.*;
import com.google.android.material.tabs.*;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

@RunWith(RobolectricTestRunner.class)
public class ToolChestFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        SharePreferenceUtil.put(app(), "SP_FIRST_ENTER", 0);
    }

    @Test
    public void listShowsHeaderSectionsToolsAndAd() {
        RecyclerView list = toolList(launchMain().get());
        // The header's two texts come first, then each section title followed by a
        // title-and-subtitle pair per tool: two tools under the first section and three under
        // "推荐工具".
        assertEquals(Arrays.asList("深度清理", "清理深度埋藏垃圾", "强力加速", "微信专清", "聊天更顺畅", "快手加速", "刷视频不卡顿",
                "推荐工具", "通知管理", "垃圾短信快速清除", "共享WiFi", "卸载应用残留", "电池优化", "超强省电"), texts(list));
        List<Integer> icons = new ArrayList<>();
        for (View row : rows(list)) {
            // getCreatedFromResId gives the resource each icon was loaded from, so icons are
            // compared by resource id rather than by drawable.
            icons.add(shadowOf(((ImageView) row.findViewById(R.id.tool_icon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.mipmap.ic_tools_wx, R.mipmap.ic_main_tool_ks, R.mipmap.ic_notification_manager,
                R.mipmap.ic_tool_share_wifi, R.mipmap.ic_tool_battery), icons);
        assertTrue(logs("FAdsNative").contains("show TOOL_NATIVE_PLACEMENT_ID NATIVE_375x255 TOOL_NATIVE_SCENARIO_ID"));
    }

    @Test
    public void anotherChannelGetsTheTikTokTool() throws Exception {
        // Rewrites the package's CHANNEL meta-data before launch; getMetaValue reads this key, so
        // the list is built for another channel.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "huawei");
        RecyclerView list = toolList(launchMain().get());
        assertTrue(texts(list).contains("抖音加速"));
        assertFalse(texts(list).contains("快手加速"));
        // Row 1 now holds the swapped-in tool, and its click starts that tool's own screen.
        rows(list).get(1).performClick();
        assertEquals(TikTokActivity.class, nextStarted());
    }

    @Test
    public void headerClickStartsTheDeepClean() throws Exception {
        RecyclerView list = toolList(launchMain().get());
        // The header sits at adapter position 0. The default of -1 tells a stored 0 apart from a
        // missing key.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0L, sp("SP_FIRST_DEEP_CLEAN", -1L));
        assertEquals(CleanActivity.class, nextStarted());
    }

    @Test
    public void eachToolOpensItsScreen() throws Exception {
        MainActivity activity = launchMain().get();
        RecyclerView list = toolList(activity);
        // The classes are in row order 0 to 4, with the header excluded by rows().
        Class<?>[] screens = {WXScanActivity.class, KSActivity.class, NotificationActivity.class,
                AppManagerActivity.class, BatteryOptimizationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows(list).get(i).performClick();
            // Lets each click's start and any redraw settle before the next click.
            idle();
            assertEquals(screens[i], nextStarted());
        }
        // Only the WX button's analytics line is checked.
        assertTrue(logs("Bi").contains("app_click {page=MainActivity, element=工具箱微信加速按钮}"));
        // Opening the notification manager clears its dot and redraws its section under the header.
        assertEquals(0L, sp("SP_FIRST_NOTIFICATION", -1L));
        assertEquals(View.GONE, rows(list).get(2).findViewById(R.id.tool_dot).getVisibility());
        assertEquals("深度清理", texts(list).get(0));
    }

    @Test
    public void notificationBubbleEventStampsAndShowsTheDot() {
        // A today stamp of now and a notification stamp of 0 leave the dot hidden; message 1020
        // then stores the current time and shows it.
        SharePreferenceUtil.put(app(), "SP_FIRST_TODAY", System.currentTimeMillis());
        SharePreferenceUtil.put(app(), "SP_FIRST_NOTIFICATION", 0L);
        RecyclerView list = toolList(launchMain().get());
        assertEquals(View.GONE, rows(list).get(2).findViewById(R.id.tool_dot).getVisibility());
        long before = System.currentTimeMillis();
        EventBus.getDefault().post(new EventBusMessage<>(1020, null));
        idle();
        // Compares with the time taken before posting, since the exact stamp is unknown.
        assertTrue((long) sp("SP_FIRST_NOTIFICATION", 0L) >= before);
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.tool_dot).getVisibility());
    }

    @Test
    public void becomingVisibleRedrawsOnlyTheAdRow() {
        MainActivity activity = launchMain().get();
        int shown = logs("FAdsNative").size();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(shown + 1, logs("FAdsNative").size());
    }

    @Test
    public void destroyedFragmentLeavesTheBus() {
        ActivityController<MainActivity> controller = launchMain();
        ToolChestFragment fragment = fragment(controller.get());
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    /**
     * Fails with a named AssertionError rather than a NullPointerException if the fragment is
     * absent.
     */
    private static ToolChestFragment fragment(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToolChestFragment) return (ToolChestFragment) fragment;
        }
        throw new AssertionError("no tool chest");
    }

    private static RecyclerView toolList(MainActivity activity) {
        return fragment(activity).getView().findViewById(R.id.tool_entry_list);
    }

    /**
     * Only bound children are walked. A child without tool_chest_items, such as the header, gives
     * a null and adds nothing.
     */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout items = list.getChildAt(i).findViewById(R.id.tool_chest_items);
            for (int j = 0; items != null && j < items.getChildCount(); j++) {
                rows.add(items.getChildAt(j));
            }
        }
        return rows;
    }
}
