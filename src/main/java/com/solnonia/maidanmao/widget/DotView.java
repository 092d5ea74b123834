/*
 * A TextView badge that shows a count and caps the displayed text at a maximum followed by "+".
 * Its size is a fixed square computed once in the constructor from the widest possible label, so
 * every count fits in the same circle.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class DotView extends TextView {
	private static final int MAX_NUMBER = 99;
	private static final int DEFAULT_PADDING = 4;
	private int mMaxNumberVisiable = MAX_NUMBER;
	private int mDotPadding = 0;
	private int mViewSize;
	private int mCurrentNumber = 0;
	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ty = getContext().obtainStyledAttributes(attrs, R.styleable.DotView);
		mMaxNumberVisiable = ty.getInt(0, MAX_NUMBER);
		// The count defaults to 1 when the attribute is absent.
		mCurrentNumber = ty.getInt(2, 1);
		mDotPadding = (int) ty.getDimension(1, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING, getResources().getDisplayMetrics()));
		ty.recycle();
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(getTextSize());
		Rect rect = new Rect();
		// The square is sized for the capped label: its side is the larger of the label's width
		// and its height, plus mDotPadding. For example, if "99+" measures 30px wide and 20px tall
		// and the padding is 8px, the view is 38x38.
		mPaint.getTextBounds(mMaxNumberVisiable + "+", 0, (mMaxNumberVisiable + "+").length(), rect);
		int textWidth = (int) mPaint.measureText(mMaxNumberVisiable + "+", 0, (mMaxNumberVisiable + "+").length());
		mViewSize = Math.max(textWidth, rect.height()) + mDotPadding;
		setNumber(mCurrentNumber);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored, and because mViewSize is set only in the constructor,
		// later changes to the text size or the maximum do not resize the badge.
		setMeasuredDimension(mViewSize, mViewSize);
	}

	public void setNumber(int cuNumber) {
		mCurrentNumber = cuNumber;
		// With a maximum of 99, 150 shows "99+" and 99 shows "99"; zero and negative values are
		// shown as they are.
		if (mCurrentNumber > mMaxNumberVisiable) {
			setText(mMaxNumberVisiable + "+");
		} else
			setText("" + cuNumber);
	}
}
