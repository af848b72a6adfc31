/** Stand-in for the Baidu navigation SDK: hands out the engine, voice and route planning managers. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNaviManagerFactory {
    private static final Engine ENGINE = new Engine();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static IBNTTSManager getTTSManager() {
        return ENGINE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ENGINE;
    }

    private static class Engine implements IBaiduNaviManager, IBNTTSManager, IBNRoutePlanManager {
        private List<BNRoutePlanNode> route = Collections.emptyList();
        private double distance;

        @Override
        public void init(final Activity activity, String sdcardRootPath, String appFolderName, final INaviInitListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAuthResult(0, "");
                    listener.initStart();
                    if (activity != null) {
                        listener.initSuccess();
                    } else {
                        listener.initFailed();
                    }
                }
            });
        }

        @Override
        public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
        }

        @Override
        public boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle options, Handler handler) {
            boolean valid = nodes != null && nodes.size() >= 2;
            double length = 0;
            for (int i = 0; valid && i < nodes.size(); i++) {
                BNRoutePlanNode node = nodes.get(i);
                valid = node != null && Math.abs(node.getLatitude()) <= 90 && Math.abs(node.getLongitude()) <= 180;
                if (valid && i > 0) {
                    length += metres(nodes.get(i - 1), node);
                }
            }
            if (valid) {
                route = Collections.unmodifiableList(new ArrayList<>(nodes));
                distance = length;
            }
            if (handler != null) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
                if (valid) {
                    handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS);
                    handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_TO_NAVI);
                } else {
                    handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
                }
            }
            return valid;
        }

        private static double metres(BNRoutePlanNode a, BNRoutePlanNode b) {
            double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
            double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
            return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        }

        @Override
        public List<BNRoutePlanNode> getRouteNodes() {
            return route;
        }

        @Override
        public double getRouteDistance() {
            return distance;
        }
    }
}
