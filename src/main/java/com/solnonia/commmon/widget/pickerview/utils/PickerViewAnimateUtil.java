package com.solnonia.commmon.widget.pickerview.utils;

import android.view.Gravity;

import com.solnonia.library.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource.
     *
     * @param gravity     only BOTTOM has an animation
     * @param isInAnimate true for the enter animation, false for the exit animation
     * @return The resource id of the needed animation, or -1 if none.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimate) {
        // Only an exact Gravity.BOTTOM matches. Combined flags such as BOTTOM | CENTER_HORIZONTAL
        // get -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimate?R.anim.slide_in_bottom:R.anim.slide_out_bottom;
        }

        return INVALID;
    }
}
