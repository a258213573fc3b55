package wkw.zgjy.com.utils.mywidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        int c = toolTip.color;
        int pad = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(pad, pad, pad, pad);
        setText(toolTip.text);
        setBackgroundColor(c);
        // dark text on a light bubble, white text on a dark one
        setTextColor(Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 > 150000 ? Color.DKGRAY : Color.WHITE);
        if (toolTip.shadow && Build.VERSION.SDK_INT >= 21) {
            setElevation(pad / 2f);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
