/*
 * Lists sorting history entries for the current user in a pull-to-refresh list that loads page by
 * page. Tapping an entry opens HistoryPickDetailActivity with that entry's date. The first load,
 * refresh and load-more all use a single PostHistoryData request object, and only user and page
 * are set on it. The callback fills the list the adapter displays and stores the latest response
 * in info for the load-more check.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.HistoryPickRecordAdapter;
import com.lc.suyundriver.conn.PostHistoryData;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史分拣记录界面
 */

public class HistoryPickRecordActivity extends BaseActivity{
    @BoundView(R.id.xrv_comment)
    private XRecyclerView xrv_comment;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private HistoryPickRecordAdapter historyPickRecordAdapter;
    /**
     * Shared with the adapter and changed in place by the callback before each notify.
     */
    private List<PostHistoryData.HistoryList> list = new ArrayList<>();
    private int page = 1;
    /**
     * Null until the first success; load-more treats null as having nothing further to fetch.
     */
    private PostHistoryData.HistoryInfo info;
    /**
     * Built while fields initialize, when page is 1, so the first load needs no explicit page.
     */
    private PostHistoryData postHistoryData = new PostHistoryData(page, new AsyCallBack<PostHistoryData.HistoryInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostHistoryData.HistoryInfo historyInfo) throws Exception {
            // Only what equal to 0 replaces the list; other values append the newly loaded page.
            if(what == 0){
                list.clear();
            }
            info = historyInfo;
            list.addAll(historyInfo.historyList);

            // When no rows are held at all, the list view is hidden and the empty placeholder is
            // shown.
            if(list.size()==0){
                xrv_comment.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            }
            historyPickRecordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Stops both indicators, since this callback handles refresh and load-more alike.
            xrv_comment.refreshComplete();
            xrv_comment.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_pick_record);
        setBackTrue();
        setTitleName("历史分拣记录");
        initData();
    }

    private void initData() {
        xrv_comment.setLayoutManager(new LinearLayoutManager(context));
        xrv_comment.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        xrv_comment.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);//设置加载更多的样式
        historyPickRecordAdapter = new HistoryPickRecordAdapter(context,list);
        xrv_comment.setAdapter(historyPickRecordAdapter);

        postHistoryData.user_id = BaseApplication.BasePreferences.readUID();
        postHistoryData.execute();

        historyPickRecordAdapter.setOnItemClickListener(new HistoryPickRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is one more than the list index, so the entry at position-1
                // supplies the date for the detail screen.
                startActivity(new Intent(HistoryPickRecordActivity.this,HistoryPickDetailActivity.class).putExtra("date",list.get(position-1).date));
            }
        });

        xrv_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postHistoryData.user_id = BaseApplication.BasePreferences.readUID();
                // Load-more may have advanced page on this shared request object, so refresh
                // resets it to 1.
                postHistoryData.page = 1;
                postHistoryData.execute();
            }

            @Override
            public void onLoadMore() {
                // Example: with total 15 and 10 rows held, page current_page+1 is requested; with
                // total 10 and 10 rows, the toast shows.
                if(info == null ||info.total == list.size()){
                    UtilToast.show("暂无更多数据");
                    // No request runs on this branch, so onEnd cannot stop the spinners and they
                    // are stopped here.
                    xrv_comment.refreshComplete();
                    xrv_comment.loadMoreComplete();
                }else {
                    postHistoryData.page = info.current_page+1;
                    // Passes 1 as the last argument, unlike the plain execute used for the first
                    // load and refresh.
                    postHistoryData.execute(context,false,1);
                }
            }
        });
    }
}
