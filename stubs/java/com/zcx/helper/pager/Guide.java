package com.zcx.helper.pager;

/**
 * Stand-in for the zcx helper library's guide pager: the listener told when the guide ends.
 */
public interface Guide {

    interface OnEndListener {
        void onEnd();
    }
}
