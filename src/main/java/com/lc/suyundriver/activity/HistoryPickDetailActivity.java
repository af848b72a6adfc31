/*
 * Shows one day's sorting history detail records, keyed by the "date" extra, in a pull-to-refresh
 * list that loads page by page. The first load, refresh and load-more all use a single
 * PostHistoryPickDetail request object. Date is set on it once in initData and stays there, while
 * page changes per call. The callback fills the list the adapter displays and keeps the latest
 * response in info for the load-more check.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.HistoryPickRecordDetailAdapter;
import com.lc.suyundriver.conn.PostHistoryPickDetail;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史分拣记录详情
 */

public class HistoryPickDetailActivity extends BaseActivity{
    @BoundView(R.id.xrv_comment)
    private XRecyclerView xrv_comment;
    private HistoryPickRecordDetailAdapter historyPickRecordAdapter;
    /**
     * Shared with the adapter and changed in place by the callback, so the adapter only needs a
     * notify after each change.
     */
    private List<PostHistoryPickDetail.HistoryDetail> list = new ArrayList<>();
    private PostHistoryPickDetail.HistoryDetailInfo info;
    private int page = 1;
    private String date;

    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    /**
     * page is still 1 when this field initializes, so the first load in initData needs no explicit
     * page.
     */
    private PostHistoryPickDetail postHistoryPickDetail = new PostHistoryPickDetail(page, new AsyCallBack<PostHistoryPickDetail.HistoryDetailInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostHistoryPickDetail.HistoryDetailInfo historyDetailInfo) throws Exception {
            // Only what equal to 0 replaces the list; other values append the newly loaded page.
            if(what == 0){
                list.clear();
            }
            info = historyDetailInfo;
            list.addAll(historyDetailInfo.historyDetail);

            // When no rows are held at all, the list view is hidden and the empty placeholder is
            // shown in its place.
            if(list.size()==0){
                xrv_comment.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            }
            historyPickRecordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            xrv_comment.refreshComplete();
            xrv_comment.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_pick_record);
        setBackTrue();
        setTitleName("历史分拣记录详情");
        date = getIntent().getStringExtra("date");
        initData();
    }

    private void initData() {
        xrv_comment.setLayoutManager(new LinearLayoutManager(context));
        xrv_comment.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        xrv_comment.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);//设置加载更多的样式
        historyPickRecordAdapter = new HistoryPickRecordDetailAdapter(context,list);
        xrv_comment.setAdapter(historyPickRecordAdapter);

        postHistoryPickDetail.user_id = BaseApplication.BasePreferences.readUID();
        postHistoryPickDetail.date = date;
        postHistoryPickDetail.execute();

        xrv_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postHistoryPickDetail.user_id = BaseApplication.BasePreferences.readUID();
                // Load-more may have advanced page, so refresh puts it back to 1; date is still
                // the one set in initData.
                postHistoryPickDetail.page = 1;
                postHistoryPickDetail.execute();
            }

            @Override
            public void onLoadMore() {
                // Example: with total 30 and 30 rows held, the toast shows; with total 30 and 10
                // rows held, page current_page+1 is requested.
                if(info == null ||info.total == list.size()){
                    UtilToast.show("暂无更多数据");
                    // No request runs on this branch, so onEnd cannot stop the spinners and they
                    // are stopped here.
                    xrv_comment.refreshComplete();
                    xrv_comment.loadMoreComplete();
                }else {
                    postHistoryPickDetail.page = info.current_page+1;
                    // Passes 1 as the last argument, unlike the plain execute used for the first
                    // load and refresh.
                    postHistoryPickDetail.execute(context,false,1);
                }
            }
        });
    }
}
