package com.solnonia.commmon.net;

import android.content.Context;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.member.net.mine.LoginRequest;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagOkHttpClientTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Context context;
    private TagOkHttpClient client;
    private final List<String> replies = new ArrayList<>();

    private final TagOkHttpClient.HttpCallBack collect = new TagOkHttpClient.HttpCallBack() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Failures are stored as text in the same list, so a test sees them alongside
            // successful replies.
            replies.add("failure " + e);
        }

        @Override
        public void onResponse(Call call, String result) {
            replies.add(result);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        client = new TagOkHttpClient(context);
        SharedPreferencesUtil.getInstance(context).putString("login_url", "http://api.example/jiekou/index.php");
        LoginRequest login = new LoginRequest(LoginRequest.LoginType.USER_LOGIN);
        login.zh = BackendRule.ACCOUNT;
        login.pwd = BackendRule.PASSWORD;
        client.newCall(login.buildRequest(), collect);
        // Waiting for the login reply gives the client a session before each test; clearing
        // replies leaves room only for the test's own reply.
        BackendRule.idleUntil(() -> replies.size() == 1);
        replies.clear();
    }

    @Test
    public void expiredSessionLogsInAgainWithTheStoredAccountAndRepeatsTheCall() {
        SharedPreferencesUtil.getInstance(context).putString("username", BackendRule.ACCOUNT);
        SharedPreferencesUtil.getInstance(context).putString("password", BackendRule.PASSWORD);
        // With stored credentials and the server session expired, the single reply counted must
        // carry a success code and the user's data from the repeated page request.
        backend.server.expireSessions();

        client.newCall(new MinePageRequest("1").buildRequest(), collect);

        BackendRule.idleUntil(() -> replies.size() == 1);
        MinePageRequest.MinePageResponse response = JsonUtils.fromJson(replies.get(0), MinePageRequest.MinePageResponse.class);
        assertEquals(BackendServer.SUCCESS, response.code);
        assertEquals("阳泉小王", response.data.user_name);
    }

    @Test
    public void expiredSessionWithoutStoredPasswordShowsTheExpiryMessageOnly() {
        SharedPreferencesUtil.getInstance(context).putString("username", BackendRule.ACCOUNT);
        SharedPreferencesUtil.getInstance(context).putString("password", "");
        backend.server.expireSessions();

        client.newCall(new MinePageRequest("1").buildRequest(), collect);

        BackendRule.idleUntil(() -> "用户过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast appears, the looper runs another 300 ms to show that no reply reaches
        // the callback.
        BackendRule.idleFor(300);
        assertTrue(replies.isEmpty());
    }

    @Test
    public void getRequestBuildsItsUrlFromItsParams() {
        // The request is only built, never sent.
        String url = new MinePageRequest("7").buildRequest().url().toString();
        assertTrue(url, url.startsWith("http://shop.example/jiekou/index.php?"));
        assertTrue(url, url.contains("app=center"));
        assertTrue(url, url.contains("user_id=7"));
    }
}
