/*
 * Runs the driver's home screen, showing today's dispatch count and income, a take-orders switch,
 * a notice line, and an order list with two tabs: waiting orders and orders in progress. The
 * chosen tab is held in status (1 or 2), which sets the type sent with each list request and
 * decides which detail screen an item opens. Every list load goes through the one shared
 * postDriverIndex object, whose user_id, type and page fields are set just before each execute.
 * Its callback fills list, refreshes the adapter and swaps in the empty view when nothing came
 * back. Toggling the switch sends postIfOpen, whose callback syncs the switch and reloads the
 * current tab from page 1.
 */
package com.lc.suyundriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.activity.DriverOrderDetailActivity;
import com.lc.suyundriver.activity.DriverOrderRecordActivity;
import com.lc.suyundriver.activity.DriverRobbingDetailActivity;
import com.lc.suyundriver.adapter.HomeDriverAdapter;
import com.lc.suyundriver.conn.PostAdvertNotice;
import com.lc.suyundriver.conn.PostDriverIndex;
import com.lc.suyundriver.conn.PostIfOpen;
import com.lc.suyundriver.dialog.AppointOrderDialog;
import com.lc.suyundriver.widget.TakeOrderCheckView;
import com.wjl.pulltorefresh.PullToRefreshLayout;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class DriverHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static hook that other components use to refresh the list, open the appointment dialog or
     * show the location. It is reassigned on every onCreateView, so it always points at the most
     * recently created view's fragment, and cleared when that view is destroyed.
     */
    public static OnRefreshOrder onRefreshOrder;
    /**
     * This instance's own hook, kept so onDestroyView can tell whether the static field still
     * points at it.
     */
    private OnRefreshOrder refreshOrder;
    @BoundView(R.id.today_dispatch)
    private TextView today_dispatch;
    @BoundView(isClick = true, value = R.id.cv_take_order)
    private TakeOrderCheckView cv_take_order;
    @BoundView(R.id.today_income)
    private TextView today_income;
    @BoundView(R.id.tv_dispatch_take)
    private TextView tv_dispatch_take;
    @BoundView(R.id.tv_take_status)
    private TextView tv_take_status;
    @BoundView(R.id.indicatorOne)
    private View indicatorOne;
    @BoundView(R.id.indicatorTwo)
    private View indicatorTwo;
    @BoundView(R.id.tv_print)
    private TextView tv_print;
    @BoundView(R.id.tv_tabOne)
    private TextView tv_tabOne;
    @BoundView(R.id.tv_tabTwo)
    private TextView tv_tabTwo;
    @BoundView(R.id.tv_my_loc)
    private TextView tv_my_loc;
    @BoundView(R.id.tv_notes)
    private TextView tv_notes;
    @BoundView(isClick = true, value = R.id.rl_tabOne)
    private RelativeLayout rl_tabOne;
    @BoundView(isClick = true, value = R.id.rl_tabTwo)
    private RelativeLayout rl_tabTwo;
    @BoundView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    @BoundView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    private HomeDriverAdapter homeDriverAdapter;
    /**
     * Filled in place by the index callback and read by position in item clicks and by the pull-up
     * size check.
     */
    private List<PostDriverIndex.OrderList> list = new ArrayList<>();
    /**
     * 1 means the waiting tab and 2 the in-progress tab; set only by clickOne and clickTwo, and
     * read by reloads, onResume and item clicks.
     */
    private int status = 1;
    private AppointOrderDialog appointOrderDialog;
    /**
     * Set by showDialog before the dialog appears; onSure compares it to "1", so it must be set
     * before the dialog is confirmed.
     */
    public String isVip;
    /**
     * Only seeds the request's constructor; later pages are written straight to
     * postDriverIndex.page.
     */
    private int page = 1;
    /**
     * Last state passed to setOnRefresh; the handler reloads for "1" or "2" and ignores any other
     * value.
     */
    private String tag;
    private static final int COMPLETED = 0;
    private PostAdvertNotice postAdvertNotice = new PostAdvertNotice(new AsyCallBack<PostAdvertNotice.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAdvertNotice.Info info) throws Exception {
            tv_notes.setText(info.data + "                                                                            ");
        }
    });

    /**
     * Latest page response; pull-up uses its total and current_page to decide whether another page
     * exists.
     */
    private PostDriverIndex.DriverIndexInfo info;
    private PostDriverIndex postDriverIndex = new PostDriverIndex(page, new AsyCallBack<PostDriverIndex.DriverIndexInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostDriverIndex.DriverIndexInfo info) throws Exception {
            today_dispatch.setText(info.order_num);
            today_income.setText(info.earn_money);
            // Only "0" turns the switch off; any other value shows it as taking orders.
            if (info.if_open.equals("0")) {
                cv_take_order.setCheck(false);
                tv_take_status.setText("关闭接单");
            } else {
                cv_take_order.setCheck(true);
                tv_take_status.setText("开始接单");
            }
            // Only type 0 replaces the list; other types append. Example: a first page of 10
            // orders followed by a type-1 page of 10 leaves 20 rows.
            if (type == 0) {
                list.clear();
            }
            DriverHomeFragment.this.info = info;
            list.addAll(info.orderList);
            homeDriverAdapter.notifyDataSetChanged();
            // The empty view and the list are shown in turn, never both.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops the pull-to-refresh indicator once the request ends.
            pullToRefreshLayout.stopLoading();
        }
    });
    private PostIfOpen postIfOpen = new PostIfOpen(new AsyCallBack<PostIfOpen.IfOpenInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostIfOpen.IfOpenInfo info) throws Exception {
            // Only code "200" lets the server's if_open drive the switch; any other code shows the
            // toast and leaves the switch as it is.
            if (info.code.equals("200")) {
                if (info.if_open.equals("0")) {
                    cv_take_order.setCheck(false);
                    tv_take_status.setText("关闭接单");
                } else {
                    cv_take_order.setCheck(true);
                    tv_take_status.setText("开始接单");
                }
            } else {
                UtilToast.show(toast);
            }
            // Whatever the outcome, the current tab is reloaded from page 1 with type 0, so the
            // list is replaced rather than extended.
            if (status == 1) {
                postDriverIndex.user_id = BaseApplication.BasePreferences.readUID();
                postDriverIndex.page = 1;
                postDriverIndex.type = "1";
                postDriverIndex.execute(0);
            } else {
                postDriverIndex.user_id = BaseApplication.BasePreferences.readUID();
                postDriverIndex.page = 1;
                postDriverIndex.type = "2";
                postDriverIndex.execute(0);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_home, null));
        initView(v);
        // Sets the static hook and this instance's copy to the same object, which is what the
        // identity check in onDestroyView relies on.
        onRefreshOrder = refreshOrder = new OnRefreshOrder() {
            @Override
            public void setOnRefresh(String state) {
                tag = state;
                // The reload does not run on the calling thread; WorkThread posts a message to
                // handler, which calls clickOne or clickTwo on the handler's looper.
                new WorkThread().start();
            }

            @Override
            public void showDialog(String is_vip) {
                isVip = is_vip;
                // The dialog is built in initView, so before that has run the request to show it
                // does nothing.
                if (appointOrderDialog != null) {
                    appointOrderDialog.show();
                }
            }

            @Override
            public void setLocation(String location) {
                tv_my_loc.setText(location);
            }
        };
        return v;
    }

    private void initView(View view) {

        tv_print.setVisibility(View.GONE);
        tv_dispatch_take.setText(getString(R.string.todayTake));
        tv_tabOne.setText("待接单");
        tv_tabTwo.setText("进行中");
        appointOrderDialog = new AppointOrderDialog(getContext()) {
            @Override
            protected void onSure() {
                dismiss();
                // VIP users open the record screen with isVip "1"; every other value sends "2".
                if (isVip.equals("1")) {
                    DriverHomeFragment.this.startActivity(new Intent(DriverHomeFragment.this.getActivity(), DriverOrderRecordActivity.class).putExtra("isVip", "1"));
                } else {
                    DriverHomeFragment.this.startActivity(new Intent(DriverHomeFragment.this.getActivity(), DriverOrderRecordActivity.class).putExtra("isVip", "2"));
                }
            }
        };
        // The switch starts as on and is corrected by the index response's if_open.
        cv_take_order.setCheck(true);
        postAdvertNotice.execute();
        //加载数据
        onClick(rl_tabOne);

        // With nested scrolling off, the RecyclerView passes scrolling to its parent instead of
        // scrolling on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        homeDriverAdapter = new HomeDriverAdapter(getContext(), list);
        recyclerView.setAdapter(homeDriverAdapter);
        // Position indexes list directly; tab 1 opens the grab-order detail with the status and
        // orderId, tab 2 opens the order detail with isVip fixed at "1".
        homeDriverAdapter.setOnItemClickListener(new HomeDriverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("dr", "传递的orderId = " + list.get(position).order_id);
                if (status == 1) {
                    //抢单
                    startActivity(new Intent(getActivity(), DriverRobbingDetailActivity.class).putExtra("status", status + "").putExtra("orderId", list.get(position).order_id));
                } else if (status == 2) {
                    //去接送
                    startActivity(new Intent(getContext(), DriverOrderDetailActivity.class).putExtra("orderId", list.get(position).order_id).putExtra("isVip", "1"));
                }
            }
        });

        // Pull-down always restarts at page 1 of the current tab with type 0, so the old rows are
        // dropped.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                if (status == 1) {
                    postDriverIndex.user_id = BaseApplication.BasePreferences.readUID();
                    postDriverIndex.page = 1;
                    postDriverIndex.type = "1";
                    postDriverIndex.execute(0);
                } else {
                    postDriverIndex.user_id = BaseApplication.BasePreferences.readUID();
                    postDriverIndex.page = 1;
                    postDriverIndex.type = "2";
                    postDriverIndex.execute(0);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: total 25, 20 rows loaded, current_page 2, so page 3 is requested with
                // type 1 and appended. With no response yet or every row loaded, a toast shows and
                // loading stops.
                if (info != null && info.total != list.size()) {
                    postDriverIndex.page = info.current_page + 1;
                    postDriverIndex.execute(getContext(), false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    pullToRefreshLayout.stopLoading();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the current tab from page 1 and repaints its tab
        // colors.
        if (status == 1) {
            //如果当前在  待接单 界面则刷新
            clickOne();
        } else {
            //如果当前在进行中 界面则刷新
            clickTwo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer view may have set its own hook already; only this view's is cleared.
        if (onRefreshOrder == refreshOrder) {
            onRefreshOrder = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks come from rl_tabOne and rl_tabTwo, and cv_take_order sends the on/off state.
        switch (v.getId()) {
            case R.id.rl_tabOne:
                //待接单
                clickOne();
                break;
            case R.id.rl_tabTwo:
                //进行中
                clickTwo();
                break;
            case R.id.cv_take_order:
                //上下班
                postIfOpen.user_id = BaseApplication.BasePreferences.readUID();
                // Sends "1" when the switch reads checked and "0" otherwise; postIfOpen's callback
                // then sets the switch from the server's answer.
                if (!cv_take_order.isCheck()) {
                    postIfOpen.if_open = "0";
                } else {
                    postIfOpen.if_open = "1";
                }
                postIfOpen.execute();
                break;
            default:
                break;
        }

    }

    /**
     * Highlights tab two, sets status to 2 and requests page 1 with type "2", using execute()
     * without a type argument.
     */
    public void clickTwo() {
        tv_tabOne.setTextColor(getContext().getResources().getColor(R.color.textBlack99));
        tv_tabTwo.setTextColor(getContext().getResources().getColor(R.color.text_f16623));
        indicatorOne.setVisibility(View.INVISIBLE);
        indicatorTwo.setVisibility(View.VISIBLE);
        status = 2;
        postDriverIndex.user_id = BaseApplication.BasePreferences.readUID();
        postDriverIndex.type = "2";
        postDriverIndex.page = 1;
        postDriverIndex.execute();
    }

    /**
     * Mirrors clickTwo for tab one: highlight, status 1, page 1 with type "1".
     */
    public void clickOne() {
        tv_tabOne.setTextColor(getContext().getResources().getColor(R.color.text_f16623));
        tv_tabTwo.setTextColor(getContext().getResources().getColor(R.color.textBlack99));
        indicatorOne.setVisibility(View.VISIBLE);
        indicatorTwo.setVisibility(View.INVISIBLE);
        status = 1;
        postDriverIndex.user_id = BaseApplication.BasePreferences.readUID();
        postDriverIndex.type = "1";
        postDriverIndex.page = 1;
        postDriverIndex.execute();
    }

    /**
     * 刷新 订单列表
     */
    public interface OnRefreshOrder {
        /**
         * Passing "1" reloads the waiting tab and "2" the in-progress tab; the reload runs through
         * WorkThread and handler.
         */
        void setOnRefresh(String state);

        /**
         * 显示预约单记录
         */
        void showDialog(String is_vip);

        /**
         * Writes the given text into the location label as is.
         */
        void setLocation(String address);
    }

    /**
     * Made with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only COMPLETED messages trigger a reload; tag must be set first, which setOnRefresh
            // does before starting WorkThread.
            if (msg.what == COMPLETED) {
                if (tag.equals("1")) {
                    clickOne();
                } else if (tag.equals("2")) {
                    clickTwo();
                }
            }
        }
    };

    /**
     * Sends a single COMPLETED message and does nothing else; the reload itself happens in
     * handleMessage.
     */
    private class WorkThread extends Thread {
        public void run() {
            Message msg = new Message();
            msg.what = COMPLETED;
            handler.sendMessage(msg);
        }
    }
}
