package com.zcx.helper.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the zcx helper library's base dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
