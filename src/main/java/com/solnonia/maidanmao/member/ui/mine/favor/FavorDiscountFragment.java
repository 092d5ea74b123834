/*
 * Shows the user's favorited discounts in a pull-to-refresh list with per-item and select-all
 * checkboxes, and deletes chosen entries after confirmation. initData requests page currentPage;
 * changeUI parses the reply, ends the pull indicator, replaces the shared favorItems list and
 * notifies the adapter. onRefresh and onLoadMore set currentPage and fetch again, and so does an
 * UpdateEvent addressed to this class or a delete reply with code 400. A delete runs from
 * deleteAll or FavorActivity.deleteFavor to deleteFavor (confirm dialog), then dodelete (network
 * call), then dealResult.
 */
package com.solnonia.maidanmao.member.ui.mine.favor;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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
import com.solnonia.maidanmao.member.adapter.mine.favor.FavorDiscountAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.QxcyhsRequest;
import com.solnonia.maidanmao.member.net.mine.favor.FavorRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorDiscountFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Page number, starting at 1, sent with every list request; onRefresh resets it and onLoadMore
     * raises it.
     */
    private int currentPage = 1;
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.all_selected)
    AppCompatCheckBox allSelected;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    /**
     * The same list instance is handed to the adapter in initView and later filled in place, so
     * this field must not be reassigned.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> favorItems;
    private FavorRequest.FavorResponse favorResponse;
    @Bind(R.id.delete_all)
    TextView deleteAll;
    private FavorDiscountAdapter favorAdapter;


    @Override
    protected void initView() {
        allSelected.setButtonDrawable(R.drawable.sr_round_check);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        favorItems = new ArrayList<>();
        favorAdapter = new FavorDiscountAdapter(mContext, favorItems);
        refreshRecycer.setAdapter(favorAdapter);
        refresh.setOnRefreshListener(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Reacts only to events whose isMine accepts this class's simple name,
        // "FavorDiscountFragment".
        if (updateEvent.isMine(getClass().getSimpleName())) {
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initData() {
        // Sends the user id, a fixed type argument and the page number as a string, for example
        // "2" after one load-more.
        FavorRequest favorRequest = new FavorRequest(((CatApp) mApp).getUserID(), "y", "" + currentPage);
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

        // Ends whichever indicator started the request before any outcome is handled, so a null or
        // empty reply still stops the spinner.
        if (currentPage == 1) {
            refresh.refreshFinish(0);
        } else {
            refresh.loadmoreFinish(0);
        }

        if (favorResponse == null) {
            isServiceError();
        } else if (favorResponse != null && favorResponse.data != null && favorResponse.data.size() != 0) {
            isLoadingSuccess();

            // A later page that returns as many items as are already shown marks the list fully
            // loaded: with 10 shown and page 2 returning 10, setAllLoad(true) is called; page 1
            // never sets it.
            if (favorItems.size() == favorResponse.data.size() && currentPage != 1) {
                refresh.setAllLoad(true);
            } else {
                refresh.setAllLoad(false);
            }

            // The list is replaced rather than appended, so it holds only the latest response's
            // items.
            favorItems.clear();

            favorItems.addAll(favorResponse.data);

            favorAdapter.notifyDataSetChanged();

            // Unchecks select-all after each reload so it must be ticked again for the new items.
            allSelected.setChecked(false);

        } else {
            // Reached when data is null or empty.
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
        // Copies the checkbox state to every item; the cast assumes each entry is a
        // FavorResponse.Data.
        for (BaseRecyclerAdapter.BaseResponseItem item : favorItems) {
            ((FavorRequest.FavorResponse.Data) item).isSelected = allSelected.isChecked();
        }

        favorAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.delete_all)
    void deleteAll() {
        List<String> ids = getSelected();
        // An empty selection only shows a toast; no dialog opens and no request is sent.
        if (ids.size() == 0) {
            toastMessage("请选择要删除的收藏");
        } else {
            deleteFavor(ids);
        }
    }

    /**
     * Returns the ids of selected items in list order, or an empty list when none are selected.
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
     * Also called by FavorActivity.deleteFavor; the request is sent only if the confirm button is
     * pressed.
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
        // The progress dialog stays up until one of the two callbacks closes it.
        showDialog("正在提交");
        // The id list is sent as one JSON string alongside the user id.
        QxcyhsRequest qxcdsRequest = new QxcyhsRequest(((CatApp) mApp).getUserID(), JsonUtils.toJson(id));
        getHttpClient().newCall(qxcdsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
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
            // The reply goes through JsonUtils.dealJson before parsing, and its message field is
            // shown for every parsed reply, whatever the code.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));

            // Only code 400 fetches the current page again; other codes just show the message.
            if (jsonObject.getInt("code") == 400) {
                initData();
            }

        } catch (JSONException e) {
            // Reached on JSON that cannot be parsed or on a missing message or code field.
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @Bind fields against the root view built by the base class; onDestroyView
        // unbinds them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;

        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raises the page before fetching, so the request asks for the next page.
        currentPage++;

        initData();
    }
}
