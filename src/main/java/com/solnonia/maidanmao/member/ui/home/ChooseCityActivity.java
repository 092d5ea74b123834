/*
 * Lets the user pick a city from a list with a letter index bar and returns the choice to the
 * caller. The caller's city is kept in a static field and given to CityAdapter in initView.
 * initData fetches hot cities, all cities and index letters, and changeUI refills the two shared
 * lists and builds the bar. Touching a letter scrolls the list. chooseCity returns sheng, shi and
 * cityId as extras with RESULT_OK and finishes.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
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

public class ChooseCityActivity extends BaseLoadingActivity implements LetterView.OnTouchingLetterChangedListener {


    public static final String INTENT_CITYID = "intent_cityid";
    public static final String INTENT_SHENG = "intent_sheng";
    public static final String INTENT_SHI = "intent_shi";
    /**
     * Static so that the value passed to startActivityForResult reaches the new instance. It is
     * assigned after the launch call returns and read when initView builds the adapter.
     */
    private static String city;

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.letter_view)
    LetterView letterView;
    @Bind(R.id.letter_choose)
    TextView letterChoose;

    private CityRequest.CityResponse cityResponse;
    /**
     * Both lists are passed to CityAdapter and refilled in place by changeUI, so the adapter shows
     * the new data after notifyDataSetChanged.
     */
    private List<CityRequest.CityResponse.Data.AllCity> allcitys;
    private List<CityRequest.CityResponse.Data.HotCity> hotcitys;
    private CityAdapter cityAdapter;

    public static void startActivityForResult(Context context, String city, int requestCode) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ChooseCityActivity.city = city;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_home_choose_city;
    }

    @Override
    protected void initView() {
        setTitle("城市选择");
        setBackEnable();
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
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    private void changeUI(String response) {
        cityResponse = JsonUtils.fromJson(response, CityRequest.CityResponse.class);
        if (cityResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();

            allcitys.clear();
            hotcitys.clear();
            allcitys.addAll(cityResponse.data.all_city);
            hotcitys.addAll(cityResponse.data.hot_city);
            cityAdapter.setZm(cityResponse.data.zm);
            cityAdapter.notifyDataSetChanged();

            // The three fixed entries go in front of the server letters before the array reaches
            // the letter bar, so the bar starts with 当前, 热门, 全部. onTouchingLetterChanged matches
            // these exact strings.
            cityResponse.data.zm.add(0, "当前");
            cityResponse.data.zm.add(1, "热门");
            cityResponse.data.zm.add(2, "全部");
            letterView.setB(cityResponse.data.zm.toArray(new String[0]));
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        letterChoose.setText(s);
        letterChoose.setVisibility(View.VISIBLE);
        // 当前 scrolls to position 0, and both 热门 and 全部 scroll to position 1. Any other letter goes
        // through getChildPostion.
        if (s.equals("当前")) {
            recycler.scrollToPosition(0);
        } else if (s.equals("热门") || s.equals("全部")) {
            recycler.scrollToPosition(1);
        } else {
            int childPosition = getChildPostion(s);
            recycler.scrollToPosition(childPosition);
        }
    }

    public void scrollToPosition(String s) {
        int childPosition = getChildPostion(s);
        recycler.scrollToPosition(childPosition);
    }

    /**
     * Returns the index of the first city whose zm equals s, plus 2. For zm values A, A, B and s =
     * B, the loop counts 2 and then adds 2, giving 4. If no city matches, it returns the list size
     * without the extra 2.
     */
    private int getChildPostion(String s) {
        int j = 0;
        for (CityRequest.CityResponse.Data.AllCity allCity : allcitys) {
            if (allCity.zm.equals(s)) {
                j += 2;
                break;
            } else {
                j++;
            }
        }
        return j;
    }

    @Override
    public void onTouchUp() {
        letterChoose.setVisibility(View.GONE);
    }

    public void chooseCity(String sheng, String shi, String cityId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SHENG, sheng);
        intent.putExtra(INTENT_SHI, shi);
        intent.putExtra(INTENT_CITYID, cityId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
