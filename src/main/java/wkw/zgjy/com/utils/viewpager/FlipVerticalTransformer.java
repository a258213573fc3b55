package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * PageTransformer with a vertical flip effect
 */
public class FlipVerticalTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // At position 0.5 the rotation is -90°, so the page is edge-on. Past that it faces away.
        float rotation = -180f * position;

        // hide the page once it is turned past its edge
        view.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
