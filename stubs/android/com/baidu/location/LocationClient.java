// Stand-in for Baidu's location SDK (not served by any registry): a location device. Each start()
// delivers one fix to the registered listeners on the main thread, until stop(). The fix is read
// from system properties stub.location.lat / .lng / .province / .city / .street / .address; the
// point defaults to the app's own default city, 阳泉市 (山西省), and address parts not given come
// from the nearest place in PlaceTable. With stub.location.fail=true no fix is ever delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    // The same fallback point HomePage writes when the located city is not open.
    private static final String DEFAULT_LATITUDE = "37.862333712526244";
    private static final String DEFAULT_LONGITUDE = "113.5870845965219";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The device needs no context of its own; the parameter keeps the SDK's form.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        if (Boolean.getBoolean("stub.location.fail")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                // Listeners may unregister themselves while being told.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private BDLocation locate() {
        double latitude = Double.parseDouble(System.getProperty("stub.location.lat", DEFAULT_LATITUDE));
        double longitude = Double.parseDouble(System.getProperty("stub.location.lng", DEFAULT_LONGITUDE));
        if (!option.isNeedAddress()) {
            return new BDLocation(latitude, longitude, null, null, null, null);
        }
        List<PlaceTable.Place> near = PlaceTable.nearest(new LatLng(latitude, longitude), 1);
        PlaceTable.Place place = near.isEmpty() ? null : near.get(0);
        return new BDLocation(latitude, longitude,
                System.getProperty("stub.location.province", place == null ? null : place.province),
                System.getProperty("stub.location.city", place == null ? null : place.city),
                System.getProperty("stub.location.street", place == null ? null : place.street()),
                System.getProperty("stub.location.address", place == null ? null : place.fullAddress()));
    }
}
