/*
 * Fragment that downloads a city list, shows it with a letter index beside it, and reports a
 * chosen city to the host screen through EventBus. initView wires the list, the LetterView and a
 * LoadingViewHelper over the content area. initData fetches the list, and changeUi fills the
 * adapter and the letters. Touching a letter maps it through mZm and the adapter to a row, and
 * moveToPosition scrolls that row to the top. mOnScrollListener finishes the alignment when the
 * row started off screen.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LetterView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.ChooseAddressAdapter;
import com.solnonia.maidanmao.member.eventbus.ChooseCityEvent;
import com.solnonia.maidanmao.member.net.CityListRequest;
import com.solnonia.maidanmao.widget.loading.BaLoadingView;
import com.solnonia.maidanmao.widget.loading.LoadingViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ChooseAddressFragment extends BaseFragment implements LetterView.OnTouchingLetterChangedListener, LoadingViewHelper.LoadingHelperListener {

    /**
     * Returns a new instance with no arguments on each call; ChangeAddressActivity keeps and
     * reuses the one it gets.
     */
    public static ChooseAddressFragment getInstance() {
        ChooseAddressFragment chooseAddressFragment = new ChooseAddressFragment();

        return chooseAddressFragment;
    }

    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    @Bind(R.id.city_content)
    RelativeLayout mCityContent;
    @Bind(R.id.letter_view)
    LetterView mLetterView;
    @Bind(R.id.current_city)
    TextView mCurrentCity;

    private String mLauncherCity;
    private ChooseAddressAdapter mChooseAddressAdapter;
    /**
     * Holds one zm value per entry of the downloaded list, in list order; a letter's index here is
     * what the adapter's findAreaPosition turns into a row.
     */
    private List<String> mZm;
    private LinearLayoutManager mLayerManager;
    /**
     * mIsMoveToPosition and mScrollTo carry a pending scroll from moveToPosition to the next
     * onScrolled callback.
     */
    private boolean mIsMoveToPosition = false;
    private int mScrollTo = 0;

    @Override
    protected void initView() {
        mLauncherCity = sharedPreferencesUtil.getString("location_launcher_city");
        mCurrentCity.setText(mLauncherCity);

        mZm = new ArrayList<>();

        mLayerManager = RecyclerUtils.createVerLinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLayerManager);
        mRecycler.addOnScrollListener(mOnScrollListener);
        mChooseAddressAdapter = new ChooseAddressAdapter(mContext);
        mRecycler.setAdapter(mChooseAddressAdapter);
        mLetterView.setOnTouchingLetterChangedListener(this);

        mLoadingViewHelper = new LoadingViewHelper(mContext);
        mLoadingViewHelper.bindView(mCityContent);
        mLoadingViewHelper.setReloadingListener(this);
        // The loading state stays up until the request started in initData finishes; reLoading
        // retries through this helper.
        mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LOADING);
    }

    private LoadingViewHelper mLoadingViewHelper;

    @Override
    protected void initData() {
        CityListRequest cityListRequest = new CityListRequest();
        // Failure shows the network-error state, from which reLoading can call initData again. A
        // response marks success before parsing, so changeUi may still replace it with the
        // server-error state.
        getHttpClient().newCall(cityListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.NET_ERROR);
            }

            @Override
            public void onResponse(Call call, String string) {
                mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LADING_SUCCESS);
                changeUi(string);
            }
        });
    }

    /**
     * mZm is cleared first so a reload does not append letters twice. When fromJson returns null,
     * the server-error state is shown and the adapter is left as it was. Otherwise every entry's
     * zm goes both to mZm and, in the same order, to the LetterView.
     */
    private void changeUi(String string) {
        mZm.clear();
        CityListRequest.CityListResponse cityListResponse = JsonUtils.fromJson(string, CityListRequest.CityListResponse.class);
        if (cityListResponse == null) {
            mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.SERVER_ERROR);
        } else {
            mChooseAddressAdapter.setDataLists(cityListResponse.data.list);
            mChooseAddressAdapter.notifyDataSetChanged();

            String[] strings = new String[cityListResponse.data.list.size()];
            for (int i = 0; i < cityListResponse.data.list.size(); i++) {
                CityListRequest.CityListResponse.Data.DataList dataList = cityListResponse.data.list.get(i);
                strings[i] = dataList.zm;
                mZm.add(dataList.zm);
            }
            mLetterView.setB(strings);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_address_choose;
    }

    /**
     * Finds the letter's first index in mZm and lets the adapter turn it into a row position; a
     * letter missing from mZm gives index -1, which is passed on unchanged.
     */
    @Override
    public void onTouchingLetterChanged(final String s) {
        int index = mZm.indexOf(s);
        int position = mChooseAddressAdapter.findAreaPosition(index);

        moveToPosition(position);
    }


    @Override
    public void onTouchUp() {

    }

    /**
     * Chooses the stored launcher city, the one shown in mCurrentCity, as if it had been picked
     * from the list.
     */
    @OnClick(R.id.current_city_layer)
    void currentCity() {
        chooseCity(mLauncherCity);
    }

    /**
     * ChangeAddressActivity receives this event, updates its label and search city, and swaps back
     * to its nearby fragment.
     */
    public void chooseCity(String city) {
        EventBus.getDefault().post(new ChooseCityEvent(city));
    }

    /**
     * Scrolls so that position ends up at the top of the list. Example with rows 10 to 20 visible:
     * position 5 uses scrollToPosition, which brings a row from above in at the top. Position 15
     * is child 5, and scrolling by its top offset lifts it to the top edge. Position 30 only
     * appears at the bottom after scrollToPosition, so the flag defers the final lift.
     */
    private void moveToPosition(int position) {
        mScrollTo = position;
        int firstItem = mLayerManager.findFirstVisibleItemPosition();
        int lastItem = mLayerManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecycler.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mRecycler.getChildAt(position - firstItem).getTop();
            mRecycler.scrollBy(0, top);
        } else {
            // target not laid out yet; finish aligning it to the top in onScrolled
            mRecycler.scrollToPosition(position);
            mIsMoveToPosition = true;
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // The flag is cleared before scrollBy, so the onScrolled call that scrollBy itself
        // triggers does nothing. n is the target's index among laid-out children, and the range
        // check skips the lift when the target is not among them.
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            if (mIsMoveToPosition) {
                mIsMoveToPosition = false;
                int n = mScrollTo - mLayerManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mRecycler.getChildCount()) {
                    int top = mRecycler.getChildAt(n).getTop();

                    mRecycler.scrollBy(0, top);
                }
            }
        }
    };

    /**
     * Detaches mOnScrollListener, which reads this fragment's fields, from the RecyclerView before
     * the base teardown.
     */
    @Override
    public void onDestroy() {
        mRecycler.removeOnScrollListener(mOnScrollListener);
        super.onDestroy();
    }

    @Override
    public void reLoading(final LoadingViewHelper loadingViewHelper) {
        initData();
    }
}
