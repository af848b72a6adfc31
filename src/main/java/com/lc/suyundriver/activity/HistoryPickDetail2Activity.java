/*
 * Shows one day's history detail records for the record kind passed in the "flag" extra, in a
 * pull-to-refresh list that loads page by page. The first load, refresh and load-more all reuse
 * one PostSacn request object, so each of them rewrites its user, date, type and page fields
 * before executing it. Its callback fills the shared list that the adapter displays and keeps the
 * latest response in info, which load-more reads to decide whether another page exists.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.HistoryPickRecord2DetailAdapter;
import com.lc.suyundriver.conn.PostSacn;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录详情界面
 */

public class HistoryPickDetail2Activity extends BaseActivity{
    @BoundView(R.id.xrv_record)
    private XRecyclerView xrv_record;
    private HistoryPickRecord2DetailAdapter historyPickRecord2DetailAdapter;
    /**
     * Backing list shared with the adapter; the callback changes it in place and then notifies the
     * adapter, so it must not be swapped for a new list.
     */
    private List<PostSacn.HistoryDetail> list = new ArrayList<>();
    /**
     * Latest page response; it stays null until the first success, and load-more treats null as
     * nothing more to load.
     */
    private PostSacn.HistoryDetailInfo info;
    private int page = 1;
    private String date;
    private String type;

    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    private PostSacn postSacn = new PostSacn(page, new AsyCallBack<PostSacn.HistoryDetailInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostSacn.HistoryDetailInfo historyDetailInfo) throws Exception {
            // A response with what equal to 0 replaces the list; any other value appends to it,
            // which is how load-more pages accumulate.
            if(what == 0){
                list.clear();
            }
            info = historyDetailInfo;
            list.addAll(historyDetailInfo.historyDetail);

            historyPickRecord2DetailAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Both indicators are stopped here because this one callback serves both refresh and
            // load-more.
            xrv_record.refreshComplete();
            xrv_record.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        setBackTrue();
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("flag");

        // The flag extra must be present, or equals is called on null; values other than 1, 2 or 3
        // leave the title unset.
        if(type.equals("1")){
            setTitleName("历史派件记录详情");
        }else if(type.equals("2")){
            setTitleName("历史签收记录详情");
        }else if(type.equals("3")){
            setTitleName("历史分拣记录详情");
        }
        initData();
    }

    private void initData() {
        xrv_record.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);//设置下拉刷新的样式
        xrv_record.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);//设置加载更多的样式
        xrv_record.setLayoutManager(new LinearLayoutManager(context));
        historyPickRecord2DetailAdapter = new HistoryPickRecord2DetailAdapter(context,list);
        xrv_record.setAdapter(historyPickRecord2DetailAdapter);

        postSacn.user_id = BaseApplication.BasePreferences.readUID();
        postSacn.date = date;
        postSacn.type = type;
        postSacn.page = 1;
        postSacn.execute();

        xrv_record.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more may have advanced page on this shared request object, so refresh
                // resets page to 1 and rewrites the other fields.
                postSacn.user_id = BaseApplication.BasePreferences.readUID();
                postSacn.page = 1;
                postSacn.date = date;
                postSacn.type = type;
                postSacn.execute();
            }

            @Override
            public void onLoadMore() {
                // Example: with total 25 and 20 rows held, page current_page+1 is requested; with
                // total 20 and 20 rows, the toast shows instead.
                if(info == null ||info.total == list.size()){
                    UtilToast.show("暂无更多数据");
                    // No request runs on this path, so onEnd never fires, and the spinners have to
                    // be stopped here.
                    xrv_record.refreshComplete();
                    xrv_record.loadMoreComplete();
                }else {
                    postSacn.page = info.current_page+1;
                    postSacn.date = date;
                    postSacn.type = type;
                    // Passes 1 as the last argument, unlike the plain execute used for the first
                    // load and refresh.
                    postSacn.execute(context,false,1);
                }
            }
        });
    }
}
