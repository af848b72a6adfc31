/*
 * Lists history entries of the record kind given by the "flag" extra in a pull-to-refresh list
 * that loads page by page. Tapping an entry opens HistoryPickDetail2Activity with that entry's
 * date and the same flag. The first load, refresh and load-more all reuse one PostOrderList
 * request object, and each rewrites user, type and page before executing it. The callback fills
 * the list the adapter shows and stores the latest response in info, which load-more reads to
 * decide whether another page exists.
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
import com.lc.suyundriver.adapter.HistoryPickRecord2Adapter;
import com.lc.suyundriver.conn.PostOrderList;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录条目界面
 */

public class HistoryPickRecord2Activity extends BaseActivity{
    @BoundView(R.id.xrv_comment)
    private XRecyclerView xrv_comment;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private HistoryPickRecord2Adapter historyPickRecordAdapter;
    /**
     * Shared with the adapter; the callback clears or appends in place and then notifies the
     * adapter.
     */
    private List<PostOrderList.HistoryList> list = new ArrayList<>();
    private PostOrderList.HistoryInfo info;
    private int page = 1;
    /**
     * Replaced in onCreate by the flag extra, which then goes both to the request and to the
     * detail screen.
     */
    private String type = "";

    /**
     * Created during field initialization, while page is still 1.
     */
    private PostOrderList postOrderList = new PostOrderList(page, new AsyCallBack<PostOrderList.HistoryInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostOrderList.HistoryInfo historyInfo) throws Exception {
            // A response with what equal to 0 replaces the list; any other value appends the next
            // page.
            if(what == 0){
                list.clear();
            }
            info = historyInfo;
            list.addAll(historyInfo.historyList);

            historyPickRecordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Both indicators stop here because one callback serves refresh and load-more alike.
            xrv_comment.refreshComplete();
            xrv_comment.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_pick_record);
        setBackTrue();
        type = getIntent().getStringExtra("flag");

        // The flag extra must be present, or equals is called on null; any value outside 1 to 3
        // leaves the title unset.
        if(type.equals("1")){
            setTitleName("历史派件记录");
        }else if(type.equals("2")){
            setTitleName("历史签收记录");
        }else if(type.equals("3")){
            setTitleName("历史分拣记录");
        }

        initData();
    }

    private void initData() {
        xrv_comment.setLayoutManager(new LinearLayoutManager(context));
        xrv_comment.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        xrv_comment.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);//设置加载更多的样式
        historyPickRecordAdapter = new HistoryPickRecord2Adapter(context,list);
        xrv_comment.setAdapter(historyPickRecordAdapter);

        postOrderList.user_id = BaseApplication.BasePreferences.readUID();
        postOrderList.page = 1;
        postOrderList.type = type;
        postOrderList.execute();

        historyPickRecordAdapter.setOnItemClickListener(new HistoryPickRecord2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is one more than the list index, so the entry at position-1
                // supplies the date. Forwarding the flag makes the detail screen request and title
                // the same kind of record.
                startActivity(new Intent(HistoryPickRecord2Activity.this,HistoryPickDetail2Activity.class).putExtra("date",list.get(position-1).date).putExtra("flag",type));
            }
        });

        xrv_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postOrderList.user_id = BaseApplication.BasePreferences.readUID();
                // Resets page to 1, because load-more advances it on this shared request object.
                postOrderList.page = 1;
                postOrderList.type = type;
                postOrderList.execute();
            }

            @Override
            public void onLoadMore() {
                // Example: with total 40 and 20 rows held, page current_page+1 is fetched; with
                // total 20 and 20 rows, the toast shows instead.
                if(info == null ||info.total == list.size()){
                    UtilToast.show("暂无更多数据");
                    // No request is made here, so onEnd will not run and the spinners must be
                    // stopped directly.
                    xrv_comment.refreshComplete();
                    xrv_comment.loadMoreComplete();
                }else {
                    postOrderList.user_id = BaseApplication.BasePreferences.readUID();
                    postOrderList.type = type;
                    postOrderList.page = info.current_page+1;
                    // Passes 1 as the last argument, unlike the plain execute used for the first
                    // load and refresh.
                    postOrderList.execute(context,false,1);
                }
            }
        });
    }
}
