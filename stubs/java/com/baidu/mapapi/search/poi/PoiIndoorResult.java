/** Stand-in for the Baidu search SDK: an indoor POI answer (not searched by the app). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
