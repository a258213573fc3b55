/*
 * Rotates each page about Y by 90 times position, hinged at mid-height on its right edge when left
 * of centre and its left edge otherwise; position -1 gives -90 degrees.
 */
package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * PageTransformer with a cube-out effect
 */
public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
