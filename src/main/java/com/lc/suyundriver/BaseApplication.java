/*
 * Sets up process-wide state at start. It records INSTANCE, tracks every live activity so
 * finishActivity can close them by class, registers the push service and starts periodic location.
 * BasePreferences keeps login, role, flags and the last location in one private SharedPreferences
 * file reached through INSTANCE, so it works only after onCreate has run. Each location fix is
 * saved there and forwarded to whichever home fragment has set its static callback.
 */
package com.lc.suyundriver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lc.suyundriver.fragment.CourierHomeFragment;
import com.lc.suyundriver.fragment.DriverHomeFragment;
import com.zcx.helper.app.AppApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用入口：保存偏好设置、记录打开的页面，启动推送与定位
 */
public class BaseApplication extends AppApplication {

    /**
     * Set in onCreate; BasePreferences goes through it, so calling those helpers earlier throws a
     * NullPointerException.
     */
    public static BaseApplication INSTANCE;

    /**
     * 蓝牙扫码状态：0 未选，1 取件，2 派件，3 分拣，4 签收
     */
    public static int ScanTag = 0;

    /**
     * Live activities in creation order, added on creation and removed on destruction.
     */
    private final List<Activity> activities = new ArrayList<>();

    private LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // The push SDK is initialised before its service is fetched and registered; both outcomes
        // of registration are ignored.
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
        startLocation();
    }

    /**
     * 关闭指定页面
     */
    public void finishActivity(Class<?>... classes) {
        // Matches exact runtime classes only, so a subclass of a listed class is not finished.
        List<Class<?>> list = Arrays.asList(classes);
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (list.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 定位：每次定位结果存入偏好设置，并显示在首页
     */
    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a fix every 30000 ms while the client runs, using GPS and high accuracy with
        // bd09ll coordinates; address lookup is on so getCity and getAddrStr can be filled.
        option.setScanSpan(30000);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Doubles become strings by concatenation (31.2 becomes "31.2"); readLat and
                // readLon return "0" until the first fix is stored.
                BasePreferences.saveLocation(location.getLatitude() + "", location.getLongitude() + "",
                        location.getCity(), location.getAddrStr());
                // Both fragments are checked because each static callback is null unless its
                // fragment has set it.
                if (DriverHomeFragment.onRefreshOrder != null) {
                    DriverHomeFragment.onRefreshOrder.setLocation(location.getAddrStr());
                }
                if (CourierHomeFragment.onRefreshPage != null) {
                    CourierHomeFragment.onRefreshPage.setLocation(location.getAddrStr());
                }
            }
        });
        locationClient.start();
    }

    public static class BasePreferences {

        /**
         * Every key lives in the one file "suyundriver", private to the app.
         */
        private static SharedPreferences preferences() {
            return INSTANCE.getSharedPreferences("suyundriver", Context.MODE_PRIVATE);
        }

        private static String read(String key, String def) {
            return preferences().getString(key, def);
        }

        private static void save(String key, String value) {
            // apply writes to disk asynchronously, but reads in this process see the new value at
            // once.
            preferences().edit().putString(key, value).apply();
        }

        private static boolean get(String key) {
            // Missing boolean keys read as false, so on a fresh install isLogin, isGuide and
            // agreeXieYi all start false.
            return preferences().getBoolean(key, false);
        }

        private static void set(String key, boolean value) {
            preferences().edit().putBoolean(key, value).apply();
        }

        public static String readUID() {
            return read("uid", "");
        }

        public static void saveUID(String uid) {
            save("uid", uid);
        }

        public static void savePhone(String phone) {
            save("phone", phone);
        }

        public static boolean getIsLogin() {
            return get("isLogin");
        }

        public static void setIsLogin(boolean isLogin) {
            set("isLogin", isLogin);
        }

        /**
         * 身份只有一个：1 司机，2 快递员，3 分拣员
         */
        private static void setRole(String role, boolean is) {
            // One "role" key holds a single code, so setting a role replaces any other. Clearing
            // blanks the key only when that role is the current one: setIsDriver(false) while "2"
            // is stored leaves the courier role in place.
            if (is) {
                save("role", role);
            } else if (role.equals(read("role", ""))) {
                save("role", "");
            }
        }

        public static boolean getIsDriver() {
            // The constant is compared first, so the empty default never matches a role.
            return "1".equals(read("role", ""));
        }

        public static void setIsDriver(boolean isDriver) {
            setRole("1", isDriver);
        }

        public static boolean getIsCourier() {
            return "2".equals(read("role", ""));
        }

        public static void setIsCourier(boolean isCourier) {
            setRole("2", isCourier);
        }

        public static boolean getIsPicker() {
            return "3".equals(read("role", ""));
        }

        public static void setIsPicker(boolean isPicker) {
            setRole("3", isPicker);
        }

        public static boolean readIsGuide() {
            return get("isGuide");
        }

        public static void saveIsGuide(boolean isGuide) {
            set("isGuide", isGuide);
        }

        public static boolean readAgreeXieYi() {
            return get("agreeXieYi");
        }

        public static void saveAgreeXieYi(boolean agree) {
            set("agreeXieYi", agree);
        }

        /**
         * One edit applies all four keys together, so a latitude is never paired with a longitude
         * from another fix.
         */
        public static void saveLocation(String lat, String lon, String city, String location) {
            preferences().edit().putString("lat", lat).putString("lon", lon)
                    .putString("city", city).putString("location", location).apply();
        }

        public static String readLat() {
            return read("lat", "0");
        }

        public static String readLon() {
            return read("lon", "0");
        }

        public static String readCity() {
            return read("city", "");
        }

        public static String readLocation() {
            return read("location", "");
        }
    }
}
