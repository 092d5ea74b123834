package com.solnonia.maidanmao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class PictureUtil {

    /** 压缩后长边的最大像素 **/
    private static final int MAX_SIDE = 1280;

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

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return dstPath;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dstFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            dstFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
        }
        return dstPath;
    }
}
