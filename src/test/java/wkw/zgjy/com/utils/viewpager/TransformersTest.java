/*
 * Applies each ABaseTransformer subclass to a plain 400x200 view at a fixed page offset. It
 * compares the view's translation, pivots, rotations, scale and alpha with expected numbers. check
 * compares only as many values as it is given, so the StackTransformer cases test translationX
 * alone.
 */
package wkw.zgjy.com.utils.viewpager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformersTest {
    // A 400x200 page half way to the right (position 0.5), or half way to the left (-0.5)
    private static View page(ABaseTransformer transformer, float position) {
        View view = new View(RuntimeEnvironment.getApplication());
        // Layout sets the width and height that the transformers use for pivots and translations.
        view.layout(0, 0, 400, 200);
        transformer.transformPage(view, position);
        return view;
    }

    // {translationX, pivotX, pivotY, rotation, rotationX, rotationY, scaleX, alpha}
    private static void check(View v, float... e) {
        float[] got = {v.getTranslationX(), v.getPivotX(), v.getPivotY(), v.getRotation(), v.getRotationX(),
                v.getRotationY(), v.getScaleX(), v.getAlpha()};
        for (int i = 0; i < e.length; i++) assertEquals("value " + i, e[i], got[i], 0.001f);
    }

    @Test
    public void eachTransformerGivesItsEffectBetweenPages() {
        // The cube transformers rotate about a vertical page edge by 90 × |position|, so 0.5 gives
        // 45 degrees. The pivotX is 0 for a page to the right and 400, the full width, for a page
        // to the left.
        check(page(new CubeInTransformer(), 0.5f), 0, 0, 0, 0, 0, -45, 1, 1);
        check(page(new CubeInTransformer(), -0.5f), 0, 400, 0, 0, 0, 45, 1, 1);
        check(page(new CubeOutTransformer(), 0.5f), 0, 0, 100, 0, 0, 45, 1, 1);
        check(page(new CubeOutTransformer(), -0.5f), 0, 400, 100, 0, 0, -45, 1, 1);
        check(page(new FlipVerticalTransformer(), 0.25f), -100, 200, 100, 0, -45, 0, 1, 1);
        // rotationX is -180 × position, giving -45 at 0.25 and -135 at 0.75, and alpha drops to 0
        // past half way. translationX is -400 × position, giving -100 and -300.
        check(page(new FlipVerticalTransformer(), 0.75f), -300, 200, 100, 0, -135, 0, 1, 0);
        check(page(new RotateDownTransformer(), 0.5f), 0, 200, 200, 9.375f, 0, 0, 1, 1);
        check(page(new RotateUpTransformer(), 0.5f), 0, 200, 0, -7.5f, 0, 0, 1, 1);
        // Scale is 1 - |position|, so 0.5 gives 0.5 and -0.25 gives 0.75. Translation is -400 ×
        // position, and pivotX sits at 400 for a positive offset and at 0 for a negative one.
        check(page(new ScaleInOutTransformer(), 0.5f), -200, 400, 100, 0, 0, 0, 0.5f, 1);
        check(page(new ScaleInOutTransformer(), -0.25f), 100, 0, 100, 0, 0, 0, 0.75f, 1);
        // A page to the right is moved back by 400 × 0.5 = 200, and a page to the left is not
        // moved.
        check(page(new StackTransformer(), 0.5f), -200);
        check(page(new StackTransformer(), -0.5f), 0);
        // Scale is 1 - |position| and alpha is 1 + |position|, so 0.5 gives 0.5 and 1.5, and -0.25
        // gives 0.75 and 1.25.
        check(page(new ZoomInTransformer(), 0.5f), -200, 200, 100, 0, 0, 0, 0.5f, 1.5f);
        check(page(new ZoomInTransformer(), -0.25f), 100, 200, 100, 0, 0, 0, 0.75f, 1.25f);
    }
}
