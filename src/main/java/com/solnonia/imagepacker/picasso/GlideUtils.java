/*
 * Forwards loading an image by URL, plain or rounded, to the GlideUtils in the commmon widget
 * package, so callers in this package get the same entry points.
 */
package com.solnonia.imagepacker.picasso;

import android.widget.ImageView;

/**
 * 图片加载 与 commmon 中的 GlideUtils 相同
 */
public class GlideUtils {

    public static void loadUrlImage(ImageView imageView, String url) {
        com.solnonia.commmon.widget.glide.GlideUtils.loadUrlImage(imageView, url);
    }

    public static void loadUrlImageWithRound(ImageView imageView, String url) {
        com.solnonia.commmon.widget.glide.GlideUtils.loadUrlImageWithRound(imageView, url);
    }
}
