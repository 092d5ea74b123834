/*
 * Builds a dial from four children created in code: a base image, a disc background, a center
 * cycle image and a cursor image. onMeasure and onLayout refer to them only by index, so the order
 * of the addView calls fixes each child's role. The base is measured at its natural size, and the
 * disc is then forced into a square that fits above the top quarter of the base. onLayout stacks
 * the pieces upward from the bottom edge.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.maidanmao.R;

public class DialContanterView extends ViewGroup {
	private int padding;

	public DialContanterView(Context context) {
		this(context, null, 0);
	}

	public DialContanterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DialContanterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		ImageView bottom = new ImageView(getContext());
		bottom.setImageResource(R.mipmap.ic_event_dial_bottom);
		addView(bottom);
		View center = new View(getContext());
		center.setBackgroundResource(R.drawable.bg_event_dial_top);
		addView(center);
		ImageView cursorbtn = new ImageView(getContext());
		cursorbtn.setImageResource(R.mipmap.ic_event_dial_cycle);
		addView(cursorbtn);
		ImageView cursor = new ImageView(getContext());
		cursor.setImageResource(R.mipmap.ic_event_dial_cursor);
		addView(cursor);
		// 18dp converted to pixels; onLayout uses it as the left and right inset of the base.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		// Sizes, not raw specs. Without a height bound the base fits under a disc as wide as it.
		setMeasuredDimension(getDefaultSize(getChildAt(0).getMeasuredWidth(), widthMeasureSpec),
				getDefaultSize(getChildAt(0).getMeasuredWidth() + getChildAt(0).getMeasuredHeight() * 1 / 4, heightMeasureSpec));
		// The disc square uses the smaller of the base's width and the height left above the
		// base's top quarter. For example, a 400x200 base with no height bound gives a measured
		// height of 400 + 50 = 450, so the height left is 400 and the disc is 400x400. With an
		// exact height of 300 the height left is 250, so the disc is 250x250.
		int chilWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4;
		if(chilWidth> childHeight)
			getChildAt(1).measure(MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		else
			getChildAt(1).measure(MeasureSpec.makeMeasureSpec(chilWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(chilWidth, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions are recomputed only when this view's bounds change.
		if (changed) {
			// The base is stretched to the full width minus padding on each side, ignoring its own
			// measured width.
			getChildAt(0).layout(padding, getMeasuredHeight() - getChildAt(0).getMeasuredHeight(), getMeasuredWidth()
					- padding, getMeasuredHeight());
			// The disc is centered horizontally, and its bottom edge sits one quarter of the
			// base's height above the view's bottom, so it overlaps the top quarter of the base.
			getChildAt(1).layout((getMeasuredWidth() - getChildAt(1).getMeasuredWidth()) / 2,
					getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4 - getChildAt(1).getMeasuredHeight(),
					(getMeasuredWidth() + getChildAt(1).getMeasuredWidth()) / 2,
					getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4);
			// The cycle image is centered on the disc's center point.
			getChildAt(2)
					.layout((getMeasuredWidth() - getChildAt(2).getMeasuredWidth()) / 2,
							getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4
									- getChildAt(1).getMeasuredHeight() / 2 - getChildAt(2).getMeasuredHeight() / 2,
							(getMeasuredWidth() + getChildAt(2).getMeasuredWidth()) / 2,
							getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4
									- getChildAt(1).getMeasuredHeight() / 2 + getChildAt(2).getMeasuredHeight() / 2);
			// The cursor sits directly on top of the cycle image, with its bottom edge at the
			// cycle image's top edge.
			getChildAt(3)
					.layout((getMeasuredWidth() - getChildAt(3).getMeasuredWidth()) / 2,
							getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4
									- getChildAt(1).getMeasuredHeight() / 2 - getChildAt(2).getMeasuredHeight() / 2
									- getChildAt(3).getMeasuredHeight(),
							(getMeasuredWidth() + getChildAt(3).getMeasuredWidth()) / 2,
							getMeasuredHeight() - getChildAt(0).getMeasuredHeight() * 1 / 4
									- getChildAt(1).getMeasuredHeight() / 2 - getChildAt(2).getMeasuredHeight() / 2);
		}
	}

}
