/*
 * Text view that draws one tooltip bubble from a ToolTip's text, colour and shadow flag. A tap
 * removes it from its parent, then calls the listener if one is set.
 */
package wkw.zgjy.com.utils.mywidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wkw.zgjy.com.utils.util.DensityUtil;

/**
 * A tooltip bubble; tapping it removes it and tells the listener.
 */
public class ToolTipView extends TextView {
    public interface OnToolTipViewClickedListener {
        void onToolTipViewClicked(ToolTipView toolTipView);
    }

    private OnToolTipViewClickedListener listener;

    public ToolTipView(Context context, ToolTip toolTip) {
        super(context);
        int pad = DensityUtil.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
        setText(toolTip.text);
        setBackgroundColor(toolTip.color);
        setTextColor(Color.DKGRAY);
        // Elevation exists only from API 21, so older devices show no shadow; its value is half of
        // the 8 dp padding in px.
        if (toolTip.shadow && Build.VERSION.SDK_INT >= 21) {
            setElevation(pad / 2f);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before the listener runs, so the listener receives a view that has no
                // parent.
                remove();
                if (listener != null) {
                    listener.onToolTipViewClicked(ToolTipView.this);
                }
            }
        });
    }

    public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
        this.listener = listener;
    }

    public void remove() {
        // A second call, or a call on a bubble never added to a parent, does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
