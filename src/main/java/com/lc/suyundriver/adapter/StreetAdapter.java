/*
 * Supplies SelectListAdapter with each StreetBean's street text as its name and its public
 * isSelected flag as its selection state.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;

import com.lc.suyundriver.bean.StreetBean;

import java.util.List;

/**
 * 街道
 */
public class StreetAdapter extends SelectListAdapter<StreetBean> {

    /**
     * The context argument is dropped here; only the list reaches the superclass.
     */
    public StreetAdapter(Context context, List<StreetBean> list) {
        super(list);
    }

    @Override
    protected String getName(StreetBean item) {
        return item.getStreet();
    }

    @Override
    protected boolean isSelected(StreetBean item) {
        return item.isSelected;
    }
}
