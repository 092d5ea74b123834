/*
 * Shows one drawable as the background of a plain ImageView. The drawable id must be set through
 * setImageView before the view is created.
 */
package com.solnonia.maidanmao.member.ui.guide;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class NormalWlecomFragment extends Fragment {
    /**
     * Read only in onCreateView; it stays 0 if setImageView was not called first.
     */
    private int imageViewID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView im = new ImageView(getActivity());
        BitmapFactory.decodeResource(getResources(), imageViewID);
        im.setBackgroundResource(imageViewID);
        return im;
    }

    public void setImageView(int imageViewID) {
        this.imageViewID = imageViewID;
    }
}
