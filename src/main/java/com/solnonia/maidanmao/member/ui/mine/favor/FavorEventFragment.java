/*
 * Shows the user's favorited events in a pull-to-refresh list with select-all and multi-delete. It
 * follows the same fetch, display and delete flow as the discount fragment, but with its own
 * adapter, list type argument and delete request. initData fetches page currentPage, and changeUI
 * parses the reply, ends the pull indicator and replaces the shared favorItems list. A load-more
 * that comes back empty also steps currentPage back. Deletes pass through deleteFavor's
 * confirmation, dodelete's network call and dealResult, which fetches again when the reply code is
 * 400.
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
import com.solnonia.maidanmao.member.adapter.mine.favor.FavorEventAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.QxcesRequest;
import com.solnonia.maidanmao.member.net.mine.favor.FavorRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorEventFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    private int currentPage = 1;
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.all_selected)
    AppCompatCheckBox allSelected;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    /**
     * Shared with the adapter from initView and refilled in place on each reply.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> favorItems;
    private FavorRequest.FavorResponse favorResponse;
    private FavorEventAdapter favorAdapter;


    @Override
    protected void initView() {
        allSelected.setButtonDrawable(R.drawable.sr_round_check);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        favorItems = new ArrayList<>();
        favorAdapter = new FavorEventAdapter(mContext, favorItems);
        refreshRecycer.setAdapter(favorAdapter);
        refresh.setOnRefreshListener(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Fetches again only when isMine accepts "FavorEventFragment".
        if (updateEvent.isMine(getClass().getSimpleName())) {
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initData() {
        // Uses the same request class as the discount list, with a different fixed type argument.
        FavorRequest favorRequest = new FavorRequest(((CatApp) mApp).getUserID(), "e", "" + currentPage);
        getHttpClient().newCall(favorRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        favorResponse = JsonUtils.fromJson(result, FavorRequest.FavorResponse.class);

        if (favorResponse == null) {
            isServiceError();
        } else if (favorResponse != null && favorResponse.data != null && favorResponse.data.size() != 0) {
            isLoadingSuccess();

            // Here the indicator is ended inside the success branch and the empty branch.
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }

            // With 8 items shown and a load-more returning 8, the list is marked fully loaded; a
            // first page never is.
            if (favorItems.size() == favorResponse.data.size() && currentPage != 1) {
                refresh.setAllLoad(true);
            } else {
                refresh.setAllLoad(false);
            }

            // Replacing rather than appending keeps only the newest response's items on screen.
            favorItems.clear();

            favorItems.addAll(favorResponse.data);

            favorAdapter.notifyDataSetChanged();

            allSelected.setChecked(false);

        } else {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
                // Undoes the increment from onLoadMore: if page 3 comes back empty, currentPage
                // returns to 2, so the next load-more asks for page 3 again.
                currentPage--;
            }
            isRsultNull();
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

    @OnClick(R.id.all_selected)
    void allSelected() {

        // Copies the checkbox state into every item's isSelected; each entry must be a
        // FavorResponse.Data for the cast.
        for (BaseRecyclerAdapter.BaseResponseItem item : favorItems) {
            ((FavorRequest.FavorResponse.Data) item).isSelected = allSelected.isChecked();
        }

        favorAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.delete_all)
    void deleteAll() {
        List<String> ids = getSelected();
        // With nothing selected, only a toast appears; no dialog opens and no request is sent.
        if (ids.size() == 0) {
            toastMessage("请选择要删除的收藏");
        } else {
            deleteFavor(ids);
        }
    }

    /**
     * Collects the ids of selected items in list order; the list is empty if none are selected.
     */
    public List<String> getSelected() {
        List<String> ids = new ArrayList<>();

        for (BaseRecyclerAdapter.BaseResponseItem item : favorItems) {
            FavorRequest.FavorResponse.Data d = (FavorRequest.FavorResponse.Data) item;

            if (d.isSelected) {
                ids.add(d.id);
            }
        }

        return ids;
    }

    /**
     * Entry point for both deleteAll and FavorActivity.deleteFavor; dodelete runs only from the
     * dialog's confirm button.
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
        showDialog("正在提交");
        // Sends the ids as a single JSON string together with the user id.
        QxcesRequest qxcdsRequest = new QxcesRequest(((CatApp) mApp).getUserID(), JsonUtils.toJson(id));
        getHttpClient().newCall(qxcdsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both callbacks close the progress dialog from showDialog before doing anything
                // else.
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealResult(result);
            }
        });
    }

    private void dealResult(String result) {
        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            // The message is shown for every parsed reply, before the code is checked.
            toastMessage(jsonObject.getString("message"));

            // Code 400 fetches the current page again; any other code only shows the message.
            if (jsonObject.getInt("code") == 400) {
                initData();
            }

        } catch (JSONException e) {
            // JSON that cannot be parsed, or a missing message or code field, ends here with a
            // service-error toast.
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down starts again at page 1.
        currentPage = 1;

        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;

        initData();
    }
}
