/*
 * Runs a seconds countdown by reposting itself on a main-thread Handler, and tags the TextView
 * with the running instance so a later countdown on the same view can find and cancel it.
 */
package com.lc.suyundriver.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lc.suyundriver.R;

/**
 * 秒数倒计时：每秒把剩余秒数写进 TextView，到0停止。
 * 同一个 TextView 上新开的倒计时会停掉旧的。
 */
public class CountDownUtils implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private TextView textView;

    public CountDownUtils(long seconds, TextView textView) {
        // Negative starts are clamped to 0, which shows "0" once and stops.
        this.seconds = Math.max(0, seconds);
        this.textView = textView;
    }

    public void startCount() {
        Object old = textView.getTag(R.id.count_down_utils);
        if (old instanceof CountDownUtils) {
            ((CountDownUtils) old).handler.removeCallbacksAndMessages(null);
        }
        textView.setTag(R.id.count_down_utils, this);
        // Called directly so the first number appears at once: 3 shows 3, then 2, 1 and 0 one
        // second apart, four texts in all.
        run();
    }

    @Override
    public void run() {
        textView.setText(String.valueOf(seconds));
        if (seconds > 0) {
            seconds--;
            handler.postDelayed(this, 1000);
        }
    }
}
