/*
 * Fills a daimajia SliderLayout with image slides and sets up paging, the indicator and the
 * description animation. pagerInit builds captioned slides from a title-to-image map.
 * pagerDefaultInit builds plain image slides from a list, after clearing the old ones. Both map
 * the Android ScaleType to the library's own type through toSliderScaleType.
 */
package com.solnonia.commmon.widget.slider;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.HashMap;
import java.util.List;

public class SliderPagerInit {

    // daimajia 的 setScaleType 使用自己的 ScaleType
    private static BaseSliderView.ScaleType toSliderScaleType(ImageView.ScaleType scaleType) {
        // Only CENTER_CROP and CENTER_INSIDE have a direct match; any other type, such as FIT_XY
        // or null, falls back to Fit.
        return scaleType == ImageView.ScaleType.CENTER_CROP ? BaseSliderView.ScaleType.CenterCrop
                : scaleType == ImageView.ScaleType.CENTER_INSIDE ? BaseSliderView.ScaleType.CenterInside : BaseSliderView.ScaleType.Fit;
    }

    public static void pagerInit(SliderLayout sliderLayout, ImageView.ScaleType scaleType, HashMap<String,String> data, BaseSliderView.OnSliderClickListener onSliderClickListener) {
        // HashMap keys come back in no fixed order, so the slide order need not match the order
        // the entries were added in. Existing sliders are not removed here, so calling this twice
        // adds the slides twice.
        for (String title : data.keySet()) {
            TextSliderView textSliderView = new TextSliderView(sliderLayout.getContext());
            // configure the slide
            textSliderView
                    .description(title)
                    .image(data.get(title))
                    .setScaleType(toSliderScaleType(scaleType))
                    .setOnSliderClickListener(onSliderClickListener);

            //add extra information
            textSliderView.bundle(new Bundle());
            // The title is stored under "extra" so a click listener can read it from the slide's
            // bundle.
            textSliderView.getBundle()
                    .putString("extra", title);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(4000);
    }

    /**
     * Each list entry is passed to image() and used as the slide's image source. No caption is
     * set, and the bundle stays empty.
     */
    public static void pagerDefaultInit(SliderLayout sliderLayout, ImageView.ScaleType scaleType, List<String> data, BaseSliderView.OnSliderClickListener onSliderClickListener) {
        sliderLayout.removeAllSliders();
        for (String title : data) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(sliderLayout.getContext());
            // configure the slide
            defaultSliderView
                    .image(title)
                    .setScaleType(toSliderScaleType(scaleType))
                    .setOnSliderClickListener(onSliderClickListener);

            //add extra information
            defaultSliderView.bundle(new Bundle());

            sliderLayout.addSlider(defaultSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        // The selected dot is drawn red and the others white.
        sliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.RED, Color.WHITE);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(4000);
    }
}
