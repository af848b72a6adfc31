/*
 * Builds a focusable, full-width popup from popup_navi_list whose ListView shows the given PoiBean
 * list through an inline adapter. A tap on a row sends the choice through the static
 * CourierOrderDetailActivity.onSetLatLon hook, which must be set by then for the choice to reach
 * anyone.
 */
package com.lc.suyundriver.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.activity.CourierOrderDetailActivity;
import com.lc.suyundriver.bean.PoiBean;

import java.util.List;

/**
 * 导航地点选择弹窗：列出POI检索结果，点一行把坐标和地址交给订单详情页开始导航，然后关闭。
 */
public class NaviListPopWindow extends PopupWindow {

    public NaviListPopWindow(final Activity activity, final List<PoiBean> list) {
        // The final true makes the window focusable, so it takes key events and the back key
        // closes it.
        super(activity.getLayoutInflater().inflate(R.layout.popup_navi_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ListView lv_poi = (ListView) view.findViewById(R.id.lv_poi);
        // With an empty list the ListView hides itself and tv_poi_empty shows instead.
        lv_poi.setEmptyView(view.findViewById(R.id.tv_poi_empty));
        // The adapter reads the list passed in on every call, so that list must not be null.
        lv_poi.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position serves as the item id, since PoiBean has no id field.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused and only their two texts rewritten; new ones are
                // inflated against parent without attaching.
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.item_navi_poi, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(list.get(position).getDetail());
                ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(list.get(position).getAddress());
                return convertView;
            }
        });
        lv_poi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PoiBean poi = list.get(position);
                // With no listener registered the choice is dropped, but the popup still closes.
                if (CourierOrderDetailActivity.onSetLatLon != null) {
                    CourierOrderDetailActivity.onSetLatLon.setLatLon(poi.getLat(), poi.getLon(), poi.getAddress());
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_poi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // setOutsideTouchable relies on a non-null background, hence the transparent drawable; a
        // tap outside then closes the popup.
        setAnimationStyle(R.style.Animation_CustomPopup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
