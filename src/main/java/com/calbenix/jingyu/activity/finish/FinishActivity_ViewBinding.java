/*
 * Binds FinishActivity's eleven view fields and its two tap areas, and can undo that once. After
 * the fields are set, the left group (icon, bubble, title, content) goes to bindClicks with
 * halvesLeftClick, and the right group (icon, content, title) goes with halvesRightClick. The
 * returned arrays are kept, so unbind can detach exactly those views. unbind then nulls the fields
 * and both arrays, and it throws if called again.
 */
package com.calbenix.jingyu.activity.finish;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbenix.jingyu.R;

public class FinishActivity_ViewBinding implements Unbinder {
    private FinishActivity target;
    /**
     * The views wired to halvesLeftClick; rightViews is the same for halvesRightClick. Both are
     * null after unbind.
     */
    private View[] leftViews;
    private View[] rightViews;

    public FinishActivity_ViewBinding(FinishActivity target) {
        // The decor view is the lookup root, so the layout must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public FinishActivity_ViewBinding(final FinishActivity target, View source) {
        this.target = target;

        target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
        target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The message names both the field and the click method, but it only appears in the error
        // for a missing view; the listener is attached by bindClicks below.
        target.halvesLeftIcon = Utils.findRequiredViewAsType(source, R.id.halvesLeftIcon, "field 'halvesLeftIcon' and method 'halvesLeftClick'", AppCompatImageView.class);
        target.halvesLeftBubble = Utils.findRequiredViewAsType(source, R.id.halvesLeftBubble, "field 'halvesLeftBubble' and method 'halvesLeftClick'", AppCompatImageView.class);
        target.halvesLeftTitle = Utils.findRequiredViewAsType(source, R.id.halvesLeftTitle, "field 'halvesLeftTitle' and method 'halvesLeftClick'", AppCompatTextView.class);
        target.halvesLeftContent = Utils.findRequiredViewAsType(source, R.id.halvesLeftContent, "field 'halvesLeftContent' and method 'halvesLeftClick'", AppCompatTextView.class);
        target.halvesRightIcon = Utils.findRequiredViewAsType(source, R.id.halvesRightIcon, "field 'halvesRightIcon' and method 'halvesRightClick'", AppCompatImageView.class);
        target.halvesRightTitle = Utils.findRequiredViewAsType(source, R.id.halvesRightTitle, "field 'halvesRightTitle' and method 'halvesRightClick'", AppCompatTextView.class);
        target.halvesRightContent = Utils.findRequiredViewAsType(source, R.id.halvesRightContent, "field 'halvesRightContent' and method 'halvesRightClick'", AppCompatTextView.class);
        target.adsLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'adsLayout'", RelativeLayout.class);

        // The arrays are built from the fields assigned above, so this step must come after them
        // or the array would hold nulls and setOnClickListener would fail.
        leftViews = bindClicks(new View[]{target.halvesLeftIcon, target.halvesLeftBubble, target.halvesLeftTitle,
                target.halvesLeftContent}, target::halvesLeftClick);
        // The right group has no bubble, so it holds three views; their order in the array has no
        // effect.
        rightViews = bindClicks(new View[]{target.halvesRightIcon, target.halvesRightContent, target.halvesRightTitle},
                target::halvesRightClick);
    }

    /**
     * Gives each view a debouncing listener that runs click and ignores which view was tapped. It
     * returns the same array for unbind; an empty array attaches nothing.
     */
    private static View[] bindClicks(View[] views, final Runnable click) {
        for (View view : views) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    click.run();
                }
            });
        }
        return views;
    }

    @Override
    public void unbind() {
        FinishActivity target = this.target;
        // this.target is cleared next, so a repeated unbind stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bigTitle = null;
        target.smallTitle = null;
        target.recyclerView = null;
        target.halvesLeftIcon = null;
        target.halvesLeftBubble = null;
        target.halvesLeftTitle = null;
        target.halvesLeftContent = null;
        target.halvesRightIcon = null;
        target.halvesRightTitle = null;
        target.halvesRightContent = null;
        target.adsLayout = null;

        // Detaching the listeners drops the Runnables that hold method references to target. The
        // arrays are then nulled, which a second unbind never reaches because of the guard.
        for (View view : leftViews) view.setOnClickListener(null);
        for (View view : rightViews) view.setOnClickListener(null);
        leftViews = null;
        rightViews = null;
    }
}
