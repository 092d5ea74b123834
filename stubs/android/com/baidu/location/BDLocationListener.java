// Stand-in for Baidu's location SDK (not served by any registry): receives fixes from a
// LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
