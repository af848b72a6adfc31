/*
 * Binds order-list history entries to the shared date-and-count rows, taking the date and num
 * fields as they are. All layout and click handling live in DateCountAdapter.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;

import com.lc.suyundriver.conn.PostOrderList;

import java.util.List;

/**
 * 派件、签收、分拣历史日期
 */
public class HistoryPickRecord2Adapter extends DateCountAdapter<PostOrderList.HistoryList> {

    public HistoryPickRecord2Adapter(Context context, List<PostOrderList.HistoryList> list) {
        super(list);
    }

    @Override
    protected String getDate(PostOrderList.HistoryList item) {
        return item.date;
    }

    @Override
    protected String getNum(PostOrderList.HistoryList item) {
        return item.num;
    }
}
