/** Stand-in for the Baidu navigation SDK: the engine. */
package com.baidu.navisdk.adapter;

import android.app.Activity;

public interface IBaiduNaviManager {

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    /** Answers on a later main-loop turn: onAuthResult(0), initStart, then initSuccess (initFailed without an activity). */
    void init(Activity activity, String sdcardRootPath, String appFolderName, INaviInitListener listener);
}
