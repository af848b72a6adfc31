/*
 * Loads the districts of the city passed in as "registerCity" with a PostZoneArea request and
 * shows them in a list where at most one district is selected. A successful load marks the first
 * district as selected. Tapping a row toggles single selection, which updates selectDistrict (the
 * chosen name) and zoneId (its id) together. The confirm button sends the name and id through the
 * PersonalProfileActivity callback, then closes the screen.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.DistrictAdapter;
import com.lc.suyundriver.bean.DistrictBean;
import com.lc.suyundriver.conn.PostZoneArea;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class DistrictSelectActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.recyclerView)
    private XRecyclerView recyclerView;
    @BoundView(isClick = true, value = R.id.tv_sure)
    private TextView tv_sure;

    private DistrictAdapter districtAdapter;
    private List<DistrictBean> districtBeanList = new ArrayList<>();
    /**
     * Holds at most one district name, because every change clears it before adding; empty means
     * nothing is selected.
     */
    private List<String> selectDistrict = new ArrayList<>();
    private String zoneId;
    private String registerCity;

    private PostZoneArea postZoneArea = new PostZoneArea(new AsyCallBack<PostZoneArea.ZoneAreaInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostZoneArea.ZoneAreaInfo zoneAreaInfo) throws Exception {
            // Type 0 replaces the list; any other type appends to it.
            if (type == 0) {
                districtBeanList.clear();
            }
            districtBeanList.addAll(zoneAreaInfo.zoneAreaList);
            districtAdapter.notifyDataSetChanged();

            // With no districts there is nothing to preselect, so the confirm button will only
            // show its prompt.
            if (districtBeanList.isEmpty()) {
                return;
            }
            // preselect the first district
            districtBeanList.get(0).setSelected(true);
            selectDistrict.add(districtBeanList.get(0).getDistrict());
            zoneId = districtBeanList.get(0).getDistrictId();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_select);
        setBackTrue();
        setTitleName(this.getString(R.string.districtSelect));
        registerCity = getIntent().getStringExtra("registerCity");

        postZoneArea.reg_city = this.registerCity;
        postZoneArea.execute();

        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Pull refresh and load more are both turned off, so the listener set below only runs if
        // they are turned back on.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        districtAdapter = new DistrictAdapter(context, districtBeanList);
        recyclerView.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
        districtAdapter.setOnItemClickListener(new DistrictAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is offset by one for the XRecyclerView header
                selectDistrict.clear();
                // Tapping the selected row deselects it and leaves selectDistrict empty. Tapping
                // another row clears every flag first, so only one row stays selected. For
                // example, tapping position 3 selects index 2 and stores its name and id.
                if (districtBeanList.get(position - 1).isSelected) {
                    districtBeanList.get(position - 1).setSelected(false);
                } else {
                    for (DistrictBean districtBean : districtBeanList) {
                        districtBean.setSelected(false);
                    }
                    districtBeanList.get(position - 1).setSelected(true);
                    selectDistrict.add(districtBeanList.get(position - 1).getDistrict());
                    zoneId = districtBeanList.get(position - 1).getDistrictId();
                }
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postZoneArea.reg_city = registerCity;
                // Type 0 makes onSuccess clear the list before it adds the new districts.
                postZoneArea.execute(false, 0);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // With nothing selected, a prompt toast is shown and the screen stays open.
                if (selectDistrict.size() == 0)
                    UtilToast.show("请选择片区");
                else {
                    // The cast or the callback can throw; the exception is only printed, and
                    // finish still runs.
                    try {
                        ((PersonalProfileActivity.CallBack) getAppCallBack(PersonalProfileActivity.class)).setDistrict(selectDistrict.get(0), zoneId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                break;
        }
    }
}
