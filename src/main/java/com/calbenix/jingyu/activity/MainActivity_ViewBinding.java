/*
 * Binds MainActivity's views and click handling against a view tree, and can undo that once. The
 * constructor stores seven views into the activity's fields. It then looks up each id in CLICK_IDS
 * and attaches a debouncing listener that forwards to target.onClick, keeping those views in
 * clickViews. unbind clears the fields and detaches the listeners, and it throws on a second call
 * because it nulls target first.
 */
package com.calbenix.jingyu.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.widgets.viewpager.NoAnimationViewPager;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    // The ids that MainActivity.onClick handles.
    private static final int[] CLICK_IDS = {R.id.permissionLottie, R.id.navAgreement, R.id.navPrivacy,
            R.id.navFeedback, R.id.navSetting, R.id.navRights, R.id.toolbar_left};

    private MainActivity target;
    /**
     * Sized from CLICK_IDS so the indexes line up; unbind walks this array to detach the
     * listeners.
     */
    private final View[] clickViews = new View[CLICK_IDS.length];

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mViewPager'", NoAnimationViewPager.class);
        target.permissionLottie = Utils.findRequiredViewAsType(source, R.id.permissionLottie, "field 'permissionLottie'", LottieAnimationView.class);
        // findRequiredView throws when an id is absent, so every id in CLICK_IDS must exist in the
        // layout; "method 'onClick'" is used only in that error message.
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            // Every id gets its own listener, and each one passes the tapped view to onClick, so
            // onClick tells them apart by id.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is nulled just below, so a second unbind finds null here and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLayout = null;
        target.toolbar = null;
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.permissionLottie = null;
        // Removing the listeners drops the anonymous classes that capture target, so the views
        // stop referencing the activity before the array slots are cleared.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
