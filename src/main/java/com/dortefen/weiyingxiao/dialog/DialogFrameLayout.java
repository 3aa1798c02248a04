/*
 * A FrameLayout that dims its area with a translucent black fill, whose strength follows the
 * view's alpha, while leaving one rectangle undimmed. DialogFragment supplies the rectangle
 * through addNoBgRightAndBottomRect. onDraw paints the fill in an offscreen layer and erases the
 * rectangle from it.
 */
package com.dortefen.weiyingxiao.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DialogFrameLayout extends FrameLayout {
    Paint rectPaint = new Paint();
    Paint paint = new Paint();
    /**
     * DST_OUT keeps destination pixels only where the source is transparent, so drawing the
     * rectangle with it cuts a hole in the fill.
     */
    PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    NoBgRightAndBottomRect noBgRightAndBottomRect = new NoBgRightAndBottomRect();
    /**
     * Alpha of the fill, set by setAlpha in the range 0 to 200.
     */
    private int mAlpha;

    public DialogFrameLayout(Context context) {
        super(context);
    }

    public DialogFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addNoBgRightAndBottomRect(NoBgRightAndBottomRect rightAndBottomRect){
        this.noBgRightAndBottomRect = rightAndBottomRect;
    }
    private float getNoBgRectTop(){
        return this.noBgRightAndBottomRect.top;
    }
    private float getNoBgRectLeft(){
        return this.noBgRightAndBottomRect.left;
    }
    /**
     * Edges are derived from origin and size. For example, top 100 and height 50 give bottom 150,
     * and left 10 and width 40 give right 50.
     */
    private float getNoBgRectBottom(){
        return this.noBgRightAndBottomRect.top + this.noBgRightAndBottomRect.height;
    }
    private float getNoBgRectRight(){
        return this.noBgRightAndBottomRect.left+this.noBgRightAndBottomRect.width;

    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(noBgRightAndBottomRect == null){
            super.onDraw(canvas);
        }else{
            // The offscreen layer confines the DST_OUT erase to this view's own drawing, and
            // restoreToCount composites the layer back onto the canvas.
            int checkPoint = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            paint.setAlpha(mAlpha);
            canvas.drawPaint(paint);
            super.onDraw(canvas);
            rectPaint.setXfermode(mode);
            // The color set last is opaque, so DST_OUT removes the fill completely inside the
            // rectangle.
            rectPaint.setAlpha(1);
            rectPaint.setColor(Color.RED);
            canvas.drawRect(getNoBgRectLeft(), getNoBgRectTop(), getNoBgRectRight(), getNoBgRectBottom(), rectPaint);
            canvas.restoreToCount(checkPoint);
        }

    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Scales to at most 200 of 255 so the fill stays translucent; for example, alpha 0.5 gives
        // 100. invalidate redraws the fill with the new value.
        mAlpha = (int) (200 * alpha);
        invalidate();
    }

    /**
     * 描述无阴影区域
     */
    public static class NoBgRightAndBottomRect {
        public float left;
        public float top;
        public float width;
        public float height;
    }
}
