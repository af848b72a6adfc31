/*
 * Wraps the dialog_show layout in a BaseDialog; turning off cancel on outside touch is the only
 * behaviour it changes.
 */
package com.lc.suyundriver.dialog;

import android.content.Context;

import com.lc.suyundriver.R;

/**
 * 加载中对话框（返回键可关闭，点外面不关）
 */
public class ShowDialog extends BaseDialog {

    public ShowDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_show);
        setCanceledOnTouchOutside(false);
    }
}
