/*
 * Shows how a draw result was worked out: a list of participation records with a header summary,
 * plus a footer with the calculation. initView reads the gid, qs and end time from the launch
 * intent and attaches an adapter over a shared items list. initData then fires two independent
 * requests, one for the records and one for the computed numbers. Each successful parse updates
 * the adapter and calls computFinish, which switches the screen to loaded only after both have
 * reported. A network failure or a reply the parser cannot read switches the screen to an error
 * state instead.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.LotteryResultAdapter;
import com.solnonia.maidanmao.member.net.home.YunGouComputeRequest;
import com.solnonia.maidanmao.member.net.home.YunGouRecordRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 查看开奖结果Activity
 */
public class LotteryResultAcivity extends BaseLoadingActivity {
    private static final String INTENT_QS = "intent_qs";
    private static final String INTENT_GID = "intent_gid";
    private static final String INTENT_END_TIME = "intent_end_time";
    private String mGid;
    private String mEndTime;
    private int mQs;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter sees
     * new records without being recreated.
     */
    private List<YunGouRecordRequest.YunGouRecordResponse.Data.DataList> items;
    private LotteryResultAdapter lotteryResultAdapter;
    /**
     * The header views are inflated once and reused; later record replies only clear and refill
     * them.
     */
    private View mHeaderView;
    private TextView mResultTime;
    private LinearLayout mResultExample;


    @Bind(R.id.refresh_recycer)
    RecyclerView mRefreshRecycer;

    /**
     * Packs the three values under the private extra keys that initView reads back.
     */
    public static void startToActivity(Context context, int qs, String gid, String endTime) {
        Intent intent = new Intent(context, LotteryResultAcivity.class);
        intent.putExtra(INTENT_QS, qs);
        intent.putExtra(INTENT_GID, gid);
        intent.putExtra(INTENT_END_TIME, endTime);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_no_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("计算详情");
        setBackEnable();
        mEndTime = getIntent().getStringExtra(INTENT_END_TIME);
        mGid = getIntent().getStringExtra(INTENT_GID);
        // A missing qs extra falls back to 1.
        mQs = getIntent().getIntExtra(INTENT_QS, 1);

        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        lotteryResultAdapter = new LotteryResultAdapter(mContext, items);
        mRefreshRecycer.setAdapter(lotteryResultAdapter);
    }

    @Override
    protected void initData() {
        // Reset before both requests start so a reload counts completions from zero.
        mFinishCount = 0;
        queryInvolveUsers();
        queryComputeResult();
    }

    // number of finished requests; loading succeeds once both are done
    private int mFinishCount = 0;

    private void queryInvolveUsers() {
        YunGouRecordRequest yunGouRecordRequest = new YunGouRecordRequest(mGid, "" + mQs, "1", "1");
        getHttpClient().newCall(yunGouRecordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeInvolve(response);
            }
        });
    }

    private void changeInvolve(String response) {
        // When the parser returns null this counts as a server error; the records list is left as
        // it was and computFinish is not called, so loading does not complete.
        YunGouRecordRequest.YunGouRecordResponse yunGouRecordResponse = JsonUtils.fromJson(response, YunGouRecordRequest.YunGouRecordResponse.class);
        if (yunGouRecordResponse == null) {
            isServiceError();
        } else {
            items.clear();
            items.addAll(yunGouRecordResponse.data.list);
            if (mHeaderView == null) {
                mHeaderView = View.inflate(mContext, R.layout.view_lottery_result_title, null);
                mResultTime = (TextView) mHeaderView.findViewById(R.id.result_number);
                mResultExample = (LinearLayout) mHeaderView.findViewById(R.id.result_example);
            }
            mResultExample.removeAllViews();
            // Number of example rows in the header: half the record count (integer division) when
            // there are five or fewer, otherwise five. For example 3 records give 1 row, 5 give 2,
            // and 12 give 5.
            int count = yunGouRecordResponse.data.list.size() <= 5 ? (int) (yunGouRecordResponse.data.list.size() / 2) : 5;
            for (int i = 0; i < count; i++) {
                YunGouRecordRequest.YunGouRecordResponse.Data.DataList dataList = yunGouRecordResponse.data.list.get(i);
                View inflate = View.inflate(mContext, R.layout.view_lottery_result_item, null);
                ((TextView)inflate.findViewById(R.id.result_time)).setText(dataList.create_time);
                ((TextView)inflate.findViewById(R.id.earn_person_name)).setText(dataList.user_name);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full width
                // and takes its own height.
                mResultExample.addView(inflate, new LinearLayout.LayoutParams(-1, -2));
            }
            // The summary uses the end time from the intent and the total record count, not just
            // the rows shown above it.
            mResultTime.setText("截止揭晓时间【" + mEndTime + "】\n该期所有参与" + yunGouRecordResponse.data.list.size() + "条记录");
            lotteryResultAdapter.addHeader(mHeaderView);
            lotteryResultAdapter.notifyDataSetChanged();
            computFinish();
        }
    }

    private void queryComputeResult() {
        YunGouComputeRequest yunGouComputeRequest = new YunGouComputeRequest(mGid, "" + mQs);
        getHttpClient().newCall(yunGouComputeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeCompute(response);
            }
        });
    }

    private void changeCompute(String response) {
        // Same null handling as the records reply: a server error, and the completion count is not
        // advanced.
        YunGouComputeRequest.YunGouComputeResponse yunGouComputeResponse = JsonUtils.fromJson(response, YunGouComputeRequest.YunGouComputeResponse.class);
        if (yunGouComputeResponse == null) {
            isServiceError();
        } else {
            TextView inflate = (TextView) View.inflate(mContext, R.layout.view_lottery_result, null);
            inflate.setGravity(Gravity.LEFT);
            // The final number is the remainder plus the base, both parsed from strings; for
            // example yushu "7" and sn_prefix "10000001" give 10000008.
            int i = CommonUtils.stringToInteger(yunGouComputeResponse.data.yushu) + CommonUtils.stringToInteger(yunGouComputeResponse.data.sn_prefix);
            // The sum, count and remainder are echoed from the server fields as received; only the
            // final addition is computed here.
            inflate.setText("取以上数值结果得:\n1、求和: " + yunGouComputeResponse.data.all_date
                                    + "\n2、取余: " + yunGouComputeResponse.data.all_date + " % " + yunGouComputeResponse.data.all_count + "(参与人次) = " + yunGouComputeResponse.data.yushu
                                    + "\n3、计算结果: " + yunGouComputeResponse.data.yushu + "(余数) + " + yunGouComputeResponse.data.sn_prefix + "(基数) = " + i
                                    + "\n注: 若得到的幸运积分云购码不存在，则找差值最小的云购码，若差值相同，则取最大的云购码。");
            // The calculation view goes to the adapter's footer while the records fill the header
            // and items, and the two replies may arrive in either order.
            lotteryResultAdapter.addFooter(inflate);
            lotteryResultAdapter.notifyDataSetChanged();
            computFinish();
        }
    }

    /**
     * Synchronized because both request callbacks increment this shared counter; the screen is
     * marked loaded when the second success arrives. A failure in either request leaves the count
     * below 2.
     */
    private synchronized void computFinish() {
        mFinishCount++;
        if (mFinishCount == 2) {
            isLoadingSuccess();
        }
    }
}
