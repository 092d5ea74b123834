/*
 * Static helpers that start Glide loads into an ImageView, taking the request context from the
 * view itself. The overloads accept a URL, a local file path or a drawable resource; the path
 * overloads fall back to the URL overload. Two helpers apply a transformation: the private
 * rounded-corner transformation here or GlideCircleTransform.
 */
package com.solnonia.commmon.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.solnonia.commmon.utils.DisplayUtil;

import java.io.File;

/**
 * Glide 加载图片
 */
public class GlideUtils {

    /**
     * 加载网络图片
     */
    public static void loadUrlImage(ImageView imageView, String url) {
        // Glide is bound to the view's context, so the request follows that context's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * @param isLocalFile true 时 path 为本地文件路径
     */
    public static void loadUrlImage(ImageView imageView, String path, boolean isLocalFile) {
        if (isLocalFile) {
            // With isLocalFile true, path is wrapped in a File so Glide reads it from disk instead
            // of treating it as a URL.
            Glide.with(imageView.getContext()).load(new File(path)).into(imageView);
        } else {
            loadUrlImage(imageView, path);
        }
    }

    public static void loadUrlImage(ImageView imageView, String path, boolean isLocalFile, ImageView.ScaleType scaleType) {
        // The scale type is set before the load starts so the ImageView displays the loaded image
        // with it.
        imageView.setScaleType(scaleType);
        loadUrlImage(imageView, path, isLocalFile);
    }

    /**
     * 加载资源图片
     */
    public static void loadUrlImage(ImageView imageView, int drawableRes) {
        // Despite the name, this overload loads a drawable resource id.
        Glide.with(imageView.getContext()).load(drawableRes).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadUrlImageWithRound(ImageView imageView, String url) {
        Context context = imageView.getContext();
        // Center-crops to the target size, then rounds the corners.
        Glide.with(context).load(url).bitmapTransform(new GlideRoundTransform(context)).into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadUrlImageWithCircle(ImageView imageView, String url) {
        Context context = imageView.getContext();
        // Uses GlideCircleTransform, so the result is a circle cut from the center square.
        Glide.with(context).load(url).bitmapTransform(new GlideCircleTransform(context)).into(imageView);
    }

    /**
     * 居中裁剪后切圆角, 圆角 4dp
     */
    private static class GlideRoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, fixed when the transformation is built.
         */
        private float radius;

        GlideRoundTransform(Context context) {
            super(context);
            // 4 dp converted with DisplayUtil.dip2px using the view's context.
            radius = DisplayUtil.dip2px(context, 4);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // centerCrop scales and crops toTransform to exactly outWidth x outHeight, offering a
            // pooled bitmap as the destination.
            Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
            // The rounded result is drawn into a second bitmap of the cropped size, again taken
            // from the pool when possible.
            Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The rounded rectangle covers the whole bitmap, so only the four corners outside the
            // arcs become transparent.
            canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is appended to the class name so results with different radii get
            // different cache keys.
            return getClass().getName() + radius;
        }
    }
}
