/*
 * Binds Baidu map suggestion results into view_change_local_item rows showing the key and "city
 * district", and passes the tapped suggestion to ChangeLocalActivity.changeLocal. The Context must
 * be that activity, or the cast throws ClassCastException.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.ChangeLocalActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class ChangeLocalAdapter extends BaRecyclerAdapter<SuggestionResult.SuggestionInfo> {
    public ChangeLocalAdapter(Context mContext, List<SuggestionResult.SuggestionInfo> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_change_local_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final SuggestionResult.SuggestionInfo suggestionInfo, int position) {
        hoder.setText(R.id.name,suggestionInfo.key);
        // A null city or district is concatenated as the text "null".
        hoder.setText(R.id.address,suggestionInfo.city+" "+suggestionInfo.district);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ChangeLocalActivity)mContext).changeLocal(suggestionInfo);
            }
        });
    }
}
