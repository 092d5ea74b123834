/*
 * Shrinks a photo file by a power-of-two sample factor until neither side exceeds 1280, optionally
 * turns it upright by its EXIF orientation, and writes it as JPEG. The first decode reads only the
 * bounds to pick the factor; the second decodes pixels at that factor. The short overload fixes
 * the quality at 80.
 */
package com.solnonia.commmon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 压缩后的最长边
     */
    private static final int MAX_SIZE = 1280;

    /**
     * 压缩图片: 缩小到最长边不超过 1280, 以 jpeg 80 的质量保存到 dstPath
     *
     * @param srcPath 原图路径
     * @param dstPath 保存路径
     * @param rotate  是否按照拍照方向旋转图片
     */
    public static void compressPhoto(String srcPath, String dstPath, boolean rotate) {
        compressPhoto(srcPath, dstPath, rotate, 80);
    }

    /**
     * 压缩图片: 缩小到最长边不超过 1280, 以 jpeg quality 的质量保存到 dstPath, 写入失败时删除 dstPath
     *
     * @param quality jpg质量 0-100
     */
    public static void compressPhoto(String srcPath, String dstPath, boolean rotate, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Integer division with doubling factors: 4000x3000 gives 2000x1500 at 2, still too big,
        // then 1000x750 at 4, so sampleSize is 4. The result can be well under 1280.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // An unreadable source writes nothing and throws nothing.
        if (bitmap == null) {
            return;
        }
        if (rotate) {
            int degree = readPictureDegree(srcPath);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // For 90 and 270 the new bitmap has width and height swapped; filtering smooths
                // the rotated pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(dstPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A write that fails with IOException leaves no partial file at dstPath.
            new File(dstPath).delete();
        }
    }

    /**
     * 读取图片的旋转角度
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as normal; flipped or transposed orientations fall to the
            // default and give 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF counts as no rotation.
            return 0;
        }
    }
}
