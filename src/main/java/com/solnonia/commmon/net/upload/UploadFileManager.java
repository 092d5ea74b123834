/*
 * Sends form fields and files to a server as one multipart/form-data POST and reports the outcome
 * to an UploadListener. The setters store the fields, cookie, file list and listener; startUpload
 * then runs upload on a new thread, and that thread reads those fields, so they must be set
 * beforehand. upload opens the connection, writeFile streams the body, and the response code picks
 * success or failure. Results travel as Messages to the Handler built in the constructor, which
 * calls the listener on that handler's thread.
 */
package com.solnonia.commmon.net.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solnonia.commmon.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class UploadFileManager {

    /**
     * Separator written before every part and, with a trailing "--", after the last one; it must
     * match the value in the Content-Type header.
     */
    private static final String boundary = "----WebKitFormBoundarya3KuOHCZE436hNBP";

    /**
     * Running total of body bytes that writeFile adds to on every write.
     */
    private int contentLength = 0;

    private Map<String, String> params;

    private List<UploadFile> uploadFiles;

    private UploadListener uploadListener;

    private Handler handler = null;

    private String session;


    public UploadFileManager() {
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // listener callbacks are delivered on that thread, not on the upload thread.
        handler = new Handler() {


            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // With no listener set, the result is dropped.
                if (uploadListener == null) {
                    return;
                }

                // The what codes are set by uploadFailure (-1) and uploadSuccess (1); obj is
                // always a String.
                switch (msg.what) {
                    case -1:

                        uploadListener.uploadFailure((String) msg.obj);

                        break;
                    case 1:

                        uploadListener.uploadSuccess((String) msg.obj);

                        break;
                }

            }
        };
    }

    public void setUploadFile(List<UploadFile> uploadFiles)
    {
        this.uploadFiles = uploadFiles;
    }

    public void setSeesion(String session)
    {
        this.session = session;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Returns at once; each call starts its own thread, so two calls send two independent
     * requests.
     */
    public void startUpload(final String host) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                upload(host);
            }
        }.start();

    }


    private void upload(String host) {

        URL url = null;
        HttpURLConnection conn = null;
        OutputStream os = null;

        try {
            url = new URL(host);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");
            // Redirects are not followed, so a 3xx reply is reported as a failure carrying that
            // code.
            conn.setInstanceFollowRedirects(false);

            if (!TextUtils.isEmpty(session)) {
                // The session string is sent as-is as the cookie header value.
                conn.setRequestProperty("cookie", session);
            }


            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);


            os = conn.getOutputStream();


            writeFile(os);


            os.flush();


            // Reading the response code completes the request; only 200 counts as success, so 201,
            // for example, produces the failure text with 201.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                uploadSuccess(CommonUtils.convertStreamToString(conn.getInputStream()));

            } else {
                uploadFailure("服务器异常,异常代码:" + responseCode);


            }


        } catch (Exception e) {
            // Any exception, whether a bad URL, a timeout or a missing file, collapses to the same
            // generic failure text.
            System.out.println(e);
            uploadFailure("连接服务器异常");


        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void uploadFailure(String s) {
        // obtain takes a recycled Message from the pool when one is available.
        Message msgRespons = Message.obtain();
        msgRespons.what = -1;
        msgRespons.obj = s;
        handler.sendMessage(msgRespons);
    }

    private void uploadSuccess(String result) {
        Message msgRespons = Message.obtain();
        msgRespons.what = 1;
        msgRespons.obj = result;
        handler.sendMessage(msgRespons);
    }


    /*
     * 以 multipart/form-data 格式写入参数和文件
     */
    private void writeFile(OutputStream os) throws IOException {

        // Each field part has the form "--boundary CRLF, Content-Disposition header CRLF, blank
        // CRLF, value CRLF"; for params {a: "1"} that is "--" + boundary, then name="a", an empty
        // line, "1".
        StringBuffer sb = new StringBuffer();

        if (params != null) {

            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("--" + boundary + "\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            // All field parts go out as one block, encoded with the platform default charset.
            os.write(sb.toString().getBytes());
            contentLength += sb.toString().getBytes().length;
        }

        if (uploadFiles != null) {

            for (UploadFile uploadFile : uploadFiles) {
                StringBuffer sb1 = new StringBuffer();
                sb1.append("--" + boundary + "\r\n");
                sb1.append("Content-Disposition: form-data; name=\"" + uploadFile.name + "\"");

                // The filename attribute is added only when newName is non-empty; otherwise the
                // file bytes are sent like an ordinary field.
                if (!TextUtils.isEmpty(uploadFile.newName)) {
                    sb1.append(";filename=\"" + uploadFile.newName + "\"");
                }

                sb1.append("\r\n");

                sb1.append("\r\n");

                os.write(sb1.toString().getBytes());
                contentLength += sb1.toString().getBytes().length;


                // If the file cannot be opened, the exception reaches upload's catch after part of
                // the body has already been written.
                FileInputStream inputStream = new FileInputStream(uploadFile.filePath);
                try {
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        contentLength += len;
                    }
                } finally {
                    inputStream.close();
                }

                // This CRLF ends the file content, so the next boundary starts on its own line.
                os.write("\r\n".getBytes());
                contentLength += "\r\n".getBytes().length;
            }

        }

        StringBuffer sb2 = new StringBuffer();
        // The closing delimiter is written even when there are no params or files.
        sb2.append("--" + boundary + "--\r\n");
        contentLength += sb2.toString().getBytes().length;
        os.write(sb2.toString().getBytes());
    }

}
