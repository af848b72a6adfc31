/*
 * Holds one district's name and id; isSelected is a public field that setSelected writes and
 * callers may also read or write directly.
 */
package com.lc.suyundriver.bean;

/**
 * 片区
 */
public class DistrictBean {

    private String district;
    private String districtId;
    public boolean isSelected;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
