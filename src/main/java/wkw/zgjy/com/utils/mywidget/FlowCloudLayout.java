/*
 * Arranges words as clickable TextViews along a spiral that grows outward from the view's center,
 * and records which words the user selects. initData keeps the caller's list of maps and creates
 * one TextView per entry from its "word" value, tagged with the entry's index and given a
 * staggered grow-in animation. Each layout pass walks the spiral through getPosition with one step
 * counter shared by all children. It puts each word at the first step where the word overlaps no
 * word placed earlier in that pass. A click toggles a word between two resource colors, and
 * chooseWord writes 1 or 0 under "right" into the matching map.
 */
package wkw.zgjy.com.utils.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wkw.zgjy.com.R;
import wkw.zgjy.com.domain.Position;
import wkw.zgjy.com.utils.util.Debug;

public class FlowCloudLayout extends ViewGroup {

    private Context mContext;
    private List<TextView> textViewList = null;
    private Position position;
    private static List<Rect> rectList = null;

    //集合
    private List<HashMap> list = null;


    //控件大小设置
    private float textSize = 23f;

    //设置动画
    private static Animation animation;

    public FlowCloudLayout(Context context) {
        super(context);
        init(context);

    }

    public FlowCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both branches add the same views; the first also hides and removes children from an earlier
     * call, so only the new list is shown. A map without a "word" key makes toString throw a
     * NullPointerException.
     */
    public void initData(List<HashMap> list1){
        // The caller's list itself is kept, not a copy, so values chooseWord stores later are
        // visible to the caller.
        list = list1;
        if (getChildCount() > 0){
            invisibleView();
            deleteAllView();
            for(int i=0;i<list.size();i++){
                addText(list1.get(i).get("word").toString(),i);
            }
            invalidate();
        } else{
            for(int i=0;i<list.size();i++){
                addText(list1.get(i).get("word").toString(),i);
            }
            invalidate();
        }
        System.out.println(getChildCount());
    }

    public void invisibleView(){
        int count = getChildCount();
        for(int i=0;i<count;i++){
            getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    public void deleteAllView(){
        int count = getChildCount();
        for(int i=0;i<count;i++){
            // Always index 0: each removal shifts the remaining children down, so removing at i
            // would skip every other view.
            removeViewAt(0);
        }
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * The index i becomes the view's tag, which the click handler later passes to chooseWord to
     * find the matching map in list.
     */
    public void addText(String string,final int i) {
        TextView textView = createTextView(string,i);
        textViewList = new ArrayList<TextView>();
        textViewList.add(textView);
        addView(textView);
    }

    private TextView createTextView(String string,int i) {
        final TextView textView = new TextView(mContext);
        TextPaint paint = textView.getPaint();

        textView.setText(string);
        textView.setTextColor(getResources().getColor(R.color.word_show));
        textView.setTextSize(textSize);
        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

        textView.setTag(i);

        Rect rect = new Rect();

        paint.getTextBounds(string, 0, string.length(), rect);

        // Width is the text bounds plus a sixth, so 120 px of text gives 140 px; height is the
        // ascent-to-descent span plus 20 px. onLayout reads these params directly as the word's
        // size.
        textView.setLayoutParams(new LayoutParams(
                rect.width() + rect.width() / 6,
                (int)(paint.getFontMetrics().descent - paint.getFontMetrics().ascent) + 20));

        //设置动画
        animation = new ScaleAnimation(
                0.0f,1.0f,0.0f,1.0f,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(100);
        // Each word starts 100 ms after the previous one, so word 5 begins growing at 500 ms and
        // the cloud fills in word by word.
        animation.setStartOffset(i*100);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(0);//重复次数
        textView.startAnimation(animation);

        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * super.onMeasure is View's default, which sizes this layout from the specs and its minimum
     * size, not from the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量所有子view的宽度和高度
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //按照子view的宽高来算自己的宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rebuilt on every pass so rectangles from an earlier layout never block the words being
        // placed now.
        rectList = new ArrayList<Rect>();

        // Spiral step shared by all children; since it only grows, each word searches from just
        // past the step where the previous one landed.
        int count = 0;
        //确定所有子view的位置
        for (int i = 0; i < getChildCount(); i++){
            TextView textView = (TextView) getChildAt(i);

            //获取TextView布局参数
            LayoutParams layoutParams = textView.getLayoutParams();
            boolean blocked;//是否需要沿螺旋线继续寻找位置

            // Advances one spiral step at a time until the rectangle is free and inside the
            // horizontal bounds; a word no narrower than the view (or any word in a pass with no
            // width yet) takes the first free spot, as it can never be inside the bounds.
            do{
                blocked = false;

                //变量初始化
                getPosition(count);
                int left = position.getX();
                int top = position.getY();
                int width = layoutParams.width;
                int height = layoutParams.height;

                System.out.println(this.getWidth());

                // Rectangle centered on the spiral point, in this view's coordinates, matching the
                // bounds later given to layout.
                Rect rect = new Rect(left - width / 2, top - height / 2, width / 2 + left, +height / 2 + top);
                //判断位置
                if (i != 0) {
                    for (int j = 0; j < rectList.size(); j++) {
                        // Rect.intersect also shrinks rect to the overlap when it returns true,
                        // but that rect is dropped because the next try builds a new one.
                        if (rect.intersect(rectList.get(j))) {
                            count++;
                            blocked = true;
                            break;
                        }
                    }
                    if (!blocked) {
                        //水平方向不能超出控件边界
                        if (position.getX() - width / 2 > 0 && position.getX() < getWidth() - layoutParams.width / 2 || width >= getWidth()) {
                            rectList.add(rect);
                            textView.layout(left - width / 2, top - height / 2, width / 2 + left, height / 2 + top);
                            textView.setOnClickListener(new MyClickListener());
                        } else {
                            count++;
                            blocked = true;
                        }
                    }
                }else{
                    // The first child takes the point it is given without any checks; with count 0
                    // that is 12 px right of the center.
                    rectList.add(rect);
                    textView.layout(left-width/2, top-height/2, width/2 + left, height/2 + top);
                    textView.setOnClickListener(new MyClickListener());
                }
            } while(blocked);

            // Moves past the step just used so the next word never starts on the same spiral
            // point.
            count++;

        }

    }

    /**
     * Maps step n to a spiral point: angle n·0.35 rad, radius 12 + 16·angle truncated to int. For
     * n = 10, angle 3.5 and radius 68 give offsets (int)(68·cos 3.5) = -63 and (int)(68·sin 3.5) =
     * -23 from the center. The result goes into the position field rather than being returned.
     */
    public void getPosition(int number){
        position = new Position();

        float step = 0.35f;
        float angle = number * step;
        float x0 = this.getWidth()/2;
        float y0 = this.getHeight()/2;
        int a = 12;
        int b = 16;
        int radius = (int) (a+b*angle);
        int posX = (int) (radius*Math.cos(angle));
        int posY = (int) (radius*Math.sin(angle));
        position.setX((int)(posX+x0));
        position.setY((int)(posY+y0));

    }

    /**
     * Toggles by comparing the current text color with the two resource colors; a color matching
     * neither leaves the word and its map unchanged.
     */
    class MyClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            FlowCloudLayout flowCloudLayout = (FlowCloudLayout)textView.getParent();
            if(getResources().getColor(R.color.word_push)==textView.getCurrentTextColor()){
                textView.setTextColor(getResources().getColor(R.color.word_show));
                flowCloudLayout.chooseWord(false,(int)textView.getTag());
            }else if(getResources().getColor(R.color.word_show)==textView.getCurrentTextColor()){
                textView.setTextColor(getResources().getColor(R.color.word_push));
                flowCloudLayout.chooseWord(true,(int)textView.getTag());
            }
        }
    }

    /**
     * index is the TextView tag, equal to the map's position in list because initData adds views
     * in list order.
     */
    public void chooseWord(boolean chosen,int index){
        Debug.print("chooseFlag:"+chosen + " index:" + index);

        //记录第i个词是否被选中
        if (chosen){
            list.get(index).put("right",1);
        } else{
            list.get(index).put("right",0);
        }
    }



}
