/*
 * Inflates layouts through a stored activity's LayoutInflater.
 */
package com.lc.suyundriver.util;

import android.app.Activity;
import android.view.View;

public class UIUtil {

    private Activity activity;

    public UIUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 加载布局（不挂到父布局上）
     */
    public View loadView(int layoutId) {
        // With a null root the layout's own root LayoutParams are dropped, so the caller must set
        // sizes when adding the view.
        return activity.getLayoutInflater().inflate(layoutId, null);
    }
}
