/*
 * Checks the settings screen: the defaults written on first start, the name and value of each of
 * its eight rows, and the tutorial button. It also checks back when no ad is served, and how
 * NativeAdAdapter places the view an ad says must be shown when rows are bound again.
 */
package com.mibemex;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.CMSAd;
import com.mibemex.adapters.NativeAdAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void settingsScreenShowsEachSettingWithItsValue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first start stores the default interval: the label "5 seconds" and 5000 ms.
        assertEquals("5 seconds", prefs().getStringValue("changeTimeLabel", null));
        assertEquals(5000, prefs().getIntValue("changeTimeInterval", 0));

        LinearLayout rows = main.findViewById(R.id.containerL);
        assertEquals(8, rows.getChildCount());
        // Row 3 is hidden, so its expected entry is null and the loop skips it.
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
        // nativeAds is never set here, so back must finish the screen at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adRowsKeepOnlyTheirLatestMandatoryView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View first = new View(main), second = new View(main);
        // mustIncludeView takes the next view from the front of this list on each call, handing
        // out first, second, second, so each bind can be matched to one view.
        final List<View> served = new ArrayList<>(Arrays.asList(first, second, second));
        main.nativeAds = new ArrayList<>();
        main.nativeAds.add(new CMSAd() {
            @Override
            public View mustIncludeView(Context context) {
                return served.remove(0);
            }
        });
        NativeAdAdapter adapter = new NativeAdAdapter(main, 100, 50);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0), other = adapter.onCreateViewHolder(list, 0);

        // Binding one row twice must leave only the latest view, second, in its chViewId slot, not
        // both.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 0);
        ViewGroup slot = row.itemView.findViewById(R.id.chViewId);
        assertEquals(1, slot.getChildCount());
        assertEquals(second, slot.getChildAt(0));

        // Binding another row that gets the same view moves it there: a view has only one parent,
        // so the first row's slot is left empty.
        adapter.onBindViewHolder(other, 0);
        assertEquals(0, slot.getChildCount());
        assertEquals(second, ((ViewGroup) other.itemView.findViewById(R.id.chViewId)).getChildAt(0));
    }
}
