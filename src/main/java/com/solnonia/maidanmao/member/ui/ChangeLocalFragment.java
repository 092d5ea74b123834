/*
 * Shows keyword suggestions for addresses inside one city, using the Baidu suggestion search. The
 * owning activity sets the city and the keyword; once the view exists, each keyword triggers a
 * request. The asynchronous result replaces the list after entries without coordinates are
 * dropped. A non-null mItems shows that initView has run, so setters called before that only store
 * their value and initView sends the request.
 */
package com.solnonia.maidanmao.member.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.ChangeLocalAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改地址的碎片
 */
public class ChangeLocalFragment extends BaseFragment implements OnGetSuggestionResultListener {
    /**
     * Both start empty so the request sent from initView has a non-null city and keyword even if
     * the setters were never called.
     */
    private String mSearchLocal = "";
    private String mSearchCity = "";

    @Bind(R.id.suggest_local)
    RecyclerView mSuggestLocal;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Filled in place and announced with notifyDataSetChanged; the adapter receives this list when
     * it is constructed.
     */
    private ArrayList<SuggestionResult.SuggestionInfo> mItems;
    private ChangeLocalAdapter mChangeLocalAdapter;

    @Override
    protected void initView() {
        mItems = new ArrayList<>();
        mSuggestLocal.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mChangeLocalAdapter = new ChangeLocalAdapter(getActivity(), mItems);
        mSuggestLocal.setAdapter(mChangeLocalAdapter);
        // 以关键字的方式进行搜索，城市范围
        mSuggestionSearch = SuggestionSearch.newInstance();
        // 注册监听
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // 搜索
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption()).city(mSearchCity).keyword(
                        mSearchLocal));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragement_search_local;
    }

    public void setSearchLocal(String searchLocal) {
        this.mSearchLocal = searchLocal;
        // Before initView this only records the keyword, and initView then sends it.
        if (mItems != null) {
            // 搜索
            mSuggestionSearch
                    .requestSuggestion((new SuggestionSearchOption()).city(mSearchCity).keyword(
                            mSearchLocal));
        }
    }

    public void clear() {
        mSearchLocal = "";
        if (mItems != null) {
            mItems.clear();
            mChangeLocalAdapter.notifyDataSetChanged();
        }
    }

    public void setSearchCity(String searchCity) {
        this.mSearchCity = searchCity;
        // Changing the city drops results from the old city but does not query again; the next
        // keyword does.
        if (mItems != null) {
            mItems.clear();
            mChangeLocalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // The list is emptied first, so a null result leaves the screen blank instead of showing
        // old suggestions.
        mItems.clear();
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            mChangeLocalAdapter.notifyDataSetChanged();
            return;
        }
        // 去掉没有坐标的结果
        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        // Entries without a point are removed in place, and i steps back so the element shifted
        // into slot i is checked too. For example, [A, no-pt, no-pt, B] loses both middle entries
        // and keeps [A, B].
        for (int i = 0; i < allSuggestions.size(); i++) {
            SuggestionResult.SuggestionInfo suggestionInfo = allSuggestions.get(i);
            if (suggestionInfo.pt == null) {
                allSuggestions.remove(i);
                i--;
            }
        }
        mItems.addAll(allSuggestions);
        mChangeLocalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (mSuggestionSearch != null) {
            // Releases the search object; it is null if the view was never built.
            mSuggestionSearch.destroy();
        }
        super.onDestroy();
    }
}
