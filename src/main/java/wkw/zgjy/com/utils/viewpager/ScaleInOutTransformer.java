/*
 * Scales each page to 1 minus its distance from centre, anchored at its left edge when left of
 * centre and its right edge otherwise; position -0.25 gives scale 0.75.
 */
package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * PageTransformer with a scale-in-out effect
 */
public class ScaleInOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? 0f : view.getWidth());
        view.setPivotY(view.getHeight() / 2.0f);

        final float scale = position < 0f ? position + 1f : 1f - position;

        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
