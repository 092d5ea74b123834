/*
 * Hosts three favorites lists (products, discounts and events) behind a custom tab strip in the
 * action bar, and shows one list fragment at a time in favor_content. initView builds the tab
 * strip through initTitle, creates the three fragments once and shows the product one. A tab click
 * clears every tab's selected state, selects the clicked tab and swaps in its fragment, so exactly
 * one tab is selected at any time. That selected state is the only record of which list is
 * visible, and deleteFavor uses it to route a delete request to the matching fragment.
 */
package com.solnonia.maidanmao.member.ui.mine.favor;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

import java.util.List;

public class FavorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab views from the custom title; their selected flag marks which list is currently shown.
     */
    private View favorProduct, favorDiscount, favorEvent;
    /**
     * Created once in initView and reused, so switching back to a tab shows the same fragment
     * instance rather than a new one.
     */
    private FavorProductFragment favorProductFragment;
    private FavorDiscountFragment favorDiscountFragment;
    private FavorEventFragment favorEventFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_favor;
    }

    @Override
    protected void initView() {
        initTitle();
        setBackEnable();

        favorProductFragment = new FavorProductFragment();
        favorEventFragment = new FavorEventFragment();
        favorDiscountFragment = new FavorDiscountFragment();

        replaceFragment(favorProductFragment);
    }

    private void initTitle() {
        // Removes the toolbar's content insets so the custom title can span the full width.
        mToolbar.setContentInsetsAbsolute(0, 0);

        View toolView = View.inflate(mContext, R.layout.view_favor_title, null);
        favorProduct = toolView.findViewById(R.id.favor_product);
        favorProduct.setOnClickListener(this);
        // Product starts selected to match the fragment shown at the end of initView; the other
        // two tabs start unselected.
        favorProduct.setSelected(true);
        favorDiscount = toolView.findViewById(R.id.favor_discount);
        favorDiscount.setOnClickListener(this);
        favorEvent = toolView.findViewById(R.id.favor_event);
        favorEvent.setOnClickListener(this);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Keeps the vertical bits of the default gravity and replaces only the horizontal part
        // with center.
        params.gravity = (params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(toolView, params);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Adds an untitled, disabled item that is always shown in the action bar; it takes up
        // space on the right but does nothing when tapped.
        final MenuItem menuItem = menu.add(0, 0, 0, "");
        menuItem.setEnabled(false);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favor_product:
                // Clicking the tab that is already selected does nothing, so the fragment is not
                // replaced with itself.
                if (!favorProduct.isSelected()) {
                    setNormal();
                    favorProduct.setSelected(true);
                    replaceFragment(favorProductFragment);
                }
                break;
            case R.id.favor_discount:
                if (!favorDiscount.isSelected()) {
                    setNormal();
                    favorDiscount.setSelected(true);
                    replaceFragment(favorDiscountFragment);
                }
                break;
            case R.id.favor_event:
                if (!favorEvent.isSelected()) {
                    setNormal();
                    favorEvent.setSelected(true);
                    replaceFragment(favorEventFragment);
                }
                break;
        }
    }

    /**
     * Clears all three tabs; callers must select one right after, or deleteFavor would find no tab
     * to route to.
     */
    private void setNormal() {
        favorProduct.setSelected(false);
        favorEvent.setSelected(false);
        favorDiscount.setSelected(false);
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces whatever is in favor_content; commit() schedules the change rather than running
        // it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.favor_content, fragment).commit();
    }

    /**
     * Passes the ids to the fragment whose tab is selected; that fragment asks for confirmation
     * before anything is deleted.
     */
    public void deleteFavor(List<String> id) {
        if (favorProduct.isSelected()) {
            favorProductFragment.deleteFavor(id);
        } else if (favorDiscount.isSelected()) {
            favorDiscountFragment.deleteFavor(id);
        } else if (favorEvent.isSelected()) {
            favorEventFragment.deleteFavor(id);
        }
    }
}
