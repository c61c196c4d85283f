/*
 * Shows the result screen that follows a finished task, shaped by the FINISH_TYPE extra. onCreate
 * binds views and sets titles from the type. It fills two suggestion halves and a list from
 * UtilsKt.finishRuleData, then requests a native ad and an interstitial chosen by type. Clicks on
 * either half post a FINISH_ITEM_CLICK event. This activity, registered on EventBus from onCreate
 * to onDestroy, receives that event on the main thread, starts the matching feature screen and
 * finishes itself. Back posts a FINISH_ADS event first.
 */
package com.calbenix.jingyu.activity.finish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.battery.BatteryOptimizationActivity;
import com.calbenix.jingyu.activity.clean.CleanActivity;
import com.calbenix.jingyu.activity.clean.MemoryCleanActivity;
import com.calbenix.jingyu.activity.cool.CPUCoolActivity;
import com.calbenix.jingyu.activity.notification.NotificationActivity;
import com.calbenix.jingyu.activity.permission.SecurityCheckActivity;
import com.calbenix.jingyu.activity.video.KSActivity;
import com.calbenix.jingyu.activity.video.TikTokActivity;
import com.calbenix.jingyu.activity.video.WaterMelonVideoActivity;
import com.calbenix.jingyu.activity.virus.VirusScanningActivity;
import com.calbenix.jingyu.activity.wifi.SpeedUpActivity;
import com.calbenix.jingyu.activity.zh.WXScanActivity;
import com.calbenix.jingyu.adapter.FinishItemAdapter;
import com.calbenix.jingyu.model.FinishModel;
import com.calbenix.jingyu.utils.SharePreferenceUtil;
import com.calbenix.jingyu.utils.UtilsKt;
import com.calbenix.jingyu.utils.bus.EventBusMessage;
import com.calbenix.jingyu.utils.bus.EventType;
import com.calbenix.jingyu.utils.sp.helper.AppCacheHelper;
import com.library.ads.FAdsInterstitial;
import com.library.ads.FAdsInterstitialListener;
import com.library.ads.FAdsNative;
import com.library.ads.FAdsNativeSize;

import java.text.DecimalFormat;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishActivity extends AppCompatActivity {


    /**
     * Intent extra key under which start and startWithFinish store the finish type that onCreate
     * reads.
     */
    public static final String FINISH_TYPE = "FINISH_TYPE";
    /**
     * Finish-type values compared in setTitle and in the two ad methods; a type that no branch
     * matches leaves that part at its default.
     */
    public static final String EVENT_TYPE_CPU = "EVENT_TYPE_CPU";
    public static final String EVENT_TYPE_VIRUS = "EVENT_TYPE_VIRUS";
    public static final String EVENT_TYPE_KS = "EVENT_TYPE_KS";
    public static final String EVENT_TYPE_BATTERY = "EVENT_TYPE_BATTERY";
    public static final String EVENT_TYPE_DAILY_SPEED = "EVENT_TYPE_DAILY_SPEED";
    public static final String EVENT_TYPE_WATER_MELON = "EVENT_TYPE_WATER_MELON";
    public static final String EVENT_TYPE_NETWORK_SPEED = "EVENT_TYPE_NETWORK_SPEED";
    public static final String EVENT_TYPE_SECURITY_CHECK = "EVENT_TYPE_SECURITY_CHECK";
    public static final String EVENT_TYPE_NOTIFICATION = "EVENT_TYPE_NOTIFICATION";
    public static final String EVENT_TYPE_TIK_TOK = "EVENT_TYPE_TIK_TOK";
    public static final String EVENT_DEEP_CLEAN = "EVENT_DEEP_CLEAN";


    @BindView(R.id.big_title)
    TextView bigTitle;
    @BindView(R.id.small_title)
    TextView smallTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.halvesLeftIcon)
    AppCompatImageView halvesLeftIcon;
    @BindView(R.id.halvesLeftBubble)
    AppCompatImageView halvesLeftBubble;
    @BindView(R.id.halvesLeftTitle)
    AppCompatTextView halvesLeftTitle;
    @BindView(R.id.halvesLeftContent)
    AppCompatTextView halvesLeftContent;
    @BindView(R.id.halvesRightIcon)
    AppCompatImageView halvesRightIcon;
    @BindView(R.id.halvesRightTitle)
    AppCompatTextView halvesRightTitle;
    @BindView(R.id.halvesRightContent)
    AppCompatTextView halvesRightContent;
    @BindView(R.id.adsLayout)
    RelativeLayout adsLayout;

    /**
     * Item types of the two halves; initData sets them, and the half click handlers post them as
     * the event payload.
     */
    private String leftType;
    private String rightType;

    private FinishItemAdapter adapter;

    /**
     * Only the NETWORK_SPEED case sets this, to a value from 15 to 30.
     */
    private int randomPercentageIncrease;

    @Override
    protected void onStart() {
        // From Lollipop the status bar turns transparent; from M the layout also extends under it
        // and the light-status-bar flag gives dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        // Views must be bound before initView and initData touch them; initView must come before
        // initData because it creates the adapter that initData fills.
        ButterKnife.bind(this);
        String finishType = getIntent().getStringExtra(FINISH_TYPE);
        initView(finishType);
        initData(finishType);
        initAds(finishType);

        // The toolbar back arrow goes through onBackPressed, so it also posts FINISH_ADS before
        // the screen closes.
        findViewById(R.id.toolbar_back).setOnClickListener((v) -> {
            onBackPressed();
        });

        // Registration lets onFinishItemClick receive the clicks that this screen posts.
        EventBus.getDefault().register(this);
    }


    private void initView(String finishType) {
        setTitle(finishType);
        adapter = new FinishItemAdapter();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter content changes do not resize the view
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initData(String finishType) {
        FinishModel finishModel = UtilsKt.finishRuleData(this, finishType);

        leftType = finishModel.getLeft().getSecurityEntryItemType();
        rightType = finishModel.getRight().getSecurityEntryItemType();

        halvesLeftIcon.setImageResource(finishModel.getLeft().getSecurityImageRes());
        halvesLeftTitle.setText(finishModel.getLeft().getSecurityTitle());
        halvesLeftContent.setText(finishModel.getLeft().getSecurityContent());

        halvesRightIcon.setImageResource(finishModel.getRight().getSecurityImageRes());
        halvesRightTitle.setText(finishModel.getRight().getSecurityTitle());
        halvesRightContent.setText(finishModel.getRight().getSecurityContent());

        adapter.updateData(finishModel.getList());
    }


    private void initAds(String finishType) {
        // The native ad and the interstitial are requested independently on each creation.
        showAdsView(finishType, adsLayout);
        showInterstitialVideo(finishType);
    }

    private void showAdsView(String finishType, RelativeLayout adsLayout) {
        // Only eight types have a native scenario; KS, WATER_MELON, NOTIFICATION, null and any
        // other type return without showing a native ad.
        String adsName = null;
        if (EVENT_DEEP_CLEAN.equals(finishType)) {
            adsName = "DEEP_CLEAN_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_SECURITY_CHECK.equals(finishType)) {
            adsName = "SECURITY_CHECK_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_NETWORK_SPEED.equals(finishType)) {
            adsName = "NETWORK_SPEED_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_BATTERY.equals(finishType)) {
            adsName = "BATTERY_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_VIRUS.equals(finishType)) {
            adsName = "VIRUS_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_DAILY_SPEED.equals(finishType)) {
            adsName = "DAILY_SPEED_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_TIK_TOK.equals(finishType)) {
            adsName = "TIK_TOK_NATIVE_SCENARIO_ID";
        } else if (EVENT_TYPE_CPU.equals(finishType)) {
            adsName = "CPU_NATIVE_SCENARIO_ID";
        } else {
            return;
        }

        FAdsNative adsNative = new FAdsNative();
        adsNative.show(this, "NATIVE_PLACEMENT_ID", FAdsNativeSize.NATIVE_375x255, adsLayout, null, adsName);
    }

    private void showInterstitialVideo(final String finishType) {

        // 插屏广告位，未单独配置的类型使用默认广告位
        String videoName = "INTERSTITIAL_PLACEMENT_ID";
        // Unlike the native ad, an interstitial is always requested: NOTIFICATION, BATTERY and
        // NETWORK_SPEED keep the default placement with their own scenario, and types with no
        // branch send the default placement with a null scenario.
        String adsName = null;

        if (EVENT_DEEP_CLEAN.equals(finishType)) {
            videoName = "DEEP_CLEAN_INTERSTITIAL_PLACEMENT_ID";
            adsName = "DEEP_CLEAN_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_SECURITY_CHECK.equals(finishType)) {
            videoName = "SECURITY_CHECK_INTERSTITIAL_PLACEMENT_ID";
            adsName = "SECURITY_CHECK_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_NOTIFICATION.equals(finishType)) {
            adsName = "NOTIFICATION_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_VIRUS.equals(finishType)) {
            videoName = "VIRUS_INTERSTITIAL_PLACEMENT_ID";
            adsName = "VIRUS_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_BATTERY.equals(finishType)) {
            adsName = "BATTERY_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_DAILY_SPEED.equals(finishType)) {
            videoName = "DAILY_SPEED_INTERSTITIAL_PLACEMENT_ID";
            adsName = "DAILY_SPEED_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_TIK_TOK.equals(finishType)) {
            videoName = "TIK_TOK_INTERSTITIAL_PLACEMENT_ID";
            adsName = "TIK_TOK_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_NETWORK_SPEED.equals(finishType)) {
            adsName = "NETWORK_SPEED_INTERSTITIAL_SCENARIO_ID";
        } else if (EVENT_TYPE_CPU.equals(finishType)) {
            videoName = "CPU_INTERSTITIAL_PLACEMENT_ID";
            adsName = "CPU_INTERSTITIAL_SCENARIO_ID";
        }

        // Closing and failing to show both continue to showInterstitialImage, so the next step
        // runs however the interstitial ends.
        FAdsInterstitial.show(this, videoName, new FAdsInterstitialListener() {

            @Override
            public void onInterstitialAdClosed() {
                showInterstitialImage(finishType);
            }

            @Override
            public void onInterstitialAdShowFailed(String error) {
                showInterstitialImage(finishType);
            }
        }, adsName, false, false);
    }

    private void showInterstitialImage(String finishType) {
    }


    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventBusMessage<>(EventType.FINISH_ADS, new Pair<>(1, 1)));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen no longer receives click
        // events.
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context, String finishType) {
        Intent intent = new Intent(context, FinishActivity.class);
        intent.putExtra(FINISH_TYPE, finishType);
        // NEW_TASK lets a non-activity context launch this screen; the caller stays open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithFinish(Activity context, String finishType) {
        Intent intent = new Intent(context, FinishActivity.class);
        intent.putExtra(FINISH_TYPE, finishType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Same launch, but the calling activity is finished afterwards, as CPUCoolActivity does,
        // so it leaves the back stack.
        context.finish();
    }

    private void setTitle(String finishType) {

        // A null or empty type keeps the layout's own titles and toolbar text.
        if (TextUtils.isEmpty(finishType)) {
            return;
        }
        TextView toolbarTitle = findViewById(R.id.toolbar_title);

        // toolbarTitle is looked up by id rather than bound; each case sets the toolbar, big and
        // small titles, and an unknown type changes nothing.
        switch (finishType) {
            // 垃圾清理完成
            case FinishActivity.EVENT_DEEP_CLEAN:
                bigTitle.setText("加速完成");
                smallTitle.setText("您的手机已达到最佳状态");
                toolbarTitle.setText(getResources().getString(R.string.cache_title));
                break;
            // 病毒查杀完成
            case FinishActivity.EVENT_TYPE_VIRUS:
                toolbarTitle.setText(getResources().getString(R.string.virus_title));
                bigTitle.setText(getString(R.string.finish_virus_big_title));
                smallTitle.setText("建议优化以下功能");
                break;
            // 快手、抖音加速
            case FinishActivity.EVENT_TYPE_KS:
            // KS and TIK_TOK share this case; only the toolbar string differs.
            case FinishActivity.EVENT_TYPE_TIK_TOK:
                boolean tiktokIs = finishType.equals(FinishActivity.EVENT_TYPE_TIK_TOK);
                toolbarTitle.setText(getResources().getString(tiktokIs ? R.string.tiktok_title : R.string.ks_title));
                bigTitle.setText("加速完成");
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            // 安全检测
            case FinishActivity.EVENT_TYPE_SECURITY_CHECK:
                toolbarTitle.setText(getResources().getString(R.string.security_check_title));
                bigTitle.setText("检测完成");
                smallTitle.setText("建议优化以下功能");
                break;
            // CPU降温
            case FinishActivity.EVENT_TYPE_CPU:
                toolbarTitle.setText(getResources().getString(R.string.cpu_title));
                bigTitle.setText(getResources().getString(R.string.finish_cpu_big_title));
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            // WIFI加速
            case FinishActivity.EVENT_TYPE_NETWORK_SPEED:
                toolbarTitle.setText(getResources().getString(R.string.finish_wifi));


                // Example: a result of 22 is formatted into the title string and followed by "%".
                randomPercentageIncrease = generatePercentageIncrease(15, 30);
                bigTitle.setText(getString(R.string.speed_up_result_title, randomPercentageIncrease) + "%");

                int downloadSpeed = (Integer) SharePreferenceUtil.get(this, "SP_CACHE_DOWNLOAD_SPEED", 0);
                int percent = randomPercentageIncrease / 100;
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            // 内存加速
            case FinishActivity.EVENT_TYPE_DAILY_SPEED:
                toolbarTitle.setText(getResources().getString(R.string.ram_title));
                // When a memory reduction has been recorded, its byte count is shown through
                // formatShortFileSize; otherwise a fixed text is used.
                if (AppCacheHelper.isReducedMemory(this)) {
                    long lastReducedMemory = AppCacheHelper.getLastReducedMemory(this);
                    bigTitle.setText(getString(R.string.finish_speed_big_title, Formatter.formatShortFileSize(this, lastReducedMemory)));
                } else {
                    bigTitle.setText(getString(R.string.finish_speed_big_title_text));
                }
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            // 西瓜视频
            case FinishActivity.EVENT_TYPE_WATER_MELON:
                toolbarTitle.setText(getResources().getString(R.string.water_melon_title));
                // The stored flag must be a Boolean and defaults to false; when set, the big title
                // reports the place as already clean instead of a speed-up.
                boolean flag30Minute = (Boolean) SharePreferenceUtil.get(this, "SP_WATER_MELON_30_MINUTE_FLAG", false);
                if (flag30Minute) {
                    bigTitle.setText("这里很干净！看看其他功能");
                } else {
                    bigTitle.setText("加速完成");
                }
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            // 手机电池续航
            case FinishActivity.EVENT_TYPE_BATTERY:
                toolbarTitle.setText(getResources().getString(R.string.battery_opt_title));
                // The reported extension is 10..29 minutes and is drawn fresh on each creation.
                int nextInt = new Random().nextInt(20) + 10;
                bigTitle.setText("已延长续航" + nextInt + "分钟");
                smallTitle.setText("您的手机已达到最佳状态");
                break;
            // 通知栏清理
            case FinishActivity.EVENT_TYPE_NOTIFICATION:
                toolbarTitle.setText(getResources().getString(R.string.notification_clean_title));
                // The count is stored as a String (default "0") and inserted into the sub-title
                // format; the big title is a fixed string.
                String numStr = (String) SharePreferenceUtil.get(this, "SP_NOTIFICATION_CLEAN_NUM", "0");
                String title = String.format(getString(R.string.notification_finish_sub_title), numStr);
                bigTitle.setText(getString(R.string.notification_finish_title));
                smallTitle.setText(title);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishItemClick(EventBusMessage<String, Integer> msg) {
        // Delivered on the main thread; messages of any other type are ignored.
        if (msg.getType() == EventType.FINISH_ITEM_CLICK) {
            String type = msg.getMessage().first;
            // A null item type returns without finishing; an unrecognised type still finishes
            // without opening anything.
            if (type == null) {
                return;
            }
            switch (type) {
                case "CLEAN":
                    CleanActivity.start(this);
                    break;
                case "WX":
                    WXScanActivity.start(this);
                    break;
                case "KS":
                    KSActivity.start(this);
                    break;
                case "NOTIFY":
                    NotificationActivity.start(this);
                    break;
                case "TIKTOK":
                    TikTokActivity.start(this);
                    break;
                case "SPEED":
                    MemoryCleanActivity.start(this);
                    break;
                case "WIFI":
                    SpeedUpActivity.start(this);
                    break;
                case "WATER_CLEAN":
                    WaterMelonVideoActivity.start(this);
                    break;
                case "VIRUS":
                    VirusScanningActivity.start(this);
                    break;
                case "CPU":
                    CPUCoolActivity.start(this);
                    break;
                case "BATTERY":
                    BatteryOptimizationActivity.start(this);
                    break;
                case "SECURITY_CHECK":
                    SecurityCheckActivity.start(this);
                    break;
            }

            // Finishing after the start removes this result screen, so back from the opened
            // feature does not return here.
            finish();
        }
    }

    /**
     * The left half has four click targets including its bubble, and the right half has three; the
     * Integer 0 in the payload is never read, because onFinishItemClick only uses first.
     */
    @OnClick({R.id.halvesLeftIcon, R.id.halvesLeftBubble, R.id.halvesLeftTitle, R.id.halvesLeftContent})
    void halvesLeftClick() {
        EventBus.getDefault().post(new EventBusMessage<>(EventType.FINISH_ITEM_CLICK, new Pair<>(leftType, 0)));
    }

    @OnClick({R.id.halvesRightIcon, R.id.halvesRightContent, R.id.halvesRightTitle})
    void halvesRightClick() {
        EventBus.getDefault().post(new EventBusMessage<>(EventType.FINISH_ITEM_CLICK, new Pair<>(rightType, 0)));
    }


    private int generatePercentageIncrease(int min, int max) {
        Random random = new Random();
        // nextInt(max) yields 0..max-1, the modulo folds it into 0..max-min, and adding min gives
        // min..max; for 15 and 30, 20 % 16 = 4 gives 19, and 29 % 16 = 13 gives 28.
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Divides by 1024 up to four times and formats the first unit whose value exceeds 1, with two
     * decimals; e.g. 3,145,728 gives mSize 3.0 and "3.00 MB/s", while 1024 or less is printed
     * unscaled.
     */
    private String formatFileSize(double size) {
        double kSize = size / 1024;
        double mSize = kSize / 1024;
        double gSize = mSize / 1024;
        double tSize = gSize / 1024;

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        if (tSize > 1) {
            return decimalFormat.format(tSize) + " ";
        } else if (gSize > 1) {
            return decimalFormat.format(gSize);
        } else if (mSize > 1) {
            return decimalFormat.format(mSize) + " MB/s";
        } else if (kSize > 1) {
            return decimalFormat.format(kSize) + " KB/s";
        } else {
            return decimalFormat.format(size);
        }
    }

}
