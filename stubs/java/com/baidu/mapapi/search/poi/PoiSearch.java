/**
 * Stand-in for the Baidu search SDK: a city search answers on a later main-loop turn with one place named after
 * the keyword, at "city + keyword", its coordinates derived from the keyword's hash (within China's box); an
 * empty keyword answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        if (option.keyword.isEmpty() || option.pageCapacity <= 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            int hash = (option.city + "|" + option.keyword).hashCode();
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.address = option.city + option.keyword;
            poi.location = new LatLng(round(20 + 25 * (hash & 0xffff) / 65536.0), round(100 + 25 * ((hash >>> 16) & 0xffff) / 65536.0));
            result.pois.add(poi);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static double round(double value) {
        return Math.round(value * 1e6) / 1e6;
    }
}
