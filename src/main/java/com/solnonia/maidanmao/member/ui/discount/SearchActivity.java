/*
 * Shows a search box in the toolbar, prefilled from the launching intent, and sends the entered
 * text back over EventBus. startToActivity packs a hint, the current text and the caller's class
 * name into extras, and initView reads them back. Pressing the search action posts a SearchResult
 * carrying that class name and the box text, then closes the screen. Receivers pick out their own
 * result by that name, so the clazzName passed in must match what the receiver checks.
 */
package com.solnonia.maidanmao.member.ui.discount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.SearchResult;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {


    /**
     * Extra keys shared by startToActivity and initView; both sides must use the same keys.
     */
    private static final String INTENT_SEARCH_TITLE = "intent_search_title";
    private static final String INTENT_SEARCH_RESULT = "intent_search_result";
    private static final String INTENT_SEARCH_TEXT = "intent_search_text";

    public static void startToActivity(Context context,String search,String searchText, String clazzName){
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra(INTENT_SEARCH_TITLE,search);
        intent.putExtra(INTENT_SEARCH_RESULT,clazzName);
        intent.putExtra(INTENT_SEARCH_TEXT,searchText);
        context.startActivity(intent);
    }
    private EditText mSearchText;
    /**
     * Receiver's class name, copied from the intent and echoed in the posted SearchResult.
     */
    private String resultTo="";
    @Override
    protected int initLayout() {
        return R.layout.view_empty;
    }

    @Override
    protected void initView() {
        // initToolbar creates mSearchText, so it must run before the hint and starting text are
        // set below.
        initToolbar();
        String stringHint = getIntent().getStringExtra(INTENT_SEARCH_TITLE);
        resultTo = getIntent().getStringExtra(INTENT_SEARCH_RESULT);
        mSearchText.setHint(stringHint);
        mSearchText.setText(getIntent().getStringExtra(INTENT_SEARCH_TEXT));
        setBackEnable();
    }

    @Override
    protected void initData() {

    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_back);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mSearchText = new EditText(mContext);
        mSearchText.setBackgroundColor(Color.WHITE);
        mSearchText.setTextSize(13);
        mSearchText.setTextColor(Color.WHITE);
        mSearchText.setHintTextColor((0xaaffffff));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_home_actionbar_search);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mSearchText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mSearchText.setBackgroundResource(R.drawable.bg_search_title);
        int padding = (int) getResources().getDimension(R.dimen.row_spacing);
        mSearchText.setPadding(padding,0,padding,0);
        mSearchText.setCompoundDrawablePadding(padding);
        android.support.v7.app.ActionBar.LayoutParams params = new android.support.v7.app.ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.middle_button_height));
        // Same gravity step as in the discount page: horizontal bits cleared, CENTER_HORIZONTAL
        // set, vertical bits kept.
        params.gravity = params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
        params.leftMargin = (int) getResources().getDimension(R.dimen.row_spacing);
        params.rightMargin = (int) getResources().getDimension(R.dimen.row_spacing);
        getSupportActionBar().setCustomView(mSearchText, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 0 is the value onOptionsItemSelected checks before posting the result.
        menu.add(0,0,0,"搜索").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==0){
            // The post happens before finish so the registered caller receives the text; an empty
            // box still sends an empty keyword.
            EventBus.getDefault().post(new SearchResult(resultTo,mSearchText.getText().toString()));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
