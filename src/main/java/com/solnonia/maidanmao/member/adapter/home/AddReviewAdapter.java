/*
 * Shows a list of image paths in ImageViews built in code, where the final entry acts as the
 * add-image tile. Tapping that tile calls chooseImages on the hosting YunGouAddReviewActivity.
 * Tapping any other tile opens PhotoViewActivity over the entries before the tile, starting at the
 * tapped index. setImages swaps the backing list and redraws every row.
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
import com.solnonia.maidanmao.member.ui.home.event.YunGouAddReviewActivity;

import java.util.ArrayList;
import java.util.List;

public class AddReviewAdapter extends RecyclerView.Adapter<AddReviewAdapter.ImageHolder> {
    private Context mContext;
    private List<String> images;
    private int imageHeight = 0;

    public AddReviewAdapter(Context mContext, List<String> images) {
        this.mContext = mContext;
        this.images = images;
        // The width is divided into four tiles after subtracting four 16dp gaps. At density 3 on a
        // 1080-pixel screen this gives (1080 - 4 * 48) / 4 = 222 pixels.
        imageHeight = (mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 16) * 4) / 4;
    }

    /**
     * Only holders created after this call pick up the new height, because the value is read in
     * onCreateViewHolder.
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
        imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, imageHeight));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        ImageLoderUtils.loadImageNoRound(images.get(position), (ImageView) holder.itemView);

        // The cast of mContext requires the adapter to be hosted by YunGouAddReviewActivity; any
        // other Context throws ClassCastException on tap.
        if (position == images.size() - 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((YunGouAddReviewActivity) mContext).chooseImages();
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> showImage = new ArrayList<String>();
                    // subList drops the last entry, so the viewer never receives the add tile, and
                    // the tapped position still indexes the same image.
                    for (String image : images.subList(0, images.size() - 1)) {
                        if (image.startsWith("")) {
                            showImage.add(image.substring(7, image.length()));
                        }
                    }
                    PhotoViewActivity.startToActivity(mContext, showImage, null, position, 0, 0);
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
