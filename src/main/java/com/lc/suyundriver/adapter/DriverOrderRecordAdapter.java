/*
 * Shows a driver's order records as RecyclerView rows, each with the appointment time, a route,
 * the price and a payment status. The route layout is chosen from the size of the record's address
 * list. The first entry is always the departure, the last entry shown is the destination, and up
 * to three middle rows hold the stops in between. Each bind also resets and recomputes the payment
 * text from the order's kind and payment flags. It then attaches a row click handler that forwards
 * to the listener set through setOnItemClickListener and refreshes the whole list.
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
import com.lc.suyundriver.conn.PostDriverOrderList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderRecordAdapter extends RecyclerView.Adapter<DriverOrderRecordAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor with the caller's list, which is kept by reference.
     */
    private List<PostDriverOrderList.DriverList> list = new ArrayList<>();

    public DriverOrderRecordAdapter(Context context, List<PostDriverOrderList.DriverList> list) {//接收传递进来的数据
        this.context = context;
        this.list = list;
    }

    // 定义接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its position at the time of the tap.
         */
        void onItemClick(View view, int position);

    }

    // 定义成员变量
    private OnItemClickListener onItemClickListener;

    // 暴露公共接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {//生成ViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_driver_order_record, viewGroup, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);//初始化布局比例
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {//给该条目的每个控件赋值.

        // appoint_time is shown unformatted.
        viewHolder.tv_order_time.setText(list.get(position).appoint_time);

        // The size decides how many middle rows show. For example, a size of 4 shows path rows one
        // and two with entries 1 and 2, entry 0 as departure and entry 3 as destination, and hides
        // path row three.
        switch (list.get(position).addressList.size()) {
            case 3:
                viewHolder.ll_path_one.setVisibility(View.VISIBLE);
                viewHolder.ll_path_two.setVisibility(View.GONE);
                viewHolder.ll_path_three.setVisibility(View.GONE);

                viewHolder.tv_departure.setText(list.get(position).addressList.get(0).address);
                viewHolder.tv_path_one.setText(list.get(position).addressList.get(1).address);
                viewHolder.tv_destination.setText(list.get(position).addressList.get(2).address);

                break;
            case 4:
                viewHolder.ll_path_one.setVisibility(View.VISIBLE);
                viewHolder.ll_path_two.setVisibility(View.VISIBLE);
                viewHolder.ll_path_three.setVisibility(View.GONE);

                viewHolder.tv_departure.setText(list.get(position).addressList.get(0).address);
                viewHolder.tv_path_one.setText(list.get(position).addressList.get(1).address);
                viewHolder.tv_path_two.setText(list.get(position).addressList.get(2).address);
                viewHolder.tv_destination.setText(list.get(position).addressList.get(3).address);

                break;
            case 5:
                viewHolder.ll_path_one.setVisibility(View.VISIBLE);
                viewHolder.ll_path_two.setVisibility(View.VISIBLE);
                viewHolder.ll_path_three.setVisibility(View.VISIBLE);

                viewHolder.tv_departure.setText(list.get(position).addressList.get(0).address);
                viewHolder.tv_path_one.setText(list.get(position).addressList.get(1).address);
                viewHolder.tv_path_two.setText(list.get(position).addressList.get(2).address);
                viewHolder.tv_path_three.setText(list.get(position).addressList.get(3).address);
                viewHolder.tv_destination.setText(list.get(position).addressList.get(4).address);

                break;
            // Any size other than 3, 4 or 5 lands here. It shows only entries 0 and 1 as departure
            // and destination with every middle row hidden, so the list needs at least two
            // entries. A list of 6 would show only its first two stops.
            default:
                viewHolder.ll_path_one.setVisibility(View.GONE);
                viewHolder.ll_path_two.setVisibility(View.GONE);
                viewHolder.ll_path_three.setVisibility(View.GONE);

                viewHolder.tv_departure.setText(list.get(position).addressList.get(0).address);
                viewHolder.tv_destination.setText(list.get(position).addressList.get(1).address);
                break;
        }

        // pay_amount is appended after the yuan sign as received, for example "88" becomes "￥88".
        viewHolder.tv_order_price.setText("￥" + list.get(position).pay_amount);
        // The colour and text are reset first because recycled rows may carry the highlight colour
        // and payment status of an earlier order.
        viewHolder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.textBlack66));
        viewHolder.tv_pay_status.setText("");
        // order_kind "1" reads the cash-on-delivery and extra-charge flags. "2" always counts as
        // paid. Other values, or unmatched flags, leave the text empty.
        if (list.get(position).order_kind.equals("1")) {
            // if_hdfk "0" means the order is paid ahead, so the extra-charge flags decide the
            // text. "1" means cash on delivery, shown in the default colour.
            if (list.get(position).if_hdfk.equals("0")) {
                // if_add "0" means there is no extra charge, so the order shows as fully paid in
                // the highlight colour.
                if (list.get(position).if_add.equals("0")) {
                    viewHolder.tv_pay_status.setText("已支付");
                    viewHolder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.text_f16623));
                } else if (list.get(position).if_add.equals("1")) {
                    // An extra charge with add_order_status "1" shows both parts in the default
                    // colour. For example, basic_amount "30" and add_pay_amount "5" give "已支付：￥30
                    // 未支付：￥5".
                    if (list.get(position).add_order_status.equals("1")) {
                        viewHolder.tv_pay_status.setText("已支付：￥" + list.get(position).basic_amount + " " +
                                "未支付：￥" + list.get(position).add_pay_amount);
                    } else if (list.get(position).add_order_status.equals("5")) {
                        // add_order_status "5" counts the extra charge as settled, so the row
                        // reads the same as a fully paid order.
                        viewHolder.tv_pay_status.setText("已支付");
                        viewHolder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.text_f16623));
                    }
                }
            } else if (list.get(position).if_hdfk.equals("1")) {
                viewHolder.tv_pay_status.setText("货到付款");
            }
        } else if (list.get(position).order_kind.equals("2")) {
            viewHolder.tv_pay_status.setText("已支付");
            viewHolder.tv_pay_status.setTextColor(context.getResources().getColor(R.color.text_f16623));
        }


        // Attached on each bind, so the handler always refers to the holder now showing this row.
        setUpItemEvent(viewHolder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        // 如果设置了回调，则设置点击事件
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when tapped through getLayoutPosition, so it matches where
                    // the row is now.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // Rebinds all rows after the callback, which also reruns the payment-status
                    // logic for each one.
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

        public TextView tv_order_time, tv_departure, tv_path_one, tv_path_two, tv_path_three, tv_destination,
                tv_order_price, tv_pay_status;
        public LinearLayout ll_path_one, ll_path_two, ll_path_three;

        ///初始化子布局id
        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_departure = itemView.findViewById(R.id.tv_departure);
            tv_path_one = itemView.findViewById(R.id.tv_path_one);
            tv_path_two = itemView.findViewById(R.id.tv_path_two);
            tv_path_three = itemView.findViewById(R.id.tv_path_three);
            ll_path_one = itemView.findViewById(R.id.ll_path_one);
            ll_path_two = itemView.findViewById(R.id.ll_path_two);
            ll_path_three = itemView.findViewById(R.id.ll_path_three);
            tv_destination = itemView.findViewById(R.id.tv_destination);
            tv_order_price = itemView.findViewById(R.id.tv_order_price);
            tv_pay_status = itemView.findViewById(R.id.tv_pay_status);


        }
    }
}
