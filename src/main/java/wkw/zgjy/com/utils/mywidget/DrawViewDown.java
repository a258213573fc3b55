/*
 * Paints the same top-left right triangle as DrawView, with identical shape and size; only the
 * fill color differs.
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

public class DrawViewDown extends View {
    public DrawViewDown(Context context, AttributeSet attrs) {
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
        int recColor = Color.argb(200, 0, 231, 125);
        // Switching to FILL discards the STROKE style set above, so the path is painted solid in
        // recColor.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(recColor);

        Path path = new Path();
        DensityUtil densityUtil = new DensityUtil();
        // Half of the pixel value returned for 400; a return of 600 gives a 300 px vertical leg
        // and a 375 px top leg.
        int length = densityUtil.dip2px(getContext(),400)/2;//三角形竖直边长度

        path.moveTo(0, 0);//设置Path的初始点
        path.lineTo(0, length);//画直线
        path.lineTo(length + (length/4), 0);
        path.close();

        canvas.drawPath(path, mPaint);//绘制



    }
}
