/*
 * Builds the home screen's row of category shortcuts from a list of Cate entries. Each entry
 * becomes a square cell with an icon and a label: the first four go in the top row and the rest in
 * the second. Data can arrive before or after the view exists; setItem keeps the list, and the
 * rows are built either right away or later in onCreateView. A click on a cell passes its title
 * and url to the FunctionItemClick listener.
 */
package com.solnonia.maidanmao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.member.net.home.HomePageRequest;

import java.util.List;

/**
 * HOME页面最上层入口
 */
public class FunctionFragment extends Fragment {

    private LinearLayout row1, row2;

    private int imageSize;

    private int perItemSize;

    private List<HomePageRequest.Cate> cates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.view_home_function, container, false);
        row1 = (LinearLayout) inflate.findViewById(R.id.row_one);
        row2 = (LinearLayout) inflate.findViewById(R.id.row_two);
        // Both sizes start from the screen width minus 15dp of margin on each side. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 90) / 8 = 123px icons and 990 / 4 = 247px
        // cells.
        imageSize = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getContext(), 15f) * 2) / 8;
        perItemSize = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getContext(), 15f) * 2) / 4;
        // Draws the list of any setItem call made before the view was created.
        addItems();
        return inflate;
    }

    public void setItem(List<HomePageRequest.Cate> cates) {
        this.cates = cates;
        // Before onCreateView, or once the fragment is detached, row1 is null or there is no
        // Activity, so the list is only stored and is drawn later.
        if (null != row1 && null != getActivity()) {
            row1.removeAllViews();
            row2.removeAllViews();
            addItems();
        }
    }

    public List<HomePageRequest.Cate> getItem() {
        return cates;
    }

    private void addItems() {
        if (null != cates) {
            for (int i = 0; i < cates.size(); i++) {
                HomePageRequest.Cate cate = cates.get(i);
                // Nothing limits the second row, so entries past the eighth are also added to
                // row2.
                if (i < 4) {
                    row1.addView(createFunction(cate.name, cate.img, cate.url));
                } else {
                    row2.addView(createFunction(cate.name, cate.img, cate.url));
                }
            }
        }
    }

    private LinearLayout createFunction(final String title, String img, final String url) {

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        ImageLoderUtils.loadImageNoRound(img, imageView);
        TextView textView = new TextView(getActivity());
        textView.setText(title);
        textView.setTextSize(12f);
        textView.setTextColor(0xFF333333);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, (int) getActivity().getResources().getDimension(R.dimen.row_spacing), 0, 0);

        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        // The cell is square, a quarter of the usable width, so four fill one row.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(perItemSize, perItemSize));
        linearLayout.setBackgroundResource(R.drawable.sr_common_list_white_bg);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (functionItemClick != null) {
                    functionItemClick.funcionItemClick(title, url);
                }
            }
        });

        return linearLayout;
    }

    private FunctionItemClick functionItemClick;

    public void setFunctionItemClick(FunctionItemClick functionItemClick) {
        this.functionItemClick = functionItemClick;
    }

    public interface FunctionItemClick {
        void funcionItemClick(String title, String url);
    }
}
