package wkw.zgjy.com.utils.util;

import android.content.Context;

public class DensityUtil {
    /** dp to px by the display density, rounded. */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, giving 5px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
