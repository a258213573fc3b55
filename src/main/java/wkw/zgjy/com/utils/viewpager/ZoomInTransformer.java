/*
 * Scales pages about their centre by position plus 1 on the left and |1 - position| on the right,
 * and hides them beyond one page away; position -0.5 gives scale 0.5.
 */
package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * PageTransformer with a zoom-in effect
 */
public class ZoomInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);

        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha((position < -1f || position > 1f) ? 0f : 1f - (scale - 1f));
    }
}
