/*
 * Runs a timed CPU cooling animation and then hands off to the result screen. attachActivity reads
 * the cached temperature, picks a 5–14% drop and shows the starting value. It then subscribes to a
 * stream of Double values from RxJavaUtilsKt.timeNext. Each value recomputes the shown temperature
 * and may switch the screen to its warn or safe look. Completion records the next cooling time,
 * posts a COOLED event and opens FinishActivity while finishing this one. The disposable kept from
 * onSubscribe is shared by onNext and onStop, so the run stops when the screen stops.
 */
package com.calbenix.jingyu.activity.cool;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.finish.FinishActivity;
import com.calbenix.jingyu.base.BaseAnimActivity;
import com.calbenix.jingyu.utils.RxJavaUtilsKt;
import com.calbenix.jingyu.utils.bus.EventBusMessage;
import com.calbenix.jingyu.utils.bus.EventType;
import com.calbenix.jingyu.utils.sp.helper.AppCacheHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CPUCoolActivity extends BaseAnimActivity {

    @BindView(R.id.windmill_animation_view)
    LottieAnimationView windmillAnimView;
    @BindView(R.id.text_temperature)
    TextView textTemperature;

    // 当前温度
    private float currentTemperature;
    // 需要降低的温度
    private float reducedTemperature;
    /**
     * Set in onSubscribe; onNext uses it to stop after a negative value, and onStop uses it to
     * cancel the run.
     */
    private Disposable disposable;

    public static void start(Context context) {
        Intent intent = new Intent(context, CPUCoolActivity.class);
        // NEW_TASK lets a non-activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpucool;
    }

    @Override
    protected void attachActivity() {
        // Order matters: initUi and the stream both read currentTemperature and
        // reducedTemperature, which getCacheTemperature must set first.
        getCacheTemperature();
        initUi();
        randomNext();
    }

    private void getCacheTemperature() {
        currentTemperature = AppCacheHelper.getCurrentTemperature(this);
        // percent is 5..14; e.g. 40.0 degrees at 10% gives a reducedTemperature of 4.0.
        int percent = new Random().nextInt(10) + 5;
        reducedTemperature = currentTemperature * percent / 100;
    }

    private void randomNext() {
        RxJavaUtilsKt.timeNext(CPUCoolActivity.this, new Random().nextInt(2) + 3, 500L, new Observer<Double>() {
            // warmRange is 40..79 and is fixed for one run; it is the upper bound of the warn band
            // checked in onNext.
            final int warmRange = new Random().nextInt(40) + 40;
            int current;
            Double animatedValue;
            Double newTemperature;
            BigDecimal decimal;
            float scaled;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Double value) {
                animatedValue = value;
                // A value of 1 shows the full current temperature and 0 shows it minus the whole
                // drop; e.g. 40.0 - 4.0 * (1 - 0.5) = 38.0.
                newTemperature = currentTemperature - reducedTemperature * (1.0D - animatedValue);
                decimal = BigDecimal.valueOf(newTemperature);
                scaled = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();// 保留1位小数，四舍五入
                textTemperature.setText(getString(R.string.cooling_temperature_text, String.valueOf(scaled)));
                current = (int) (animatedValue * 100);
                // With current = (int)(value * 100), 0.35 gives 35, which is always in the warn
                // band since warmRange is at least 40; 0.15 gives 15 and the safe look; values
                // from 20 to 30, and those at or above warmRange, change nothing.
                if (30 < current && current < warmRange) {
                    adaptWarn();
                } else if (current < 20) {
                    adaptSafe();
                }
                // A negative value ends the run: onComplete is called directly, then the
                // subscription is disposed so no further values arrive; the isDisposed check keeps
                // this from running twice.
                if (animatedValue < 0 && !disposable.isDisposed()) {
                    onComplete();
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                windmillAnimView.clearAnimation();
                AppCacheHelper.updateNextCoolingTime(getApplicationContext());
                EventBus.getDefault().post(new EventBusMessage<>(EventType.COOLED, new Pair<>("", "")));
                // startWithFinish also finishes this activity, so the cooling screen drops out of
                // the back stack.
                FinishActivity.startWithFinish(CPUCoolActivity.this, FinishActivity.EVENT_TYPE_CPU);
            }
        });
    }

    private void initUi() {
        showToolbarIcon();
        setToolbarTitle(getString(R.string.cpu_title));
        textTemperature.setText(getString(R.string.cooling_temperature_text, String.valueOf(currentTemperature)));
    }

    @Override
    protected void onToolbarClick() {
        // While the windmill still animates, leaving is replaced by the persuade dialog;
        // onBackPressed applies the same rule.
        if (windmillAnimView != null && windmillAnimView.isAnimating()) {
            // 制止退出
            showPersuadeDialog();
        } else {
            super.onToolbarClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (windmillAnimView != null && windmillAnimView.isAnimating()) {
            // 制止退出
            showPersuadeDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        dismissPersuadeDialog();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != windmillAnimView) {
            windmillAnimView.clearAnimation();
            windmillAnimView.removeAllAnimatorListeners();
        }

        // Disposing here keeps onNext from touching views after the screen is hidden, and
        // onComplete is then not reached through a negative value.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
