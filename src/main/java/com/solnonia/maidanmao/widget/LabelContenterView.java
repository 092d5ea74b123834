/*
 * Arranges its children in one horizontal row, and child 0 takes whatever width the other children
 * leave. onMeasure measures every child and estimates the row's natural width. When that estimate
 * reaches the available width, it re-measures child 0 to exactly the leftover space. The width
 * chosen is stored in childOneWidth, which layoutChild reads, so a measure pass must come before
 * layout. The view's height follows child 0, and the later children are centred vertically within
 * it.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LabelContenterView extends ViewGroup {
    /**
     * Width given to child 0 by the last onMeasure, reused by layoutChild to place it and to start
     * the next child.
     */
    private int childOneWidth;
    /**
     * Extra pixels added to each TextView's text width when estimating the row, on top of the bare
     * glyph bounds.
     */
    private int selfSize = 100;

    public LabelContenterView(Context context, AttributeSet attributeSet, int defstyleAttr) {
        super(context, attributeSet, defstyleAttr);
    }

    public LabelContenterView(Context context) {
        this(context, null);
    }

    public LabelContenterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // The width is the spec size whatever the spec mode, so the view always claims the full
        // offered width.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = 0;
        // For a TextView the estimate uses text bounds plus margins plus selfSize rather than its
        // measured width; other visible children use measured width plus margins.
        for (int j = 0; j < getChildCount(); j++) {
            if (getChildAt(j).getVisibility() != View.GONE) {
                View childView = getChildAt(j);
                if (childView instanceof TextView) {
                    String value = ((TextView) childView).getText().toString();
                    TextPaint paint = ((TextView) childView).getPaint();
                    Rect bounds = new Rect();
                    paint.getTextBounds(value, 0, value.length(), bounds);
                    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                    maxWidth += bounds.width() + lp.leftMargin + lp.rightMargin + selfSize;
                } else {
                    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                    maxWidth += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
        }
        // Space kept by the children after the first, which keep their own measured widths; GONE
        // children add nothing.
        int childWidth = 0;
        if (getChildCount() > 1) {
            for (int i = 1; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    View childView = getChildAt(i);
                    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                    childWidth += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
        }
        // Example: selfWidth 1000, child 0 a TextView whose text is 700 wide with no margins (700
        // + 100 = 800), and child 1 measured 250 give maxWidth 1050 ≥ 1000, so child 0 is
        // re-measured to 1000 − 250 = 750 with its earlier height kept exactly.
        if (maxWidth >= selfWidth) {
            childOneWidth = selfWidth - childWidth;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(childOneWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight(), MeasureSpec.EXACTLY));
            getChildAt(0).requestLayout();
        } else {
            childOneWidth = getChildAt(0).getMeasuredWidth();
        }
        // At least one child is required, since both width branches and the height read child 0.
        setMeasuredDimension(selfWidth, getChildAt(0).getMeasuredHeight());

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Building MarginLayoutParams from XML attributes is what lets the casts in onMeasure and
        // layoutChild read leftMargin and rightMargin.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild();
    }

    private void layoutChild() {
        int currentLocal = 0;
        // Child 0 sits at the left edge with no margin. Each later visible child starts after its
        // left margin and moves the cursor by left margin plus width, so right margins are counted
        // when measuring but not when placing.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
             if (i == 0) {
                childView.layout(currentLocal, 0, currentLocal + childOneWidth, childView.getMeasuredHeight());
                currentLocal += childOneWidth;
            } else if (childView.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Top and bottom are centred on the view's measured height.
                childView.layout(lp.leftMargin + currentLocal, (getMeasuredHeight() - childView.getMeasuredHeight()) / 2, lp.leftMargin + currentLocal + childView.getMeasuredWidth(), (getMeasuredHeight() + childView.getMeasuredHeight()) / 2);
                currentLocal += lp.leftMargin + childView.getMeasuredWidth();
            }
        }
    }
}
