// Stand-in for Baidu's map SDK (not served by any registry): a camera change made by
// MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * The status after this change; a missing target or zoom keeps the current one.
     */
    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }

    static MapStatusUpdate of(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

    static MapStatusUpdate of(LatLngBounds bounds) {
        // The stand-in has no projection, so the bounds move the centre and leave the zoom.
        return new MapStatusUpdate(bounds.getCenter(), Float.NaN);
    }
}
