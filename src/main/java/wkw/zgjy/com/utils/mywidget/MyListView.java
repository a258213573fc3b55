package wkw.zgjy.com.utils.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose rows are as tall as the list itself, so one card fills it.
 */
public class MyListView extends ListView {
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the view's own height, so it is 0 until the list has been laid out.
     */
    public int getItemHeight() {
        return getHeight();
    }
}
