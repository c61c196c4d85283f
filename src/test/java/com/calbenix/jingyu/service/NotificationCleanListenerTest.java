/*
 * Posts three notifications to a Robolectric-started NotificationCleanListener after loading the
 * white list. It then checks which notifications stay active and what count is stored, and finally
 * that the notification finish screen shows that count. Each post both adds the notification to
 * the shadow's active list and calls onNotificationPosted, as a real post would.
 */
package com.calbenix.jingyu.service;

import static com.calbenix.jingyu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;
import com.calbenix.jingyu.R;
import com.calbenix.jingyu.activity.finish.FinishActivity;
import com.calbenix.jingyu.utils.NotificationUtil;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanListenerTest {

    @Test
    public void clearableNotificationsOffTheWhiteListAreCleanedAndCounted() {
        NotificationUtil.initWhiteList(app());
        NotificationCleanListener listener = Robolectric.setupService(NotificationCleanListener.class);
        String own = post(listener, app().getPackageName(), 0);
        // An ongoing notification from another package stays active, as does the app's own.
        String ongoing = post(listener, "com.example.music", Notification.FLAG_ONGOING_EVENT);
        // A plain notification from another package is the one removed, which makes the stored
        // count "1".
        post(listener, "com.example.shop", 0);
        List<String> left = new ArrayList<>();
        for (StatusBarNotification notification : listener.getActiveNotifications()) left.add(notification.getKey());
        assertEquals(List.of(own, ongoing), left);
        assertEquals("1", sp("SP_NOTIFICATION_CLEAN_NUM", "0"));

        FinishActivity.start(app(), FinishActivity.EVENT_TYPE_NOTIFICATION);
        // The finish screen reads the stored count into its small title; with nothing cleaned it
        // shows 0 instead, as in FinishActivityTest.
        FinishActivity result = Robolectric.buildActivity(FinishActivity.class, nextStartedIntent()).setup().get();
        assertEquals("已清理1条通知", ((TextView) result.findViewById(R.id.small_title)).getText().toString());
    }

    private static String post(NotificationCleanListener listener, String packageName, int flags) {
        Notification notification = new Notification();
        notification.flags = flags;
        // Uses id 1, no tag, and zero for uid, pid and post time; the key returned later
        // identifies this entry in the active list.
        StatusBarNotification posted = new StatusBarNotification(packageName, packageName, 1, null, 0, 0, 0,
                notification, Process.myUserHandle(), 0);
        shadowOf(listener).addActiveNotification(posted);
        listener.onNotificationPosted(posted);
        return posted.getKey();
    }
}
