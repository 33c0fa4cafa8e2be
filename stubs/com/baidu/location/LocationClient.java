/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient; d() keeps its shrunk
 * name, the app does not call it). A device stand-in: start takes the device's last known
 * position from the platform's LocationManager, turns it into province and city with the platform's
 * Geocoder (off the main thread), and hands one result to the listeners on the main thread unless
 * stop() came first. Without a position or an address the result has empty province and city.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Adds a listener. */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener. */
    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Stops locating: a result still being looked up is not handed on. */
    public void stop() {
        started = false;
    }

    /** Sets the options. */
    public void setLocOption(LocationClientOption value) {
        option = value;
    }

    /** Asks for a location now, as start does (shrunk name). */
    public int d() {
        started = false;
        start();
        return 0;
    }

    /** Starts locating. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = locate();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        started = false;
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }, "location-stand-in").start();
    }

    private BDLocation locate() {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(false)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // No location permission: this provider gives nothing.
                }
            }
        }
        if (best == null) {
            return new BDLocation("", "");
        }
        String province = "";
        String city = "";
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    province = address.getAdminArea();
                    city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                }
            } catch (IOException e) {
                // No geocoding service: the position stays without a place name.
            } catch (IllegalArgumentException e) {
                // Out-of-range coordinates: no place name.
            }
        }
        return new BDLocation(province, city);
    }
}
