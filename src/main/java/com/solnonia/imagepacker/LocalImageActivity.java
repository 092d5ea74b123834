/*
 * Lets the user pick images from the device media store, up to a count limit and under a per-file
 * byte limit, starting from any paths passed in. onCreate reads the limits and earlier picks from
 * the intent, then loads the images if read-storage permission is held, and otherwise asks for it
 * first. Grid taps toggle a path in mSelected and refresh the counter and the checkboxes. The
 * finish button returns the picked paths under INTENT_DATA; back, or a denied permission, finishes
 * without setting a result.
 */
package com.solnonia.imagepacker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solnonia.maidanmao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片 最多选 max 张, 每张不超过 maxBytes
 * 完成时返回 RESULT_OK, getStringArrayListExtra("data") 为选中图片的绝对路径
 */
public class LocalImageActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String INTENT_MAX = "intent_max";
    private static final String INTENT_SELECTED = "intent_selected";
    private static final String INTENT_MAX_BYTES = "intent_max_bytes";
    public static final String INTENT_DATA = "data";

    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int REQUEST_PERMISSION = 1;

    private int mMax;
    private int mMaxBytes;
    /**
     * Picked absolute paths in pick order; a new list filled from the intent extra.
     */
    private ArrayList<String> mSelected;
    /**
     * All image paths shown in the grid, newest first; grid positions index into it.
     */
    private List<String> mImages = new ArrayList<>();

    private TextView mFinish;
    private ImageAdapter mImageAdapter;

    /**
     * @param context     需是Activity, 结果在它的 onActivityResult 中返回
     * @param requestCode 请求码
     * @param max         最多选择的张数
     * @param selected    已选中的图片路径
     * @param maxBytes    单张图片的最大字节数
     */
    public static void startForResult(Context context, int requestCode, int max, ArrayList<String> selected, int maxBytes) {
        Intent intent = new Intent(context, LocalImageActivity.class);
        intent.putExtra(INTENT_MAX, max);
        intent.putStringArrayListExtra(INTENT_SELECTED, selected);
        intent.putExtra(INTENT_MAX_BYTES, maxBytes);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_image);

        // When the extras are absent, the defaults are one image and an Integer.MAX_VALUE byte
        // limit.
        mMax = getIntent().getIntExtra(INTENT_MAX, 1);
        mMaxBytes = getIntent().getIntExtra(INTENT_MAX_BYTES, Integer.MAX_VALUE);
        mSelected = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(INTENT_SELECTED);
        if (selected != null) {
            mSelected.addAll(selected);
        }

        findViewById(R.id.back).setOnClickListener(this);
        mFinish = (TextView) findViewById(R.id.finish);
        mFinish.setOnClickListener(this);
        GridView imageGrid = (GridView) findViewById(R.id.image_grid);
        mImageAdapter = new ImageAdapter();
        imageGrid.setAdapter(mImageAdapter);
        imageGrid.setOnItemClickListener(this);
        showSelectedCount();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Loading then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result array, as Android gives when the request is interrupted, is treated
            // as a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * 从媒体库读取所有图片 最新的在前
     */
    private void loadImages() {
        mImages.clear();
        // Reads only the file path column, sorted by date added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Skips rows whose file is missing on disk, so only files present at load time
                    // are listed.
                    if (path != null && new File(path).exists()) {
                        mImages.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    private void showSelectedCount() {
        mFinish.setText("完成(" + mSelected.size() + "/" + mMax + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mImages.get(position);
        // A picked image can always be deselected, but a new pick is refused once the count
        // reaches mMax or the file is larger than mMaxBytes. For example, with mMax 3 and 3 picked
        // the limit toast shows, and an mMaxBytes of 5242880 is reported as 5M.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMax) {
            Toast.makeText(this, "最多选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else if (new File(path).length() > mMaxBytes) {
            Toast.makeText(this, "图片不能超过" + (mMaxBytes / 1024 / 1024) + "M", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        showSelectedCount();
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.finish) {
            // Finishing with nothing picked is refused.
            if (mSelected.size() == 0) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(INTENT_DATA, mSelected);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_local_image, parent, false);
                // 正方形
                int size = parent.getWidth() / 3;
                // The grid's width is 0 before layout, and in that case the inflated height is
                // kept; only newly inflated cells are resized.
                if (size > 0) {
                    convertView.getLayoutParams().height = size;
                }
            }
            String path = mImages.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            Glide.with(LocalImageActivity.this).load(new File(path)).centerCrop().into(image);
            // The check state is set on every bind, because convertView may be a recycled cell
            // from another position.
            check.setChecked(mSelected.contains(path));
            return convertView;
        }
    }
}
