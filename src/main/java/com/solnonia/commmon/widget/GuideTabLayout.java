/*
 * A horizontal bar of equal-width tabs built from TabView entries, each an inflated icon, label
 * and badge. Selection is shown through the selected state on a tab and on its children. That
 * state drives the color state list used for the icon tint and the label color. Clicks go through
 * onClick, which marks the tab and reports its index to the listener; setTabSelected changes the
 * selection without reporting it.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.library.R;

/**
 * 自定义引导tab
 */
public class GuideTabLayout extends LinearLayout implements View.OnClickListener {
    private TabSelectListener tabSelectListener;
    private final int TAB_PADDING = 2;

    public GuideTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuideTabLayout(Context context) {
        this(context, null);
    }

    public GuideTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 添加欢迎tab view
     *
     * @param tabView 标签页对象
     */
    public void newTab(TabView tabView) {
        addView(createTabView(tabView));
        // The first tab added becomes selected, so a new bar starts with its first tab chosen.
        if (getChildCount() == 1)
            getChildAt(0).setSelected(true);
    }

    /**
     * 选中tab
     *
     * @param tabPosition 需选中tab的位置
     */
    public void setTabSelected(int tabPosition) {
        // Positions at or past the tab count are ignored.
        if (tabPosition < getChildCount()) {
            cancelAllTab();
            getChildAt(tabPosition).setSelected(true);
            RelativeLayout tablay = (RelativeLayout) getChildAt(tabPosition);
            for (int j = 0; j < tablay.getChildCount(); j++) {
                tablay.getChildAt(j).setSelected(true);
            }

        }

    }

    //显示或隐藏指定tab上的数字提示
    public void setNewVisiable(int position, int num, boolean type) {
        if (position < getChildCount()) {
            // The badge is taken as the third child of the tab layout, so this depends on the
            // child order in that layout.
            TextView t = (TextView) ((RelativeLayout) getChildAt(position)).getChildAt(2);
            if (type) {
                t.setVisibility(VISIBLE);
                t.setText(num + "");
            } else {
                t.setVisibility(GONE);
            }
        }
    }

    /**
     * 取消所有的tab选择
     */
    private void cancelAllTab() {
        // Clears the selected state on every tab and on each of its direct children, so only the
        // tab the caller marks next shows as selected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
            RelativeLayout tablay = (RelativeLayout) getChildAt(i);
            for (int j = 0; j < tablay.getChildCount(); j++) {
                tablay.getChildAt(j).setSelected(false);
            }
        }
    }

    /**
     * 创建tab view
     *
     * @param tabView 标签页对象
     * @return 返回标签页view
     */
    private View createTabView(TabView tabView) {
        View tabLayout = inflate(getContext(), R.layout.view_guide_tab, null);
        // Zero width with weight 1 makes all tabs share the bar's width equally.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        tabLayout.setLayoutParams(params);

        ImageView icon = (ImageView) tabLayout.findViewById(R.id.guide_icon);
        icon.setBackgroundResource(tabView.tabImage);
        // Tinting with a color state list lets the icon follow the selected state set later.
        ViewCompat.setBackgroundTintList(icon, getResources().getColorStateList(tabView.tabColor));

        TextView tabName = (TextView) tabLayout.findViewById(R.id.guide_name);
        tabName.setText(tabView.tabName);
        tabName.setGravity(Gravity.CENTER);
        tabName.setTextColor(getResources().getColorStateList(tabView.tabColor));

        tabLayout.setClickable(true);
        tabLayout.setBackgroundResource(R.drawable.sr_common_list_bordless);
        tabLayout.setOnClickListener(this);
        return tabLayout;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected does nothing and fires no callback.
        if (!v.isSelected()) {
            cancelAllTab();
            v.setSelected(true);
            RelativeLayout tablay = (RelativeLayout) v;
            for (int j = 0; j < tablay.getChildCount(); j++) {
                tablay.getChildAt(j).setSelected(true);
            }

            // The index is found by identity among the children, which follows the order the tabs
            // were added.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == v) {
                    if (tabSelectListener != null) {
                        tabSelectListener.tabSelected(i);
                    }
                    break;
                }
            }
        }
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public interface TabSelectListener {
        void tabSelected(int position);
    }

    /**
     * Holds one tab's label text, image resource and color state list resource.
     */
    public static class TabView {
        public int tabImage;
        public int tabColor;
        public String tabName;

        public TabView(String name, int image, int color) {
            tabImage = image;
            tabColor = color;
            tabName = name;
        }
    }
}
