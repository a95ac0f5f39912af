/*
 * Drives a home-screen picture widget. The provider draws each widget from a layout chosen by the
 * "effect" preference, starts UpdateService on enable and update, and stops it on disable. The
 * service registers one receiver for its two custom actions and the screen broadcasts: screen
 * events stop and start its Timer, UPDATE binds WidgetService as each widget's flipper adapter,
 * and OPALI_NOTIFIKACIJU redraws. update() applies the background, glass, frame and click
 * preferences, then either shows one filtered picture, advancing a shared counter, or leaves the
 * pictures to the flipper. The manager, widget IDs and RemoteViews live in service fields reused
 * across broadcasts.
 */
package com.mibemex;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mibemex.helpers.FilesHelper;
import com.mibemex.helpers.ImageFilters;
import com.mibemex.helpers.ImageHelper;
import com.mibemex.helpers.PreferencesManager;
import com.mibemex.helpers.PrefsKeys;
import com.mibemex.helpers.Timer;
import com.mibemex.widget.WidgetService;

import java.util.ArrayList;

/**
 * Widget provider and receiver.
 *
 */
public class FrameWidgetProvider extends AppWidgetProvider {

    /**
     * Updating widget layout and starting the update service
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        
        // Only the last ID in appWidgetIds gets the layout and adapter here; update() in the
        // service later pushes views to every widget.
        int widgetId = appWidgetIds[appWidgetIds.length - 1];
    	String currentEffect = PreferencesManager.getInstance(context).getStringValue("effect", "fade");
    	// The layout is found by the name "<CURRENT_WIDGET>_<effect>", so with the default effect
    	// it is PrefsKeys.CURRENT_WIDGET followed by "_fade"; getIdentifier yields 0 when no such
    	// layout exists.
    	RemoteViews rv = new RemoteViews(
                context.getPackageName(),
                context.getResources().getIdentifier(PrefsKeys.CURRENT_WIDGET + "_" + currentEffect,
                        "layout", context.getPackageName()));

        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Putting the intent's own URI into its data makes intents for different widget IDs
        // unequal under Intent.filterEquals, which ignores extras, so each widget gets its own
        // adapter binding.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.viewFlipper, intent);
        appWidgetManager.updateAppWidget(widgetId, rv);

        // startService on a running service only delivers another onStartCommand; onCreate, and
        // with it the receiver and the Timer, runs once per service instance.
        context.startService(new Intent(context, UpdateService.class));
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * While instance of widget created, start service
     */
    @Override
    public void onEnabled(Context context) {
        context.startService(new Intent(context, UpdateService.class));
    }

    /**
     * When there is no instance of widget, stop service
     */
    @Override
    public void onDisabled(Context context) {
        context.stopService(new Intent(context, UpdateService.class));
    }

    /**
     * Passing broadcasts to the default widget handling
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The superclass dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled.
        super.onReceive(context, intent);
    }

    /**
     * Static class UpdateService, building widget views, changing animations,
     * handling update broadcasts
     *
     */
    public static final class UpdateService extends Service {

        /**
         * Broadcast actions handled by the service
         */
        public static String UPDATE = UpdateService.class.getPackage().getName();
        public static String OPALI_NOTIFIKACIJU = "com.mibemex.opaliNotifikaciju";

        /**
         * The filter is registered at runtime in onCreate because ACTION_SCREEN_ON and
         * ACTION_SCREEN_OFF reach only receivers registered that way. UPDATE resolves to this
         * class's package name, "com.mibemex".
         */
        static final IntentFilter sIntentFilter = new IntentFilter();

        static {
            sIntentFilter.addAction(UPDATE);
            sIntentFilter.addAction(OPALI_NOTIFIKACIJU);
            sIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            sIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        }

        /**
         * Last RemoteViews built by update() or the UPDATE branch; the OPALI_NOTIFIKACIJU branch
         * changes it and pushes it again.
         */
        RemoteViews views;
        /**
         * manager and widget are created on first use and then reused; allWidgetIds is refreshed
         * by every update() call.
         */
        AppWidgetManager manager;
        ComponentName widget;
        int[] allWidgetIds;
        Timer timer;
        /**
         * Static, so the picture position is shared by every instance in the process and survives
         * the service being recreated while the process lives.
         */
        static int counter = 0;
        public ArrayList<String> selectedPics;
        /**
         * The decoded picture currently shown; setFilter recycles it before decoding the next one.
         */
        Bitmap pictureBitmap;
        /**
         * Index into selectedPics chosen by update() and read by setFilter().
         */
        int num;
        Intent intent;
        /**
         * Filter number from the "filterid" preference; 0 means no filter.
         */
        int currentFilter = 0;

        public void loadFilter(Context context) {
            currentFilter = PreferencesManager.getInstance(context).getIntValue("filterid", 0);
        }

        /**
         * loading images from selected pictures or albums
         */
        public void loadImages() {
            // The list is cleared first. When "picoralbum" is true the list object is replaced by
            // the stored one; otherwise the files of each selected album are appended in album
            // order.
            if (selectedPics == null) {
                selectedPics = new ArrayList<String>();
            }

            selectedPics.clear();

            if (PreferencesManager.getInstance(this).getBooleanValue("picoralbum", true))
            {
                selectedPics = PreferencesManager.getInstance(this).getStringList("selectedpicture");

            }else
            {
                ArrayList<String> selectedAlbums = PreferencesManager.getInstance(this).getStringList("selectedalbums");

                for (int i = 0; i < selectedAlbums.size(); i++)
                {
                    selectedPics.addAll(FilesHelper.getListFiles(this, selectedAlbums.get(i)));
                }
            }

        }

        /**
         * Catch any event, for updating widget
         */
        public final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

            /**
             * Getting update request for widget by actions
             * and changing according to it
             */
            @Override
            public void onReceive(Context context, Intent intent) {

                // A redraw event: the Timer is restarted. If update() did not show a single static
                // picture (animation on, no pictures, or an error), the flipper is made visible
                // and moved to its next child.
                if (intent.getAction().equalsIgnoreCase(OPALI_NOTIFIKACIJU)) {

                    timer.stopTimer();
                    timer.startTimer();

                    if (! update(context))
                    {
                        Log.i("", "IDE PREKO ADAPTERA");
                        views.setInt(R.id.viewFlipper, "setVisibility", View.VISIBLE);
                        views.setInt(R.id.noAnimationContainer, "setVisibility", View.GONE);

                        views.showNext(R.id.viewFlipper);
                        // Each pass partially updates the widget named by the broadcast's
                        // EXTRA_APPWIDGET_ID (INVALID_APPWIDGET_ID when absent), tells the manager
                        // that every widget's flipper data changed, then fully updates the loop's
                        // widget with the same views.
                        for (int id : allWidgetIds) {

                            manager.partiallyUpdateAppWidget(
                                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                                            AppWidgetManager.INVALID_APPWIDGET_ID),
                                            views);

                            manager.notifyAppWidgetViewDataChanged(
                                    manager.getAppWidgetIds(widget), R.id.viewFlipper);

                            manager.updateAppWidget(id, views);
                        }
                    }

                } else if (intent.getAction().equalsIgnoreCase(UPDATE))
                {
                    try {
                        String currentEffect = PreferencesManager.getInstance(context).getStringValue("effect", "fade");
                        // Widget IDs are fetched only when none are cached; update(), called at
                        // the end, refreshes them anyway.
                        if (allWidgetIds == null)
                        {
                            if (manager == null)
                            {
                                manager = AppWidgetManager.getInstance(context);
                            }
                            if (widget == null)
                            {
                                widget = new ComponentName(context, FrameWidgetProvider.class);
                            }

                            allWidgetIds = manager.getAppWidgetIds(
                                    widget);
                        }

                        views = new RemoteViews(
                                context.getPackageName(),
                                context.getResources().getIdentifier(PrefsKeys.CURRENT_WIDGET + "_" + currentEffect,
                                        "layout", context.getPackageName()));

                        // Same per-widget data URI as in onUpdate, so each widget's flipper binds
                        // its own WidgetService adapter.
                        for (int id : allWidgetIds) {

                            Intent adapterIntent = new Intent(context, WidgetService.class);
                            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                            adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

                            views.setRemoteAdapter(R.id.viewFlipper, adapterIntent);
                            manager.updateAppWidget(id, views);
                        }

                        // update() then builds a fresh RemoteViews with the preference settings
                        // and pushes it to every widget.
                        update(context);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
                    Log.i("SCREEN_OFF", "Stopirao sam timer");
                    // Screen off stops the Timer, and screen on starts it again.
                    timer.stopTimer();
                } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                    timer.startTimer();
                    Log.i("SCREEN_ON", "Startovao sam timer");
                }

            }

        };

        /**
         * updating widget source
         * @param context
         * @return true when a single picture was shown without animation
         */
        public boolean update (Context context)
        {

            // Created with the service as context on first use and reused afterwards.
            if (manager == null) {
                manager = AppWidgetManager.getInstance(this);
            }
            if (widget == null) {
                widget = new ComponentName(this, FrameWidgetProvider.class);
            }

            allWidgetIds = manager.getAppWidgetIds(
                    widget);

            // stopSelf() only asks for the stop, so this call still runs to the end; with no IDs
            // the update loops below do nothing.
            if (manager.getAppWidgetIds(widget).length == 0) {
                stopSelf();
            }

            String currentEffect = PreferencesManager.getInstance(context).getStringValue("effect", "fade");
            views = new RemoteViews(
                    context.getPackageName(),
                    context.getResources().getIdentifier(PrefsKeys.CURRENT_WIDGET + "_" + currentEffect,
                            "layout", context.getPackageName()));

            try {
                // The "bgch" key holds a drawable resource ID when "bgchorres" is false (-1
                // meaning none), and a color string when it is true, defaulting to the first entry
                // of R.array.colors. A malformed color makes Color.parseColor throw, which the
                // catch below reports.
                if (! PreferencesManager.getInstance(context).getBooleanValue("bgchorres", true))
                {

                    int bgchshow = PreferencesManager.getInstance(context).getIntValue("bgch", -1);
                    if (bgchshow != -1) {
                        views.setInt(R.id.rootlayout, "setBackgroundResource", bgchshow);
                    }
                }
                else {
                    views.setInt(R.id.rootlayout, "setBackgroundColor",
                            Color.parseColor(PreferencesManager.getInstance(context).getStringValue("bgch", getResources().getStringArray(R.array.colors)[0])));
                }

                boolean showImageFullScreen = PreferencesManager.getInstance(context).getBooleanValue("pictureFullScr", true);

                // In full-screen mode the glass overlay is made visible only when the
                // glass_visible_at_fullscreen string equals "YES" in any case; otherwise its
                // layout visibility stays. Outside full-screen mode it is hidden.
                if (showImageFullScreen) {
                    if (getString(R.string.glass_visible_at_fullscreen).equalsIgnoreCase("YES")) {
                        views.setInt(R.id.glass, "setVisibility", View.VISIBLE);
                    }
                } else {
                    views.setInt(R.id.glass, "setVisibility", View.INVISIBLE);
                }

                // A stored frame equal to the "no_frame" drawable clears the frame image (resource
                // 0), and any other positive ID is shown; 0 leaves the layout's frame untouched.
                if (PreferencesManager.getInstance(context).getIntValue("frameres", 0) > 0) {

                    int frameres = PreferencesManager.getInstance(context).getIntValue("frameres", 0);
                    int no_frame = getResources()
                            .getIdentifier("no_frame", "drawable", getPackageName());

                    if (no_frame == frameres) {
                        views.setImageViewResource(R.id.framePreview, 0);

                    } else if (frameres > 0) {

                        views.setImageViewResource(R.id.framePreview, PreferencesManager.getInstance(context).getIntValue("frameres", 0));

                    }
                }

                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context;
                // FLAG_UPDATE_CURRENT makes an existing PendingIntent for request code 0 take this
                // intent's extras.
                intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                PendingIntent pendIntent = PendingIntent.getActivity(
                        getApplicationContext(), 0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The same PendingIntent opens MainActivity from both picture views and the frame.
                views.setOnClickPendingIntent(R.id.imageFirst, pendIntent);
                views.setOnClickPendingIntent(R.id.imageFullScreen, pendIntent);

                views.setOnClickPendingIntent(R.id.framePreview, pendIntent);

                // Reloads the selection on every update, so preference changes show up at the next
                // redraw.
                loadImages();

                // With an empty list the info text is shown, and the no-animation branch is skipped.
                if (selectedPics.size() == 0)
                    views.setInt(R.id.infoTextView, "setVisibility", View.VISIBLE);
                else
                    views.setInt(R.id.infoTextView, "setVisibility", View.GONE);

                boolean animationOn = PreferencesManager.getInstance(context).getBooleanValue("animationOnOff", true);

                // Static mode: the next picture is picked, decoded and filtered, the flipper is
                // hidden and the no-animation container is shown.
                if (!animationOn && selectedPics.size() > 0)
                {
                    // Round-robin over the list: with 3 pictures, counter 0, 1, 2 gives num 0, 1,
                    // 2; counter then reaches 3, and 3 % 3 == 0 resets it to 0. The modulo keeps
                    // num in range if the list shrinks.
                    num = counter++ % selectedPics.size();
                    if (counter % selectedPics.size() == 0)
                        counter = 0;

                    // loadFilter must come before setFilter, which reads currentFilter and num.
                    loadFilter(context);
                    setFilter();

                    views.setInt(R.id.viewFlipper, "setVisibility", View.GONE);
                    views.setInt(R.id.noAnimationContainer, "setVisibility", View.VISIBLE);

                    // With "pictureFullScr" false the picture goes to imageFullScreen; with it
                    // true, to imageFirst.
                    if (!showImageFullScreen) {
                        views.setInt(R.id.imageFullScreen, "setVisibility", View.VISIBLE);
                        views.setInt(R.id.imageFirst, "setVisibility", View.GONE);

                        views.setImageViewBitmap(R.id.imageFullScreen, pictureBitmap);

                    } else {
                        views.setInt(R.id.imageFirst, "setVisibility", View.VISIBLE);
                        views.setInt(R.id.imageFullScreen, "setVisibility", View.GONE);

                        views.setImageViewBitmap(R.id.imageFirst, pictureBitmap);
                    }

                    for (int id : allWidgetIds) {
                        manager.updateAppWidget(id, views);
                    }
                    // true tells the OPALI_NOTIFIKACIJU branch not to switch to the flipper.
                    return true;
                }else
                {
                    // Animated mode or no pictures: the views are pushed without touching the
                    // flipper, and false is returned.
                    for (int id : allWidgetIds) {
                        manager.updateAppWidget(id, views);
                    }
                }
            }
            catch (Exception ex)
            {
                // Any failure is printed and shown as a short toast, and false is returned.
                ex.printStackTrace();
                Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        public void setFilter() {
            // Recycling first means pictureBitmap holds only the newest decoded picture.
            if (pictureBitmap != null) {
                pictureBitmap.recycle();
                pictureBitmap = null;
            }
            // Decoded for a 250 by 250 request; a null result skips filtering and leaves
            // pictureBitmap null.
            pictureBitmap = ImageHelper.decodeSampledBitmapFromFile(selectedPics.get(num), 250, 250);
            // Filter IDs 1 to 17 each map to one ImageFilters call; 0 and any other value leave
            // the picture as decoded. Cases 7 to 11 take their tint color from string resources.
            if (pictureBitmap != null && currentFilter > 0) {
                switch (currentFilter) {
                    case 1: {
                        pictureBitmap = ImageFilters.changeToGray(pictureBitmap);
                        break;
                    }
                    case 2: {
                        pictureBitmap = ImageFilters.blurWithFilter(pictureBitmap);
                        break;
                    }
                    case 3: {
                        pictureBitmap = ImageFilters.changeToOld(pictureBitmap);
                        break;
                    }
                    case 4: {
                        pictureBitmap = ImageFilters.doColorFilter(pictureBitmap, 0.5, 0.5, 0.5);
                        break;
                    }
                    case 5: {
                        pictureBitmap = ImageFilters.doGamma(pictureBitmap, 0.6, 0.6, 0.6);
                        break;
                    }
                    case 6: {
                        pictureBitmap = ImageFilters.fastblur(pictureBitmap, 5);
                        break;
                    }
                    case 7: {
                        pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_1)));
                        break;
                    }
                    case 8: {
                        pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_2)));
                        break;
                    }
                    case 9: {
                        pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_3)));
                        break;
                    }
                    case 10: {
                        pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_4)));
                        break;
                    }
                    case 11: {
                        pictureBitmap = ImageFilters.applyShadingFilter(pictureBitmap, Color.parseColor(getString(R.string.shading_filter_5)));
                        break;
                    }
                    case 12: {
                        pictureBitmap = ImageFilters.boost(pictureBitmap, 2, 0.5f);
                        break;
                    }
                    case 13: {
                        pictureBitmap = ImageFilters.tintImage(pictureBitmap, 50);
                        break;
                    }
                    case 14: {
                        pictureBitmap = ImageFilters.boost(pictureBitmap, 3, 6.7f);
                        break;
                    }
                    case 15: {
                        pictureBitmap = ImageFilters.createSepiaToningEffect(pictureBitmap, 1, 100.0, 80.0, 200.0);
                        break;
                    }
                    case 16: {
                        pictureBitmap = ImageFilters.applySnowEffect(pictureBitmap);
                        break;
                    }
                    case 17: {
                        pictureBitmap = ImageFilters.applyBlackFilter(pictureBitmap);
                        break;
                    }
                }
            }
        }

        /**
         * binding is not supported
         */
        @Override
        @Nullable
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * starting up command
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.i("SERVIS", "startovan je novi servis");
            return super.onStartCommand(intent, flags, startId);
        }

        /**
         * created service
         */
        @Override
        public void onCreate() {
            Log.i("SERVIS", "kreiran je novi servis");
            super.onCreate();
            // Receiver callbacks run on the main thread, so none can arrive before onCreate
            // returns and timer is set.
            registerReceiver(mUpdateReceiver, sIntentFilter);
            timer = new Timer(UpdateService.this);
            timer.startTimer();
        }

        /**
         * service went down
         */
        @Override
        public void onDestroy() {
            unregisterReceiver(mUpdateReceiver);

            super.onDestroy();
        }
    }
}
