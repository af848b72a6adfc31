package com.zcx.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the zcx helper library's screen scaler. Sizes given in the 720 px wide design are
 * scaled to the screen width; the layouts themselves are in dp, so loadViewGroup leaves them.
 */
public class ScaleScreenHelperFactory {

    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    private float scale(View view) {
        return view.getResources().getDisplayMetrics().widthPixels / 720f;
    }

    public void loadViewGroup(ViewGroup viewGroup) {
    }

    public void loadViewSize(View view, int textSize) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale(view));
        }
    }

    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = (int) (width * scale(view));
            params.height = (int) (height * scale(view));
            view.setLayoutParams(params);
        }
    }
}
