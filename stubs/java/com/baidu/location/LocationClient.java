/**
 * Stand-in for the Baidu location SDK: hands on to android.location.LocationManager (a Robolectric test sets the
 * position with ShadowLocationManager.simulateLocation); city and address come from {@link #geocoder} when it has
 * an answer (ShadowGeocoder.setFromLocation), else they are empty.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The geocoder of the last created client. */
    public static Geocoder geocoder;

    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Location last;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location, false);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Listens to the passive provider (every fix) and, when GPS is opened, asks the GPS and network providers for fixes. */
    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[]{LocationManager.PASSIVE_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (providers.contains(provider) && (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider))) {
                try {
                    manager.requestLocationUpdates(provider, Math.max(0, option.scanSpan), 0, locationListener, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for this provider: the others may still answer
                }
            }
        }
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(locationListener);
        }
    }

    /** Delivers the newest known fix again. */
    public void requestLocation() {
        if (started && last != null) {
            deliver(last, true);
        }
    }

    /** A fix heard from two providers (passive and its own) is delivered once. */
    private void deliver(Location location, boolean again) {
        if (!again && last != null && location.getTime() == last.getTime()
                && location.getLatitude() == last.getLatitude() && location.getLongitude() == last.getLongitude()) {
            return;
        }
        last = location;
        String city = "";
        String address = "";
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    city = a.getLocality() == null ? "" : a.getLocality();
                    address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : city;
                }
            } catch (Exception e) {
                // no address for this fix
            }
        }
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city, address);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}

