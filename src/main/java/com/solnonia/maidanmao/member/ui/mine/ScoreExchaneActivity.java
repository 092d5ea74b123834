/*
 * Shows the user's balances from the app-wide cached user data and submits a score-to-balance
 * exchange. initView either redirects to login when no user data is cached, or fills the text
 * fields, locks the amount field when is_edz is "0", and may show a notice whose button closes the
 * screen. changeToMoney posts the entered amount with the user ID. changeUI parses the reply, and
 * on code 400 posts an UpdateEvent for "MinePage" before closing, so subscribers to that event
 * learn of the change.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.ScoreExchangeRequest;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ScoreExchaneActivity extends BaseActivity {
    @Bind(R.id.current_edu)
    TextView currentEdu;
    @Bind(R.id.edu_current_score)
    TextView eduCurrentScore;
    @Bind(R.id.edu_current_score_layer)
    LinearLayout eduCurrentScoreLayer;
    @Bind(R.id.current_experience)
    TextView currentExperience;
    @Bind(R.id.current_experience_layer)
    LinearLayout currentExperienceLayer;
    @Bind(R.id.account_left)
    TextView accountLeft;
    @Bind(R.id.can_use_score_layer)
    LinearLayout canUseScoreLayer;
    @Bind(R.id.take_point)
    TextView takePoint;
    @Bind(R.id.alarm_message)
    TextView alarmMessage;
    @Bind(R.id.waste_experience_layer)
    LinearLayout wasteExperienceLayer;
    @Bind(R.id.edu_layer)
    LinearLayout eduLayer;
    @Bind(R.id.will_exchange_score)
    EditText willExchangeScore;
    @Bind(R.id.btn_exchange)
    TextView btnExchange;

    @Override
    protected int initLayout() {
        return R.layout.activity_score_to_money;
    }

    @Override
    protected void initView() {
        setTitle("分享金/积分转余额");
        setBackEnable();
        // Without cached user data nothing can be shown, so the screen toasts, opens
        // UserLoginActivity and finishes itself, leaving the views unfilled.
        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            MinePageRequest.MinePageResponse.Data userData = ((CatApp) mApp).getUserData();
            // Values are copied straight from the cached data. Only money gets a suffix: "12.5"
            // shows as "12.5元".
            currentEdu.setText(userData.edu);
            currentExperience.setText(userData.point);
            eduCurrentScore.setText(userData.score);
            accountLeft.setText(userData.money + "元");
            takePoint.setText(userData.sy_point);
            alarmMessage.setText(userData.message);
            // When is_edz is "0", removing the key listener stops typing into the field, and the
            // field is prefilled with the whole score, so the request carries the full score.
            if (userData.is_edz.equals("0")) {
                willExchangeScore.setKeyListener(null);
                willExchangeScore.setText(userData.score);
            }

            // A non-empty showmsg opens a dialog whose button handler finishes the activity, so
            // the notice ends the visit to this screen.
            if (!TextUtils.isEmpty(userData.showmsg)) {
                MessageInfoDialog messageInfoDialog = new MessageInfoDialog(ScoreExchaneActivity.this);
                messageInfoDialog.setMessage(userData.showmsg);
                messageInfoDialog.setTitle("提醒");
                messageInfoDialog.setButtonTitle("确定", "");
                messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                    @Override
                    public void click(MessageInfoDialog dialog) {
                        finish();
                    }
                });
                messageInfoDialog.show();
            }
        }
    }

    @Override
    protected void initData() {
    }

    private View createLine() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.light_gray));
        return view;
    }

    @OnClick(R.id.btn_exchange)
    void changeToMoney() {
        // An empty amount only toasts; no request is sent and no dialog is shown.
        if (TextUtils.isEmpty(willExchangeScore.getText())) {
            toastMessage("转换的分享金不能为空");
        } else {
            showWaitDialog("正在转换，请稍候...");
            // The same entered text is passed as both amount arguments of the request, along with
            // the cached user ID.
            ScoreExchangeRequest scoreExchangeRequest = new ScoreExchangeRequest(((CatApp) mApp).getUserID(),
                    willExchangeScore.getText().toString(), willExchangeScore.getText().toString());
            getHttpClient().newCall(scoreExchangeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The wait dialog is closed on both the failure and the response path before
                    // the user is told the outcome.
                    closeDialog();
                    toastMessage("请检查当前网路");
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    changeUI(result);
                }
            });
        }
    }

    /**
     * Holds the most recently parsed reply; it is reassigned on every response and is null when
     * fromJson returned null.
     */
    private ScoreExchangeRequest.ScoreExchangeResponse scoreExchangeResponse;

    private void changeUI(String result) {
        scoreExchangeResponse = JsonUtils.fromJson(result, ScoreExchangeRequest.ScoreExchangeResponse.class);
        if (scoreExchangeResponse == null) {
            toastMessage("转换失败，请稍后重试");
            return;
        }
        // Code 400 counts as a finished exchange: the message is shown, UpdateEvent is posted and
        // the activity closes. Any other code only shows the message and keeps the form open for a
        // retry.
        if (scoreExchangeResponse.code == 400) {
            toastMessage(scoreExchangeResponse.message);
            EventBus.getDefault().post(new UpdateEvent("MinePage"));
            finish();
        } else {
            toastMessage(scoreExchangeResponse.message);
        }

    }
}
