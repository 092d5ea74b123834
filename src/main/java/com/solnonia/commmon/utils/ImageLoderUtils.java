package com.solnonia.commmon.utils;

import android.widget.ImageView;

import com.solnonia.commmon.widget.glide.GlideUtils;

public class ImageLoderUtils {

    public static void loadImageNoRound(String imageurl,ImageView imageView)
    {
        if(imageurl.startsWith("http"))
        {
            GlideUtils.loadUrlImage(imageView, imageurl);

        }else if(imageurl.startsWith("file://"))
        {
            String url = imageurl.substring(7,imageurl.length());
            GlideUtils.loadUrlImage(imageView,url,true, ImageView.ScaleType.FIT_XY);
        }else if(imageurl.startsWith("drawable://"))
        {
            String id = imageurl.substring(11,imageurl.length());
            int d = Integer.parseInt(id);
            GlideUtils.loadUrlImage(imageView,d);
        }
    }

    /**
     * Differs from loadImageNoRound only in the http branch; local and drawable sources are never
     * rounded.
     */
    public static void loadImage(String imageurl,ImageView imageView)
    {
        if(imageurl.startsWith("http"))
        {
            GlideUtils.loadUrlImageWithRound(imageView, imageurl);

        }else if(imageurl.startsWith("file://"))
        {
            String url = imageurl.substring(7,imageurl.length());
            GlideUtils.loadUrlImage(imageView,url,true, ImageView.ScaleType.FIT_XY);
        }else if(imageurl.startsWith("drawable://"))
        {
            String id = imageurl.substring(11,imageurl.length());
            int d = Integer.parseInt(id);
            GlideUtils.loadUrlImage(imageView,d);
        }
    }

    /**
     * Only remote images are cropped to a circle; the other two branches match the other methods.
     */
    public static void loadCircleImage(String imageurl,ImageView imageView)
    {
        if(imageurl.startsWith("http"))
        {
            GlideUtils.loadUrlImageWithCircle(imageView, imageurl);

        }else if(imageurl.startsWith("file://"))
        {
            String url = imageurl.substring(7,imageurl.length());
            GlideUtils.loadUrlImage(imageView,url,true, ImageView.ScaleType.FIT_XY);
        }else if(imageurl.startsWith("drawable://"))
        {
            String id = imageurl.substring(11,imageurl.length());
            int d = Integer.parseInt(id);
            GlideUtils.loadUrlImage(imageView,d);
        }
    }


    public static void clearCashe()
    {
    }

}
