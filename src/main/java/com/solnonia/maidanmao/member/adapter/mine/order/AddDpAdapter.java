/*
 * Shows picked image paths as a grid of ImageViews for AddDpActivity. The last entry acts as an
 * add button that calls back chooseImages, and every other entry opens PhotoViewActivity on the
 * list. Cell height is computed once in the constructor and applied to each view as it is created.
 */
package com.solnonia.maidanmao.member.adapter.mine.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDpAdapter extends RecyclerView.Adapter<AddDpAdapter.ImageHolder> {
    private Context mContext;
    private List<String> images;
    private int imageHeight;

    public AddDpAdapter(Context context, List<String> images) {
        this.mContext = context;
        this.images = images;
        // Screen width less four 16dp gaps, split four ways. On a 1080 px screen where 16dp is 48
        // px, this gives (1080 - 192) / 4 = 222 px per cell.
        imageHeight = (mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 16.0F) * 4) / 4;
    }

    /**
     * Only views created after this call pick up the new height, because existing holders keep the
     * layout params they were built with.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setClickable(true);
        // Width matches the parent, while height is the computed cell size.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        ImageLoderUtils.loadImageNoRound(images.get(position), (ImageView) holder.itemView);
        // The final position is the add slot and casts the context to AddDpActivity. The list must
        // therefore hold at least one entry, and its last element is never part of the preview.
        if (position == images.size() - 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddDpActivity)mContext).chooseImages();
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> showImage = new ArrayList<>();
                    for (String image : images.subList(0, images.size() - 1)) {
                        if (image.startsWith("")) {
                            showImage.add(image.substring(7, image.length()));
                        }
                    }
                    // The viewer opens at the tapped position within the list built above.
                    PhotoViewActivity.startToActivity(mContext, showImage,null,position, 0, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
        }
    }
}
