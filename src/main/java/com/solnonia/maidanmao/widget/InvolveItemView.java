/*
 * A list row showing an avatar, a user name, a location text and a time, inflated from a layout.
 * Plain setters fill these views. The avatar is loaded as a circle image. After the children are
 * drawn, dispatchDraw adds gray lines: a vertical timeline through the avatar's horizontal center,
 * broken where the avatar sits, and a full-width divider along the bottom edge.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;

public class InvolveItemView extends RelativeLayout {
    private final ImageView persionAvaster;
    private final TextView userName;
    private final TextView persionIP;
    private final TextView time;

    public InvolveItemView(Context context) {
        this(context, null);
    }

    public InvolveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvolveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context, R.layout.view_involve_item, this);
        persionAvaster = (ImageView) view.findViewById(R.id.persion_avaster);
        userName = (TextView) view.findViewById(R.id.user_name);
        persionIP = (TextView) view.findViewById(R.id.persion_local);
        time = (TextView) view.findViewById(R.id.persion_time);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they appear on top. save and restore keep the
        // translations from leaking into later drawing.
        super.dispatchDraw(canvas);
        canvas.save();
        // Moves the origin to the avatar's horizontal center. For example, left 20 and width 40
        // put the vertical lines at x = 40.
        canvas.translate(persionAvaster.getLeft() + persionAvaster.getMeasuredWidth() / 2, 0);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffb8b8b8"));
        paint.setStrokeWidth(1);
        // vertical line above and below the avatar, then a bottom divider
        canvas.drawLine(0, 0, 0, persionAvaster.getTop(), paint);
        canvas.drawLine(0, persionAvaster.getTop() + persionAvaster.getMeasuredHeight(), 0, getMeasuredHeight(), paint);
        // Shifting up by the 1px stroke width keeps the divider inside the view's bounds instead
        // of on the edge just past them.
        canvas.translate(0, getMeasuredHeight() - paint.getStrokeWidth());
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
        canvas.restore();
    }

    /**
     * The image loader is given both the URL and the target ImageView.
     */
    public void setUserAvaster(String url) {
        ImageLoderUtils.loadCircleImage(url, persionAvaster);
    }

    public void setUserName(String name) {
        userName.setText(name);
    }

    public void setPersionIP(String ip) {
        persionIP.setText(ip);
    }

    public void setTime(String time) {
        this.time.setText(time);
    }
}
