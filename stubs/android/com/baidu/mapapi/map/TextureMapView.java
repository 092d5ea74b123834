// Stand-in for Baidu's map SDK (not served by any registry): the map view that renders into a
// texture. Without a renderer it behaves exactly like MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
