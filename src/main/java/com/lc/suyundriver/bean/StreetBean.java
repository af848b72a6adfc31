/*
 * Holds one street's name and id for StreetAdapter, which reads getStreet and the public
 * isSelected flag; streetId can be set but has no getter.
 */
package com.lc.suyundriver.bean;

/**
 * 街道
 */
public class StreetBean {

    private String street;
    private String streetId;
    public boolean isSelected;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
