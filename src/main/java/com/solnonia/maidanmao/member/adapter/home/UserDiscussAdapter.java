/*
 * Shows a list of image URLs as a column of equal-height image views, and a tap on any image opens
 * PhotoViewActivity on that image with a copy of the whole list. The row height is worked out
 * once, in the constructor, from the screen width. setImageHeight can change it, but only views
 * created after that call use the new height. setImages swaps the list and redraws every row.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

public class UserDiscussAdapter extends RecyclerView.Adapter<UserDiscussAdapter.ImageHolder> {

    private List<String> images;

    private Context mContext;

    private int imageHeight;

    public UserDiscussAdapter(Context mContext, List<String> images) {
        this.mContext = mContext;
        this.images = images;

        // Screen width minus four 16dp gaps and the icon_size dimension, split into three. For
        // example, on a 1080px screen at density 3 with icon_size at 120px: (1080 - 48*4 - 120) /
        // 3 = 256.
        imageHeight = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 16) * 4 - mContext.getResources().getDimension(R.dimen.icon_size)) / 3f);
    }

    /**
     * Only holders made later in onCreateViewHolder read this value; views that already exist keep
     * their old height.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Stores the given reference, not a copy, then rebinds every row. The list must not be null,
     * because getItemCount calls size() on it.
     */
    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setClickable(true);
        // Full width with the fixed height; together with FIT_XY, every image is stretched to fill
        // the same box.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, imageHeight));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // The cast holds because onCreateViewHolder makes the bare ImageView the holder's
        // itemView.
        ImageLoderUtils.loadImageNoRound(images.get(position), (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a new ArrayList built from the list and the position captured at bind
                // time, so the viewer opens on the image that was tapped.
                PhotoViewActivity.startToActivity(mContext, new ArrayList<>(images), null, position, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds nothing beyond itemView; all views are reached by casting itemView.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
