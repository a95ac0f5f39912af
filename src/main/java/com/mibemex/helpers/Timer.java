/*
 * Schedules a one-shot wakeup broadcast of FrameWidgetProvider.UpdateService.OPALI_NOTIFIKACIJU
 * after the changeTimeInterval preference, read as milliseconds, and cancels it.
 */
package com.mibemex.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mibemex.FrameWidgetProvider;

public class Timer {

    public AlarmManager am;
    public PendingIntent alarmSender;
    public Context context;

    public Timer(Context context) {
        this.context = context;
    }

    public void startTimer() {
        // The intent names no component, so any receiver registered for that action gets it.
        Intent intent = new Intent();
        intent.setAction(FrameWidgetProvider.UpdateService.OPALI_NOTIFIKACIJU);
        
        alarmSender = PendingIntent.getBroadcast(context, 0, intent, 0);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

       
        
        // An unset interval of 0 makes the alarm due at once.
        long milliseconds=PreferencesManager.getInstance(context).getIntValue("changeTimeInterval",0);
       
       
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() +milliseconds, alarmSender);


    }

    public void stopTimer() {
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels the PendingIntent made by this instance's startTimer, so startTimer must be
        // called first on the same object.
        am.cancel(alarmSender);
        alarmSender = null;
        am = null;
    }
}
