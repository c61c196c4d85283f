/*
 * Drives MainActivity under Robolectric through its tabs, toolbar, side drawer, permission
 * animation, first-launch security check, daily first-use stamps, notification listener setup,
 * back handling and event bus messages. Each test starts from TestSupport.reset, and most launch
 * through launchMain, which grants the runtime permissions first. State is seeded and read back
 * through SharePreferenceUtil keys. Started screens are checked by taking intents off
 * Robolectric's started-activity queue, and log lines under the tags Bi and FAdsInterstitial show
 * which calls the screen made.
 */
package com.calbenix.jingyu.activity;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.*;
import android.os.*;
import android.os.Process;
import android.provider.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import androidx.core.content.*;
import androidx.core.util.*;
import androidx.drawerlayout.widget.*;
import androidx.viewpager.widget.*;
import com.calbenix.jingyu.*;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.other.*;
import com.calbenix.jingyu.activity.permission.*;
import com.calbenix.jingyu.activity.setting.*;
import com.calbenix.jingyu.adapter.*;
import com.calbenix.jingyu.base.*;
import com.calbenix.jingyu.fragment.*;
import com.calbenix.jingyu.service.*;
import com.calbenix.jingyu.utils.*;
import com.calbenix.jingyu.utils.bus.*;
import com.google.android.material.tabs.*;
import com.yanzhenjie.permission.bridge.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Keys that the main screen stamps with the current time on the first open of a day.
     */
    private static final String[] FIRST_STAMPS = {"SP_FIRST_TODAY", "SP_FIRST_DAILY_BOOSTER", "SP_FIRST_VIRUS_KILL",
            "SP_FIRST_NET_SPEED", "SP_FIRST_DEEP_CLEAN", "SP_FIRST_NOTIFICATION"};

    @Before
    public void setUp() throws Exception {
        // Each test needs a fresh bus, click gate, Rx plugins and listener setting, since these
        // are static and outlive a test.
        TestSupport.reset();
    }

    @Test
    public void appStartsOnTheMainScreenWithItsThreeTabs() {
        assertTrue(app() instanceof MainApplication);
        // The launch runs on an app that is already an instance of MainApplication, as the line
        // above asserts.
        TabLayout tabs = launchMain().get().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText);
            // The third tab takes its title from tab4, not tab3.
            assertEquals(app().getString(new int[]{R.string.tab1, R.string.tab2, R.string.tab4}[i]), text.getText().toString());
        }
    }

    @Test
    public void selectingATabStylesTheTabsAndTheToolbar() {
        MainActivity activity = launchMain().get();
        // The pager's adapter builds its fragments by position: home, tool chest, permission.
        MainPagerAdapter pages = (MainPagerAdapter) ((ViewPager) activity.findViewById(R.id.main_view_pager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertTrue(pages.getItem(1) instanceof ToolChestFragment);
        assertTrue(pages.getItem(2) instanceof PermissionFragment);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        TextView title = activity.findViewById(R.id.toolbar_title);

        tabs.getTabAt(1).select();
        idle();
        // Only the selected tab shows its selected icon with colorPrimary text; the others show
        // unselected icons in font_gray.
        assertTab(tabs, 0, R.drawable.tab_wifi_security_unselected, R.color.font_gray);
        assertTab(tabs, 1, R.drawable.tab_tools_selected, R.color.colorPrimary);
        assertTab(tabs, 2, R.drawable.tab_security_center_unselected, R.color.font_gray);
        // The tools tab changes the toolbar: its own title, black title text and the tools_bg
        // background, with the left button hidden.
        assertEquals(activity.getString(R.string.tab2), title.getText().toString());
        assertEquals(color(R.color.black), title.getCurrentTextColor());
        assertEquals(color(R.color.tools_bg), ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_left).getVisibility());
        // Selecting the tools tab logs a click line under the tag Bi naming MainActivity as the
        // page.
        assertTrue(logs("Bi").contains("app_click {page=MainActivity, element=手机瘦身按钮}"));

        tabs.getTabAt(0).select();
        idle();
        assertTab(tabs, 0, R.drawable.tab_wifi_security_selected, R.color.colorPrimary);
        assertTab(tabs, 1, R.drawable.tab_tools_unselected, R.color.font_gray);
        // Back on tab 0 the title returns to app_name and the left button shows again.
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_left).getVisibility());
    }

    @Test
    public void redDotHidesForThirtyMinutesAfterItsTabIsSelected() {
        MainActivity activity = launchMain().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // With no stamp stored yet, the red dot on the third tab shows.
        assertEquals(View.VISIBLE, redDot(activity).getVisibility());
        long before = System.currentTimeMillis();
        tabs.getTabAt(2).select();
        assertEquals(View.GONE, redDot(activity).getVisibility());
        // Selecting that tab hides the dot at once and stores the selection time in milliseconds.
        assertTrue((long) sp("SP_MAIN_RED_CIRCLE", 0L) >= before);

        // A stamp 20 minutes old is still inside the 30-minute window, so a new launch keeps the
        // dot hidden; at 31 minutes it shows again.
        SharePreferenceUtil.put(app(), "SP_MAIN_RED_CIRCLE", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(20));
        assertEquals(View.GONE, redDot(launchMain().get()).getVisibility());
        SharePreferenceUtil.put(app(), "SP_MAIN_RED_CIRCLE", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        assertEquals(View.VISIBLE, redDot(launchMain().get()).getVisibility());
    }

    @Test
    public void backKeyOnAnotherTabReturnsToTheFirst() {
        MainActivity activity = launchMain().get();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        pager.setCurrentItem(2);
        // Back on page 2 answers false from onKeyDown and moves the pager to page 0.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void drawerOpensAndItsLinksOpenTheirScreens() throws Exception {
        // Storing SP_FIRST_ENTER as 0 marks the first launch as done, so no security check start
        // is queued ahead of the drawer's own starts.
        SharePreferenceUtil.put(app(), "SP_FIRST_ENTER", 0);
        MainActivity activity = launchMain().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        click(activity.findViewById(R.id.toolbar_left));
        // settle runs the drawer's slide to its end before its state is read.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Each agreement link opens WebViewActivity on the PolicyUtil asset URL with its own
        // title.
        assertPage(activity, R.id.navAgreement, "file:///android_asset/user.html", "用户协议");
        assertPage(activity, R.id.navPrivacy, "file:///android_asset/privacy.html", "隐私权政策");
        assertPage(activity, R.id.navRights, "file:///android_asset/rights.html", "权益服务协议");
        // Feedback and settings open their screens directly; nextStarted takes each start in turn.
        click(activity.findViewById(R.id.navFeedback));
        assertEquals(FeedbackActivity.class, nextStarted());
        click(activity.findViewById(R.id.navSetting));
        assertEquals(SettingActivity.class, nextStarted());
    }

    @Test
    public void permissionAnimationShowsWhileACheckedPermissionIsMissing() throws Exception {
        SharePreferenceUtil.put(app(), "SP_FIRST_ENTER", 0);
        ActivityController<MainActivity> controller = launchMain();
        View lottie = controller.get().findViewById(R.id.permissionLottie);
        // With usage stats, the notification listener and overlay drawing not yet allowed, the
        // animation shows, and clicking it opens PermissionActivity.
        assertEquals(View.VISIBLE, lottie.getVisibility());
        click(lottie);
        assertEquals(PermissionActivity.class, nextStarted());

        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Allow all three checked permissions: the usage stats app op, this app as enabled
        // notification listener, and overlay drawing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        enableListener();
        ShadowSettings.setCanDrawOverlays(true);
        restart(controller);
        // After pause, stop, restart and resume the check has run again, and with everything
        // allowed the animation hides.
        assertEquals(View.GONE, lottie.getVisibility());

        // On Xiaomi phones the lock-screen and background-start ops count too.
        ShadowBuild.setManufacturer("Xiaomi");
        // One extra op allowed and the other ignored: a single missing op is enough to bring the
        // animation back.
        shadowOf(appOps).setMode(10021, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(appOps).setMode(10020, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        restart(controller);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        // With both extra ops allowed the animation hides again.
        shadowOf(appOps).setMode(10020, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        restart(controller);
        assertEquals(View.GONE, lottie.getVisibility());
    }

    @Test
    public void grantedFirstLaunchOpensTheSecurityCheckOnce() throws Exception {
        launchMain();
        // waitFor is needed because the first-launch work finishes only after AndPermission
        // answers on its own thread and SP_FIRST_ENTER becomes 0.
        waitFor(() -> (int) sp("SP_FIRST_ENTER", -1) == 0);
        // With the permissions granted, the first launch starts SecurityCheckActivity.
        assertEquals(SecurityCheckActivity.class, nextStarted());

        launchMain();
        // SP_FIRST_ENTER is already 0 on the second launch; the sleep and idle give any background
        // answer time to arrive before checking that nothing was started.
        Thread.sleep(300);
        idle();
        assertEquals(null, nextStarted());
    }

    @Test
    public void deniedFirstLaunchOpensTheSecurityCheckToo() throws Exception {
        // Built without launchMain, so no permission is granted and AndPermission starts its
        // BridgeActivity to ask.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] bridge = new Intent[1];
        // bridge[0] keeps the first started intent, since once it is taken off the queue later
        // polls of nextStartedIntent would return null.
        waitFor(() -> bridge[0] != null || (bridge[0] = nextStartedIntent()) != null);
        assertEquals(BridgeActivity.class.getName(), bridge[0].getComponent().getClassName());
        // The bridge screen is run and its last request is answered with every permission denied.
        BridgeActivity permissionScreen = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissionScreen).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        permissionScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Denial still ends with SP_FIRST_ENTER set to 0 and the security check started.
        waitFor(() -> (int) sp("SP_FIRST_ENTER", -1) == 0);
        assertEquals(SecurityCheckActivity.class, nextStarted());
    }

    @Test
    public void firstOpenOfADayStampsEveryFirstKey() {
        long before = System.currentTimeMillis();
        launchMain();
        for (String key : FIRST_STAMPS) {
            // A fresh launch writes every key in FIRST_STAMPS with a time no earlier than the
            // moment before launching.
            assertTrue(key, (long) sp(key, 0L) >= before);
        }
        // With SP_FIRST_TODAY still recent, a relaunch the same day leaves a cleared key at 0.
        SharePreferenceUtil.put(app(), "SP_FIRST_DEEP_CLEAN", 0L);
        launchMain();
        assertEquals(0L, sp("SP_FIRST_DEEP_CLEAN", -1L));

        // Moving SP_FIRST_TODAY two days back makes the next launch the first open of a new day,
        // which stamps SP_FIRST_DEEP_CLEAN again.
        SharePreferenceUtil.put(app(), "SP_FIRST_TODAY", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        launchMain();
        assertTrue((long) sp("SP_FIRST_DEEP_CLEAN", 0L) >= before);
    }

    @Test
    public void listenerIsToggledWhenDisabledAndTheWhiteListIsStoredOnce() {
        PackageManager packageManager = app().getPackageManager();
        ComponentName listener = new ComponentName(app(), NotificationCleanListener.class);
        // The listener is not enabled in secure settings after reset, so the launch sets its
        // component to ENABLED and stores the app's package name as the white list.
        launchMain();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(listener));
        assertEquals(app().getPackageName(), sp("SP_NOTIFICATION_WHITE_LIST", ""));

        // With the component back at DEFAULT, the listener enabled in settings and a white list
        // already stored, the launch leaves both untouched.
        packageManager.setComponentEnabledSetting(listener, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        SharePreferenceUtil.put(app(), "SP_NOTIFICATION_WHITE_LIST", "com.example.kept");
        enableListener();
        launchMain();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(listener));
        assertEquals("com.example.kept", sp("SP_NOTIFICATION_WHITE_LIST", ""));
    }

    @Test
    public void backClosesTheDrawerAndFinishesWhenTheAdAnswersNoAd() {
        MainActivity activity = launchMain().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // One back press closes the open drawer, logs a show request for the main interstitial
        // answered with null, and finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(logs("FAdsInterstitial").contains("show YOUR_MAIN_INTERSTITIAL_PLACEMENT_ID null"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsShowTheAnimationAdAndReRender() {
        MainActivity activity = launchMain().get();
        // Type 1011 makes the screen request the animation interstitial; the 1012 message is then
        // handled without finishing the screen.
        EventBus.getDefault().post(new EventBusMessage<>(1011, new Pair<>(1, 1)));
        assertTrue(logs("FAdsInterstitial").contains("show YOUR_ANIMATION_INTERSTITIAL_PLACEMENT_ID null"));
        EventBus.getDefault().post(new EventBusMessage<>(1012, new Pair<>(1, 1)));
        assertFalse(activity.isFinishing());
    }

    private static void assertTab(TabLayout tabs, int position, int icon, int textColor) {
        View tab = tabs.getTabAt(position).getCustomView();
        ImageView image = tab.findViewById(R.id.tabIcon);
        // The icon is compared by the drawable resource it was created from, and the text colour
        // by the resolved colour resource.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(color(textColor), ((TextView) tab.findViewById(R.id.tabText)).getCurrentTextColor());
    }

    private static int color(int res) {
        return ContextCompat.getColor(app(), res);
    }

    private static View redDot(MainActivity activity) {
        // The red dot is the tabCircle view inside the third tab's custom view.
        return ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().findViewById(R.id.tabCircle);
    }

    private static void assertPage(MainActivity activity, int link, String url, String title) {
        // The link's start has to be the next one queued, or a different intent would be built
        // into the page.
        click(activity.findViewById(link));
        Intent intent = nextStartedIntent();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Compares the URL the page's WebView last loaded and its toolbar title.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    // The drawer slides while it is drawn; Robolectric does not draw, so its scroll is run here.
    private static void settle(DrawerLayout drawer) {
        // Forty steps of 50 ms give the slide two seconds of looper time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private static void enableListener() {
        // Writes the flattened listener component as the only enabled notification listener.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), NotificationCleanListener.class).flattenToString());
    }

    private static void restart(ActivityController<MainActivity> controller) {
        // Takes the activity out and back in without recreating it, so its restart and resume work
        // runs again and view references taken earlier stay valid; idle then runs what those steps
        // posted.
        controller.pause().stop().restart().resume();
        idle();
    }
}
