/*
 * Shows the message history for the user id from CatApp and one message type in a pull-to-refresh
 * list, and lets each entry be deleted after confirmation. Every fetch runs initData, then
 * queryByID, which sends user id, messageType and currentPage. changeUi parses the reply, ends the
 * matching pull or load-more gesture and refills the shared messageItems list that the adapter
 * reads. Pull-down resets currentPage to 1, pull-up increments it, and a failed load above page 1
 * steps it back. Deletion runs delete, then doDelete, then dealDelete, which refetches on success.
 */
package com.solnonia.maidanmao.member.ui.mine.leavemessage;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.leavemessage.MessageHistoryAdapter;
import com.solnonia.maidanmao.member.net.mine.leavemessage.DeleteMessageRequest;
import com.solnonia.maidanmao.member.net.mine.leavemessage.MessageHistoryRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHistoryFragment extends BaseLoadingFragment implements MessageHistoryAdapter.MessageDelectListener, LoadingFrame.ReloadingListener,
        PullToRefreshLayout.OnRefreshListener {

    /**
     * Only stores the type; it is used from the next initData call on and does not refetch by
     * itself.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    private String messageType = "0";

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;

    private MessageHistoryAdapter messageHistoryAdapter;

    /**
     * Page index starting at 1 and shared by queryByID, changeUi and the refresh callbacks; 1
     * means a full refresh, anything higher a load-more.
     */
    private int currentPage = 1;

    /**
     * One list instance handed to the adapter; once created it is only cleared and refilled, never
     * reassigned, so the adapter always sees the current data.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> messageItems;

    private MessageHistoryRequest.MessageHistoryResponse messageHistoryResponse;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    @Override
    protected void initView() {
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // A list kept from an earlier view of this fragment restores the empty or loaded state at
        // once, before any new reply arrives.
        if (messageItems != null) {
            if (messageItems.size() == 0) {
                isRsultNull();
            } else {
                isLoadingSuccess();
            }
        } else {
            messageItems = new ArrayList<>();
        }
        messageHistoryAdapter = new MessageHistoryAdapter(mContext, messageItems);
        messageHistoryAdapter.setMessageDelectListener(this);
        refreshRecycer.setAdapter(messageHistoryAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        queryByID();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when shown and mContext is set, so a hint delivered before the fragment is
        // ready sends no request.
        if (isVisibleToUser && mContext != null) {
            initData();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    /**
     * 获取留言
     */
    private void queryByID() {
        // The page goes as a string, e.g. page 2 becomes "2".
        MessageHistoryRequest messageHistoryRequest = new MessageHistoryRequest(((CatApp) mApp).getUserID(), messageType, "" + currentPage);
        getHttpClient().newCall(messageHistoryRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
                // At page 1 only the refresh gesture ends; at a later page the load-more gesture
                // ends and currentPage steps back, so page 3 failing leaves it at 2 and the next
                // pull-up asks for 3 again.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                    currentPage -= 1;
                }
            }

            @Override
            public void onResponse(Call call, String json) {
                changeUi(json);

            }
        });

    }

    private void changeUi(String json) {
        messageHistoryResponse = JsonUtils.fromJson(json, MessageHistoryRequest.MessageHistoryResponse.class);
        if (messageHistoryResponse == null) {
            loadingFrame.isServiceError();
            return;
        }
        // The gesture matching currentPage is finished before the list is checked, so it also ends
        // when the reply is empty.
        if (currentPage == 1) {
            refresh.refreshFinish(0);
        } else {
            refresh.loadmoreFinish(0);
        }
        // A missing or empty list shows the empty state and returns before the list is touched.
        if (messageHistoryResponse.data.liuyans != null && messageHistoryResponse.data.liuyans.size() != 0) {
            loadingFrame.loadingSuccess();
        } else {
            loadingFrame.isResultNull();
            return;
        }
        // On a page above 1, a reply list the same size as the shown list marks everything loaded;
        // e.g. 20 shown and page 3 returning 20 sets all-loaded, while 40 clears it.
        if (messageItems.size() == messageHistoryResponse.data.liuyans.size() && currentPage != 1) {
            refresh.setAllLoad(true);
        }else{
            refresh.setAllLoad(false);
        }
        // The reply list replaces the shown list wholesale rather than being appended.
        messageItems.clear();
        messageItems.addAll(messageHistoryResponse.data.liuyans);
        messageHistoryAdapter.notifyDataSetChanged();

    }

    /**
     * Called from the adapter through MessageDelectListener; it only asks for confirmation, and
     * the dialog's click callback dismisses it and sends the request.
     */
    @Override
    public void delete(final String id) {
        final MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setMessage("删除本留言?");
        messageInfoDialog.setButtonTitle("删除", "取消");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
                doDelete(id);
            }
        });
        messageInfoDialog.show();
    }

    /**
     * 删除
     */
    private void doDelete(String id) {
        showDialog("正在删除");
        DeleteMessageRequest deleteMessageRequest = new DeleteMessageRequest(((CatApp) mApp).getUserID(), id);
        getHttpClient().newCall(deleteMessageRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String json) {
                closeDialog();
                dealDelete(json);
            }
        });

    }

    /**
     * The server message is toasted whatever the code; only code 400 counts as success and
     * refetches currentPage. Malformed JSON or a missing code or message key ends in the
     * service-error toast.
     */
    private void dealDelete(String json) {
        try {
            json = JsonUtils.dealJson(json);
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("message");
            toastMessage(msg);
            if (code == 400) {
                initData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    protected void reloadData() {
        initData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to 1 first makes changeUi end the refresh gesture, not load-more.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Incremented before fetching; queryByID's failure path undoes this step.
        currentPage += 1;
        initData();
    }
}
