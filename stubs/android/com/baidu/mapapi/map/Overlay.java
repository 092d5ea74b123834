// Stand-in for Baidu's map SDK (not served by any registry): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {

    private boolean visible = true;
    private final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
