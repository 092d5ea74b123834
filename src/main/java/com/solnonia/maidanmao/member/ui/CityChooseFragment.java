/*
 * Shows a city list loaded from the server, with a letter sidebar for jumping through it. initView
 * builds empty hot and all-city lists and hands them to the adapter. initData, which reloadData
 * repeats on retry, sends the request, and changeUI fills both lists, refreshes the adapter and
 * gives the sidebar its labels. Touching a sidebar label shows it in a popup and scrolls the list;
 * lifting the finger hides the popup.
 */
package com.solnonia.maidanmao.member.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LetterView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.CityAdapter;
import com.solnonia.maidanmao.member.net.CityRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 城市选择
 */
public class CityChooseFragment extends BaseLoadingFragment implements LetterView.OnTouchingLetterChangedListener {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    private List<CityRequest.CityResponse.Data.AllCity> allcitys;
    private CityRequest.CityResponse cityResponse;
    private List<CityRequest.CityResponse.Data.HotCity> hotcitys;
    private CityAdapter cityAdapter;
    /**
     * This city is handed to the adapter in initView, so it only reaches the list if setCity is
     * called before the view is built.
     */
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    @Bind(R.id.letter_view)
    LetterView letterView;

    @Bind(R.id.letter_choose)
    TextView letterChoose;

    @Override
    protected int initLayout() {
        return R.layout.activity_home_choose_city;
    }

    @Override
    protected void reloadData() {
        initData();
    }

    @Override
    protected void initView() {
        initEvent();
        recycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        allcitys = new ArrayList<>();
        hotcitys = new ArrayList<>();
        cityAdapter = new CityAdapter(mContext, city, hotcitys, allcitys);
        recycler.setAdapter(cityAdapter);
    }

    private void initEvent() {
        letterView.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initData() {
        CityRequest cityRequest = new CityRequest();
        getHttpClient().newCall(cityRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and unparsable responses take separate paths: isNetError here,
                // isServiceError in changeUI.
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }

        });
    }

    private void changeUI(String result) {

        cityResponse = JsonUtils.fromJson(result, CityRequest.CityResponse.class);
        if (cityResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Both lists are cleared before refilling, so a reload does not append duplicates.
            allcitys.clear();
            hotcitys.clear();
            allcitys.addAll(cityResponse.data.all_city);
            hotcitys.addAll(cityResponse.data.hot_city);
            cityAdapter.setZm(cityResponse.data.zm);
            cityAdapter.notifyDataSetChanged();
            // Three fixed labels go ahead of the server's letters, so the sidebar reads 当前, 热门, 全部
            // and then the letters; onTouchingLetterChanged maps these three labels to fixed rows.
            cityResponse.data.zm.add(0, "当前");
            cityResponse.data.zm.add(1, "热门");
            cityResponse.data.zm.add(2, "全部");
            letterView.setB(cityResponse.data.zm.toArray(new String[0]));
        }
    }

    public static final String INTENT_SHENG = "intent_sheng";
    public static final String INTENT_SHI = "intent_shi";
    public static final String INTENT_CITYID = "intent_cityid";


    @Override
    public void onTouchingLetterChanged(String s) {
        letterChoose.setText(s);
        letterChoose.setVisibility(View.VISIBLE);
        // 当前 jumps to row 0, and 热门 and 全部 both jump to row 1; any other label is looked up among
        // the all-city entries.
        if (s.equals("当前")) {
            recycler.scrollToPosition(0);
        } else if (s.equals("热门") || s.equals("全部")) {
            recycler.scrollToPosition(1);
        } else {
            int position = getChildPostion(s);
            recycler.scrollToPosition(position);
        }
    }


    /**
     * 滚动到指定位置
     *
     * @param s
     */
    public void scrollToPosition(String s) {
        // Uses the same lookup as the sidebar letters, so it matches only entry letters, not the
        // three fixed labels.
        int position = getChildPostion(s);
        recycler.scrollToPosition(position);
    }

    /**
     * 获取滚动的位置
     * @param s
     * @return
     */
    private int getChildPostion(String s) {
        // Returns the number of all-city entries before the first one whose zm equals s, plus 2.
        // For example, a match at the third entry gives 2 + 2 = 4. With no match, the loop ends at
        // the list size.
        int position = 0;
        for (CityRequest.CityResponse.Data.AllCity allCity : allcitys) {
            if (allCity.zm.equals(s)) {
                position +=2;
                break;
            } else {
                position++;
            }
        }
        return position;
    }


    @Override
    public void onTouchUp() {
        letterChoose.setVisibility(View.GONE);
    }
}
