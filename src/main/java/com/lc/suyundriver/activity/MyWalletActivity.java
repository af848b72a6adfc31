/*
 * Shows the driver's wallet balance and a paged list of account entries, and links to withdrawal,
 * bank card, ranking and referrer screens. A single PostMyWallet request object serves every load:
 * first load, pull-to-refresh, load-more, the static onRefresh hook and the app callback. Each
 * caller sets its shared user_id and page fields before calling execute. Its callback replaces the
 * list for result type 0 and appends otherwise, toggles the empty view, and stores the last
 * response for paging.
 */
package com.lc.suyundriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.adapter.AccountDetailAdapter;
import com.lc.suyundriver.conn.PostMyWallet;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.tv_balance)//余额
    private TextView tv_balance;

    @BoundView(isClick = true, value = R.id.ll_charge)//提取金额
    private LinearLayout ll_charge;

    @BoundView(isClick = true, value = R.id.ll_bank_card)//银行卡
    private LinearLayout ll_bank_card;

    @BoundView(isClick = true, value = R.id.ll_paihangbang)//排行榜
    private LinearLayout ll_paihangbang;

    @BoundView(isClick = true, value = R.id.ll_recomment)//推荐人
    private LinearLayout ll_recomment;

    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;

    @BoundView(R.id.xrv_detail)//账目明细列表
    private XRecyclerView xrv_detail;
    /**
     * Set in onCreate and set to null in onDestroy, so it is null whenever this screen is not
     * alive; callers must check it before use.
     */
    public static OnRefresh onRefresh;
    private AccountDetailAdapter accountDetailAdapter;
    /**
     * Last successful response; stays null until the first one arrives, which makes onLoadMore
     * refuse to page.
     */
    private PostMyWallet.MyWalletInfo info;
    private List<PostMyWallet.MyWalletList> list = new ArrayList<>();
    private int page = 1;
    private String myrecode = "";
    /**
     * Built at field initialisation with page 1; later calls overwrite page, so its value is
     * whatever the most recent caller set.
     */
    private PostMyWallet postMyWallet = new PostMyWallet(page, new AsyCallBack<PostMyWallet.MyWalletInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostMyWallet.MyWalletInfo info) throws Exception {
            tv_balance.setText(info.wallet);
            // Load-more calls execute with type 1, so its page is appended; the other calls here
            // use execute() with no type argument.
            if (type == 0) {
                list.clear();
            }
            MyWalletActivity.this.info = info;
            list.addAll(info.myWalletList);
            accountDetailAdapter.notifyDataSetChanged();

            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                xrv_detail.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                xrv_detail.setVisibility(View.VISIBLE);
            }

            // Kept so the ranking screen can be opened with it; it stays "" until a response
            // arrives.
            myrecode = MyWalletActivity.this.info.myrecode;

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // One callback serves both refresh and load-more, so both indicators are stopped
            // whichever one started the request.
            xrv_detail.refreshComplete();
            xrv_detail.loadMoreComplete();
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setBackTrue();
        setTitleName(getString(R.string.my_wallet));
        initData();
        setAppCallBack(new CallBack());
        // A static hook so other screens can trigger a reload; cleared when this screen is
        // destroyed.
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh() {
                postMyWallet.user_id = BaseApplication.BasePreferences.readUID();
                postMyWallet.page = 1;
                postMyWallet.execute();
            }
        };
    }

    private void initData() {
        postMyWallet.user_id = BaseApplication.BasePreferences.readUID();
        postMyWallet.execute();
        xrv_detail.setLayoutManager(new LinearLayoutManager(context));
        accountDetailAdapter = new AccountDetailAdapter(context, list);
        xrv_detail.setAdapter(accountDetailAdapter);
        xrv_detail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postMyWallet.user_id = BaseApplication.BasePreferences.readUID();
                // Pull-to-refresh resets to page 1, as the other refresh paths do.
                postMyWallet.page = 1;
                postMyWallet.execute();
            }

            @Override
            public void onLoadMore() {
                // Stops when the list already holds the server's total, e.g. total 20 with 20
                // loaded; the spinners are ended here because no request will call onEnd.
                if (info == null || info.total == list.size()) {
                    UtilToast.show("暂无更多数据");
                    xrv_detail.refreshComplete();
                    xrv_detail.loadMoreComplete();
                    return;
                }
                // Asks for the page after the one the server last reported, e.g. current_page 2
                // requests page 3.
                postMyWallet.page = info.current_page + 1;
                postMyWallet.execute(context, false, 1);
            }
        });

    }

    @Override
    protected void onDestroy() {
        onRefresh = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_charge:
                // Withdrawal goes through startVerifyActivity, while the other entries open their
                // screens directly.
                startVerifyActivity(WithdrawCashActivity.class);
                break;
            case R.id.ll_bank_card:
                startActivity(new Intent(context, BankCardActivity.class));
                break;
            case R.id.ll_paihangbang:
                startActivity(new Intent(context, PaiHangBangActivity.class).putExtra("myrecode", myrecode));
                break;
            case R.id.ll_recomment:
                startActivity(new Intent(context, RecommentPersonActivity.class));
                break;
        }
    }

    /**
     * Registered with setAppCallBack in onCreate; like the other refresh paths, it reloads from
     * page 1 for the stored user.
     */
    public class CallBack implements AppCallBack {
        public void OnRefresh() {
            postMyWallet.user_id = BaseApplication.BasePreferences.readUID();
            postMyWallet.page = 1;
            postMyWallet.execute();
        }
    }

    /**
     * Contract for the static onRefresh hook that other screens call to make this one reload.
     */
    public interface OnRefresh {
        public void setOnRefresh();
    }
}
