/*
 * Rotates each page about Y by -90 times position, hinged at its top-left edge when right of
 * centre and its top-right otherwise; position 0.5 gives -45 degrees.
 */
package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * PageTransformer with a cube-in effect
 */
public class CubeInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
