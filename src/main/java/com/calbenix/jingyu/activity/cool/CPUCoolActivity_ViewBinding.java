/*
 * Binds CPUCoolActivity's two view fields by looking up their ids under a root view, failing with
 * the quoted field name if a view is missing or has the wrong type; unbind clears them.
 */
package com.calbenix.jingyu.activity.cool;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calbenix.jingyu.R;

public class CPUCoolActivity_ViewBinding implements Unbinder {
    private CPUCoolActivity target;

    public CPUCoolActivity_ViewBinding(CPUCoolActivity target) {
        // With only the activity given, its window's decor view is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    public CPUCoolActivity_ViewBinding(CPUCoolActivity target, View source) {
        this.target = target;

        target.windmillAnimView = Utils.findRequiredViewAsType(source, R.id.windmill_animation_view, "field 'windmillAnimView'", LottieAnimationView.class);
        target.textTemperature = Utils.findRequiredViewAsType(source, R.id.text_temperature, "field 'textTemperature'", TextView.class);
    }

    @Override
    public void unbind() {
        CPUCoolActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.windmillAnimView = null;
        target.textTemperature = null;
    }
}
