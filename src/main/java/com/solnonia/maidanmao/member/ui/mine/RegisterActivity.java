/*
 * Runs member sign-up: it loads server settings (recommender, card number, which fields to show,
 * quota choices), asks a simple arithmetic challenge before sending an SMS code, then submits the
 * filled form. changeUi stores the settings response that registerNow later reads, and codeToken
 * moves from that response to each send-code call and is replaced by each reply. At the same time
 * an intro video from the app assets plays on a TextureView. Playback starts only once both the
 * settings response and the media player's preparation have arrived, whichever comes last, tracked
 * by the initFinish and initPlay flags.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.DoRegisterRequest;
import com.solnonia.maidanmao.member.net.mine.RegisteGetCodeRequest;
import com.solnonia.maidanmao.member.net.mine.RegisterRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseLoadingActivity implements AdapterView.OnItemSelectedListener,
        TextureView.SurfaceTextureListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    @Bind(R.id.user_phone)
    EditText userPhone;
    @Bind(R.id.user_password)
    EditText userPassword;
    @Bind(R.id.re_password)
    EditText rePassword;
    @Bind(R.id.recommond_person)
    EditText recommondPerson;
    @Bind(R.id.user_card_number)
    EditText userCardNumber;
    @Bind(R.id.quota_number)
    AppCompatSpinner quotaNumber;
    @Bind(R.id.register_now)
    TextView registerNow;
    @Bind(R.id.choose_type)
    AppCompatSpinner chooseType;
    @Bind(R.id.edu_choose)
    LinearLayout eduChoose;
    @Bind(R.id.surface)
    TextureView surfaceView;
    @Bind(R.id.replay)
    ImageView replay;
    @Bind(R.id.get_mail_code)
    TextView mGetMailCode;
    @Bind(R.id.picture_pic)
    TextView picturePic;
    @Bind(R.id.email_code)
    EditText mEmailCode;
    @Bind(R.id.picture_code)
    EditText mPictureCode;

    /**
     * Stays null until the settings request succeeds; registerNow reads data.k_show and data.edus
     * from it.
     */
    private RegisterRequest.RegisterResponse registerResponse;
    private List<String> options;
    private ArrayAdapter<String> stringArrayAdapter;

    //播放视频相关
    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private AudioManager audioManager;
    /**
     * hasPlay marks that the player has been prepared once; initPlay means the video is ready to
     * start; initFinish means the settings response has arrived.
     */
    private boolean hasPlay = false;
    private boolean initFinish = false;
    private boolean initPlay = false;

    private String provinceID = "";
    private String cityID = "";

    /**
     * Sent with each send-code request and overwritten by the "data" field of every reply that
     * parses.
     */
    private String codeToken = "";
    private String recommendKey = "";//推荐人
    private String cardKey = "";//卡号
    /**
     * The two operands of the current challenge, each 0 to 9, checked by isAnswer.
     */
    private int number1 = 0;
    private int number2 = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setTitle("注册");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        options = new ArrayList<>();
        // The quota spinner starts empty; changeUi appends the server's edus list, so spinner
        // positions match indexes into data.edus.
        stringArrayAdapter = new ArrayAdapter<>(this, R.layout.view_spinner_item, R.id.spinner_item, options);
        quotaNumber.setAdapter(stringArrayAdapter);
        quotaNumber.setSelection(0);
        initUserType();

        // Read here so initData can take the recommender ("r") and card ("k") keys from it; it
        // stays null when the screen was opened without a "scheme" extra.
        schemeParams = (HashMap) getIntent().getSerializableExtra("scheme");

        surfaceView.setKeepScreenOn(true);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        surfaceView.setSurfaceTextureListener(this);
        // Shows the first challenge; tapping the label calls picturePic and draws a new pair.
        rundomNumber();

        picturePic.getPaint().setFlags(picturePic.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
    }

    @OnClick(R.id.picture_pic)
    void picturePic() {
        rundomNumber();
    }

    //会员类型：消费会员/额度会员
    private void initUserType() {
        List<String> type = new ArrayList<>();
        type.add("消费会员");
        type.add("额度会员");

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.view_spinner_item, R.id.spinner_item, type);
        chooseType.setAdapter(typeAdapter);

        chooseType.setOnItemSelectedListener(this);
    }

    //推荐人，卡号
    HashMap<String, String> schemeParams;

    @Override
    protected void initData() {
        // A missing or empty key becomes "", so the settings request always gets two non-null
        // strings.
        if (schemeParams != null) {
            recommendKey = TextUtils.isEmpty(schemeParams.get("r")) ? "" : schemeParams.get("r");
            cardKey = TextUtils.isEmpty(schemeParams.get("k")) ? "" : schemeParams.get("k");
        }
        RegisterRequest registerRequest = new RegisterRequest(recommendKey, cardKey);
        getHttpClient().newCall(registerRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUi(result);
            }
        });
    }

    private void changeUi(String result) {
        registerResponse = JsonUtils.fromJson(result, RegisterRequest.RegisterResponse.class);
        if (registerResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            initFinish = true;
            // If the video was prepared before this response came in, onPrepared did not start it,
            // so it is started here from the beginning.
            if (initPlay && mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
            // The server may pre-fill recommender and card number; r_show and k_show equal to 0
            // hide those fields, and any other value shows them.
            recommondPerson.setText(registerResponse.data.tjr);
            userCardNumber.setText(registerResponse.data.kahao);
            codeToken = registerResponse.data.u;
            if (registerResponse.data.r_show == 0) {
                recommondPerson.setVisibility(View.GONE);
            } else {
                recommondPerson.setVisibility(View.VISIBLE);
            }
            if (registerResponse.data.k_show == 0) {
                userCardNumber.setVisibility(View.GONE);
            } else {
                userCardNumber.setVisibility(View.VISIBLE);
            }
            options.addAll(registerResponse.data.edus);
            stringArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the typed answer and compares it with the sum of the operands; for 3 + 7, "10"
     * returns true, while "ten" or an over-long number throws NumberFormatException and returns
     * false.
     */
    private boolean isAnswer(String text) {
        try {
            return Integer.parseInt(text) == number1 + number2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @OnClick(R.id.get_mail_code)
    void getCode() {
        if (!TextUtils.isEmpty(mPictureCode.getText().toString())
                && isAnswer(mPictureCode.getText().toString())) {
            if (TextUtils.isEmpty(userPhone.getText().toString())) {
                toastMessage("手机号码不能为空");
            } else {
                // The countdown and disabled button start before the request is sent, so the
                // button stays locked even while the reply is pending; dealEmail may stop it
                // early.
                time = 60;
                mGetMailCode.setEnabled(false);
                mGetMailCode.setText("重新发送(" + time + ")");
                mHandler.postDelayed(timerRun, 1000);
                RegisteGetCodeRequest getCodeRequest = new RegisteGetCodeRequest(userPhone.getText().toString(), codeToken);
                getHttpClient().newCall(getCodeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toastNetError();
                    }

                    @Override
                    public void onResponse(Call call, String result) {
                        dealEmail(result);
                    }
                });
            }
        } else {
            toastMessage("请输入正确的计算结果");
        }
    }

    private void dealEmail(String result) {
        try {
            // A reply without "message", "data" or "code" throws JSONException, which leaves the
            // countdown running and shows a server-error toast.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            codeToken = jsonObject.getString("data");
            // Code 400 is treated as success, as in dealResult, and the countdown keeps going; any
            // other code stops the timer and re-enables the button at once so the user can retry.
            if (jsonObject.getInt("code") != 400) {
                mHandler.removeCallbacks(timerRun);
                mGetMailCode.setText("重新发送验证码");
                mGetMailCode.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    private Handler mHandler = new Handler();
    private int time = 60;
    /**
     * time is decremented before it is shown: starting at 60, the label goes 59, 58, down to 0 one
     * second apart, and the run after showing 0 restores the button, about 61 seconds in total.
     */
    private Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                mGetMailCode.setText("重新发送(" + --time + ")");
                mHandler.postDelayed(this, 1000);
            } else {
                mGetMailCode.setText("重新发送验证码");
                mGetMailCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed first, so a posted timerRun cannot touch the views after the
        // activity is destroyed.
        mHandler.removeCallbacks(timerRun);
        mHandler = null;
    }

    @OnClick(R.id.register_now)
    void registerNow() {
        // Phone, both passwords and SMS code are required; the card number is required only when
        // the server showed that field (k_show == 1).
        if (TextUtils.isEmpty(userPhone.getText()) || TextUtils.isEmpty(userPassword.getText()) || TextUtils.isEmpty(rePassword.getText()) ||TextUtils.isEmpty(mEmailCode.getText())) {
            toastMessage("请将信息先填写完整");
        } else if (registerResponse.data.k_show == 1 && TextUtils.isEmpty(userCardNumber.getText())) {
            toastMessage("请将信息先填写完整");
        } else if (!userPassword.getText().toString().equals(rePassword.getText().toString())) {
            toastMessage("两次密码不一致");
        } else {
            showWaitDialog("正在注册...");
            //手机号
            String tel = userPhone.getText().toString();
            //密码
            String pwd = userPassword.getText().toString();
            //推荐人
            String tjr = recommondPerson.getText().toString();
            //卡号
            String khao = userCardNumber.getText().toString();
            //额度
            String edu;
            int s = chooseType.getSelectedItemPosition();

            // Type position 0 (consumer member) sends quota "0"; position 1 sends the edus entry
            // at the quota spinner's index, which lines up because the spinner was filled from
            // that same list.
            if (s == 0) {
                edu = "0";
            } else {
                edu = registerResponse.data.edus.get(quotaNumber.getSelectedItemPosition());
            }
            String code = mEmailCode.getText().toString();
            DoRegisterRequest doRegisterRequest = new DoRegisterRequest(tel, pwd, tjr, khao, edu, code, provinceID, cityID);
            getHttpClient().newCall(doRegisterRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastMessage("请检查当前网络");
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    dealResult(result);
                }
            });
        }
    }

    private void dealResult(String result) {
        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            // Success is code 400: the screen shows a toast and closes; any other code shows the
            // server's message, and an unparsable reply shows a busy message.
            if (jsonObject.getInt("code") == 400) {
                toastMessage("恭喜您注册成功");
                finish();
            } else {
                toastMessage(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            toastMessage("服务器繁忙，稍后再试...");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the second type (quota member) shows the quota row; the quota spinner's choice is
        // read only for that type.
        if (position == 1) {
            eduChoose.setVisibility(View.VISIBLE);
        } else {
            eduChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Runs every time the TextureView gets a surface; any earlier player is released first so
        // only one player draws to it.
        mSurface = new Surface(surface);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        try {

            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd("catpay.mp4");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The descriptor is closed only after setDataSource has taken the file range; if
            // opening or reading the asset fails, the exception is logged and the player is never
            // prepared, so no video plays.
            assetFileDescriptor.close();
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation is asynchronous and finishes in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true tells the TextureView it may release the SurfaceTexture, since player and
        // Surface were released above; a new surface later goes through onSurfaceTextureAvailable
        // again.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // First preparation: take transient audio focus and start now if the settings have loaded,
        // or leave the start to changeUi.
        if (!hasPlay) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            hasPlay = true;
            initPlay = true;
            if (initFinish) {
                mediaPlayer.start();
            }
        } else {
            replay.setVisibility(View.VISIBLE);
            mediaPlayer.seekTo(0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        replay.setVisibility(View.VISIBLE);
        // Focus is given back after each play-through and requested again by click.
        audioManager.abandonAudioFocus(this);
    }

    @OnClick(R.id.replay)
    public void click(View v) {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        replay.setVisibility(View.GONE);
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Each operand is a fresh 0–9 draw, so the correct answer is between 0 and 18.
     */
    private void rundomNumber() {
        number1 = new Random().nextInt(10);
        number2 = new Random().nextInt(10);
        picturePic.setText(number1 + " + " + number2 + " = ?");
    }
}
