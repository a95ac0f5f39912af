/*
 * Walks the help screens: the tutorial opened from the settings screen, the explanations it opens
 * for adding the widget, and the resize screen. The explanations pick their starting tab from
 * Build.MANUFACTURER, which tests overwrite with ReflectionHelpers. maker keeps the real value,
 * and restoreMaker writes it back after each test so later tests see the device's own maker.
 */
package com.mibemex;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpScreensTest extends AppTest {

    /**
     * Read when the test instance is built, before any test changes the static field.
     */
    final String maker = Build.MANUFACTURER;

    @After
    public void restoreMaker() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
    }

    /** Opens the tutorial from the settings screen, as its button does. */
    static TutorialActivity openTutorial() {
        // The tutorial is built from the intent the settings screen really started, not from a new
        // one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tutorial).performClick();
        return Robolectric.buildActivity(TutorialActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The Add widget button must start ExplanationActivity, and that intent is used to build the
     * screen.
     */
    static ExplanationActivity openExplanations(TutorialActivity tutorial) {
        tutorial.findViewById(R.id.addWidget).performClick();
        Intent explanations = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ExplanationActivity.class.getName(), explanations.getComponent().getClassName());
        return Robolectric.buildActivity(ExplanationActivity.class, explanations).setup().get();
    }

    @Test
    public void explanationsOpenOnTheTabOfTheMaker() {
        TutorialActivity tutorial = openTutorial();

        // With the maker set to HTC, the five-page pager opens on the page titled HTC, and that
        // page's first child shows the first HTC step.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HTC");
        ExplanationActivity htc = openExplanations(tutorial);
        ViewPager pager = htc.findViewById(R.id.pagerExp);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("HTC", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        TextView firstStep = (TextView) ((android.view.ViewGroup) htc.getSectionsPagerAdapter().htcExplanation.getView()).getChildAt(0);
        assertEquals(htc.getString(R.string.expanation_htc_1), firstStep.getText().toString());
        htc.findViewById(R.id.exit_explanations).performClick();
        assertTrue(htc.isFinishing());

        // The same tutorial opens a second explanations screen; with a maker that has no tab, it
        // opens on page 0.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Unknown");
        ExplanationActivity other = openExplanations(tutorial);
        assertEquals(0, ((ViewPager) other.findViewById(R.id.pagerExp)).getCurrentItem());

        tutorial.findViewById(R.id.back).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void explanationPagesComeBackAfterRecreation() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HTC");
        // After recreate, the fragment is found by the tag FragmentPagerAdapter gives a page,
        // "android:switcher:" plus the pager id and position 1. The check shows that the restored
        // HTC page builds its steps again.
        ActivityController<ExplanationActivity> screen = Robolectric.buildActivity(ExplanationActivity.class).setup();
        screen.recreate();
        android.view.ViewGroup page = (android.view.ViewGroup) screen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagerExp + ":1").getView();
        assertEquals(screen.get().getString(R.string.expanation_htc_1), ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void resizeScreenExplainsAndCloses() {
        TutorialActivity tutorial = openTutorial();
        tutorial.findViewById(R.id.resizeWidget).performClick();
        Intent resize = shadowOf(tutorial).getNextStartedActivity();
        // The resize screen is built from the intent its tutorial button started; it must show the
        // resize text, and back must close it.
        ResizeWidgetActivity screen = Robolectric.buildActivity(ResizeWidgetActivity.class, resize).setup().get();
        assertEquals(screen.getString(R.string.resize_widget_info),
                ((TextView) screen.findViewById(R.id.infoTextView)).getText().toString());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
