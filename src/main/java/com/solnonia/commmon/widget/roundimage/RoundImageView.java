/*
 * ImageView that clips its drawn content to a rectangle with rounded corners. The radius is fixed
 * at 4 dp, and the path matches the current size.
 */
package com.solnonia.commmon.widget.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnonia.commmon.utils.DisplayUtil;

/**
 * 圆角图片, 圆角 4dp
 */
public class RoundImageView extends ImageView {

    private Path clipPath = new Path();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once with DisplayUtil.dip2px at construction.
        radius = DisplayUtil.dip2px(context, 4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The rounded rectangle covers the whole view, so only the corners are cut.
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip applies only to what onDraw paints and is removed afterwards by restore.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
