// Stand-in for Baidu's map SDK (not served by any registry): where the map camera looks (centre
// point and zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * Parts not given keep the current camera value once the status is applied.
         */
        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
