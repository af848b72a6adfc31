/** Stand-in for the Baidu navigation SDK: route planning. */
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    int MSG_NAVI_ROUTE_PLAN_START = 1000;
    int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;

    /**
     * Plans through the nodes in order and answers through the handler: 1000, then 1002 and 8000 when there are at
     * least two nodes with valid coordinates, else 1003.
     */
    boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle options, Handler handler);

    /** The nodes of the last successful plan (empty before one). */
    List<BNRoutePlanNode> getRouteNodes();

    /** Straight-line length in metres through the nodes of the last successful plan. */
    double getRouteDistance();
}
