/*
 * Shows the people the user has recommended as a paged list with pull-to-refresh and load-more.
 * Refresh and the first load request page 1 with what=0, which replaces the list. Load-more
 * requests the page after info.current_page with what=1, which appends. The latest response's info
 * decides whether more pages exist, and onEnd stops both spinners.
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
import com.lc.suyundriver.adapter.RecommentPersonAdapter;
import com.lc.suyundriver.conn.PostMineRecom;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐：我推荐的人，分页列表
 */
public class RecommentPersonActivity extends BaseActivity {

    @BoundView(R.id.xrv_recomment)
    private XRecyclerView xrv_recomment;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;

    private List<PostMineRecom.MineRecom> list = new ArrayList<>();
    private RecommentPersonAdapter recommentPersonAdapter;
    /**
     * Info from the latest response; while it is null, load-more makes no request.
     */
    private PostMineRecom.Info info;

    private PostMineRecom postMineRecom = new PostMineRecom(new AsyCallBack<PostMineRecom.Info>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostMineRecom.Info recomInfo) throws Exception {
            // what identifies the request: 0 from load replaces the list, 1 from onLoadMore
            // appends to it.
            if (what == 0) {
                list.clear();
            }
            info = recomInfo;
            list.addAll(recomInfo.list);
            recommentPersonAdapter.notifyDataSetChanged();
            // When the merged list is empty the recycler is swapped for the empty view; otherwise
            // the reverse.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_recomment.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                xrv_recomment.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Both spinners are stopped because this one callback ends refreshes and load-mores
            // alike.
            xrv_recomment.refreshComplete();
            xrv_recomment.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_person);
        setBackTrue();
        setTitleName("我的推荐");
        xrv_recomment.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrv_recomment.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);
        xrv_recomment.setLayoutManager(new LinearLayoutManager(context));
        recommentPersonAdapter = new RecommentPersonAdapter(context, list);
        xrv_recomment.setAdapter(recommentPersonAdapter);
        xrv_recomment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load();
            }

            @Override
            public void onLoadMore() {
                // Everything is loaded when the server total equals the count held: total 25 with
                // 25 items stops, while 20 items requests page current_page + 1. No request is
                // sent on this branch, so the spinners are stopped here directly.
                if (info == null || info.total == list.size()) {
                    UtilToast.show("暂无更多数据");
                    xrv_recomment.refreshComplete();
                    xrv_recomment.loadMoreComplete();
                } else {
                    postMineRecom.page = info.current_page + 1;
                    // The trailing 1 returns as what in onSuccess, so this page is appended.
                    postMineRecom.execute(context, false, 1);
                }
            }
        });
        load();
    }

    /**
     * 第一页，替换列表
     */
    private void load() {
        postMineRecom.user_id = BaseApplication.BasePreferences.readUID();
        postMineRecom.type = "2";
        // Resets the page so a refresh after paging starts again from the first page.
        postMineRecom.page = 1;
        // The 0 returns as what, so the response replaces the list.
        postMineRecom.execute(0);
    }
}
