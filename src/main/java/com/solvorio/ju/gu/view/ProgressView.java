/*
 * Draws a bar filled from the left edge in proportion to a progress value out of 100, in a colour
 * that can be set and starts as opaque red. Size comes from onSizeChanged, and setProgress stores
 * the value and requests a redraw.
 */
package com.solvorio.ju.gu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {

    /**
     * Zero until onSizeChanged runs, so nothing is drawn before layout.
     */
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private int progress;

    public ProgressView(Context context) {
        this(context,null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(0xFFFF0000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 400px-wide view at progress 25 fills 0 to 100px. The value is not clamped to
        // 0 to 100.
        canvas.drawRect(0,0,mWidth * progress/100.0F,mHeight,mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight =h;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int color){
        // Does not invalidate, so the new colour shows on the next redraw, such as the one after
        // the next setProgress.
        mPaint.setColor(color);
    }

    public void setProgress(int pro){
        progress = pro;
        // Requests a redraw so that onDraw uses the new value.
        invalidate();
    }
}
