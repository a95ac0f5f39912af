/*
 * Drives the frame widget from end to end under Robolectric. A widget is created through the
 * shadow AppWidgetManager and the update service is created. Broadcasts or fired alarms then make
 * the widget redraw, and the test reads the views that Robolectric inflates for it. Preferences
 * written through prefs() before each step pick the pictures, background, frame, effect and timer,
 * and each picture is a real one-colour PNG file in a temporary folder. The last test drives
 * WidgetService's page factory directly, with no widget host, to check filtered pages and album
 * cycling.
 */
package com.mibemex;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mibemex.widget.WidgetService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

    /**
     * Pictures and album folders are written here. JUnit makes a fresh folder before each test and
     * deletes it afterwards, so files from one test are never seen by the next.
     */
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    Application app;
    ShadowAppWidgetManager widgets;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // createWidget on this shadow runs the provider for a new widget id, and getViewFor
        // returns views inflated from the RemoteViews last pushed for that id, which is how every
        // assertion below reads the widget.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        // A static field is not reset by creating a new service, so it is zeroed here to give
        // every test the same starting count.
        FrameWidgetProvider.UpdateService.counter = 0;
    }

    /**
     * Writes a width by height bitmap filled with one colour as a PNG and returns its absolute
     * path, the form the tests store under "selectedpicture". PNG is lossless, so the quality of
     * 100 has no effect. For example, picture("red.png", Color.RED, 40, 30) gives a 40×30 all-red
     * file.
     */
    String picture(String name, int color, int width, int height) throws Exception {
        File file = new File(sdcard.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Every test picture is a single colour, so pixel (0, 0) is enough to tell which picture is
     * shown. This throws ClassCastException if the image holds a drawable that is not a bitmap.
     */
    static int shownColor(View widget, int imageId) {
        ImageView image = widget.findViewById(imageId);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    int addWidgetWithService() {
        int id = widgets.createWidget(FrameWidgetProvider.class, R.layout.frame_widget_provider_fade);
        // The service is only created, not started, so its onCreate runs, and the tests then reach
        // it through broadcasts and alarms.
        Robolectric.buildService(FrameWidgetProvider.UpdateService.class).create();
        return id;
    }

    /**
     * Robolectric delivers the broadcast through the main looper. Idling it makes the receivers
     * run before the caller asserts on the widget.
     */
    void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingTheWidgetShowsTheEffectLayoutAndStartsTheService() {
        // A new widget is created for each effect, so each pass checks the layout that the current
        // "effect" value selects.
        for (String effect : new String[] {"fade", "left_to_right", "right_to_left", "rotate", "scale"}) {
            prefs().setStringValue("effect", effect);
            int id = widgets.createWidget(FrameWidgetProvider.class, R.layout.frame_widget_provider_fade);
            AdapterViewFlipper flipper = widgets.getViewFor(id).findViewById(R.id.viewFlipper);
            assertNotNull(effect, flipper.getInAnimation());
            assertNotNull(effect, flipper.getOutAnimation());
        }
        // getNextStartedService takes the oldest recorded start request, which is expected to be
        // UpdateService.
        assertEquals(FrameWidgetProvider.UpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void updateShowsTheBackgroundAndTheCurrentPicture() throws Exception {
        prefs().setStringList("selectedpicture", new ArrayList<>(Arrays.asList(
                picture("red.png", Color.RED, 40, 30), picture("blue.png", Color.BLUE, 40, 30))));
        prefs().setBooleanValue("animationOnOff", false);
        prefs().setStringValue("bgch", "#00FF00");
        prefs().setIntValue("frameres", R.drawable.frame2);
        int id = addWidgetWithService();

        broadcast(FrameWidgetProvider.UpdateService.UPDATE);
        View widget = widgets.getViewFor(id);
        // "#00FF00" parses to 0xFF00FF00, which is Color.GREEN.
        assertEquals(Color.GREEN, ((ColorDrawable) widget.findViewById(R.id.rootlayout).getBackground()).getColor());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.noAnimationContainer).getVisibility());
        assertEquals(Color.RED, shownColor(widget, R.id.imageFirst));
        assertEquals(View.GONE, widget.findViewById(R.id.infoTextView).getVisibility());
        assertEquals(R.drawable.frame2, shadowOf(((ImageView) widget.findViewById(R.id.framePreview)).getDrawable()).getCreatedFromResId());

        prefs().setBooleanValue("pictureFullScr", false);
        prefs().setBooleanValue("bgchorres", false);
        // "bgch" now holds a drawable id instead of a colour string, and "bgchorres" is false. The
        // root background is then expected to come from that resource, bg2.
        prefs().setIntValue("bgch", R.drawable.bg2);
        broadcast(FrameWidgetProvider.UpdateService.UPDATE);
        widget = widgets.getViewFor(id);
        // The second update moves on to the second picture, blue, and with "pictureFullScr" false
        // it is expected in imageFullScreen.
        assertEquals(Color.BLUE, shownColor(widget, R.id.imageFullScreen));
        assertEquals(R.drawable.bg2, shadowOf(widget.findViewById(R.id.rootlayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void withoutPicturesTheWidgetAsksForThem() {
        prefs().setBooleanValue("animationOnOff", false);
        int id = addWidgetWithService();
        broadcast(FrameWidgetProvider.UpdateService.UPDATE);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.infoTextView).getVisibility());
        // The update scheduled a timer alarm. Firing it and idling the looper runs one tick with
        // an empty picture list.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // The tick must not show a toast and must leave the prompt visible.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.infoTextView).getVisibility());
    }

    /**
     * RemoteAdapterShadow records each adapter intent, which lets this test check that the adapter
     * is bound to the right widget id.
     */
    @Test
    @Config(shadows = RemoteAdapterShadow.class)
    public void timerShowsTheNextPictureUntilTheScreenGoesOff() throws Exception {
        prefs().setStringList("selectedpicture", new ArrayList<>(Arrays.asList(
                picture("red.png", Color.RED, 40, 30), picture("blue.png", Color.BLUE, 40, 30))));
        prefs().setBooleanValue("animationOnOff", false);
        // The interval is in milliseconds: one minute between pictures.
        prefs().setIntValue("changeTimeInterval", 60000);
        int id = addWidgetWithService();
        broadcast(FrameWidgetProvider.UpdateService.UPDATE);
        // The last recorded intent belongs to the most recent setRemoteAdapter call, the one made
        // by this update.
        Intent adapter = RemoteAdapterShadow.adapterIntents.get(RemoteAdapterShadow.adapterIntents.size() - 1);
        assertEquals(id, adapter.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // One tick advances from red to blue and schedules the next alarm.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, shownColor(widgets.getViewFor(id), R.id.imageFirst));
        assertNotNull(alarms.peekNextScheduledAlarm());

        // Screen off must leave no alarm scheduled, and screen on must schedule one again.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(alarms.peekNextScheduledAlarm());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNotNull(alarms.peekNextScheduledAlarm());

        // Animation is switched on between ticks, so the next tick is expected to swap to the
        // flipper layout.
        prefs().setBooleanValue("animationOnOff", true);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.viewFlipper).getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.noAnimationContainer).getVisibility());
    }

    @Test
    public void pagesShowTheFilteredPictureInTheChosenLayout() throws Exception {
        // One 1000×800 picture and "filterid" 1. The factory is expected to report two pages, each
        // scaled to 500 pixels wide.
        prefs().setStringList("selectedpicture", new ArrayList<>(Arrays.asList(picture("red.png", Color.RED, 1000, 800))));
        prefs().setBooleanValue("pictureFullScr", false);
        prefs().setIntValue("filterid", 1);
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory pages = service.onGetViewFactory(new Intent(app, WidgetService.class));
        pages.onCreate();
        pages.onDataSetChanged();
        assertEquals(2, pages.getCount());

        for (int position = 0; position < 2; position++) {
            pages.getItemId(position);
            RemoteViews page = pages.getViewAt(position);
            assertEquals(R.layout.image_layout, page.getLayoutId());
            Bitmap shown = shownPage(page);
            assertEquals(500, shown.getWidth());
            int gray = shown.getPixel(0, 0);
            // Equal red, green and blue channels show that the filter turned the red picture grey.
            assertEquals(Color.red(gray), Color.green(gray));
            assertEquals(Color.red(gray), Color.blue(gray));
        }

        sdcard.newFolder("Maple");
        sdcard.newFolder("Peaks");
        picture("Maple/maple.png", Color.RED, 40, 30);
        // This file holds PNG data under a .jpg name. Maple holds two red files and Peaks one blue
        // file.
        picture("Maple/oak.jpg", Color.RED, 40, 30);
        picture("Peaks/peak.png", Color.BLUE, 40, 30);
        prefs().setStringList("selectedalbums", new ArrayList<>(Arrays.asList(
                sdcard.getRoot() + "/Maple", sdcard.getRoot() + "/Peaks")));
        prefs().setBooleanValue("picoralbum", false);
        prefs().setIntValue("filterid", 0);
        // With "picoralbum" false the pages come from the albums. After three data refreshes the
        // first page is expected to be blue, and one more refresh brings back red.
        for (int tick = 0; tick < 3; tick++) pages.onDataSetChanged();
        pages.getItemId(0);
        assertEquals(Color.BLUE, shownPage(pages.getViewAt(0)).getPixel(0, 0));
        pages.onDataSetChanged();
        pages.getItemId(0);
        assertEquals(Color.RED, shownPage(pages.getViewAt(0)).getPixel(0, 0));
    }

    /**
     * Applies the page into a new FrameLayout parent and returns the bitmap of its
     * imageAnimationFirst view.
     */
    Bitmap shownPage(RemoteViews page) {
        return ((BitmapDrawable) ((ImageView) page.apply(app, new FrameLayout(app))
                .findViewById(R.id.imageAnimationFirst)).getDrawable()).getBitmap();
    }
}
