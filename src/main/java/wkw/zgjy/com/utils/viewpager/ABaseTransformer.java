package wkw.zgjy.com.utils.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: holds a page in place unless the transformer pages, then lets the
 * subclass transform it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        if (!isPagingEnabled()) {
            // Cancels the pager's own scroll: width 720 at position 0.5 shifts by -360, so the
            // page stays put.
            view.setTranslationX(-view.getWidth() * position);
        }
        onTransform(view, position);
    }

    protected boolean isPagingEnabled() {
        // False by default, so every page is held in place unless a subclass returns true.
        return false;
    }
}
