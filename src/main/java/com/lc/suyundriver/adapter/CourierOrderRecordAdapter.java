/*
 * Shows courier order records in a RecyclerView, one row per entry of the list given to the
 * constructor. The constructor's type code picks the time label and decides whether a row shows a
 * scan-binding status and an order amount, or an estimated amount with no status. Each bind fills
 * the row from its record and then attaches click handlers. Those handlers forward to the listener
 * registered with setOnItemClickListener, so a row only responds if the listener was set before
 * that row was bound.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostCourierOrderRecord;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class CourierOrderRecordAdapter extends RecyclerView.Adapter<CourierOrderRecordAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list and keeps a reference to it,
     * so changes the caller makes appear after a notify call.
     */
    private List<PostCourierOrderRecord.CourierOrderRecordList> list = new ArrayList<>();
    /**
     * Type code read on every bind. 1 and 2 label the time as an appointment pickup, 3 as a
     * transfer scan and 4 as an arrival scan. 1 also hides the status and uses the
     * estimated-amount label.
     */
    public int type;

    public CourierOrderRecordAdapter(Context context, List<PostCourierOrderRecord.CourierOrderRecordList> list, int type) {//接收传递进来的数据
        this.context = context;
        this.list = list;
        this.type = type;
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called when a row's status text is tapped, with the status view and the row's current
         * position.
         */
        void onScanBind(View view, int position);
    }

    // 定义成员变量
    private OnItemClickListener onItemClickListener;

    // 暴露公共接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {//生成ViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_courier_order_record, viewGroup, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);//初始化布局比例
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {//给该条目的每个控件赋值.
        viewHolder.tv_take_place.setText(list.get(position).send_address);
        viewHolder.tv_target_place.setText(list.get(position).receive_address);
        viewHolder.tv_order_num.setText("订单编号:" + list.get(position).order_number);
        // pay_amount is shown as received, with no currency sign or label added here.
        viewHolder.tv_expect_money.setText(list.get(position).pay_amount);//金额

        // Types 1 and 2 show the same label. A type outside 1 to 4 leaves the time text as the
        // layout or an earlier bind set it.
        switch (type) {
            case 1:
                viewHolder.tv_date_time.setText("预约取件  " + list.get(position).appoint_time);
                break;
            case 2:
                viewHolder.tv_date_time.setText("预约取件  " + list.get(position).appoint_time);
                break;
            case 3:
                viewHolder.tv_date_time.setText("中转扫描  " + list.get(position).appoint_time);
                break;
            case 4:
                viewHolder.tv_date_time.setText("到件扫描  " + list.get(position).appoint_time);
                break;
        }

        // For type 1 the status is hidden and ll_price keeps its layout visibility, since only the
        // other types change it.
        if (type == 1) {
            viewHolder.tv_status.setVisibility(View.GONE);
            viewHolder.tv_price.setText("预计金额");
        } else {
            // Both flags are compared with equals on the field, so a null if_express or
            // member_type throws here. if_express "0" with member_type "1" asks for a scan
            // binding. if_express "1" or member_type "2" counts as bound. Any other pair keeps the
            // previous text.
            if (list.get(position).if_express.equals("0") && list.get(position).member_type.equals("1")) {
                viewHolder.tv_status.setText("扫码绑定单号");
            } else if (list.get(position).if_express.equals("1") || list.get(position).member_type.equals("2")) {
                viewHolder.tv_status.setText("单号已绑定");
            }
            viewHolder.tv_status.setVisibility(View.VISIBLE);
            // Only member_type "1" shows the amount row, labelled as the order amount. Other
            // member types hide it.
            if (list.get(position).member_type.equals("1")) {
                viewHolder.ll_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText("订单金额");
            } else {
                viewHolder.ll_price.setVisibility(View.GONE);
            }

        }


        // Runs on every bind, so each rebind replaces the click handlers with ones tied to this
        // holder.
        setUpItemEvent(viewHolder);
    }

    /**
     * Nothing is attached while no listener is set, so rows bound before setOnItemClickListener
     * stay unclickable until they are bound again.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        // 如果设置了回调，则设置点击事件
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time rather than kept from bind time, so
                    // a row that has moved reports where it is now.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // Rebinds every row after the callback, so any data the callback changed is
                    // shown.
                    notifyDataSetChanged();
                }
            });
            holder.tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the status view itself, not the whole row, so the caller can tell the
                    // two taps apart through separate callbacks.
                    onItemClickListener.onScanBind(holder.tv_status, holder.getLayoutPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {//条目数量.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {// 自定义一个ViewHolder用来保存布局中的各个控件


        public TextView tv_date_time, tv_status, tv_take_place, tv_target_place, tv_order_num, tv_price, tv_expect_money;
        public LinearLayout ll_price;

        ///初始化子布局id
        public ViewHolder(View itemView) {
            super(itemView);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_take_place = itemView.findViewById(R.id.tv_take_place);
            tv_target_place = itemView.findViewById(R.id.tv_target_place);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_expect_money = itemView.findViewById(R.id.tv_expect_money);
            ll_price = itemView.findViewById(R.id.ll_price);



        }
    }
}
