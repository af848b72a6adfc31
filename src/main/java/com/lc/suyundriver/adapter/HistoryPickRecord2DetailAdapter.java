/*
 * Shows picked-up order history records as RecyclerView rows. Each row has the scan time, order
 * amount, weight, scan location, full sender and receiver addresses, order number and receiver
 * name. Each address is built by joining province, city, area, zone, street and detail fields with
 * no separator. Tapping the underlined order number copies it to the clipboard without its label.
 * A row tap goes to the listener set through setOnItemClickListener, which takes the
 * OnItemClickListener type declared in HistoryPickRecordDetailAdapter.
 */
package com.lc.suyundriver.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostSacn;
import com.lc.suyundriver.util.Util;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryPickRecord2DetailAdapter extends RecyclerView.Adapter<HistoryPickRecord2DetailAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor with the caller's list, which is kept by reference.
     */
    private List<PostSacn.HistoryDetail> list = new ArrayList<>();

    public HistoryPickRecord2DetailAdapter(Context context, List<PostSacn.HistoryDetail> list) {//接收传递进来的数据
        this.context = context;
        this.list = list;
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 定义成员变量
    private HistoryPickRecordDetailAdapter.OnItemClickListener onItemClickListener;

    // 暴露公共接口
    public void setOnItemClickListener(HistoryPickRecordDetailAdapter.OnItemClickListener onItemClickListener) {
        // The row handlers check this field when each row is bound, so set it before the list is
        // shown.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {//生成ViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picker_order_record, viewGroup, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);//初始化布局比例
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {//给该条目的每个控件赋值.
        viewHolder.tv_scan_time.setText(Util.getStrTime2(list.get(position).create_time));//扫描日期
        // total_price and good_weight are shown as received, with only the label and unit added
        // here.
        viewHolder.tv_price.setText("订单金额：￥" + list.get(position).total_price);//金额
        viewHolder.tv_weight.setText("重量：" + list.get(position).good_weight + "kg");//重量
        viewHolder.tv_scan_place.setText("扫描地点：" + list.get(position).center_name);//扫描地点

        // Java string concatenation turns any null part into the text "null", and the parts are
        // joined with no spaces.
        viewHolder.tv_take_place.setText(list.get(position).send_province_name + list.get(position).send_city_name
                + list.get(position).send_area_name + list.get(position).send_zone_area_name + list.get(position).send_street_name
                + list.get(position).send_address);//地址
        viewHolder.tv_target_place.setText(list.get(position).receive_province_name + list.get(position).receive_city_name
                + list.get(position).receive_area_name + list.get(position).receive_zone_area_name + list.get(position).receive_street_name
                + list.get(position).receive_address);
        // The label is five characters long, which the copy handler below depends on.
        viewHolder.tv_order_num.setText("订单编号：" + list.get(position).order_number);
        // Underline is added to the paint flags already set, so anti-aliasing stays.
        viewHolder.tv_order_num.getPaint().setFlags(viewHolder.tv_order_num.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // 点击复制订单编号（去掉前面5个字的标签）
        viewHolder.tv_order_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Starts after the five-character label, so "订单编号：A123" copies just "A123". The
                // text is read when the tap happens, so it is the number of the row bound at that
                // moment.
                cmb.setText(viewHolder.tv_order_num.getText().subSequence(5, viewHolder.tv_order_num.getText().length()));
                UtilToast.show("复制成功");
            }
        });

        viewHolder.tv_name.setText("收货人：" + list.get(position).receive_name);

        // Attaches the row handler last, after all the text is set.
        setUpItemEvent(viewHolder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        // 如果设置了回调，则设置点击事件
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other adapters shown, nothing is refreshed after the callback.
                    // getLayoutPosition gives the row's position at the time of the tap.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

        }
    }

    @Override
    public int getItemCount() {//条目数量.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {// 自定义一个ViewHolder用来保存布局中的各个控件


        public TextView tv_name, tv_order_num, tv_scan_time, tv_scan_place, tv_take_place, tv_target_place,
                tv_price, tv_weight;

        /**
         * Looked up with the other views, but this bind does not set it.
         */
        public View divider_view;


        ///初始化子布局id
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
