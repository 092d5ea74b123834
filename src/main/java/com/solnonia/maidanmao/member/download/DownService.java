/*
 * Downloads an APK from the URL in the start intent, shows a progress notification while it
 * downloads, and then opens the system installer. onStartCommand stores the URL and version in
 * fields and starts one DownTask. The task redraws notification id 0 on the main thread while
 * doInBackground writes the file. onPostExecute then either calls installApk or shows the error
 * and stops the service. installApk hands the file to the installer only when its package name and
 * signatures match the running app, and deletes it otherwise.
 */
package com.solnonia.maidanmao.member.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.maidanmao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;

public class DownService extends Service {
    /**
     * Extra keys shared by startToService and onStartCommand; both sides must use the same
     * strings.
     */
    private static final String INTENT_DOWN_URL = "intent_down_url";
    private static final String INTENT_APK_VERSION = "intent_apk_version";
    private static final String COMPANY_NAME = "catpay";
    /**
     * Joined with mAppName to form the file name, e.g. app name "X" and version "2.1" give
     * X2.1.apk.
     */
    private String mVersionName;
    private String mDownUrl;
    private String mAppName;
    private NotificationManager mNotificationManager;
    /**
     * Created once and never set back to null, so within one service instance only the first start
     * command starts a download.
     */
    private DownTask mDownTask;

    /**
     * Calling this again while the service runs delivers another onStartCommand to the same
     * instance rather than creating a new one.
     */
    public static void startToService(Context context, String downUrl, String apkVersion) {
        Intent intent = new Intent(context, DownService.class);
        intent.putExtra(INTENT_DOWN_URL, downUrl);
        intent.putExtra(INTENT_APK_VERSION, apkVersion);
        context.startService(intent);
    }

    /**
     * Stopping the service runs onDestroy, which cancels the download and removes the
     * notifications.
     */
    public static void stopCurrentService(Context context) {
        Intent intent = new Intent(context, DownService.class);
        context.stopService(intent);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;
        // Fetched before the task starts because createNotification, onPostExecute and onCancelled
        // use it without a null check.
        this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The system can redeliver a start with a null intent when it recreates a sticky service;
        // with no URL there is nothing to download, so the service stops.
        if (intent == null) {
            stopSelf();
            result= super.onStartCommand(intent, flags, startId);
        } else {
            mDownUrl = intent.getStringExtra(INTENT_DOWN_URL);
            mVersionName = intent.getStringExtra(INTENT_APK_VERSION);
            // The app name is used for the download folder, the file name prefix and the
            // notification title.
            mAppName = getResources().getString(R.string.app_name);
            startDownLoad();
            result=  super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    private void startDownLoad() {
        // A start command that arrives while a task exists updates the fields but does not start a
        // second download.
        if (this.mDownTask == null) {
            this.mDownTask = new DownTask();
            this.mDownTask.execute(new String[]{this.mDownUrl});
        }
    }

    /**
     * Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no installer is
     * opened after the service has been stopped.
     */
    private void stopDown() {
        if (this.mDownTask != null) {
            this.mDownTask.cancel(true);
        }
        if (this.mNotificationManager != null) {
            this.mNotificationManager.cancelAll();
        }
    }


    @Override
    public void onDestroy() {
        stopDown();
        super.onDestroy();
    }

    private void installApk(String apk) {
        Intent mInstallIntent = new Intent(Intent.ACTION_VIEW);
        mInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(apk);
        // A missing file ends the service without any message to the user.
        if (!file.exists()) {
            stopSelf();
        } else if (!isSameSignedPackage(file)) {
            file.delete();
            CommonUtils.toastMessage(getApplicationContext(), "下载失败");
            stopSelf();
        } else {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                 uri = FileProvider.getUriForFile(getApplicationContext(),  getPackageName() + ".fileProvider",file);
                mInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                 uri = Uri.fromFile(file);
            }
            if (uri != null) {
                mInstallIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(mInstallIntent);
            }

            // The service stops right after launching the installer; the install itself continues
            // in the installer screen.
            stopSelf();
        }
    }

    /**
     * Returns true only if the archive parses, carries at least one signature, declares this app's
     * package name, and its signature array equals the installed one element by element and in the
     * same order.
     */
    private boolean isSameSignedPackage(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * After a task run exactly one field is set: result holds the file path on success, and
     * errorMessage holds a user-facing message on failure.
     */
    public static class DownResult {
        public String result;
        public String errorMessage;
    }

    private class DownTask extends AsyncTask<String, Integer, DownResult> {
        /**
         * Stays 0 until the response arrives and becomes -1 when the server sends no length;
         * createNotification treats any value of 0 or below as unknown.
         */
        private int mTotalSize = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isFirst is true only here, so the default sound, vibration and lights play once per
            // download.
            createNotification(0, true);
        }

        @Override
        protected DownResult doInBackground(String... params) {
            DownResult result = new DownResult();

            //准备存放下载的文件
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + COMPANY_NAME + "/" +
                    mAppName + "/apk/" + mAppName + mVersionName + ".apk");

            // If the folder still cannot be created, opening the FileOutputStream below throws and
            // the generic failure message is reported.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Every file in the apk folder whose name starts with the app name is removed first,
            // including older versions and any earlier copy of this one.
            File rootFile = file.getParentFile();
            File[] fileList = rootFile.listFiles();
            // listFiles returns null for an unreadable or missing folder; an empty array turns the
            // loop into a no-op.
            if (fileList == null) {
                fileList = new File[0];
            }
            for (File tempFile : fileList) {
                if (tempFile.isFile() && tempFile.getName().startsWith(mAppName)) {
                    tempFile.delete();
                }
            }

            InputStream is = null;
            FileOutputStream fileOutputStream = null;

            try {
                java.net.URL url = new java.net.URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Requesting identity encoding stops the body from being compressed, so the
                // Content-Length value describes the bytes that are actually read.
                conn.setRequestProperty("Accept-Encoding", "identity");
                // If the 30 s connect timeout expires, a SocketTimeoutException is thrown, which
                // maps to the timeout message below.
                conn.setConnectTimeout(30000);
                conn.connect();
                int responseCode = conn.getResponseCode();

                // Any status other than 200 gives the server-busy message and writes no file, but
                // older files were already deleted above.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    mTotalSize = conn.getContentLength();
                    is = conn.getInputStream();
                    fileOutputStream = new FileOutputStream(file);
                    int currentDownSize = 0;

                    // Throttles updates to at most one per second: many 4 KB chunks may arrive
                    // within a second, but only the first chunk after each 1000 ms mark publishes.
                    long mCurrentTime = System.currentTimeMillis();
                    byte[] bt = new byte[4096];
                    int len;
                    //每隔一秒刷新一次
                    publishProgress(0);

                    while ((len = is.read(bt)) != -1) {
                        fileOutputStream.write(bt, 0, len);
                        currentDownSize += len;
                        if (System.currentTimeMillis() - mCurrentTime >= 1000) {
                            publishProgress(currentDownSize);
                            mCurrentTime = System.currentTimeMillis();
                        }
                    }

                    // The final publish passes the full length, so the bar ends at 100% even if
                    // the last throttled update was lower; with an unknown length it stays at 0%.
                    publishProgress(mTotalSize);
                    result.result = file.getPath();
                } else {
                    result.errorMessage = "服务器繁忙,请稍候再试.";
                }

            } catch (Exception e) {
                // Host lookup and refused connections map to a network message, timeouts to a
                // timeout message, and everything else, including file errors, to a generic
                // failure.
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    result.errorMessage = "连接服务器失败，请检查当前网络";
                } else if (e instanceof SocketTimeoutException) {
                    result.errorMessage = "连接服务器超时";
                } else {
                    result.errorMessage = "下载失败";
                }
            } finally {
                // The output stream is closed even after a failure; a partly written file stays on
                // disk until the next run's cleanup.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            createNotification(values[0], false);
        }

        /**
         * Builds a new notification on each call and posts it under id 0, which replaces the
         * previous one. Example: 1,500,000 of 6,000,000 bytes gives 0.25 × 100 = 25%; the float
         * cast avoids integer division, which would give 0.
         */
        private void createNotification(Integer currentDownSize, boolean isFirst) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(DownService.this);
            int mCurrentPercent;
            if (mTotalSize <= 0) {
                mCurrentPercent = 0;
            } else {
                mCurrentPercent = (int) (currentDownSize / (float) mTotalSize * 100);
            }
            mBuilder.setProgress(100, mCurrentPercent, false);
            mBuilder.setContentInfo(mCurrentPercent + "%");
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            // Later updates pass no defaults, so progress refreshes are silent.
            if (isFirst) {
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
            } else {
                mBuilder.setDefaults(0);
            }

            if (mTotalSize <= 0) {
                mBuilder.setContentText("0M / --M");
            } else {
                mBuilder.setContentText(Formatter.formatFileSize(getApplicationContext(), currentDownSize)
                        + " / " + Formatter.formatFileSize(getApplicationContext(), mTotalSize));
            }

            mBuilder.setContentTitle(mAppName + "正在下载");
            // The content intent wraps an empty broadcast intent, so tapping the notification
            // opens no screen.
            Intent nullIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(DownService.this, 100, nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setColor(Color.WHITE);

            mBuilder.setSmallIcon(R.mipmap.ic_notification);
            Notification mNotification = mBuilder.build();
            // Id 0 is the same id removed by cancel(0) in onPostExecute and onCancelled.
            mNotificationManager.notify(0, mNotification);
        }

        @Override
        protected void onPostExecute(DownResult result) {
            super.onPostExecute(result);
            mNotificationManager.cancel(0);
            // Success is judged only by the absence of an error message; in that case
            // result.result holds the file path.
            if (TextUtils.isEmpty(result.errorMessage)) {
                installApk(result.result);
            } else {
                LogUtil.Log(result.errorMessage);
                CommonUtils.toastMessage(getApplicationContext(), result.errorMessage);
                stopSelf();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mNotificationManager.cancel(0);
        }

    }
}
