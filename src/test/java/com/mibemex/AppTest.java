package com.mibemex;

import com.mibemex.helpers.PreferencesManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Each test gets a new application from Robolectric; the app's singletons are cleared so that
 * none keeps the settings of an earlier test. Text is measured as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextBoundsShadow.class)
public abstract class AppTest {

    @Before
    public void clearSingletons() throws Exception {
        Field prefs = PreferencesManager.class.getDeclaredField("sInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    protected PreferencesManager prefs() {
        return PreferencesManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
