/** Stand-in for the wjl pull-to-refresh library: a vertical layout around one content child; pull down or up at its ends to refresh / load more. */
package com.wjl.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private OnRefreshListener mListener;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private float downY;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = stateView(context, "正在刷新...");
        footer = stateView(context, "正在加载...");
    }

    private static TextView stateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh or a load started by a pull. */
    public void stopLoading() {
        loading = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private View content() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private int pullDirection(float dy) {
        View content = content();
        if (loading || mListener == null || content == null || Math.abs(dy) < touchSlop) {
            return 0;
        }
        if (dy > 0 && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < 0 && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            int direction = Math.abs(dy) > 60 * getResources().getDisplayMetrics().density ? pullDirection(dy) : 0;
            if (direction != 0) {
                loading = true;
                (direction > 0 ? header : footer).setVisibility(VISIBLE);
                if (direction > 0) {
                    mListener.onPullDownToRefresh();
                } else {
                    mListener.onPullUpToRefresh();
                }
            }
        }
        return true;
    }
}
