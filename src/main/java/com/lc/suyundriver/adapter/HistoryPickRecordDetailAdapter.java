/*
 * Binds each history pickup detail record to one row of item_picker_order_record in a
 * RecyclerView. The constructor stores the caller's list reference, so getItemCount and
 * onBindViewHolder read whatever that list holds at the moment, and the caller has to call a
 * RecyclerView notify method after changing it. onCreateViewHolder inflates and scales a row,
 * ViewHolder looks up its views once, and onBindViewHolder fills them by position. setUpItemEvent
 * then attaches the click callback, if one was set before the row was bound.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostHistoryPickDetail;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史取件记录详情
 */
public class HistoryPickRecordDetailAdapter extends RecyclerView.Adapter<HistoryPickRecordDetailAdapter.ViewHolder> {
    private Context context;

    /**
     * The empty ArrayList is replaced by the constructor argument, so a null list passed in makes
     * getItemCount throw.
     */
    private List<PostHistoryPickDetail.HistoryDetail> list = new ArrayList<>();

    public HistoryPickRecordDetailAdapter(Context context, List<PostHistoryPickDetail.HistoryDetail> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * This is read only while a row is being bound. A listener set after rows are already on
     * screen reaches those rows only on their next bind.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public HistoryPickRecordDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_order_record, parent, false);
        // Passes the whole inflated row to the scale helper before the holder looks up its views.
        // The cast requires the layout's root to be a ViewGroup.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new HistoryPickRecordDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryPickRecordDetailAdapter.ViewHolder holder, final int position) {
        holder.tv_scan_time.setText(list.get(position).create_time);
        // total_price is concatenated as is; a null value shows as the text "null" after the
        // label.
        holder.tv_price.setText("订单金额：￥" + list.get(position).total_price);
        holder.tv_weight.setText("重量：" + list.get(position).good_weight + "kg");
        holder.tv_scan_place.setText("扫描地点：" + list.get(position).center_name);
        // Joins province, city, area, zone, street and address with no separator. For example,
        // parts "A","B","C","D","E","F" give "ABCDEF".
        holder.tv_take_place.setText(list.get(position).send_province_name + list.get(position).send_city_name + list.get(position).send_area_name + list.get(position).send_zone_area_name + list.get(position).send_street_name +
                list.get(position).send_address);
        holder.tv_target_place.setText(list.get(position).receive_province_name + list.get(position).receive_city_name + list.get(position).receive_area_name + list.get(position).receive_zone_area_name + list.get(position).receive_street_name +
                list.get(position).receive_address);
        holder.tv_order_num.setText("订单编号：" + list.get(position).order_number);
        holder.tv_name.setText("收货人：" + list.get(position).receive_name);
        // This runs on every bind, so a recycled row gets the listener attached again for its new
        // record.
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final HistoryPickRecordDetailAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {// 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read with getLayoutPosition when the click happens, not
                    // captured from position at bind time. It therefore matches the row's current
                    // place after items move.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_scan_time;
        public TextView tv_price;
        public TextView tv_weight;
        public TextView tv_scan_place;
        public TextView tv_take_place, tv_target_place;
        public TextView tv_name;
        public TextView tv_order_num;
        public View divider_view;


        /**
         * Looks up each view once per holder so that later binds don't search the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_scan_time = itemView.findViewById(R.id.tv_scan_time);
            tv_scan_place = itemView.findViewById(R.id.tv_scan_place);
            tv_take_place = itemView.findViewById(R.id.tv_take_place);
            tv_target_place = itemView.findViewById(R.id.tv_target_place);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_weight = itemView.findViewById(R.id.tv_weight);
            divider_view = itemView.findViewById(R.id.divider_view);
        }
    }
}
