/*
 * Builds a full-width sheet pinned to the bottom of the window from dialog_share, closable by
 * tapping outside, and routes its three buttons through one click handler. Only the cancel button
 * dismisses it here; the two share buttons call the subclass and leave the dialog showing.
 */
package com.lc.suyundriver.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lc.suyundriver.R;

/**
 * 底部分享对话框：微信好友 → onWeChat，朋友圈 → onWeChatFriends，取消关闭。
 * 是否关闭由子类决定（分享成功后 dismiss）。
 */
public abstract class ShareDialog extends BaseDialog implements View.OnClickListener {

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and grow
        // only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the three wired buttons fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                onWeChat();
                break;
            case R.id.tv_share_moments:
                onWeChatFriends();
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    protected abstract void onWeChat();

    protected abstract void onWeChatFriends();
}
