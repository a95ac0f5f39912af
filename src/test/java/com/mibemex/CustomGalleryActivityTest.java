/*
 * Drives the picture picker under Robolectric with pictures served by the test media store.
 * startPicker waits until the grid holds the expected number of items, tap lays the grid out so
 * the tapped item has a view, and choose opens a picker from a settings row and hands its result
 * back to the settings screen. Each test then checks what the picker stored in the settings and
 * which broadcast it sent, read through prefs() and the application's broadcast list.
 */
package com.mibemex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mibemex.adapters.RecyclerGalleryAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomGalleryActivityTest extends AppTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Polls up to 200 times, 10 ms apart (about two seconds), running the main looper each time so
     * that results posted to it reach the adapter. It stops early once the count is reached, and
     * the assert fails if the count is never reached.
     */
    static CustomGalleryActivity startPicker(Intent pick, int expectedItems) throws Exception {
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.gridLayout);
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() < expectedItems; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expectedItems, grid.getAdapter().getItemCount());
        return picker;
    }

    /** Taps the picture of one grid item, scrolled into view first. */
    static void tap(CustomGalleryActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.gridLayout);
        grid.scrollToPosition(position);
        // scrollToPosition alone creates no view holder here. Measuring and laying the grid out in
        // a 480 by 800 box makes it bind the item, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgQueue).performClick();
    }

    /**
     * Rows are the children of containerL, counted from 0 in the order the settings screen adds
     * them.
     */
    static String rowValue(MainActivity main, int row) {
        return ((TextView) ((android.widget.LinearLayout) main.findViewById(R.id.containerL)).getChildAt(row)
                .findViewById(R.id.actionValueT)).getText().toString();
    }

    @Test
    public void picturesAreListedNewestFirstAndTheSelectionIsStored() throws Exception {
        // Registered before the picker starts, so the picker's queries reach this provider.
        MediaStoreProvider media = MediaStoreProvider.register();
        File dcim = new File(sdcard.getRoot(), "DCIM");
        String first = media.addPicture(dcim, "a.png", Color.RED);
        // The picture in ".thumbnails" must be left out, which is why the grid is expected to hold
        // 2 items for 3 stored pictures.
        media.addPicture(new File(sdcard.getRoot(), ".thumbnails"), "b.png", Color.GREEN);
        // Each addPicture gets a later time, so c.png is the newest and must be at position 0,
        // ahead of a.png.
        String newest = media.addPicture(dcim, "c.png", Color.BLUE);

        Intent pick = new Intent("testerica.ACTION_MULTIPLE_PICK").putExtra("type", 3);
        CustomGalleryActivity picker = startPicker(pick, 2);
        RecyclerGalleryAdapter adapter = (RecyclerGalleryAdapter) ((RecyclerView) picker.findViewById(R.id.gridLayout)).getAdapter();
        assertEquals(newest, adapter.getItem(0).data);
        assertEquals(first, adapter.getItem(1).data);
        // The picker must close the cursor of its query once the grid is filled.
        assertTrue(media.lastCursor.isClosed());
        // Every thread whose class name starts with the activity's class name, as its inner thread
        // classes do, must end within two seconds.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (!worker.getClass().getName().startsWith(CustomGalleryActivity.class.getName())) continue;
            worker.join(2000);
            assertFalse(worker.isAlive());
        }

        TextView counter = picker.findViewById(R.id.counter);
        // With nothing chosen, Next only shows the minimum-photo toast and stores no selection.
        picker.findViewById(R.id.nextB).performClick();
        assertEquals(picker.getString(R.string.min_photo_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().isContain("selectedpicture"));

        // Each tap toggles an item: choosing 0 and 1 counts 2, tapping 1 again counts 1, and a
        // third tap chooses it again, so both are chosen when Next is pressed.
        tap(picker, 0);
        tap(picker, 1);
        assertEquals("2", counter.getText().toString());
        tap(picker, 1);
        assertEquals("1", counter.getText().toString());
        tap(picker, 1);
        picker.findViewById(R.id.nextB).performClick();

        // The stored list follows grid order, newest first; picoralbum true marks single pictures
        // as the source, and the first broadcast must be the widget update.
        assertEquals(Arrays.asList(newest, first), prefs().getStringList("selectedpicture"));
        assertTrue(prefs().getBooleanValue("picoralbum", false));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(FrameWidgetProvider.UpdateService.UPDATE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // A new picker starts with the two stored pictures already counted. Clear all drops the
        // count to 0, and back closes the picker.
        Intent again = new Intent("testerica.ACTION_MULTIPLE_PICK").putExtra("type", 3);
        CustomGalleryActivity second = startPicker(again, 2);
        assertEquals("2", ((TextView) second.findViewById(R.id.counter)).getText().toString());
        second.findViewById(R.id.clearAllContainer).performClick();
        assertEquals("0", ((TextView) second.findViewById(R.id.counter)).getText().toString());
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    /** Picks an item of the background, frame or filter picker opened from a settings row. */
    static void choose(MainActivity main, int row, int items, int position) throws Exception {
        ((android.widget.LinearLayout) main.findViewById(R.id.containerL)).getChildAt(row).performClick();
        // The intent the row started is copied into the picker. After Next, receiveResult hands
        // RESULT_OK with no data back to the settings screen for that same intent, so its row can
        // show the new value.
        Intent pick = shadowOf(main).getNextStartedActivity();
        CustomGalleryActivity picker = startPicker(new Intent(pick), items);
        tap(picker, position);
        picker.findViewById(R.id.nextB).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
    }

    @Test
    public void backgroundIsAColourOrAnUnlockedPicture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] colors = main.getResources().getStringArray(R.array.colors);

        // The background picker holds 1 + colors.length + 5 items; position 1 stores colors[0] as
        // a string, with bgchorres true.
        choose(main, 1, 1 + colors.length + 5, 1);
        assertTrue(prefs().getBooleanValue("bgchorres", false));
        assertEquals(colors[0], prefs().getStringValue("bgch", null));
        assertEquals(FrameWidgetProvider.UpdateService.UPDATE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("Color", rowValue(main, 1));

        // Position 1 + colors.length + 1 is the second item after the colours and stores the bg2
        // drawable id as an int, with bgchorres false.
        choose(main, 1, 1 + colors.length + 5, 1 + colors.length + 1);
        assertFalse(prefs().getBooleanValue("bgchorres", true));
        assertEquals(R.drawable.bg2, prefs().getIntValue("bgch", 0));
        assertEquals("Custom background", rowValue(main, 1));
    }

    @Test
    public void frameAndFilterAreStored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The frame picker holds 6 items, and position 2 stores frame2's id. The filter picker
        // holds 18 items, and position 3 stores filter id 3.
        choose(main, 2, 6, 2);
        assertEquals(R.drawable.frame2, prefs().getIntValue("frameres", 0));
        assertEquals("Custom frame", rowValue(main, 2));

        choose(main, 4, 18, 3);
        assertEquals(3, prefs().getIntValue("filterid", 0));
        assertEquals("Custom filter", rowValue(main, 4));
    }
}
