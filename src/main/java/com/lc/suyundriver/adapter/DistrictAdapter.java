/*
 * Adapts district beans to the checkable name list: the row text is the bean's district, and the
 * tick follows its isSelected flag.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;

import com.lc.suyundriver.bean.DistrictBean;

import java.util.List;

/**
 * 片区
 */
public class DistrictAdapter extends SelectListAdapter<DistrictBean> {

    public DistrictAdapter(Context context, List<DistrictBean> list) {
        super(list);
    }

    @Override
    protected String getName(DistrictBean item) {
        return item.getDistrict();
    }

    @Override
    protected boolean isSelected(DistrictBean item) {
        return item.isSelected;
    }
}
