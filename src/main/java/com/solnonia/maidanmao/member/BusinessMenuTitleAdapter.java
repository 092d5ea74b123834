/*
 * Supplies the title tabs of a drop-down menu and the content adapter behind each tab. Each title
 * view shows its text with an arrow that turns to -180 degrees when the tab is selected and back
 * to 0 when it is deselected. Content adapters are built from a HomeNearBusinessResponse, which
 * must be set through setHomeNearBusinessResponse before createDownMenuContentAdapter runs. Each
 * new adapter receives the current first-selected flag.
 */
package com.solnonia.maidanmao.member;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.downmenu.BaDownMenuContentAdapter;
import com.solnonia.downmenu.DownMenuTitleAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.MulitAdapter;
import com.solnonia.maidanmao.member.adapter.SingleContentAdapter;
import com.solnonia.maidanmao.member.net.home.HomeNearBusinessRequest;

import java.util.List;

public class BusinessMenuTitleAdapter extends DownMenuTitleAdapter {

    private HomeNearBusinessRequest.HomeNearBusinessResponse mHomeNearBusinessResponse;
    /**
     * Copied into each content adapter when that adapter is created, so changing it later does not
     * reach adapters already built.
     */
    private boolean mFirstSelected = true;

    public BusinessMenuTitleAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(String content, int position) {
        // The layout's first child must be the title TextView. The third child is hidden on the
        // last tab only; for example, with four titles it is hidden at position 3.
        LinearLayout mainView = (LinearLayout) View.inflate(mContext, R.layout.view_down_menu_title, null);
        TextView title = (TextView) mainView.getChildAt(0);
        title.setText(content);
        if (position == getItemCount() - 1) {
            mainView.getChildAt(2).setVisibility(View.GONE);
        }
        return mainView;
    }

    @Override
    protected void viewSelected(View mainView) {
        if (mainView != null) {
            // Title and arrow are marked selected together; viewDisSelected clears both and runs
            // the same 300 ms turn in reverse.
            mainView.findViewById(R.id.title_name).setSelected(true);
            mainView.findViewById(R.id.down_arrow).setSelected(true);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mainView.findViewById(R.id.down_arrow), "rotation", 0,
                    -180);
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    protected void viewDisSelected(View mainView) {
        if (mainView != null) {
            mainView.findViewById(R.id.title_name).setSelected(false);
            mainView.findViewById(R.id.down_arrow).setSelected(false);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mainView.findViewById(R.id.down_arrow), "rotation", -180,
                    0);
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    protected BaDownMenuContentAdapter createDownMenuContentAdapter(int position) {
        BaDownMenuContentAdapter downMenuContentAdapter = null;
        // Positions 0 and 1 get multi-level lists from catedata and areadata, while positions 2
        // and 3 get single lists from sortdata and vdata. The position must be 0 to 3 and the
        // response must already be set, because both are used without a null check.
        if (position == 0) {
            downMenuContentAdapter = new MulitAdapter<>(mContext, mHomeNearBusinessResponse.data.catedata);
        } else if (position == 1) {
            downMenuContentAdapter = new MulitAdapter<>(mContext, mHomeNearBusinessResponse.data.areadata);
        } else if (position == 2) {
            downMenuContentAdapter = new SingleContentAdapter<>(mContext, mHomeNearBusinessResponse.data.sortdata);
        } else if (position == 3) {
            downMenuContentAdapter = new SingleContentAdapter<>(mContext, mHomeNearBusinessResponse.data.vdata);
        }
        downMenuContentAdapter.setFirstSelected(mFirstSelected);
        return downMenuContentAdapter;
    }

    public void setFirstSelected(boolean mFirstSelected) {
        this.mFirstSelected = mFirstSelected;
    }

    public void setHomeNearBusinessResponse(HomeNearBusinessRequest.HomeNearBusinessResponse mHomeNearBusinessResponse) {
        this.mHomeNearBusinessResponse = mHomeNearBusinessResponse;
    }
}
