/*
 * Exercises the option dialogs opened from the settings rows. Before each test a new settings
 * screen is built. openRow taps a row and returns the dialog it opened, and tapOption taps one
 * entry of that dialog's containerL and runs the main looper so that posted work finishes. Tests
 * then check the stored settings, the row's shown value and the last broadcast.
 */
package com.mibemex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibemex.customComponents.AnimationOnOffDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionDialogsTest extends AppTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    MainActivity main;

    @Before
    public void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a settings row and answers the dialog it opens. */
    Dialog openRow(int row) {
        ((LinearLayout) main.findViewById(R.id.containerL)).getChildAt(row).performClick();
        // The newest dialog is taken to be the one the tap opened.
        return ShadowDialog.getLatestDialog();
    }

    static void tapOption(Dialog dialog, int index) {
        ((LinearLayout) dialog.findViewById(R.id.containerL)).getChildAt(index).performClick();
        // Idling runs work the dialog posted to the main thread, so the assertions after it see
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String rowValue(int row) {
        return CustomGalleryActivityTest.rowValue(main, row);
    }

    String lastBroadcast() {
        // The last intent, not the first, is read, since earlier steps of a test may also send
        // broadcasts.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void singlePicturesOpenThePicturePicker() {
        // Option 0 of the source dialog must start the picker for result with its action, type 3
        // and request code 101.
        tapOption(openRow(0), 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("testerica.ACTION_MULTIPLE_PICK", pick.intent.getAction());
        assertEquals(3, pick.intent.getIntExtra("type", -1));
        assertEquals(101, pick.requestCode);
    }

    @Test
    public void albumsAreChosenCountedAndCleared() throws Exception {
        // Two folders give two albums: Camera with two pictures and Holiday with one. The album
        // dialog must list Holiday first with nothing chosen.
        MediaStoreProvider media = MediaStoreProvider.register();
        File camera = new File(sdcard.getRoot(), "Camera");
        File holiday = new File(sdcard.getRoot(), "Holiday");
        media.addPicture(camera, "a.png", Color.RED);
        media.addPicture(camera, "b.png", Color.GREEN);
        media.addPicture(holiday, "c.png", Color.BLUE);

        Dialog source = openRow(0);
        tapOption(source, 1);
        Dialog albums = ShadowDialog.getLatestDialog();
        LinearLayout rows = albums.findViewById(R.id.containerL);
        assertEquals(2, rows.getChildCount());
        assertEquals("Holiday", ((TextView) rows.getChildAt(0).findViewById(R.id.actionNameT)).getText().toString());
        TextView counter = albums.findViewById(R.id.counter);
        assertEquals("0", counter.getText().toString());

        // Tapping row 1, Camera, chooses it and marks it; confirming stores only its path, sets
        // picoralbum false, closes the source dialog too, and shows Albums.
        tapOption(albums, 1);
        assertEquals("1", counter.getText().toString());
        assertTrue(rows.getChildAt(1).findViewById(R.id.imgQueueMultiSelected).isSelected());
        albums.findViewById(R.id.buttonB).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(camera.getAbsolutePath()), prefs().getStringList("selectedalbums"));
        assertFalse(prefs().getBooleanValue("picoralbum", true));
        assertFalse(source.isShowing());
        assertEquals("Albums", rowValue(0));

        // Reopening shows the stored album counted; clear all and confirm then store an empty
        // list.
        tapOption(openRow(0), 1);
        albums = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) albums.findViewById(R.id.counter)).getText().toString());
        albums.findViewById(R.id.clearAllContainer).performClick();
        assertEquals("0", ((TextView) albums.findViewById(R.id.counter)).getText().toString());
        albums.findViewById(R.id.buttonB).performClick();
        assertEquals(Collections.emptyList(), prefs().getStringList("selectedalbums"));
    }

    @Test
    public void displayModeIsStored() {
        // Option 1 stores pictureFullScr false and sends the widget update.
        tapOption(openRow(5), 1);
        assertFalse(prefs().getBooleanValue("pictureFullScr", true));
        assertEquals(FrameWidgetProvider.UpdateService.UPDATE, lastBroadcast());
        assertEquals("Full screen", rowValue(5));
    }

    @Test
    public void effectIsStoredAndNoneTurnsAnimationOff() {
        // Option 3 stores "rotate" and turns animation on. Option 0, None, turns animation off but
        // keeps the last effect.
        tapOption(openRow(6), 3);
        assertEquals("rotate", prefs().getStringValue("effect", null));
        assertTrue(prefs().getBooleanValue("animationOnOff", false));
        assertEquals("Rotate", rowValue(6));

        tapOption(openRow(6), 0);
        assertFalse(prefs().getBooleanValue("animationOnOff", true));
        assertEquals("rotate", prefs().getStringValue("effect", null));
        assertEquals(FrameWidgetProvider.UpdateService.UPDATE, lastBroadcast());
        assertEquals("None", rowValue(6));
    }

    @Test
    public void intervalIsStored() {
        Dialog intervals = openRow(7);
        // Entry 4 of the interval dialog is hidden; entry 5 stores 60000 ms with the label "1
        // minute".
        assertEquals(View.GONE, ((LinearLayout) intervals.findViewById(R.id.containerL)).getChildAt(4).getVisibility());
        tapOption(intervals, 5);
        assertEquals(60000, prefs().getIntValue("changeTimeInterval", 0));
        assertEquals("1 minute", prefs().getStringValue("changeTimeLabel", null));
        assertEquals("1 minute", rowValue(7));
    }

    @Test
    public void animationCanBeTurnedOff() {
        // Built and shown directly, without a settings row; option 1 turns animation off, sends
        // the update and closes the dialog.
        AnimationOnOffDialog dialog = new AnimationOnOffDialog(main);
        dialog.show();
        tapOption(dialog, 1);
        assertFalse(prefs().getBooleanValue("animationOnOff", true));
        assertEquals(FrameWidgetProvider.UpdateService.UPDATE, lastBroadcast());
        assertFalse(dialog.isShowing());
    }
}
