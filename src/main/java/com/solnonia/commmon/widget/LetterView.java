/*
 * Vertical index bar that splits its height into equal slots, one per entry of letters. onDraw
 * paints each entry centered in its slot and onTouchEvent maps touch height to the same slot
 * index. choose links the two: a touch on a new slot sets it, redraws it highlighted and reports
 * the letter; up or cancel resets it to -1 and calls onTouchUp.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 侧边字母索引条：按下或滑动时回调所在的字母，抬起时回调onTouchUp
 */
public class LetterView extends View {

    /**
     * Default entries; setB replaces them.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // 当前选中的下标，-1为未选中
    private int choose = -1;
    private Paint paint = new Paint();
    private float maxTextSize;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // Caps text at 12 sp in pixels, which follows the user's font scale.
        maxTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setB(String[] letters) {
        this.letters = letters;
        // Resets the selection, since an old index may not fit the new array.
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        int width = getWidth();
        // Example: height 520 and 26 letters give 20 px slots and text size min(cap, 16).
        float singleHeight = (float) getHeight() / letters.length;
        paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF6600") : Color.parseColor("#555555"));
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting half of ascent plus descent centers the glyphs on
            // the slot's middle.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still consumes the touch, but reports nothing.
        if (letters == null || letters.length == 0 || getHeight() == 0) {
            return true;
        }
        // Example: y 250 of height 520 with 26 letters gives 12.5, truncated to 12, the letter
        // "M".
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchUp();
                }
                break;
            default:
                // Reports only on a slot change, so sliding inside one slot fires once; indexes
                // outside the array are ignored.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    invalidate();
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                }
                break;
        }
        // Every action is consumed so the view keeps receiving move and up events.
        return true;
    }

    /**
     * onTouchingLetterChanged gets the entry under the finger; onTouchUp marks the end of the
     * touch.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        void onTouchUp();
    }
}
