/*
 * Overlay layout that places a new ToolTipView below an anchor view, computing margins from both
 * views' screen positions. It returns the bubble so callers can set its listener or remove it.
 */
package wkw.zgjy.com.utils.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Overlay that shows tooltip bubbles just below their anchor views.
 */
public class ToolTipRelativeLayout extends RelativeLayout {
    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipView showToolTipForView(ToolTip toolTip, View view) {
        ToolTipView toolTipView = new ToolTipView(getContext(), toolTip);
        int[] mine = new int[2], anchor = new int[2];
        getLocationOnScreen(mine);
        view.getLocationOnScreen(anchor);
        // centred under the anchor, kept inside the layout
        toolTipView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int w = toolTipView.getMeasuredWidth();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the bubble under the anchor, then clamps it: anchor x 10, anchor width 40,
        // bubble width 100 and layout width 300 give 10 + (40 - 100) / 2 = -20, which clamps to 0.
        lp.leftMargin = Math.max(0, Math.min(anchor[0] - mine[0] + (view.getWidth() - w) / 2, getWidth() - w));
        // The top margin is the anchor's bottom edge, measured relative to this layout.
        lp.topMargin = anchor[1] - mine[1] + view.getHeight();
        addView(toolTipView, lp);
        return toolTipView;
    }
}
