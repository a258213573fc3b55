/*
 * Paints a filled, semi-transparent right triangle in the view's top-left corner: a vertical leg
 * down the left edge and a horizontal leg along the top, 1.25 times as long.
 */
package wkw.zgjy.com.utils.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import wkw.zgjy.com.utils.util.DensityUtil;

/*
在Canvas上绘图，并显示View
 */
public class DrawView extends View {
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);//空心
        mPaint.setStrokeWidth(3);

        //设置填充颜色
        int recColor = Color.argb(200, 0, 187, 251);
        // FILL replaces the STROKE style set above, so the triangle is painted solid in recColor.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(recColor);

        Path path = new Path();
        DensityUtil densityUtil = new DensityUtil();
        // length is half of what dip2px returns for 400; if that were 800, the vertical leg would
        // be 400 px and the horizontal leg 400 + 100 = 500 px.
        int length = densityUtil.dip2px(getContext(),400)/2;//三角形竖直边长度

        path.moveTo(0, 0);//设置Path的初始点
        path.lineTo(0, length);//画直线
        path.lineTo(length + (length/4), 0);
        path.close();

        canvas.drawPath(path, mPaint);//绘制


    }
}
