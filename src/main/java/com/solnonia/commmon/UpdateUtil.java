/*
 * Shows an update prompt built from a content string and a download address, and holds an in-app
 * download path with a progress dialog. show() sets the labels on both dialogs from the must flag
 * and registers this object as the prompt's button handler. Confirming hands downUrl to an
 * ACTION_VIEW intent, while declining dismisses the prompt and notifies the optional
 * UpdateListener. DownloadApkThread streams the address into external storage and posts DOWNLOAD,
 * DOWNLOAD_FINISH or DOWNLOAD_ERROR to mHandler, which drives upDateDialog. The thread and handler
 * share progress, currentSize, totalSize and mSavePath.
 */
package com.solnonia.commmon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.widget.UpDateDialog;
import com.solnonia.commmon.widget.UpDateInfoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateUtil implements UpDateInfoDialog.DialogButtonClick {
    private static final int DOWNLOAD = 0;
    private static final int DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD_ERROR = 2;
    private Context mContext;
    private String fileName;
    private String downUrl;
    private String mSavePath;
    private int progress;

    private boolean must = false;
    private boolean cancelUpdate = false;

    private UpDateDialog upDateDialog;
    private UpDateInfoDialog upDateInfoDialog;

    private String title;
    private String content;

    private String totalSize = "";
    private String currentSize = "";

    private UpdateListener updateListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper (normally the main thread) for dialog
     * updates to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // progress and the size strings are read when the message is handled, not when it was
            // sent, so a queued DOWNLOAD shows the latest values the download thread wrote.
            if (msg.what == DOWNLOAD) {
                upDateDialog.setProgress(progress);
                upDateDialog.setProgressDescribe("总进度: " + currentSize + "/"
                        + totalSize);
            } else {
                // Both DOWNLOAD_FINISH and DOWNLOAD_ERROR close the progress dialog before
                // branching.
                upDateDialog.dismiss();
                if (msg.what == DOWNLOAD_ERROR) {
                    CommonUtils.toastMessage(mContext, "更新失败");
                } else {
                    installApk();
                    // For a mandatory update the context is cast to Activity, so must=true
                    // requires an Activity context or the cast throws ClassCastException.
                    if (must) {
                        ((Activity)mContext).finish();
                    }
                }
            }
        }
    };

    /**
     * @param context
     * @param content 更新内容
     * @param downUrl 下载地址
     */
    public UpdateUtil(Context context, String content, String downUrl) {
        mContext = context;
        // Both dialogs are created up front and only configured later in show().
        upDateDialog = new UpDateDialog(mContext);
        upDateInfoDialog = new UpDateInfoDialog(mContext);
        this.content = content;
        this.downUrl = downUrl;
        fileName = "maidanmao.apk";
    }

    /**
     * 是否必要更新
     * @param must
     */
    public void setMust(boolean must) {
        this.must = must;
    }

    /**
     * 显示更新信息
     * 
     */
    public void show() {
        // The must flag is read here, so setMust has to be called before show() for the mandatory
        // labels to appear.
        if (must) {
            upDateDialog.setButtonTitle("退出应用");
            upDateInfoDialog.setButtonTitle("立即更新", "退出应用");
            upDateInfoDialog.setUploadTitle("版本更新(必要更新)");
        } else {
            upDateDialog.setButtonTitle("取消");
            upDateInfoDialog.setButtonTitle("立即更新", "暂不升级");
            upDateInfoDialog.setUploadTitle("版本更新");
        }
        upDateInfoDialog.setContent("更新内容:" + content);
        upDateInfoDialog.setDialogButtonClick(this);
        upDateInfoDialog.show();
    }

    // 升级信息对话框点击事件
    @Override
    public void okClick(UpDateInfoDialog dialog) {
        dialog.dismiss();
        // The download address is handed to whatever activity resolves an ACTION_VIEW intent for
        // it; if none does, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(downUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    // 升级信息对话框点击事件
    @Override
    public void canccelClick(UpDateInfoDialog dialog) {
        dialog.dismiss();
        // The listener is optional and is notified only when the prompt's cancel button is
        // pressed.
        if(updateListener != null){
            updateListener.cancel();
        }
    }

    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            // If external storage is not mounted, no message is posted at all, so the progress
            // dialog receives no update.
            try {
                // 判断sd卡是否存在
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath + "maidanmao/download";
                    URL url = new URL(downUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    //避免返回预期的数据长度为-1
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // Only HTTP 200 is accepted; any other status posts DOWNLOAD_ERROR.
                    if (conn.getResponseCode() == 200) {
                        // getContentLength returns -1 when the server gives no length, which is
                        // why identity encoding is requested above.
                        int length = conn.getContentLength();
                        totalSize = CommonUtils.FormetFileSize(length);
                        InputStream is = conn.getInputStream();

                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            file.mkdirs();
                        } 
                        File apkFile = new File(mSavePath, fileName);
                        // An existing file with the same name is deleted so each download writes a
                        // fresh file.
                        if(apkFile.exists()){
                            apkFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            // read returns -1 at end of stream; that pass posts DOWNLOAD_FINISH
                            // and breaks before writing. Example: a 2048-byte body read in two
                            // 1024-byte chunks gives progress 50 and then 100; 1000 of 3000 bytes
                            // gives 33 because the float is truncated.
                            int numread = is.read(buf);
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            currentSize = CommonUtils.FormetFileSize(count);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            if (numread <= 0) {
                                // 下载完成通知安装
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// 取消时停止下载
                        fos.close();
                        is.close();
                    } else {
                        mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }

        }
    };

    /**
     * Rebuilds the saved file from mSavePath and fileName and returns when that file does not
     * exist.
     */
    private void installApk() {
        File apkfile = new File(mSavePath, fileName);
        if (!apkfile.exists()) {
            return;
        }
    }
    
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
    
    /**
     * Callback for the user declining the update from the info dialog.
     */
    public interface UpdateListener{
        public void cancel();
    }
}
