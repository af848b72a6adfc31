/*
 * Binds history-data entries to the shared date-and-count rows, using their date and num fields
 * unchanged. Layout, the "共N件" wrapping and clicks come from DateCountAdapter.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;

import com.lc.suyundriver.conn.PostHistoryData;

import java.util.List;

/**
 * 历史分拣日期
 */
public class HistoryPickRecordAdapter extends DateCountAdapter<PostHistoryData.HistoryList> {

    public HistoryPickRecordAdapter(Context context, List<PostHistoryData.HistoryList> list) {
        super(list);
    }

    @Override
    protected String getDate(PostHistoryData.HistoryList item) {
        return item.date;
    }

    @Override
    protected String getNum(PostHistoryData.HistoryList item) {
        return item.num;
    }
}
