/*
 * Renders DrawView and DrawViewDown into 300x300 bitmaps with native graphics and samples pixels
 * inside and outside each filled triangle. Pixels inside must match the view's colour with alpha
 * 200, and the centre, which lies outside the triangle, must stay fully transparent.
 */
package wkw.zgjy.com.utils.mywidget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {
    // At density 1 the triangle is (0,0), (0,200), (250,0)
    private static Bitmap draw(View view) {
        // Layout gives the view its 300x300 size; without it the view would draw into a zero-size
        // area.
        view.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Same colour, allowing the one-step rounding of premultiplied storage
    private static void assertColour(int expected, int pixel) {
        // Compares the four bytes one at a time, blue up to alpha, each within 1, because colours
        // with alpha 200 are stored premultiplied and read back with rounding.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xff, pixel >>> shift & 0xff, 1);
        }
    }

    @Test
    public void eachViewFillsItsTriangleInItsColour() {
        Bitmap up = draw(new DrawView(RuntimeEnvironment.getApplication(), null));
        Bitmap down = draw(new DrawViewDown(RuntimeEnvironment.getApplication(), null));
        int blue = Color.argb(200, 0, 187, 251), green = Color.argb(200, 0, 231, 125);
        assertColour(blue, up.getPixel(10, 10));
        assertColour(blue, up.getPixel(5, 190));
        assertColour(green, down.getPixel(10, 10));
        assertColour(green, down.getPixel(240, 5));
        // (150,150) lies past the long edge of the triangle, since 150/250 + 150/200 = 1.35 > 1,
        // so it stays 0. (240,5), at 0.96 + 0.025 = 0.985, is inside.
        assertEquals(0, up.getPixel(150, 150));
        assertEquals(0, down.getPixel(150, 150));
    }
}
