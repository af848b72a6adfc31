/** Stand-in for the Baidu search SDK: a POI detail answer (not searched by the app). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
