package com.solnonia.maidanmao.util;

import com.solnonia.commmon.utils.BitmapUtils;

import java.io.File;

/**
 * 图片压缩
 */
public class PictureUtil {

    /**
     * 缩小并按质量压缩成jpg写到 dstPath
     *
     * @param srcPath 原图路径
     * @param dstPath 压缩后保存的路径
     * @param quality jpg质量 0-100
     * @return dstPath 压缩失败时该文件不存在
     */
    public static String compressImage(String srcPath, String dstPath, int quality) {
        File dstFile = new File(dstPath);
        if (dstFile.exists()) {
            dstFile.delete();
        }
        BitmapUtils.compressPhoto(srcPath, dstPath, false, quality);
        return dstPath;
    }
}
