/*
 * Shows a list of images full screen in a swipeable pager with a position counter, opening at a
 * requested index. Each page is an ImageView loaded by Glide, from the web for entries starting
 * with http and from a local file otherwise, and tapping any image closes the screen.
 */
package com.solnonia.imagepacker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnonia.maidanmao.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 全屏查看图片 网络地址或本地路径 左右滑动 点击关闭
 */
public class PhotoViewActivity extends AppCompatActivity {

    private static final String INTENT_IMAGES = "intent_images";
    private static final String INTENT_INDEX = "intent_index";

    private ArrayList<String> mImages;
    private TextView mPhotoIndex;

    /**
     * @param images     图片地址或本地路径
     * @param thumbnails 未使用(调用处都传null)
     * @param index      打开时显示的图片
     * @param x          未使用
     * @param y          未使用
     */
    public static void startToActivity(Context context, ArrayList<String> images, ArrayList<String> thumbnails, int index, int x, int y) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(INTENT_IMAGES, images);
        intent.putExtra(INTENT_INDEX, index);
        // Starting an activity from a non-Activity context requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        mImages = getIntent().getStringArrayListExtra(INTENT_IMAGES);
        // A missing extra becomes an empty list, which gives an empty pager and a blank counter.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(INTENT_INDEX, 0);

        ViewPager photoPager = (ViewPager) findViewById(R.id.photo_pager);
        mPhotoIndex = (TextView) findViewById(R.id.photo_index);
        photoPager.setAdapter(new PhotoAdapter());
        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An index out of range falls back to 0, so the counter matches the pager, which stays on
        // its first page; the explicit showIndex call below also covers that case.
        if (index >= 0 && index < mImages.size()) {
            photoPager.setCurrentItem(index, false);
        } else {
            index = 0;
        }
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shown one-based: position 2 of 5 images displays 3/5.
        mPhotoIndex.setText(mImages.size() == 0 ? "" : (position + 1) + "/" + mImages.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String image = mImages.get(position);
            // Any string starting with http, https included, is loaded as a URL; everything else
            // is treated as a file path.
            if (image.startsWith("http")) {
                Glide.with(PhotoViewActivity.this).load(image).into(imageView);
            } else {
                Glide.with(PhotoViewActivity.this).load(new File(image)).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned.
            container.removeView((View) object);
        }
    }
}
