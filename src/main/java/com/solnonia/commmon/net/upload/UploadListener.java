package com.solnonia.commmon.net.upload;

/**
 * Both callbacks run on the thread that created the UploadFileManager.
 */
public interface UploadListener {

    /**
     * 文件上传成功后的监听
     *
     * @param str 上传成功后返回的数据
     */
    public void uploadSuccess(String str);

    /**
     * 文件上传失败后的监听
     *
     * @param failureSrt 上传失败后的文字提示信息
     */
    public void uploadFailure(String failureSrt);

}
