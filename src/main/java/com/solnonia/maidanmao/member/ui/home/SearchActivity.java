/*
 * A search screen with a HomeSearchView in the action bar that supplies a search type and text,
 * above a list of past searches read from SearchHistoryDao. initView installs the custom action
 * bar view and sets up the list. initData reloads every stored entry into searchs. A submit from
 * the view's listener or from the menu item goes through perSearch. perSearch checks the text,
 * saves it, and calls toSearch, which chooses the result screen by matching part of the type and
 * closes this one.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.db.history.SearchHistory;
import com.solnonia.maidanmao.db.history.SearchHistoryDao;
import com.solnonia.maidanmao.member.adapter.home.SearchAdapter;
import com.solnonia.maidanmao.member.ui.discount.DiscountListActivity;
import com.solnonia.maidanmao.member.ui.event.EventListActivity;
import com.solnonia.maidanmao.widget.HomeSearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements HomeSearchView.SearchListener {
    @Override
    protected int initLayout() {
        return R.layout.activity_search;
    }

    private HomeSearchView homeSearchView;
    @Bind(R.id.search_history)
    RecyclerView searchHistory;

    private List<SearchHistory> searchs;

    private SearchAdapter searchAdapter;

    private SearchHistoryDao searchHistoryDao;

    @Override
    protected void initView() {
        searchHistoryDao = new SearchHistoryDao(mContext);
        homeSearchView = new HomeSearchView(mContext);
        homeSearchView.setSearchListener(this);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Clears the horizontal gravity bits before setting center, so the search view is centred
        // whatever horizontal gravity was there before.
        layoutParams.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
        layoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(homeSearchView, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is blanked so only the custom search view shows in the action bar.
        getSupportActionBar().setTitle("");

        searchs = new ArrayList<>();
        searchHistory.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        searchAdapter = new SearchAdapter(mContext, searchs);
        searchHistory.setAdapter(searchAdapter);

        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        searchHistory.addItemDecoration(recyclerSpace);
    }

    @Override
    protected void initData() {
        // The list contents are replaced in place because the adapter holds this same list object.
        List<SearchHistory> searchHistories = searchHistoryDao.queryAll();
        searchs.clear();
        searchs.addAll(searchHistories);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 0 is the id that onOptionsItemSelected matches to start a search.
        MenuItem item = menu.add(Menu.NONE, 0, 0, "搜索");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Both arguments are ignored; perSearch reads the type and text from the search view again.
     */
    @Override
    public void search(String type, String search) {
        perSearch();
    }

    /**
     * Empties both the stored history and the shown list, so the screen and the store stay in
     * step.
     */
    public void deleteAll() {
        searchHistoryDao.clearAll();
        searchs.clear();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                perSearch();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void perSearch() {
        // Empty text only shows a toast; nothing is saved and no screen opens.
        if (TextUtils.isEmpty(homeSearchView.getSearchContent())) {
            toastMessage("请输入搜索内容!");
        } else {

            SearchHistory searchHistory = new SearchHistory();
            searchHistory.searchType = homeSearchView.getSearchType();
            searchHistory.searchContent = homeSearchView.getSearchContent();
            // The entry is saved before navigating, because toSearch may finish this activity.
            searchHistoryDao.add(searchHistory);

            toSearch(homeSearchView.getSearchType(), homeSearchView.getSearchContent());

        }
    }


    /**
     * The checks run in order and the first matching part wins. A type matching none of them opens
     * nothing and keeps this screen. The product and area screens get the key "intent_keywords",
     * while the others get "intent_keyword".
     */
    public void toSearch(String searchType, String searchWords) {
        if (searchType.contains("商品")) {
            Intent intent = new Intent(mContext, ProductListActivtiy.class);
            intent.putExtra("intent_keywords", searchWords);
            startActivity(intent);
            // Finishing here removes the search screen, so back from the results skips it.
            this.finish();
        } else if (searchType.contains("商家")) {
            Intent intent = new Intent(mContext, NearBusinessActivity.class);
            intent.putExtra("intent_keyword", searchWords);
            startActivity(intent);
            this.finish();
        } else if (searchType.contains("优惠")) {
            Intent intent = new Intent(mContext, DiscountListActivity.class);
            intent.putExtra("intent_keyword", searchWords);
            startActivity(intent);
            this.finish();
        } else if (searchType.contains("活动")) {
            Intent intent = new Intent(mContext, EventListActivity.class);
            intent.putExtra("intent_keyword", searchWords);
            startActivity(intent);
            this.finish();
        } else if (searchType.contains("地区")) {
            Intent intent = new Intent(mContext, AddressSearchActivity.class);
            intent.putExtra("intent_keywords", searchWords);
            startActivity(intent);
            this.finish();
        }
    }

}
