package com.lc.suyundriver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lc.suyundriver.R;

/**
 * 选择框：选中 gouxuan，未选中 weixuan。
 * 默认不可点，放在列表行里时点击交给外层（行的选择区域）；设置了点击监听时由监听切换状态；
 * 布局里设为 clickable 且没有监听时点一下自己切换。
 */
public class SelectAllCheckView extends ImageView {

    private boolean check;

    public SelectAllCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setCheck(false);
    }

    public void setCheck(boolean check) {
        this.check = check;
        setImageResource(check ? R.mipmap.gouxuan : R.mipmap.weixuan);
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    public boolean performClick() {
        if (!hasOnClickListeners()) {
            setCheck(!check);
        }
        return super.performClick();
    }
}
