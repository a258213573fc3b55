/*
 * Swings each page about its top centre by -15 degrees per unit of position, with horizontal
 * translation set to zero; position 1 tilts it -15 degrees and position -1 tilts it 15.
 */
package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * Rotate the view as if it's rising
 */
public class RotateUpTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
