/*
 * Shows the signed-in user's messages as a pull-to-refresh, load-more list, fetched page by page
 * with PostMessageCenter using the UID read from BaseApplication preferences. Each fetch response
 * either replaces or extends the list field, then switches between the list and the empty-state
 * view. Tapping an item opens a screen chosen by its type code. A long press asks for confirmation
 * and deletes that one message, and the clear button removes all of them. Both of those flows
 * share the dialog and mPos fields with their request callbacks, and a static OnRefresh hook lets
 * other code reload page 1.
 */
package com.lc.suyundriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.activity.CourierOrderDetailActivity;
import com.lc.suyundriver.activity.DriverOrderDetailActivity;
import com.lc.suyundriver.activity.DriverRobbingDetailActivity;
import com.lc.suyundriver.activity.MyCommentActivity;
import com.lc.suyundriver.activity.MyWalletActivity;
import com.lc.suyundriver.activity.WebActivity;
import com.lc.suyundriver.adapter.NoticeAdapter;
import com.lc.suyundriver.conn.PostClearMsg;
import com.lc.suyundriver.conn.PostDeleteMsg;
import com.lc.suyundriver.conn.PostMessageCenter;
import com.lc.suyundriver.dialog.BalancePayDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    private NoticeAdapter noticeAdapter;
    @BoundView(R.id.recyclerView)
    private XRecyclerView recyclerView;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;
    @BoundView(isClick = true, value = R.id.tv_clear)
    private TextView tv_clear;
    /**
     * Latest page response, or null until the first fetch succeeds; its total and current_page
     * decide whether load-more requests another page.
     */
    private PostMessageCenter.MessageCenterInfo info;
    /**
     * Messages gathered across all loaded pages; an adapter position minus one gives the index of
     * an item here.
     */
    private List<PostMessageCenter.MessageList> list = new ArrayList<>();
    /**
     * This static hook lets other screens reload page 1 of this fragment. It holds the latest
     * instance created by onCreateView until that view is destroyed.
     */
    public static OnRefresh onRefresh;
    /**
     * This instance's own hook, kept so onDestroyView can tell whether the static hook still
     * points at it.
     */
    private OnRefresh refresh;
    /**
     * In this class it is read only when postMessageCenter is built; later requests set
     * postMessageCenter.page directly.
     */
    public int page = 1;

    /**
     * Confirmation dialog currently open; the clear and delete callbacks dismiss it, and they only
     * run after its onSure has been chosen.
     */
    private BalancePayDialog dialog = null;
    /**
     * List index of the message awaiting deletion, stored before the request so the success
     * callback removes the same entry.
     */
    private int mPos;

    private PostMessageCenter postMessageCenter = new PostMessageCenter(page, new AsyCallBack<PostMessageCenter.MessageCenterInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostMessageCenter.MessageCenterInfo messageCenterInfo) throws Exception {
            // A type of 0 drops what was shown, so that response replaces the list; any other type
            // appends after the pages already loaded.
            if (type == 0) {
                list.clear();
            }
            info = messageCenterInfo;
            list.addAll(info.messageList);
            noticeAdapter.notifyDataSetChanged();
            // The empty view is decided from the whole accumulated list, not just this page.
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
            // Both spinners are stopped here whichever kind of request ended, including failures.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private PostClearMsg postClearMsg = new PostClearMsg(new AsyCallBack<PostClearMsg.ClearMsgInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostClearMsg.ClearMsgInfo clearMsgInfo) throws Exception {
            // Only code "200" empties the list; on any other code the dialog stays open and the
            // items stay in the list.
            if (clearMsgInfo.code.equals("200")) {
                dialog.dismiss();
                list.clear();
                ll_none.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    });

    private PostDeleteMsg postDeleteMsg = new PostDeleteMsg(new AsyCallBack<PostDeleteMsg.DeleteMsgInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, PostDeleteMsg.DeleteMsgInfo deleteMsgInfo) throws Exception {
            // The dialog closes whatever the result, and the server's toast is shown for both
            // success and failure codes.
            dialog.dismiss();
            if (deleteMsgInfo.code.equals("200")) {
                // Example: a long press at adapter position 3 stores mPos 2, so the third message
                // is removed.
                list.remove(mPos);
                noticeAdapter.notifyDataSetChanged();
                // The server's pages have shifted by one, so paging starts again from page 1.
                initData();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_message is inflated here and the @BoundView fields are filled, which must
        // happen before initView or the click listener touch them.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_message, null));
        initData();
        initView(view);
        //外部刷新
        onRefresh = refresh = new OnRefresh() {
            @Override
            public void setOnRefresh() {
                initData();
            }
        };

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing listed, no dialog opens and no request is sent.
                if (list.size() == 0) {
                    UtilToast.show("暂无消息");
                } else {
                    dialog = new BalancePayDialog(getContext(), "确认清空所有消息？") {
                        @Override
                        protected void onSure() {
                            // The clear request is tied to the stored UID when the user confirms.
                            postClearMsg.carry_id = BaseApplication.BasePreferences.readUID();
                            postClearMsg.execute();
                        }

                        @Override
                        protected void onCancel() {
                            dismiss();
                        }
                    };
                    dialog.show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer view may have set its own hook already; only this view's is cleared.
        if (onRefresh == refresh) {
            onRefresh = null;
        }
    }

    /**
     * The layout is inflated directly in onCreateView, so this returns 0.
     */
    @Override
    protected int layoutId() {
        return 0;
    }

    /**
     * Always reloads from page 1 for the current UID; used on creation, after a successful delete
     * and by the external hook.
     */
    private void initData() {
        postMessageCenter.user_id = BaseApplication.BasePreferences.readUID();
        postMessageCenter.page = 1;
        postMessageCenter.execute();
    }

    private void initView(final View view) {
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallClipRotateMultiple);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        noticeAdapter = new NoticeAdapter(getContext(), list);
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh makes the same page-1 request as initData.
                postMessageCenter.page = 1;
                postMessageCenter.user_id = BaseApplication.BasePreferences.readUID();
                postMessageCenter.execute();
            }

            @Override
            public void onLoadMore() {
                // With no page loaded yet there is no current_page to continue from.
                if (info != null) {
                    // More pages are requested until the local count equals the server total. A
                    // deletion reloads page 1, so the counts stay comparable.
                    if (info.total != list.size()) {
                        // Example: total 45, 40 items held and current_page 2 give a request for
                        // page 3.
                        postMessageCenter.page = info.current_page + 1;
                        postMessageCenter.execute(getContext(), false, 1);
                    } else {
                        UtilToast.show("暂无更多数据");
                        // No request is made on this path, so onEnd will not fire and the spinners
                        // are stopped here.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    UtilToast.show("暂无更多数据");
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });

        noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // positions are offset by one for the XRecyclerView header
                // Unknown type codes fall through the switch and nothing opens.
                switch (list.get(position - 1).type) {
                    case "1":
                        // Type "1" opens a web page with the message's title and url.
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", list.get(position - 1).title).putExtra("url",
                                list.get(position - 1).url));
                        break;
                    case "2":
                        // Types "2" and "6" open the same order detail screen, differing only in
                        // the isVip extra, "1" or "2".
                        startActivity(new Intent(getActivity(), DriverOrderDetailActivity.class).putExtra("orderId", list.get(position - 1).order_id).putExtra("isVip", "1"));
                        break;
                    case "3":
                        startActivity(new Intent(getActivity(), CourierOrderDetailActivity.class).putExtra("orderId", list.get(position - 1).order_id));
                        break;
                    case "4":
                        startActivity(new Intent(getActivity(), MyWalletActivity.class));
                        break;
                    case "5":
                        // Type "5" opens the order-robbing detail with status "2" and the
                        // message's order id.
                        startActivity(new Intent(getActivity(), DriverRobbingDetailActivity.class).putExtra("status", "2").putExtra("orderId", list.get(position - 1).order_id));
                        break;
                    case "6":
                        startActivity(new Intent(getActivity(), DriverOrderDetailActivity.class).putExtra("orderId", list.get(position - 1).order_id).putExtra("isVip", "2"));
                        break;
                    case "7":
                        startVerifyActivity(MyCommentActivity.class);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                dialog = new BalancePayDialog(getContext(), "确认删除该消息？") {
                    @Override
                    protected void onSure() {
                        // mPos and the message id are set only on confirmation, so cancelling
                        // leaves any earlier pending index unchanged.
                        mPos = position-1;
                        postDeleteMsg.carry_id = BaseApplication.BasePreferences.readUID();
                        postDeleteMsg.message_id = list.get(position-1).message_id;
                        postDeleteMsg.execute();
                    }

                    @Override
                    protected void onCancel() {
                        dismiss();
                    }
                };
                dialog.show();

            }
        });
    }

    //外部刷新
    public interface OnRefresh {
        /**
         * Run by whoever holds the static hook; the implementation set in onCreateView reloads
         * page 1.
         */
        void setOnRefresh();
    }
}
