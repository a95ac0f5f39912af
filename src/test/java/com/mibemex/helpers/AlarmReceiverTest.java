/*
 * Checks the chain of unlock alarms. After UpdateService is created, a boot broadcast schedules an
 * alarm whose PendingIntent carries the action "opaliNotifikaciju". The test then hands each such
 * alarm to a new AlarmReceiver. The first delivery is expected to set "noub" to 6 and post a
 * background notification with a big picture that opens MainActivity. The second is expected to
 * set "noufs" to 6, post a second notification and schedule another alarm. Finally the background
 * picker is opened to check that its grid ends with bg6.
 */
package com.mibemex.helpers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mibemex.AppTest;
import com.mibemex.CustomGalleryActivity;
import com.mibemex.FrameWidgetProvider;
import com.mibemex.MainActivity;
import com.mibemex.R;
import com.mibemex.adapters.RecyclerGalleryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmReceiverTest extends AppTest {

    /** The scheduled unlock alarms, leaving out the widget's slideshow timer. */
    static ShadowAlarmManager.ScheduledAlarm unlockAlarm(ShadowAlarmManager alarms) {
        // Null means no unlock alarm is scheduled. The assertion fails the test if the chain ever
        // leaves two unlock alarms at once.
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The saved intent of the alarm's PendingIntent is the only place the action can be
            // read.
            if ("opaliNotifikaciju".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                assertTrue("one unlock alarm at a time", found == null);
                found = alarm;
            }
        }
        return found;
    }

    /** Delivers the alarm as the platform does to a receiver of the manifest: to a new instance. */
    static void fire(ShadowAlarmManager alarms, ShadowAlarmManager.ScheduledAlarm alarm) {
        // onReceive is called directly and synchronously, so its notification, preference write
        // and next alarm are all in place when this returns.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
    }

    @Test
    public void alarmsUnlockABackgroundThenAFrameAndReArm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Robolectric.buildService(FrameWidgetProvider.UpdateService.class).create();

        // The boot broadcast is delivered through the main looper, so it is idled before the
        // schedule is searched.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = unlockAlarm(alarms);
        assertNotNull(alarm);

        fire(alarms, alarm);
        assertEquals(6, prefs().getIntValue("noub", 0));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_from_bg), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.get(0).extras.getParcelable(Notification.EXTRA_PICTURE) instanceof Bitmap);
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // The receiver is expected to have replaced the fired alarm with exactly one new unlock
        // alarm.
        alarm = unlockAlarm(alarms);
        assertNotNull(alarm);
        fire(alarms, alarm);
        assertEquals(6, prefs().getIntValue("noufs", 0));
        assertEquals(2, notifications.getAllNotifications().size());
        assertNotNull(unlockAlarm(alarms));

        // The extra "type" of 0 asks the picker for backgrounds.
        Intent pickBackground = new Intent("testerica.ACTION_MULTIPLE_PICK").putExtra("type", 0);
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, pickBackground).setup().get();
        RecyclerView grid = picker.findViewById(R.id.gridLayout);
        // Waits at most 200 × 10 ms, about two seconds, for the gallery items to load. The main
        // looper is idled on each pass so results posted back to it reach the adapter, and the
        // loop stops as soon as the grid has items.
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerGalleryAdapter adapter = (RecyclerGalleryAdapter) grid.getAdapter();
        assertEquals(R.drawable.bg6, adapter.getItem(adapter.getItemCount() - 1).resId);
    }
}
