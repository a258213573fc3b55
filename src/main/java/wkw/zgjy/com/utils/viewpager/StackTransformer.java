/*
 * Leaves left-hand pages in place and shifts each right-hand page left by its width times
 * position.
 */
package wkw.zgjy.com.utils.viewpager;

import android.view.View;

/**
 * PageTransformer with a stack effect
 */
public class StackTransformer extends ABaseTransformer {
   @Override
   protected void onTransform(View view, float position) {
      view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
   }
}
