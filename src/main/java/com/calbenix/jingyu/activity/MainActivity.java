/*
 * Hosts the main screen: a three-tab pager with custom tab views, a toolbar restyled per tab, a
 * side drawer of links, and an animated prompt shown while required permissions are missing.
 * onCreate binds views, registers for EventBus messages, loads an interstitial and enables the
 * notification listener if it is off. It then builds the tabs, requests runtime permissions and
 * records the first open of the day. Selecting a tab restyles the toolbar and status bar, clears
 * the red dot on the third tab and logs a click event. Shared preferences hold the red-dot click
 * time, the daily first-open times and whether the first security check has run.
 */
package com.calbenix.jingyu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.permission.StormPermission;
import com.custom.permission.action.PermissionAction;
import com.custom.permission.option.Permission;
import com.custom.permission.option.PermissionRationaleOption;
import com.custom.permission.utils.PermissionUtil;
import com.google.android.material.tabs.TabLayout;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.other.CustomLackPermissionActivity;
import com.calbenix.jingyu.activity.other.WebViewActivity;
import com.calbenix.jingyu.activity.permission.PermissionActivity;
import com.calbenix.jingyu.activity.permission.SecurityCheckActivity;
import com.calbenix.jingyu.activity.setting.FeedbackActivity;
import com.calbenix.jingyu.activity.setting.SettingActivity;
import com.calbenix.jingyu.adapter.MainPagerAdapter;
import com.calbenix.jingyu.bi.track.page.PageClickType;
import com.calbenix.jingyu.bi.track.page.PageTrackUtils;
import com.calbenix.jingyu.fragment.HomeFragment;
import com.calbenix.jingyu.fragment.PermissionFragment;
import com.calbenix.jingyu.fragment.ToolChestFragment;
import com.calbenix.jingyu.service.NotificationCleanListener;
import com.calbenix.jingyu.utils.DateUtilsKt;
import com.calbenix.jingyu.utils.LoadingRewardUtil;
import com.calbenix.jingyu.utils.NotificationUtil;
import com.calbenix.jingyu.utils.PolicyUtil;
import com.calbenix.jingyu.utils.SharePreferenceUtil;
import com.calbenix.jingyu.utils.bus.EventBusMessage;
import com.calbenix.jingyu.utils.bus.EventType;
import com.calbenix.jingyu.utils.common.utils.DeviceUtil;
import com.calbenix.jingyu.utils.device.PxUtil;
import com.calbenix.jingyu.utils.uicomponent.utils.UIUtils;
import com.calbenix.jingyu.widgets.viewpager.NoAnimationViewPager;
import com.library.ads.FAdsInterstitial;
import com.library.ads.FAdsInterstitialListener;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields, so none of them can be used before that
     * call.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.main_view_pager)
    NoAnimationViewPager mViewPager;
    @BindView(R.id.permissionLottie)
    LottieAnimationView permissionLottie;

    /**
     * Parallel arrays indexed by tab position, filled in the same order as the fragments. The tab
     * listeners index them with tab.getPosition().
     */
    private int[] tabTitle;
    private int[] tabIcon;
    private int[] tabIconSelect;
    /**
     * Index of the tab that can show a red dot and that renderSecurityColor treats specially; 2 is
     * the third tab.
     */
    private int redCirclePosition = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must happen before setupToolbar and initViewPager, because both use the injected
        // views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives messages for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);

        setupToolbar();
        LoadingRewardUtil.firstOpen(this);

        // 加载插屏
        FAdsInterstitial.load(this, "YOUR_MAIN_INTERSTITIAL_PLACEMENT_ID");

        // 无通知权限直接开启
        if (!NotificationUtil.isNotificationListenerServiceEnabled(this)) {
            // Turns the notification listener on only when it is currently disabled.
            NotificationUtil.toggleNotificationListenerService(this, NotificationCleanListener.class);
        }

        // 初始化通知白名单
        NotificationUtil.initWhiteList(this);

        // initViewPager builds the tabs before initListener attaches the selection listener, which
        // is why getTabView styles the first tab as selected by itself.
        initViewPager();
        initListener();
        initPermission();
        initGuildComponent();
        firstInit();
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so touching views here is allowed.
     * FINISH_ADS shows the animation interstitial. PERMISSION_UPDATE re-runs renderSecurityColor
     * for the current tab, printing and swallowing any exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        if (message.getType() == EventType.FINISH_ADS) {
            loadAds();
        }
        if (message.getType() == EventType.PERMISSION_UPDATE) {
            try {
               renderSecurityColor(mViewPager.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the interstitial for the animation placement; both callbacks are empty, so nothing
     * follows a close or a failed show.
     */
    private void loadAds() {
        FAdsInterstitial.show(this, "YOUR_ANIMATION_INTERSTITIAL_PLACEMENT_ID", new FAdsInterstitialListener() {
            @Override
            public void onInterstitialAdShowFailed(String s) {}

            @Override
            public void onInterstitialAdClosed() {}
        }, null);
    }

    /**
     * Closes the drawer if it is open, then shows the main interstitial. The activity is finished
     * only from the ad callbacks, after the ad closes or when it fails to show, and the superclass
     * back handling is not called.
     */
    @Override
    public void onBackPressed() {
        closeDrawer(); // 先尝试关闭抽屉
        FAdsInterstitial.show(this, "YOUR_MAIN_INTERSTITIAL_PLACEMENT_ID", new FAdsInterstitialListener() {
            @Override
            public void onInterstitialAdShowFailed(String s) {
                MainActivity.this.finish();
            }

            @Override
            public void onInterstitialAdClosed() {
                MainActivity.this.finish();
            }
        }, null);
    }

    /**
     * Runs once per calendar day. When the stored time is 0 (never set) or is not from today, it
     * writes the current time into the daily marker and five per-feature keys. Example: a stored
     * time from yesterday fails isToday, so all six keys are overwritten; a second launch later
     * today finds today's time and writes nothing.
     */
    private void firstInit() {
        // The stored value is cast to long, so this key must always hold a long; 0L is the default
        // when it is absent.
        long lastTime = (long) SharePreferenceUtil.get(this, "SP_FIRST_TODAY", 0L);
        if (lastTime == 0 || !DateUtilsKt.isToday(lastTime)) {
            SharePreferenceUtil.put(this, "SP_FIRST_TODAY", System.currentTimeMillis());
            SharePreferenceUtil.put(this, "SP_FIRST_DAILY_BOOSTER", System.currentTimeMillis());
            SharePreferenceUtil.put(this, "SP_FIRST_VIRUS_KILL", System.currentTimeMillis());
            SharePreferenceUtil.put(this, "SP_FIRST_NET_SPEED", System.currentTimeMillis());
            SharePreferenceUtil.put(this, "SP_FIRST_DEEP_CLEAN", System.currentTimeMillis());
            SharePreferenceUtil.put(this, "SP_FIRST_NOTIFICATION", System.currentTimeMillis());
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void initViewPager() {
        // Tab i's custom view uses entry i of each of these arrays while the pager shows fragment
        // i, so the arrays and the fragment list must stay in the same order.
        tabTitle = new int[]{R.string.tab1, R.string.tab2, R.string.tab4};
        tabIcon = new int[]{R.drawable.tab_wifi_security_unselected, R.drawable.tab_tools_unselected, R.drawable.tab_security_center_unselected};
        tabIconSelect = new int[]{R.drawable.tab_wifi_security_selected, R.drawable.tab_tools_selected, R.drawable.tab_security_center_selected};

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ToolChestFragment());
        fragments.add(new PermissionFragment());

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mainPagerAdapter);
        redCirclePosition = 2;
        // Creates the tabs from the adapter; the loop below then replaces each tab's view with a
        // custom one.
        mTabLayout.setupWithViewPager(mViewPager);

        // 红点被点击后 30 分钟内不再显示
        long redCircleClickTime = (long) SharePreferenceUtil.get(this, "SP_MAIN_RED_CIRCLE", 0L);
        // Example: a click stored 10 minutes ago gives 600000 ms, which is below 1800000, so the
        // dot stays hidden. With the default of 0 the difference is the whole epoch time, far
        // above 30 minutes, so the dot shows.
        boolean isRedCircleHidden = System.currentTimeMillis() - redCircleClickTime < TimeUnit.MINUTES.toMillis(30);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                boolean isFirst = i == 0;
                boolean showRedCircle = i == redCirclePosition;
                // Only index 0 gets the selected styling. The red dot shows only at
                // redCirclePosition, and only when it is not hidden.
                tab.setCustomView(getTabView(i, isFirst, showRedCircle && !isRedCircleHidden));
            }
        }
        mViewPager.setOffscreenPageLimit(-1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checks permissions on every start, so coming back from the permission screens updates
        // the prompt.
        renderSecurity();
    }

    private void renderSecurityColor(int position) {
            try {
                if (redCirclePosition == position) {
                    boolean secured = (boolean) SharePreferenceUtil.get(this, "SP_SECURITY_CENTER_STATUS", false);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtil.dip2px(this, 350));
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtil.dip2px(this, 210));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    /**
     * Position 0 shows the app name and the drawer button. Position 1 uses the tools background
     * with a black title and a gray status bar. Any other position shows tabTitle[position] on the
     * primary color.
     */
    private void setToolbarTheme(int position) {
        // Set theme
        toolbarTitle.setText(position == 0 ? R.string.app_name : tabTitle[position]);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, position == 1 ? R.color.tools_bg : R.color.colorPrimary));
        toolbarLeft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        toolbarTitle.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.black : R.color.white));

        // Set status bar color
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, position == 1 ? R.color.font_gray : R.color.colorPrimary));
        }
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Relies on the custom view attached in initViewPager; tabs are restyled in place
                // rather than rebuilt.
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.tabIcon);
                tabIcon.setImageResource(tabIconSelect[position]);
                TextView textView = tab.getCustomView().findViewById(R.id.tabText);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Selecting the red-dot tab hides the dot and stores the click time, which
                // initViewPager reads to keep the dot hidden for 30 minutes.
                if (redCirclePosition == position) {
                    ImageView tabCircle = tab.getCustomView().findViewById(R.id.tabCircle);
                    tabCircle.setVisibility(View.GONE);
                    SharePreferenceUtil.put(MainActivity.this, "SP_MAIN_RED_CIRCLE", System.currentTimeMillis());
                }

                renderSecurityColor(position);
                setToolbarTheme(position);

                // Logs one click event per tab; selecting the first tab also shows the animation
                // interstitial.
                switch (position) {
                    case 0:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "WiFi安全按钮");
                        loadAds();
                        break;
                    case 1:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "手机瘦身按钮");
                        break;
                    case 2:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "安全中心按钮");
                        break;
                    case 3:
                        PageTrackUtils.trackElement(MainActivity.this, PageClickType.APP_CLICK.getEventName(), "安全中心按钮");
                        break;
                    default:
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the icon and text to the unselected look; the red dot is not restored
                // here.
                int position = tab.getPosition();
                ImageView tabIcon = tab.getCustomView().findViewById(R.id.tabIcon);
                tabIcon.setImageResource(MainActivity.this.tabIcon[position]);
                TextView textView = tab.getCustomView().findViewById(R.id.tabText);
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Inflates a fresh tab view with no parent. When first is true it uses the selected icon and
     * primary text color, otherwise the unselected icon and gray text; showCircle alone decides
     * whether the red dot is visible.
     */
    public View getTabView(int position, boolean first, boolean showCircle) {
        View tabHead = LayoutInflater.from(this).inflate(R.layout.view_tabbar_item, null);
        ImageView tabIcon = tabHead.findViewById(R.id.tabIcon);
        TextView textView = tabHead.findViewById(R.id.tabText);
        ImageView tabCircle = tabHead.findViewById(R.id.tabCircle);

        tabIcon.setImageResource(first ? tabIconSelect[position] : this.tabIcon[position]);
        textView.setText(getString(tabTitle[position]));
        textView.setTextColor(getResources().getColor(first ? R.color.colorPrimary : R.color.font_gray));
        tabCircle.setVisibility(showCircle? View.VISIBLE : View.GONE);

        return tabHead;
    }

    /**
     * Requests five runtime permissions with no rationale step, no persuade page or dialog, and a
     * custom page for missing permissions. The granted and denied callbacks both call
     * mustBeExecuteAction, so the follow-up runs whatever the user chooses.
     */
    private void initPermission() {
        StormPermission.with(this)
                .rationaleOption(PermissionRationaleOption.NONE) // 不需要二次申请
                .withCustomLackPermissionPage(CustomLackPermissionActivity.class) // 自定义权限缺失详细信息页
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ).withPersuadePage(false).withPersuadeDialog(false)
                .onGranted(new PermissionAction() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MainActivity.this.mustBeExecuteAction();
                    }
                })
                .onDenied(new PermissionAction() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MainActivity.this.mustBeExecuteAction();
                    }
                })
                .request();
    }

    private void mustBeExecuteAction() {
        // The first security check runs before initReport.
        firstSecurityCheck();
        initReport();
    }

    /**
     * 首次进入app时启动安全检测
     */
    private void firstSecurityCheck() {
        // -1 means the key was never stored. After the check starts, -1 + 1 = 0 is saved, so later
        // launches skip it.
        int time = (int) SharePreferenceUtil.get(MainActivity.this, "SP_FIRST_ENTER", -1);
        if (time == -1) {
            SecurityCheckActivity.start(MainActivity.this);
            time = time + 1;
            SharePreferenceUtil.put(MainActivity.this, "SP_FIRST_ENTER", time);
        }
    }

    private void initReport() {
    }

    private void initGuildComponent() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any tab but the first jumps to the first tab and returns false without passing
        // the key to the superclass. Only on the first tab does the default handling, and with it
        // onBackPressed, apply.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mViewPager.getCurrentItem() != 0)) {
            mViewPager.setCurrentItem(0);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ButterKnife routes clicks from all seven listed views here. Every branch except settings and
     * the drawer button logs a click event before opening its screen.
     */
    @OnClick({R.id.permissionLottie, R.id.navAgreement, R.id.navPrivacy, R.id.navFeedback, R.id.navSetting, R.id.navRights, R.id.toolbar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.permissionLottie:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "首页安全中心按钮");
                PermissionActivity.start(this);
                break;
            case R.id.navAgreement:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "用户协议");
                WebViewActivity.start(this, PolicyUtil.getUser(this), "用户协议");
                break;
            case R.id.navFeedback:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "问题反馈");
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.navPrivacy:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "隐私权政策");
                WebViewActivity.start(this, PolicyUtil.getPrivacy(this), "隐私权政策");
                break;
            case R.id.navRights:
                PageTrackUtils.trackElement(this, PageClickType.APP_CLICK.getEventName(), "权益服务协议");
                WebViewActivity.start(this, PolicyUtil.getRight(this), "权益服务协议");
                break;
            case R.id.navSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register call in onCreate so that
        // EventBus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hides the permission animation when every required check passes, and shows it otherwise.
     */
    private void renderSecurity() {
        boolean isPermissionEnough = isNoWarningStatus();
        UIUtils.setViewVisibility(permissionLottie, isPermissionEnough ? View.GONE : View.VISIBLE);
    }

    /**
     * True only when storage permission, usage stats, the notification service and the ops check
     * all pass. Overlay permission is also required on API 23 and above; below that it counts as
     * granted. When isXiaoMi is true, canShowLockView must pass as well.
     */
    private boolean isNoWarningStatus() {
        boolean isPermissionEnough;
        boolean permissionLockShow = PermissionUtil.canShowLockView(this);
        boolean isStoreRight = AndPermission.hasPermissions(MainActivity.this, Permission.Group.STORAGE);
        boolean isUsageDataEnable = PermissionUtil.isUsageStatsEnable(this);
        boolean isNotificationDataEnable = PermissionUtil.isNotificationServiceEnable(this);
        boolean isOverlayEnable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) isOverlayEnable = PermissionUtil.isOverlayEnable(this);
        boolean isAccessibilityDataEnable = PermissionUtil.isOpsEnabled(this);
        if (DeviceUtil.isXiaoMi()){
            isPermissionEnough = isStoreRight && isOverlayEnable && isUsageDataEnable && isNotificationDataEnable && isAccessibilityDataEnable && permissionLockShow;
        } else {
            isPermissionEnough = isStoreRight && isOverlayEnable && isUsageDataEnable && isNotificationDataEnable && isAccessibilityDataEnable;
        }
        return isPermissionEnough;
    }

    private void closeDrawer() {
        // Closes the drawer only when it is already open; otherwise this does nothing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

}
