package com.calbenix.jingyu;

import static com.calbenix.jingyu.TestSupport.app;
import static com.calbenix.jingyu.TestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calbenix.jingyu.activity.MainActivity;
import com.calbenix.jingyu.base.MainApplication;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void appStartsOnTheMainScreenWithItsThreeTabs() {
        assertTrue(app() instanceof MainApplication);
        MainActivity activity = launchMain().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        int[] titles = {R.string.tab1, R.string.tab2, R.string.tab4};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText);
            assertEquals(activity.getString(titles[i]), text.getText().toString());
        }
    }
}
