/*
 * Runs each ImageFilters method on tiny bitmaps of known colours and compares exact pixels. Pixels
 * are compared as hex strings, so a failure shows both ARGB values. A one-row source of red,
 * BLUEISH and white covers the colour filters, and a 3×3 black square with a white centre covers
 * the blurs. The random snow effect is only checked within bounds.
 */
package com.mibemex.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mibemex.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageFiltersTest extends AppTest {

    static final int BLUEISH = Color.rgb(100, 150, 200);

    /**
     * Builds a bitmap one pixel high, with one pixel per colour given, from left to right.
     */
    static Bitmap row(int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
        return bitmap;
    }

    static void assertPixels(Bitmap filtered, int... expected) {
        assertEquals(expected.length, filtered.getWidth());
        assertEquals(1, filtered.getHeight());
        for (int x = 0; x < expected.length; x++) {
            assertEquals("pixel " + x, Integer.toHexString(expected[x]), Integer.toHexString(filtered.getPixel(x, 0)));
        }
    }

    @Test
    public void colourFiltersFollowTheirRules() {
        Bitmap src = row(Color.RED, BLUEISH, Color.WHITE);
        // The expected greys fit the weights 0.299, 0.587 and 0.114. For BLUEISH that gives 29.9 +
        // 88.05 + 22.8 = 140.75, which rounds to 141, and red gives 76.2, which rounds to 76.
        assertPixels(ImageFilters.changeToGray(src), Color.rgb(76, 76, 76), Color.rgb(141, 141, 141), Color.WHITE);
        // Each channel is scaled by 0.5: 255 gives 127.5, rounded to 128, and BLUEISH gives 50, 75
        // and 100.
        assertPixels(ImageFilters.doColorFilter(src, 0.5, 0.5, 0.5), Color.rgb(128, 0, 0), Color.rgb(50, 75, 100), Color.rgb(128, 128, 128));
        assertPixels(ImageFilters.doGamma(src, 0.6, 1, 1), Color.RED, Color.rgb(54, 150, 200), Color.WHITE);
        // The expected values match a bitwise AND with the shade: BLUEISH 0x6496C8 & 0xFF8080 =
        // 0x648080, which is (100, 128, 128).
        assertPixels(ImageFilters.applyShadingFilter(src, 0xFFFF8080), Color.RED, Color.rgb(100, 128, 128), Color.rgb(255, 128, 128));
        // Type 2 with 0.5 raises only green by half: 150 × 1.5 = 225. Green is 0 in red and is
        // capped at 255 in white, so both stay unchanged.
        assertPixels(ImageFilters.boost(src, 2, 0.5f), Color.RED, Color.rgb(100, 225, 200), Color.WHITE);
        // A 120-degree tint rotates the channels, so red becomes green and BLUEISH's 100, 150, 200
        // become 200, 100, 150.
        assertPixels(ImageFilters.tintImage(src, 120), Color.GREEN, Color.rgb(200, 100, 150), Color.WHITE);
        assertPixels(ImageFilters.changeToOld(src), Color.rgb(100, 89, 69), Color.rgb(192, 171, 134), Color.rgb(255, 255, 239));
        assertPixels(ImageFilters.createSepiaToningEffect(src, 1, 100, 80, 200), Color.rgb(176, 156, 255), Color.rgb(241, 221, 255), Color.WHITE);
        assertPixels(ImageFilters.applyBlackFilter(src), Color.BLACK, BLUEISH, Color.WHITE);
    }

    @Test
    public void blursSpreadAPixelOverItsNeighbours() {
        Bitmap dot = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(1, 1, Color.WHITE);
        // A radius-1 box over nine pixels gives 255 / 9 ≈ 28 at the centre. The corner gets the
        // same value because its clamped box holds the white pixel once.
        assertEquals(Color.rgb(28, 28, 28), ImageFilters.fastblur(dot, 1).getPixel(1, 1));
        assertEquals(Color.rgb(28, 28, 28), ImageFilters.fastblur(dot, 1).getPixel(0, 0));
        // The values fit a 1-2-1 kernel: the centre weight of 4/16 gives 255 × 4 / 16 ≈ 64, and
        // the corner weight of 1/16 gives 255 / 16 ≈ 16.
        assertEquals(Color.rgb(64, 64, 64), ImageFilters.blurWithFilter(dot).getPixel(1, 1));
        assertEquals(Color.rgb(16, 16, 16), ImageFilters.blurWithFilter(dot).getPixel(0, 0));
    }

    @Test
    public void snowTurnsSomePixelsWhiteAndLeavesTheRest() {
        Bitmap night = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        night.eraseColor(Color.BLACK);
        Bitmap snow = ImageFilters.applySnowEffect(night);
        int flakes = 0;
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 50; x++) {
                int p = snow.getPixel(x, y);
                assertTrue(p == Color.BLACK || p == Color.WHITE);
                if (p == Color.WHITE) flakes++;
            }
        }
        // The output is random, so only bounds are checked: at least one flake, and fewer than 250
        // of the 2500 pixels, which is under ten percent.
        assertTrue(flakes > 0 && flakes < 250);
    }
}
