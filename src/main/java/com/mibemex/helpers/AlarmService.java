/*
 * Schedules and cancels the one-shot wakeup alarm that sends the "opaliNotifikaciju" broadcast to
 * AlarmReceiver.
 */
package com.mibemex.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmService {
    public AlarmManager am;
    public PendingIntent alarmSender;
    public Context context;

    public AlarmService(Context context) {
        this.context = context;
    }

    public void startAlarm() {

        int alarmHourFromNow;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 1);
        // The hour one minute from now picks the delay so the alarm lands at about 10:00 to 20:00:
        // 08:30 plus 34 hours is 18:30 the next day, 15:00 plus 24 is 15:00, and 21:00 plus 14 is
        // 11:00.
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        if (nowHour < 10) {
            alarmHourFromNow = 34;
        } else if (nowHour < 20) {
            alarmHourFromNow = 24;
        } else {
            alarmHourFromNow = 14;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("opaliNotifikaciju");
        alarmSender = PendingIntent.getBroadcast(context, 0, intent, 0);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Measured in elapsed realtime, so wall-clock changes don't move it, and it wakes the
        // device.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (alarmHourFromNow * 60 * 60 * 1000), alarmSender);


    }

    public void stopAlarm() {
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds a PendingIntent equal to startAlarm's (same component, action and request code
        // 0), so cancel matches it even from a new instance.
        alarmSender = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class).setAction("opaliNotifikaciju"), 0);
        am.cancel(alarmSender);
        alarmSender = null;
        am = null;
    }
}
