/*
 * Holds one place from a POI search as four strings: a short detail text, its address, latitude
 * and longitude. NaviListPopWindow shows detail and address in each row and passes lat, lon and
 * address on when a row is picked.
 */
package com.lc.suyundriver.bean;

/**
 * poi检索结果
 */
public class PoiBean {

    private String address;
    private String detail;
    private String lat;
    private String lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
