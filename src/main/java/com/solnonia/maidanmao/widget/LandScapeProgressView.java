/*
 * Draws a horizontal progress bar with rounded ends: a pill-shaped track, and a fill from the left
 * whose length follows a value from 0 to 100. The constructor reads the height and the two colours
 * from the LandScapeProgressView styleable, and the paints are built once from them. setProgress
 * clamps the value and invalidates, so onDraw repaints with it.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solnonia.maidanmao.R;

public class LandScapeProgressView extends View {
    public LandScapeProgressView(Context context) {
        this(context, null, 0);
    }

    public LandScapeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandScapeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The height falls back to 8 dp converted to pixels when the attribute at index 0 is
        // absent; indices 1 and 2 supply the track and fill colours.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.LandScapeProgressView);
        mViewHeight = (int) ty.getDimension(0, defaultHeight);
        mBackgrondColor = ty.getColor(1, 0xFFE5E5E5);
        mProgressColor = ty.getColor(2, 0xFFFF6600);
        ty.recycle();
        // The paints take the colours read just above, so this must follow the attribute reads.
        initPaint();
    }

    private void initPaint() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgrondColor);
        mBackgroundPaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec; the height is always mViewHeight and ignores the height
        // spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
                //画背景
                Rect backgroundRect = new Rect(mViewHeight / 2, 0, getMeasuredWidth() - mViewHeight / 2, mViewHeight);
                // A rectangle inset by half the height on each side, plus a circle at each end,
                // forms a pill whose end radius is half the height.
                canvas.drawRect(backgroundRect, mBackgroundPaint);
                canvas.drawCircle(mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mBackgroundPaint);
                canvas.drawCircle(getMeasuredWidth() - mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mBackgroundPaint);

                // Length of one progress step. Progress 1 draws only the left half circle, and
                // each step from 2 to 99 moves the fill's right end by perSize. Example: width 400
                // and height 8 give (400 − 12) / 98 ≈ 3.96, so progress 50 ends at 4 + 49 × 3.96 ≈
                // 198.
                float perSize = (getMeasuredWidth() - mViewHeight * 3 / 2) / (float)(100 - 2);
                        if (mCurrentProgress == 0) {
                            //进度为0时不画进度
                } else if (mCurrentProgress == 1) {
                            RectF rectF = new RectF(0, 0, mViewHeight, mViewHeight);
                            // Sweeping 180 degrees from 90 fills the left half of the left end
                            // circle.
                            canvas.drawArc(rectF, 90, 180, true, mProgressPaint);
                        } else if(mCurrentProgress == 100) {
                            // At 100 the fill repeats the whole track shape.
                            canvas.drawCircle(mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mProgressPaint);
                            canvas.drawCircle(getMeasuredWidth() - mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mProgressPaint);
                            RectF progressRect = new RectF(mViewHeight / 2, 0, getMeasuredWidth() - mViewHeight / 2, mViewHeight);
                            canvas.drawRect(progressRect, mProgressPaint);
                        } else {
                            canvas.drawCircle(mViewHeight / 2, mViewHeight / 2, mViewHeight / 2, mProgressPaint);
                            // Right end of the fill, which a circle of the same radius rounds off.
                            float drawRight = (float) (mViewHeight / 2 + (mCurrentProgress - 1) * perSize);
                            RectF progressRect = new RectF(mViewHeight / 2, 0, drawRight, mViewHeight);
                            canvas.drawCircle(drawRight, mViewHeight / 2, mViewHeight / 2, mProgressPaint);
                            canvas.drawRect(progressRect, mProgressPaint);
                        }
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so onDraw only sees that range; for example 150 becomes 100 and −5
        // becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        mCurrentProgress = progress > 100 ? 100 : progress;
        invalidate();
    }

    private int mViewHeight;
    private int mBackgrondColor;
    private int mProgressColor;
    /**
     * Starts at 0, so nothing is filled until setProgress is called.
     */
    private int mCurrentProgress;
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
}
