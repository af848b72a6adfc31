/*
 * Shows the driver's order history under two tabs: order_type 1 for the first tab and 2 for the
 * second. All loads go through one shared PostDriverOrderList request. initData resets it to page
 * 1 with type 0, so the list is replaced, and load more asks for the next page with type 1, so
 * rows are appended. The latest response is kept in info to drive paging. A static OnRefresh hook
 * lets other screens switch back to the first tab and reload with a given order kind.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.DriverOrderRecordAdapter;
import com.lc.suyundriver.conn.PostDriverOrderList;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderRecordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.rl_tabOne)
    private RelativeLayout rl_tabOne;
    @BoundView(isClick = true, value = R.id.rl_tabTwo)
    private RelativeLayout rl_tabTwo;
    @BoundView(isClick = true, value = R.id.rl_tabThree)
    private RelativeLayout rl_tabThree;
    @BoundView(isClick = true, value = R.id.rl_tabFour)
    private RelativeLayout rl_tabFour;

    @BoundView(R.id.tv_tabOne)
    private TextView tv_tabOne;
    @BoundView(R.id.tv_tabTwo)
    private TextView tv_tabTwo;

    @BoundView(R.id.indicatorOne)
    private View indicatorOne;
    @BoundView(R.id.indicatorTwo)
    private View indicatorTwo;

    @BoundView(R.id.xrv_record)
    private XRecyclerView xrv_record;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private DriverOrderRecordAdapter driverOrderRecordAdapter;
    private List<PostDriverOrderList.DriverList> list = new ArrayList<>();
    private PostDriverOrderList.DriverListInfo info;
    /**
     * Only seeds the request's constructor; later loads set the page on the request itself.
     */
    private int page = 1;
    private int order_type = 1;
    /**
     * Sent as order_kind on tab clicks and pull refresh, and forwarded to the detail screen.
     */
    private String isVip;
    public static OnRefresh onRefresh;
    // The hook this screen set; onDestroy clears onRefresh only while it is still this one.
    private OnRefresh refresh;

    private PostDriverOrderList postDriverOrderList = new PostDriverOrderList(page, new AsyCallBack<PostDriverOrderList.DriverListInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostDriverOrderList.DriverListInfo driverListInfo) throws Exception {
            if (type == 0) {
                list.clear();
            }
            // Replaced on every response, so current_page and total always describe the latest
            // page loaded.
            info = driverListInfo;
            list.addAll(info.driverList);
            driverOrderRecordAdapter.notifyDataSetChanged();

            // An empty result hides the list and shows the placeholder instead.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_record.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                xrv_record.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped whichever load started, so a refresh and a load more
            // each end cleanly.
            xrv_record.refreshComplete();
            xrv_record.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_order_record);
        setBackTrue();
        setTitleName(this.getString(R.string.order_record));
        isVip = getIntent().getStringExtra("isVip");
        initView();

        // This static hook lets other screens reset the list to the first tab and reload it with
        // the given order kind. It holds a reference to this activity until it is replaced or
        // this activity is destroyed.
        onRefresh = refresh = new OnRefresh() {
            @Override
            public void setOnRefresh(String orderKind) {
                // Repeats the first-tab branch of onClick but loads with the given orderKind; a
                // later tab click or pull refresh goes back to isVip.
                order_type = 1;
                tv_tabOne.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_tabTwo.setTextColor(getResources().getColor(R.color.textBlack99));
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                initData(order_type, orderKind);
            }
        };
    }

    private void initView() {
        tv_tabOne.setText("进行中");
        tv_tabTwo.setText("已完成");
        // The third and fourth tabs are hidden, and onClick only handles the first two.
        rl_tabThree.setVisibility(View.GONE);
        rl_tabFour.setVisibility(View.GONE);

        xrv_record.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrv_record.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);
        xrv_record.setLayoutManager(new LinearLayoutManager(context));

        driverOrderRecordAdapter = new DriverOrderRecordAdapter(context, list);
        xrv_record.setAdapter(driverOrderRecordAdapter);
        driverOrderRecordAdapter.setOnItemClickListener(new DriverOrderRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is offset by one for the XRecyclerView header
                startActivity(new Intent(DriverOrderRecordActivity.this, DriverOrderDetailActivity.class)
                        .putExtra("orderId", list.get(position - 1).order_id)
                        .putExtra("isVip", isVip));
            }
        });
        xrv_record.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(order_type, isVip);
            }

            @Override
            public void onLoadMore() {
                // Stops when no response has arrived yet or every row is loaded. For example, with
                // total 25, 20 rows shown and current_page 2, page 3 is requested. order_kind and
                // user_id keep the values from the last initData, because the request object is
                // shared.
                if (info == null || info.total == list.size()) {
                    xrv_record.refreshComplete();
                    xrv_record.loadMoreComplete();
                } else {
                    postDriverOrderList.type = order_type + "";
                    postDriverOrderList.page = info.current_page + 1;
                    // Type 1 makes onSuccess append instead of clearing.
                    postDriverOrderList.execute(context, false, 1);
                }
            }
        });
        // Selects the first tab and starts the first load, after the adapter is in place for the
        // callback to notify.
        onClick(rl_tabOne);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tabOne:
                order_type = 1;
                tv_tabOne.setTextColor(getResources().getColor(R.color.text_f16623));
                tv_tabTwo.setTextColor(getResources().getColor(R.color.textBlack99));
                indicatorOne.setVisibility(View.VISIBLE);
                indicatorTwo.setVisibility(View.INVISIBLE);
                initData(order_type, isVip);
                break;
            case R.id.rl_tabTwo:
                order_type = 2;
                tv_tabOne.setTextColor(getResources().getColor(R.color.textBlack99));
                tv_tabTwo.setTextColor(getResources().getColor(R.color.text_f16623));
                indicatorOne.setVisibility(View.INVISIBLE);
                indicatorTwo.setVisibility(View.VISIBLE);
                initData(order_type, isVip);
                break;
        }
    }

    private void initData(int type, String orderKind) {
        postDriverOrderList.order_kind = orderKind;
        postDriverOrderList.user_id = BaseApplication.BasePreferences.readUID();
        postDriverOrderList.type = type + "";
        // Resetting to page 1 together with type 0 makes a tab switch start a fresh list.
        postDriverOrderList.page = 1;
        postDriverOrderList.execute(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the hook if this screen set it, so a newer instance's hook is not removed.
        if (onRefresh == refresh) {
            onRefresh = null;
        }
    }

    /**
     * Implemented inside onCreate; orderKind becomes the request's order_kind.
     */
    public interface OnRefresh {
        void setOnRefresh(String orderKind);
    }
}
