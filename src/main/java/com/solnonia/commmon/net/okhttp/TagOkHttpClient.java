/*
 * Wraps one OkHttpClient so requests can be tracked and cancelled together, and delivers their
 * results on the Handler's thread. Every Call made by either newCall is kept in calls, which
 * cancelAllCall walks. For text responses, a JSON code of 408 triggers doLogin with the account
 * kept in SharedPreferences. After the login reply, the original Request is sent again through
 * newCall with the same callback, or the reply is passed straight to that callback. Image
 * responses are decoded to a Bitmap before delivery.
 */
package com.solnonia.commmon.net.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnonia.commmon.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TagOkHttpClient {

    /**
     * Grows with every call and is only read by cancelAllCall.
     */
    private List<Call> calls = new ArrayList<Call>();

    private OkHttpClient okHttpClient;

    /**
     * A Handler created without a Looper binds to the constructing thread's looper, so callbacks
     * run on that thread. That is the main thread when the client is built in a fragment's
     * onCreateView.
     */
    private Handler mHandler = new Handler();

    private SharedPreferences mSp;
    private Context mContext;

    /**
     * The one setting that points every request at another backend: system property "catapp.backend"
     * (e.g. http://127.0.0.1:8080). Scheme, host and port are replaced, path and query kept; unset, the URLs stand.
     */
    public static final String BACKEND_PROPERTY = "catapp.backend";

    /**
     * The property is read on each request, so changing it affects the next request. If the
     * property URL has no port, HttpUrl reports the scheme's default, for example 80 for http.
     */
    static final Interceptor BACKEND_REDIRECT = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpUrl backend = HttpUrl.parse(System.getProperty(BACKEND_PROPERTY, ""));
            Request request = chain.request();
            if (backend == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    public TagOkHttpClient(Context mContext) {
        this.okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieControlerJar(mContext))
                .addInterceptor(BACKEND_REDIRECT)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();
        mSp = mContext.getSharedPreferences("losg", Context.MODE_PRIVATE);
        this.mContext = mContext;
    }

    public Call newCall(final Request request, final HttpCallBack httpCallBack) {
        Call call = okHttpClient.newCall(request);
        calls.add(call);
        // OkHttp runs these methods on its own worker thread, so each one posts its work to
        // mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A cancelled call fails with a message containing "Canceled"; those failures are
                // not delivered, which is what makes cancelAllCall silent.
                if (!e.toString().contains("Canceled")) {
                    if (httpCallBack != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions thrown by the caller's callback are swallowed
                                    // here.
                                    httpCallBack.onFailure(call, e);
                                }catch (Exception e){

                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (httpCallBack != null) {
                    // The body is read on the worker thread because string() blocks on network
                    // I/O. It can only be read once.
                    final String result = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A body that is not JSON or has no "code" field throws
                                // JSONException, which reaches the caller as onFailure with the
                                // exception wrapped in an IOException.
                                JSONObject object = new JSONObject(JsonUtils.dealJson(result));
                                // 408: session expired, log in again with the stored account
                                if (object.getInt("code") == 408){
                                    String username = mSp.getString("username", "");
                                    String password = mSp.getString("password", "");
                                    // With no stored password, only a toast is shown and the
                                    // caller's callback receives nothing for this request.
                                    if (TextUtils.isEmpty(password)){
                                        Toast.makeText(mContext,"用户过期，请重新登录",Toast.LENGTH_SHORT).show();
                                    }else {
                                        doLogin(username,password,request,httpCallBack);
                                    }
                                }else {
                                    httpCallBack.onResponse(call, result);
                                }
                            }catch (JSONException e){
                                httpCallBack.onFailure(call, new IOException(e));
                            }catch (Exception e){

                            }
                        }
                    });
                }
            }
        });
        return call;
    }

    /**
     * The login goes through newCall, so it is tracked for cancellation and gets the same 408
     * handling. A failed login is reported to the caller with the login Call, not the original
     * one.
     */
    private void doLogin(String username , String password, final Request request, final HttpCallBack httpCallBack){
        LoginRequest loginRequest = new LoginRequest(LoginRequest.LoginType.USER_LOGIN);
        loginRequest.zh = username;
        loginRequest.pwd = password;
        loginRequest.url = mSp.getString("login_url","");
        newCall(loginRequest.buildRequest(), new HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpCallBack.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, String result) {
                LoginRequest.LoginResponse loginResponse = JsonUtils.fromJson(result, LoginRequest.LoginResponse.class);
                if (loginResponse == null){
                    // An unparseable login reply reaches the caller as an empty response string.
                    httpCallBack.onResponse(call,"");
                }else {
                    // retry the original request after a successful login
                    if (loginResponse.code == 400){
                        // The retry is a new Call added to calls, and its result goes to the
                        // original callback.
                        newCall(request,httpCallBack);
                    }else {
                        // Any other login code hands the login reply to the caller as if it
                        // answered the original request.
                        httpCallBack.onResponse(call,result);
                    }
                }
            }
        });
    }

    public Call newCall(final Request request, final HttpImageBack httpImageBack) {
        Call call = okHttpClient.newCall(request);
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (!e.toString().contains("Canceled")) {
                    if (httpImageBack != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                httpImageBack.onFailure(call, e);
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (httpImageBack != null) {
                    // BitmapFactory returns null when the bytes are not a decodable image, so
                    // onResponse can receive a null bitmap.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpImageBack.onResponse(call, bitmap);
                        }
                    });
                }
            }
        });
        return call;
    }

    public void cancelAllCall() {
        for (Call call : calls) {
            // Every tracked call was enqueued and so counts as executed; the isCanceled check
            // skips calls already cancelled.
            if (call.isExecuted() && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public interface HttpCallBack {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, String result);
    }

    public interface HttpImageBack {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Bitmap bitmap);
    }
}
