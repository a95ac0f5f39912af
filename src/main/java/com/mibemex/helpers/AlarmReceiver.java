/*
 * Handles two broadcasts. On boot it restarts the reminder alarm. On the "opaliNotifikaciju"
 * action, which AlarmService schedules, it unlocks one more background or frame by raising a
 * stored count, shows a big-picture notification of the new item and schedules the next alarm. The
 * isbgntun preference makes backgrounds and frames take turns, and the other kind is tried when
 * the preferred one has nothing left. Nothing happens unless the two configured item counts add up
 * to more than 10.
 */
package com.mibemex.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mibemex.MainActivity;
import com.mibemex.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Decoded image of the unlocked drawable, shown as the notification's big picture.
     */
    public Bitmap notifImageB;
    public  int maxNumberOfNotif=0;
    /**
     * itemUnlocked, title, text and notifImageB are set together, and only when a matching
     * drawable exists.
     */
    boolean itemUnlocked=false;
    String title=null;
    String text=null;

    /**
     * Raises noub by one if a bgN drawable exists for the next number. It clears isbgntun first,
     * so the next alarm tries frames first. Example: with number_of_bgs 12 and noub unset, the
     * count starts at 5, so it looks up bg6 and stores noub 6 if that drawable is found.
     */
    private void unlockedBg(Context context){
    	PreferencesManager.getInstance(context).setBooleanValue("isbgntun", false);
        // Integer.valueOf throws NumberFormatException if the string resource is not a whole
        // number.
        int numberOfBgsFromString = Integer.valueOf(context.getString(R.string.number_of_bgs));
        int numberOfUnlockedBgs = PreferencesManager.getInstance(context).getIntValue("noub", Math.min(numberOfBgsFromString, 5));

        if ((numberOfBgsFromString - numberOfUnlockedBgs) > 0) {
            numberOfUnlockedBgs++;
            int bgresId = context.getResources().getIdentifier("bg"+String.valueOf(numberOfUnlockedBgs), "drawable", context.getPackageName());
            Log.d("opaliNotifikaciju", "unlockedBg  bg"+String.valueOf(numberOfUnlockedBgs));
            if (bgresId > 0) {
                PreferencesManager.getInstance(context).setIntValue("noub", numberOfUnlockedBgs);
                itemUnlocked = true;
                title=context.getString(R.string.notification_from_bg);
                text=context.getString(R.string.notification_main_text_bg);
                notifImageB = BitmapFactory.decodeResource(context.getResources(), bgresId);
            }


        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Example: 8 backgrounds and 7 frames give 5. With 5 and 5 the result is 0, and the
        // receiver does nothing, not even the reschedule on boot.
        maxNumberOfNotif=Integer.valueOf(context.getString(R.string.number_of_bgs))+Integer.valueOf(context.getString(R.string.number_of_frames))-10;

        Log.d("opaliNotifikaciju", "maxNumberOfNotif " +String.valueOf(maxNumberOfNotif));
        if (maxNumberOfNotif > 0) {

            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                AlarmService alarm = new AlarmService(context);
                alarm.stopAlarm();
                alarm.startAlarm();

            } else if (intent.getAction().equalsIgnoreCase("opaliNotifikaciju")) {
                boolean isBgNextToUnlock = PreferencesManager.getInstance(context).getBooleanValue("isbgntun", true);
                Log.d("opaliNotifikaciju", "isBgNextToUnlock " +String.valueOf( isBgNextToUnlock));
                if (isBgNextToUnlock) {
                                     unlockedBg(context);
                    Log.d("opaliNotifikaciju", "unlockedBg 1");
                }

                // Reached when frames were due or the background pass found nothing. isbgntun is
                // set true so backgrounds come first next time, and then the next frameN is tried.
                if (!itemUnlocked) {
                    PreferencesManager.getInstance(context).setBooleanValue("isbgntun", true);
                    int numberOfFrameFromString = Integer.valueOf(context.getString(R.string.number_of_frames));
                    int numberOfUnlockedFrames = PreferencesManager.getInstance(context).getIntValue("noufs", Math.min(numberOfFrameFromString, 5));

                    if ((numberOfFrameFromString - numberOfUnlockedFrames) > 0) {
                        numberOfUnlockedFrames++;
                        int frameresId = context.getResources().getIdentifier("frame"+String.valueOf(numberOfUnlockedFrames), "drawable", context.getPackageName());
                        Log.d("opaliNotifikaciju", "unlockedFrame  frame"+String.valueOf(numberOfUnlockedFrames));
                        if (frameresId > 0) {
                            PreferencesManager.getInstance(context).setIntValue("noufs", numberOfUnlockedFrames);
                            itemUnlocked = true;
                            title=context.getString(R.string.notification_from_frame);
                            text=context.getString(R.string.notification_main_text_frame);
                            notifImageB = BitmapFactory.decodeResource(context.getResources(), frameresId);
                        }


                    }
                    Log.d("opaliNotifikaciju", "unlockedFrame");
                    // Frames had nothing either, so backgrounds get a second try; unlockedBg sets
                    // isbgntun back to false.
                    if (!itemUnlocked) {
                        unlockedBg(context);
                        Log.d("opaliNotifikaciju", "unlockedBg 2");
                    }
                }
                // send notif
                if (itemUnlocked) {

                    if (text != null && title != null) {

                        Intent resultIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK opens MainActivity in a fresh task; the same
                        // PendingIntent serves both the tap and the action button.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                       
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(title)
                                .setContentText(text)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(notifImageB)
                                );
                        mBuilder.setContentIntent(resultPendingIntent);
                        mBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text), resultPendingIntent);

                        
                        // A random id below 1000 means a new notification usually sits beside
                        // earlier ones instead of replacing them.
                        mNM.notify(new Random().nextInt(1000), mBuilder.build());
                      
                        // Clears the matching pending alarm before setting the next one.
                        AlarmService alarm = new AlarmService(context);
                        alarm.stopAlarm();
                        alarm.startAlarm();
                        Log.d("opaliNotifikaciju", "startAlarm");
                    }
                }

            }

        }

    }
}
