/*
 * Drives the home screen: a pull-to-refresh scroll holding an ad slider with its own dots, a paged
 * grid of category shortcuts, a scrolling notice strip, and a tab area that swaps among three list
 * fragments. initView builds the child fragments, geocoder and adapters, and initData sends the
 * first queryData. Each reply goes through changeUI, which refills the grid, slider, lists and
 * notices, and on the first reply calls judegeCity so the server can say whether the current city
 * is served. If it is, a reverse geocode updates the app's province and city and reruns queryData.
 * mNeedUpdate then makes changeUI post UpdateEvents to two other pages. Scroll and pull callbacks
 * fade the title bar in and out.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.WrapContentViewPager;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableScrollView;
import com.solnonia.commmon.widget.slider.SliderLayout;
import com.solnonia.commmon.widget.slider.SliderPagerInit;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.FunctionFragment;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.HomeScrollAdapter;
import com.solnonia.maidanmao.member.base.FragmentEx;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.AddInUsedRequest;
import com.solnonia.maidanmao.member.net.home.HomePageRequest;
import com.solnonia.maidanmao.member.ui.ChangeLocalActivity;
import com.solnonia.maidanmao.member.ui.address.ChangeAddressActivity;
import com.solnonia.maidanmao.member.ui.discount.DiscountListActivity;
import com.solnonia.maidanmao.member.ui.event.EventListActivity;
import com.solnonia.maidanmao.member.ui.home.event.EventIndexActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryListActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.discuss.DiscussActivity;
import com.solnonia.maidanmao.widget.FunctionViewPager;
import com.solnonia.maidanmao.widget.MessageInfoDialog;
import com.solnonia.maidanmao.widget.ViewPageIndicator;
import com.solnonia.maidanmao.widget.autoscroll.AutoScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as its own listener for refresh, pull movement, scroll offset, popup-menu clicks,
 * category clicks and geocoder results; each is registered on this in initView, showMore or
 * initFunction.
 */
public class HomePage extends FragmentEx implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, FunctionFragment.FunctionItemClick,
        PullToRefreshLayout.RefreshMoveListner, PullableScrollView.ScrollListener, OnGetGeoCoderResultListener {


    @Bind(R.id.choose_city)
    TextView chooseCity;
    @Bind(R.id.function_pager)
    WrapContentViewPager functionPager;

    @Bind(R.id.suggest_business)
    TextView suggestBusiness;
    @Bind(R.id.near_business)
    TextView nearBusiness;
    @Bind(R.id.alarm_content)
    AutoScrollView mAutoScrollView;
    @Bind(R.id.alarm_layer)
    LinearLayout alarmLayer;
    @Bind(R.id.suggest_product)
    TextView suggestProduct;
    /**
     * The three tab fragments are created once in initView and kept for the page's life. Switching
     * tabs reuses them, and list data pushed into them by changeUI survives a switch.
     */
    private SuggestBusinessFragment suggestBusinessFragment;
    private SuggestBusinessFragment nearBusinessFragment;
    private SuggestProductFragment suggestProductFragment;

    @Bind(R.id.home_fragment)
    FrameLayout homeFragment;
    @Bind(R.id.pull_scroll)
    PullableScrollView pullScroll;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    @Bind(R.id.home_slider)
    SliderLayout homeSlider;
    @Bind(R.id.dot_layout)
    LinearLayout mDotLayout;
    @Bind(R.id.key_search)
    LinearLayout keySearch;
    /**
     * Starts as an empty response and is replaced by every parsed reply. The slider click lambda
     * reads it at click time, so ad positions always resolve against the latest reply.
     */
    private HomePageRequest.HomePageResponse homePageResponse;
    private String city_id = "";
    /**
     * Makes changeUI start the city check only after the first reply it parses.
     */
    private boolean firstInit = true;
    /**
     * Guards initData so the toolbar hiding and the first query happen once, even if initData is
     * called again.
     */
    private boolean hasInit = false;

    @Bind(R.id.home_more)
    ImageView homeMore;
    /**
     * Built lazily on the first showMore and reused afterwards.
     */
    private PopupWindow mMenuPop;

    @Bind(R.id.actionbar_view)
    LinearLayout actionbarView;
    @Bind(R.id.pager_indicator)
    ViewPageIndicator mViewPageIndicator;
    public List<String> tips;
    /**
     * Once set, the pop-up image is not shown again by this fragment instance, however many
     * replies enable it.
     */
    private boolean mImageShow = false;
    /**
     * Set in initView to one third of the screen height. It sizes the slider and is also the
     * scroll distance over which the title bar fades in.
     */
    private int mSliderHeight = 0;
    @Bind(R.id.pop_arrow)
    ImageView popArrow;

    @Bind(R.id.title_layer)
    RelativeLayout titleLayer;

    @Override
    protected int initLayout() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView() {
        tips = new ArrayList<>();
        homePageResponse = new HomePageRequest.HomePageResponse();
        // The near tab starts selected to match the fragment shown at the end of initView, so
        // nearBusiness() treats it as the current tab.
        nearBusiness.setSelected(true);
        suggestBusinessFragment = new SuggestBusinessFragment().setType(SuggestBusinessFragment.Type.TYPE_SUGGEST);
        nearBusinessFragment = new SuggestBusinessFragment().setType(SuggestBusinessFragment.Type.TYPE_NEAR);
        suggestProductFragment = new SuggestProductFragment();
        // Only pull-down refresh is used; onLoadMore does nothing.
        pullScroll.setCanPullUp(false);
        refresh.setOnRefreshListener(this);

        // The street label keeps at most five characters: a seven-character street shows its first
        // five, and one of five or fewer is shown whole. changeCity applies the same rule.
        if (findApp().geStreet().length() > 5) {
            chooseCity.setText(findApp().geStreet().substring(0, 5));
        } else {
            chooseCity.setText(findApp().geStreet());
        }
        // For example, a screen 1920 px tall gives a slider height of 640 px.
        mSliderHeight = getResources().getDisplayMetrics().heightPixels / 3;
        ViewGroup.LayoutParams params = homeSlider.getLayoutParams();
        params.height = mSliderHeight;
        refresh.setRefreshMoveListner(this);
        pullScroll.setScrollListener(this);

        // One geocoder serves the page; its reverse results come back to
        // onGetReverseGeoCodeResult.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mAlarms = new ArrayList<>();
        // The adapter wraps the mAlarms list itself, so changeUI refreshes the notices by
        // refilling that same list rather than creating a new adapter.
        mHomeScrollAdapter = new HomeScrollAdapter(mAlarms);
        mAutoScrollView.setAutoScrollAdapter(mHomeScrollAdapter);
        replaceFragment(R.id.home_fragment, nearBusinessFragment);
        bindLoadingView(refresh);
        // Registered here and unregistered in onDestroyView, so event delivery follows the view's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slider cycles automatically only between onResume and onPause.
        homeSlider.startAutoCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        homeSlider.stopAutoCycle();
    }

    /**
     * UpdateEvents go to every subscriber. isMine checks the event against this class's simple
     * name, so only events addressed to "HomePage", such as the one posted by changeCity's confirm
     * button, rerun the city check.
     */
    @Subscribe
    public void onEvent(UpdateEvent event) {
        if (event.isMine(getClass().getSimpleName())) {
            judegeCity();
        }
    }

    /**
     * Sends the app's current city in an AddInUsedRequest and passes the reply's data.code to
     * changeCity. A failed call, or a reply without data.code, leaves the page as it is.
     */
    private void judegeCity() {
        String latitude = findApp().getCity();
        AddInUsedRequest request = new AddInUsedRequest();
        request.city = latitude;
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, String result) {
                Log.e("tsc", "addInUsedRequest result == " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("data");
                    // For example, a reply of {"data":{"code":0}} leads to changeCity(0), which
                    // opens the city-switch dialog.
                    int code = jsonObject.getInt("code");
                    changeCity(code);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A code of 0 means the city is not served: the dialog offers a fixed default location or a
     * manual choice. Any other code refreshes the street label and starts a reverse geocode of the
     * stored coordinates.
     */
    private void changeCity(int code) {
        if (code == 0) {
            MessageInfoDialog infoDialog = new MessageInfoDialog(mContext);
            infoDialog.setTitle("提示");
            infoDialog.setMessage("本地区尚未开通，将为您跳转默认城市!");
            infoDialog.setButtonTitle("确认", "取消");
            // Confirm writes a fixed location into preferences and posts UpdateEvent("HomePage").
            // That event returns to onEvent, which repeats the city check against the new city.
            infoDialog.setDialogButtonClick(dialog -> {
                dialog.dismiss();
                sharedPreferencesUtil.putString("location_longitude", "113.5870845965219"); //经度
                sharedPreferencesUtil.putString("location_latitude", "37.862333712526244"); //纬度
                sharedPreferencesUtil.putString("location_detail_street", "阳泉市"); //街道
                sharedPreferencesUtil.putString("location_city", "阳泉市"); //城市
                EventBus.getDefault().post(new UpdateEvent("HomePage"));
            });
            // Cancel opens ChangeLocalActivity so the user picks a location instead.
            infoDialog.setDialogCancelButtonClick(() -> {
                Intent intent = new Intent(getActivity(), ChangeLocalActivity.class);
                startActivity(intent);
            });
            infoDialog.show();
        } else {
            if (findApp().geStreet().length() > 5) {
                chooseCity.setText(findApp().geStreet().substring(0, 5));
            } else {
                chooseCity.setText(findApp().geStreet());
            }
            // LatLng takes latitude first, so geYpoint is passed as the latitude and geXpoint as
            // the longitude.
            LatLng latLng = new LatLng(CommonUtils.stringToDouble(findApp().geYpoint()), CommonUtils.stringToDouble(findApp().geXpoint()));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            // Setting the flag before the geocode reply means the other pages are told to refresh
            // only after home data for the new city has been parsed in changeUI.
            mNeedUpdate = true;
            // The progress dialog is closed either by the geocode failure branch or by queryData's
            // callbacks.
            showDialog("正在切换城市");
        }
    }

    private GeoCoder mSearch;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code closes the progress dialog and shows a toast, and no
        // query is sent.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            closeDialog();
            toastMessage("查询不到位置信息");
        } else {
            ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult.getAddressDetail();
            findApp().setProvince(detail.province);
            findApp().setCity(detail.city);
            // Province and city are stored first because queryData reads them back from the app
            // when it builds its request.
            queryData();
        }
    }

    private boolean mNeedUpdate = false;

    @Override
    protected void initData() {
        if (!hasInit) {
            initToolbar();
            hasInit = true;
            queryData();
        }
    }

    /**
     * Pauses or resumes the notice scrolling along with the page's visibility. Each time the page
     * is shown again it hides the host toolbar once more.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mAutoScrollView.setHidden(hidden);

        if (!hidden) {
            initToolbar();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * When isOver is true, the title bar reappears after a 300 ms delay; otherwise a visible title
     * bar is hidden at once.
     */
    @Override
    public void move(boolean isOver) {
        if (isOver) {
            new Handler().postDelayed(() -> {
                titleLayer.setVisibility(View.VISIBLE);
            }, 300);
        } else {
            if (titleLayer.getVisibility() == View.VISIBLE) {
                titleLayer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The title switches from its image background to the primary color once the scroll passes
     * mSliderHeight minus the title height, then fades in over mSliderHeight pixels. For example,
     * with a slider of 640 and a title of 140 the threshold is 500: y = 820 gives gap 320 and
     * alpha 255*320/640 = 127, and y = 1500 gives 398, which is clamped to 255.
     */
    @Override
    public void scrolled(int x, int y) {
        if (y > mSliderHeight - titleLayer.getMeasuredHeight()) {
            titleLayer.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            int gap = y - (mSliderHeight - titleLayer.getMeasuredHeight());
            int alpha = (int) (255.f * gap / mSliderHeight);
            // mutate() lets the alpha change apply only to this view's background drawable, not to
            // other users of the same drawable.
            Drawable drawable = titleLayer.getBackground().mutate();
            if (alpha > 0xff) {
                alpha = 0xff;
            }
            drawable.setAlpha(alpha);
        } else {
            titleLayer.setBackgroundResource(R.mipmap.ic_main_title);
        }
    }

    @Override
    public void onDestroy() {
        tips.clear();
        super.onDestroy();
    }

    /**
     * Sends the app's province, city, coordinates, address and city_id. On failure it closes the
     * dialog, shows a toast and switches to the network-error state. On success it closes the
     * dialog, ends the refresh animation and hands the body to changeUI.
     */
    private void queryData() {
        HomePageRequest request = new HomePageRequest(findApp().getProvince(), findApp().getCity(),
                findApp().geXpoint(), findApp().geYpoint(), city_id, findApp().getAddress());
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                refresh.refreshFinish(0);
                changeUI(result);
            }
        });
    }

    private HomeScrollAdapter mHomeScrollAdapter;
    private List<HomePageRequest.Notice> mAlarms;

    /**
     * A reply that fails to parse switches to the service-error state and leaves the old data in
     * place. Otherwise the grid, slider and lists are rebuilt before the one-time city check, the
     * pop-up image, the cross-page updates and the notices.
     */
    private void changeUI(String result) {
        homePageResponse = JsonUtils.fromJson(result, HomePageRequest.HomePageResponse.class);
        if (homePageResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            initFunction();
            initSlider();
            suggestBusinessFragment.setSuggestBusinessList(homePageResponse.data.tjsls);
            nearBusinessFragment.setSuggestBusinessList(homePageResponse.data.fjsls);
            suggestProductFragment.setSuggestProductList(homePageResponse.data.tjdeals);
            if (firstInit) {
                firstInit = false;
                judegeCity();
            }
            // The pop-up ad shows once per page, when the reply turns it on and names an image.
            if (!mImageShow && "1".equals(homePageResponse.data.show) && !TextUtils.isEmpty(homePageResponse.data.show_img)) {
                mImageShow = true;
                new ImageDialog(mContext).showImage(homePageResponse.data.show_img, homePageResponse.data.img_jump);
            }
            // Posts to "DiscountPage" and "CXFragment", which reach only subscribers whose isMine
            // matches those names. Clearing the flag keeps the posts to one per city switch.
            if (mNeedUpdate) {
                mNeedUpdate = false;
                EventBus.getDefault().post(new UpdateEvent("DiscountPage"));
                EventBus.getDefault().post(new UpdateEvent("CXFragment"));
            }
            // Clearing and refilling keeps the same list instance the adapter holds, so
            // notifyDataChange sees the new notices.
            mAlarms.clear();
            mAlarms.addAll(homePageResponse.data.notices);
            mHomeScrollAdapter.notifyDataChange();
        }
    }

    private void showChooseCity() {
        MessageInfoDialog infoDialog = new MessageInfoDialog(mContext);
        infoDialog.setTitle("提示");
        infoDialog.setMessage("是否使用当前地址?");
        infoDialog.setButtonTitle("选择其它", "确认使用");
        infoDialog.setDialogButtonClick(dialog -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), ChangeLocalActivity.class);
            startActivity(intent);
        });
        infoDialog.show();
    }

    /**
     * Splits the categories into pages of eight, rounding up. For example, 19 categories give 19/8
     * = 2 plus 1 for the remainder, so three pages cover [0,8), [8,16) and [16,19). 16 categories
     * give two pages, and none gives an empty pager.
     */
    private void initFunction() {
        int pages = homePageResponse.data.cates.size() / 8 + (homePageResponse.data.cates.size() % 8 == 0 ? 0 : 1);
        List<Fragment> funtcions = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            FunctionFragment functionFragment = new FunctionFragment();
            int start = 8 * i;
            int end = 8 * (i + 1) > homePageResponse.data.cates.size() ? homePageResponse.data.cates.size() : 8 * (i + 1);
            functionFragment.setItem(homePageResponse.data.cates.subList(start, end));
            funtcions.add(functionFragment);
            functionFragment.setFunctionItemClick(this);
        }
        FunctionViewPager viewPagerAdapter = new FunctionViewPager(funtcions, getChildFragmentManager());
        // The click callback is set both on each page fragment and on the adapter.
        viewPagerAdapter.setFunctionItemClick(this);
        functionPager.setAdapter(viewPagerAdapter);
        mViewPageIndicator.bindViewPager(functionPager);
    }

    private List<String> images;
    private SliderLayout mListenedSlider;

    /**
     * Rebuilds the image list from the ads on every reply. A slide click reads the ad at the
     * slider's current position and opens WebActivity only when its url starts with "http", which
     * also covers "https".
     */
    private void initSlider() {
        images = new ArrayList<>();
        for (HomePageRequest.Adv adv : homePageResponse.data.advs) {
            images.add(adv.img);
        }
        SliderPagerInit.pagerDefaultInit(homeSlider, ImageView.ScaleType.FIT_XY, images, slider -> {
            int position = homeSlider.getCurrentPosition();
            if (homePageResponse.data.advs.size() != 0) {
                String url = homePageResponse.data.advs.get(position).url;
                if (url.startsWith("http")) {
                    WebActivity.startToActivity(mContext, url);
                }
            }
        });
        initDots(images);
        // The slider's built-in indicator is hidden because the dots in mDotLayout take its place.
        homeSlider.getPagerIndicator().setVisibility(View.GONE);
        // Adds the page listener only once per slider instance; without this check every refresh
        // would add another listener.
        if (mListenedSlider == homeSlider) {
            return;
        }
        mListenedSlider = homeSlider;
        homeSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIntroAndDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adds one 10×10 px dot per image, each after the first offset 12 px, with only the first
     * enabled. Each dot's id is its index, so tapping dot 2 moves the slider to position 2.
     */
    private void initDots(List<String> images) {
        mDotLayout.removeAllViewsInLayout();
        for (int i = 0; i < images.size(); i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            if (i == 0) {
                view.setEnabled(true);
            } else {
                lp.leftMargin = 12;
                view.setEnabled(false);
            }
            view.setId(i);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.dot_selector);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("tsc", "v.getId() === " + v.getId());
                    homeSlider.setCurrentPosition(v.getId());
                }
            });
            mDotLayout.addView(view);
        }
    }

    /**
     * The slider position modulo the image count gives the dot to enable, for example position 7
     * with 3 images gives dot 1. With no images the modulo throws, the catch absorbs it, and the
     * dots stay as they are.
     */
    private void updateIntroAndDot() {
        try {
            int currentPage = homeSlider.getCurrentPosition() % (images.size());
            for (int i = 0; i < mDotLayout.getChildCount(); i++) {
                mDotLayout.getChildAt(i).setEnabled(i == currentPage);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides the host's shared toolbar because this page draws its own title layer.
     */
    private void initToolbar() {
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.GONE);
        }
    }


    /**
     * The base class calls this to retry; it reruns the home query.
     */
    @Override
    protected void reloadData() {
        queryData();
    }

    /**
     * Tapping the tab that is already selected does nothing. Otherwise all three tabs are cleared,
     * the fragment is swapped and this tab is marked selected, so the selected state always marks
     * the fragment on screen.
     */
    @OnClick(R.id.near_business)
    void nearBusiness() {
        if (!nearBusiness.isSelected()) {
            setNormal();
            replaceFragment(R.id.home_fragment, nearBusinessFragment);
            nearBusiness.setSelected(true);
        }
    }

    @OnClick(R.id.suggest_business)
    void suggestBusiness() {
        if (!suggestBusiness.isSelected()) {
            setNormal();
            replaceFragment(R.id.home_fragment, suggestBusinessFragment);
            suggestBusiness.setSelected(true);
        }
    }

    @OnClick(R.id.suggest_product)
    void suggestProduct() {
        if (!suggestProduct.isSelected()) {
            setNormal();
            replaceFragment(R.id.home_fragment, suggestProductFragment);
            suggestProduct.setSelected(true);
        }
    }

    private void setNormal() {
        nearBusiness.setSelected(false);
        suggestBusiness.setSelected(false);
        suggestProduct.setSelected(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @OnClick(R.id.choose_city)
    void chooseCity() {
        ChangeAddressActivity.startToActivity(mContext);
    }

    @OnClick(R.id.key_search)
    void search() {
        Intent intent = new Intent(mContext, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the popup menu items. Pay code and discussions require login, and if login fails the
     * popup stays open while the login screen starts; the suggestion and scan items need no login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_code:
                if (checkLogin()) {
                    Intent intent = new Intent(mContext, PayCodeActivity.class);
                    startActivity(intent);
                    mMenuPop.dismiss();
                }
                break;
            case R.id.my_discuss:
                if (checkLogin()) {
                    Intent intent = new Intent(mContext, DiscussActivity.class);
                    startActivity(intent);
                    mMenuPop.dismiss();
                }
                break;
            case R.id.menu_suggest_business:
                Intent intent = new Intent(mContext, UserSuggestBusinessActivity.class);
                startActivity(intent);
                mMenuPop.dismiss();
                break;

            case R.id.code_scan:
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                // Uses CoreActivity as the capture screen. The scan result is delivered to the
                // activity passed to IntentIntegrator, not to this fragment.
                integrator.setCaptureActivity(CoreActivity.class).initiateScan();
                mMenuPop.dismiss();
                break;
        }
    }

    /**
     * A null or empty user id counts as logged out: the login screen opens, a toast is shown and
     * the method returns false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            toastMessage("您尚未登录");
            return false;
        }
        return true;
    }

    /**
     * The first call builds a popup one third of the screen wide, with a transparent background
     * and focus so that a tap outside closes it. It also centers the arrow under the menu icon: an
     * icon 96 px wide with 12 px right padding and a 24 px arrow gives a left margin of
     * (96-12-24)/2 = 30. Later calls toggle the popup.
     */
    @OnClick(R.id.home_more)
    void showMore() {
        if (mMenuPop == null) {
            int width = getResources().getDisplayMetrics().widthPixels * 1 / 3;
            mMenuPop = new PopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            View content = View.inflate(mContext, R.layout.view_main_menu, null);
            content.findViewById(R.id.my_discuss).setOnClickListener(this);
            content.findViewById(R.id.menu_suggest_business).setOnClickListener(this);
            content.findViewById(R.id.code_scan).setOnClickListener(this);
            content.findViewById(R.id.pay_code).setOnClickListener(this);
            mMenuPop.setContentView(content);
            mMenuPop.setFocusable(true);
            mMenuPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mMenuPop.setOutsideTouchable(true);
            popArrow.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popArrow.getLayoutParams();
            int specMode = View.MeasureSpec.UNSPECIFIED;
            int specSize = View.MeasureSpec.UNSPECIFIED;
            // UNSPECIFIED specs with size 0 measure the arrow at its natural size, which the
            // margin calculation needs before the arrow has been laid out.
            popArrow.measure(View.MeasureSpec.makeMeasureSpec(specSize, specMode), View.MeasureSpec.makeMeasureSpec(specSize, specMode));
            params.leftMargin = (homeMore.getMeasuredWidth() - homeMore.getPaddingRight() - popArrow.getMeasuredWidth()) / 2;
            popArrow.setLayoutParams(params);
        }
        if (mMenuPop.isShowing()) {
            mMenuPop.dismiss();
        } else {
            popArrow.setVisibility(View.VISIBLE);
            // The dismiss listener hides the arrow however the popup closes, whether by this
            // toggle, a tap outside or a menu action.
            mMenuPop.setOnDismissListener(() -> {
                popArrow.setVisibility(View.INVISIBLE);
            });
            mMenuPop.showAsDropDown(popArrow);
        }
    }

    /**
     * Collects the url's query parameters into a map, taking the first value of a repeated key,
     * and picks a screen by the "app" key. Most targets receive the title and the whole map as
     * extras; "yungou" receives neither, and "index" requires login. A missing or unknown "app"
     * does nothing. For example, "x?app=goods&cid=5" opens ProductListActivtiy with data
     * {app=goods, cid=5}.
     */
    @Override
    public void funcionItemClick(String title, String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Set<String> nameSet = uri.getQueryParameterNames();
            if (nameSet != null) {
                HashMap<String, String> map = new HashMap<>();
                for (String key : nameSet) {
                    String value = uri.getQueryParameter(key);
                    map.put(key, value);
                }
                if (map.get("app") != null) {
                    if (map.get("app").equals("goods")) {
                        Intent intent = new Intent(mContext, ProductListActivtiy.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("allsls")) {
                        Intent intent = new Intent(mContext, NearBusinessActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("youhuis")) {
                        Intent intent = new Intent(mContext, DiscountListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("events")) {
                        Intent intent = new Intent(mContext, EventListActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("notice")) {
                        Intent intent = new Intent(mContext, NoticeActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("scores")) {
                        Intent intent = new Intent(mContext, ScoreProductListActivtiy.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("coupons")) {
                        Intent intent = new Intent(mContext, CouponsProductListActivtiy.class);
                        intent.putExtra("title", title);
                        intent.putExtra("data", map);
                        startActivity(intent);
                    } else if (map.get("app").equals("yungou")) {
                        Intent intent = new Intent(mContext, LotteryListActivity.class);
                        startActivity(intent);
                    } else if(map.get("app").equals("index")) {
                        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
                            toastMessage("尚未登录");
                            Intent intent = new Intent(mContext, UserLoginActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext, EventIndexActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
