package com.mibemex;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Text bounds that grow with the text size, as on a device: Robolectric's legacy graphics leave
 * them empty, and the screens that fit their titles to the width would search forever. Each
 * character is half the text size wide and the text size high.
 */
@Implements(Paint.class)
public class TextBoundsShadow extends ShadowPaint {

    @RealObject
    Paint paint;

    @Implementation
    public void getTextBounds(String text, int start, int end, Rect bounds) {
        float size = paint.getTextSize();
        bounds.set(0, (int) -size, (int) ((end - start) * size / 2), 0);
    }
}
