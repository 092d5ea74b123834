/*
 * Shows a titled promotion screen with a back button. Its RecyclerView gets a vertical layout
 * manager and a GiftsListAdapter built only from the activity. The filter labels and rows are
 * bound but not used in the activity's own code.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.GiftsListAdapter;

public class GiftsActivity extends BaseActivity  {

    @Bind(R.id.all_label)
    TextView allLabel;
    @Bind(R.id.all_layer)
    LinearLayout allLayer;
    @Bind(R.id.all_city_label)
    TextView allCityLabel;
    @Bind(R.id.all_city_layer)
    LinearLayout allCityLayer;
    @Bind(R.id.default_label)
    TextView defaultLabel;
    @Bind(R.id.default_layer)
    LinearLayout defaultLayer;
    @Bind(R.id.classify_select)
    LinearLayout classifySelect;
    @Bind(R.id.promotion_list)
    RecyclerView promotionList;

    @Override
    protected int initLayout() {
        return R.layout.activity_promotion;
    }

    @Override
    protected void initView() {
        setTitle("促销列表");
        setBackEnable();

        promotionList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(this));
        // The adapter receives only the activity, so whatever rows it shows come from the adapter
        // itself.
        promotionList.setAdapter(new GiftsListAdapter(this));
    }

    @Override
    protected void initData() {

    }
}
