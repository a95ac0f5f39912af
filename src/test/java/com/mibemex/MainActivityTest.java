package com.mibemex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void settingsScreenShowsEachSettingWithItsValue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("5 seconds", prefs().getStringValue("changeTimeLabel", null));
        assertEquals(5000, prefs().getIntValue("changeTimeInterval", 0));

        LinearLayout rows = main.findViewById(R.id.containerL);
        assertEquals(8, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(3).getVisibility());
        String[][] expected = {
                {"Picture source", "Photos"}, {"Background", "Color"}, {"Frame", "No frame"}, null,
                {"Filter", "No filter"}, {"Display mode", "Full picture"},
                {"Transition effect", "Fade"}, {"Change interval", "5 seconds"}};
        for (int i = 0; i < 8; i++) {
            if (expected[i] == null) continue;
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.actionNameT)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.actionValueT)).getText().toString());
        }

        main.findViewById(R.id.tutorial).performClick();
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheSettingsScreenWhenNoAdIsServed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
