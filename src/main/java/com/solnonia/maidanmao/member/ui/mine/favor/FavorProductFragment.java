/*
 * Shows the user's favourite products as a paged pull-to-refresh list, with a select-all checkbox
 * and batch delete. initView builds the adapter over favorItems and registers with EventBus.
 * initData fetches page currentPage, and changeUI parses the reply, ends the pull gesture and
 * replaces favorItems with the response data. onRefresh and onLoadMore set currentPage before
 * calling initData, because the request reads it when it is built. Deleting runs deleteAll, then
 * getSelected, a confirmation dialog, dodelete and finally dealResult.
 */
package com.solnonia.maidanmao.member.ui.mine.favor;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.favor.FavorAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.QxcdsRequest;
import com.solnonia.maidanmao.member.net.mine.favor.FavorRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏商品页面
 */
public class FavorProductFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {


    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.all_selected)
    AppCompatCheckBox allSelected;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * The same list FavorAdapter was built over, so edits here appear after notifyDataSetChanged;
     * every entry is cast to FavorResponse.Data in this class.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> favorItems;
    private FavorAdapter favorAdapter;
    private FavorRequest.FavorResponse favorResponse;
    /**
     * One-based page index: 1 means a refresh or first load, larger values mean load-more, and
     * changeUI uses this to pick which gesture to finish.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        allSelected.setButtonDrawable(R.drawable.sr_round_check);

        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        favorItems = new ArrayList<>();
        favorAdapter = new FavorAdapter(mContext, favorItems);
        refreshRecycer.setAdapter(favorAdapter);

        refresh.setOnRefreshListener(this);

        // Pairs with unregister in onDestroy; without it UpdateEvent never reaches onEvent.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent event) {
        // Passes this class's simple name to isMine and reloads only when it returns true.
        if (event.isMine(this.getClass().getSimpleName())) {
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        FavorRequest favorRequest = new FavorRequest(((CatApp) mApp).getUserID(), "d", "" + currentPage);
        getHttpClient().newCall(favorRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String string) {
                changeUI(string);
            }
        });
    }

    private void changeUI(String result) {
        // A null parse result shows a service error and leaves the list, the page number and the
        // pull gesture as they were.
        favorResponse = JsonUtils.fromJson(result, FavorRequest.FavorResponse.class);
        if (favorResponse == null) {
            isServiceError();
        } else {
            // Missing or empty data shows the empty state, ends the gesture and skips everything
            // below, so the list keeps whatever it held before.
            if (favorResponse.data == null || favorResponse.data.size() == 0) {
                isRsultNull();
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    // Rolls back the increment from onLoadMore, so an empty page 3 sets
                    // currentPage back to 2 and the next load-more asks for page 3 again.
                    currentPage -= 1;
                    refresh.loadmoreFinish(0);
                }
            } else {
                isLoadingSuccess();

                // Ends whichever gesture started this load: page 1 ends a refresh, any later page
                // ends a load-more.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                //加载更多后条数未变化，视为已全部加载
                if (favorItems.size() == favorResponse.data.size() && currentPage != 1)
                    refresh.setAllLoad(true);
                else
                    refresh.setAllLoad(false);

                // Replaces rather than appends, so afterwards the list holds exactly this
                // response's items; it must follow the size comparison above, which needs the old
                // count.
                favorItems.clear();
                favorItems.addAll(favorResponse.data);
                favorAdapter.notifyDataSetChanged();

                //防止刷新，全选一直是选中状态
                allSelected.setChecked(false);
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_favor;
    }


    @Override
    protected void reloadData() {
        initData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage += 1;
        initData();
    }

    @OnClick({R.id.all_selected})
    void allSelected() {
        // Copies the checkbox state onto every item; a CompoundButton toggles before its click
        // listener runs, so isChecked already holds the new state.
        for (BaseRecyclerAdapter.BaseResponseItem item : favorItems) {
            ((FavorRequest.FavorResponse.Data) item).isSelected = allSelected.isChecked();
        }
        favorAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.delete_all})
    void deleteAll() {
        // An empty selection only shows a toast; no dialog opens and no request is sent.
        List<String> ids = getSelected();
        if (ids.size() == 0) {
            toastMessage("请选择要删除的收藏");
        } else {
            deleteFavor(ids);
        }
    }

    /**
     * 获取到选中的要删除的收藏
     */
    public List<String> getSelected() {
        // Collects ids of items whose isSelected flag is set, in list order; returns an empty
        // list, not null, when nothing is selected.
        List<String> ids = new ArrayList<>();
        for (BaseRecyclerAdapter.BaseResponseItem item : favorItems) {
            FavorRequest.FavorResponse.Data data = (FavorRequest.FavorResponse.Data) item;
            if (data.isSelected) {
                ids.add(data.id);
            }
        }

        return ids;
    }

    /**
     * Only the confirm callback is set here; it dismisses the dialog before starting dodelete with
     * the same id list.
     */
    public void deleteFavor(final List<String> id) {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setMessage("删除收藏记录?");
        messageInfoDialog.setButtonTitle("删除", "取消");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
                dodelete(id);
            }
        });
        messageInfoDialog.show();

    }

    private void dodelete(List<String> id) {
        // The progress dialog is closed in both callbacks, so it goes away whether the request
        // succeeds or fails.
        showDialog("正在提交");

        // All selected ids go in one request, serialized together by JsonUtils.toJson.
        QxcdsRequest qxcdsRequest = new QxcdsRequest(((CatApp) mApp).getUserID(), JsonUtils.toJson(id));
        getHttpClient().newCall(qxcdsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String string) {
                closeDialog();
                dealResult(string);
            }
        });

    }

    private void dealResult(String result) {
        try {
            result = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(result);
            // The server message is shown whatever the code; a missing message or code field
            // throws JSONException and a service error toast follows.
            toastMessage(jsonObject.getString("message"));
            // Only code 400 refetches the current page so removed items leave the list; any other
            // code leaves the list as it was.
            if (jsonObject.getInt("code") == 400) {
                initData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
