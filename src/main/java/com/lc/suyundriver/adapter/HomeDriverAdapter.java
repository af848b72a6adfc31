/*
 * Shows the driver home order list, one item_home_driver row per OrderList entry. For each row,
 * onBindViewHolder maps order_type to a coloured badge and pay_type codes to payment names. It
 * reads the departure from the first entry of addressList, the destination from the last, and the
 * number of stops between them. If a multiple is present, it shows a surcharge line with the
 * multiple in red. Clicks go to the optional listener, and then the whole list is redrawn.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostDriverIndex;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeDriverAdapter extends RecyclerView.Adapter<HomeDriverAdapter.ViewHolder> {
    private Context context;

    private List<PostDriverIndex.OrderList> list = new ArrayList<>();

    public HomeDriverAdapter(Context context, List<PostDriverIndex.OrderList> list) {
        this.context = context;
        this.list = list;
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public HomeDriverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_driver, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new HomeDriverAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeDriverAdapter.ViewHolder holder, final int position) {

        // order_type  订单类型1:实时 2:预约
        if (list.get(position).order_type.equals("1")) {
            holder.tv_status.setText("实时");
            holder.tv_status.setBackgroundResource(R.drawable.shape_bg_blue_2c88ef_2dp);
        } else if (list.get(position).order_type.equals("2")) {
            // An order_type other than "1" or "2" changes neither the text nor the background, so
            // a recycled row keeps the previous order's badge.
            holder.tv_status.setText("预约");
            holder.tv_status.setBackgroundResource(R.drawable.shape_bg_green_0ab42f_2dp);

        }


        holder.tv_time.setText(list.get(position).appoint_time);

        // pay_type 支付方式 1:微信支付 2:支付宝
        // A null pay_type throws here, since a switch on a String calls hashCode; an unknown code
        // leaves the previous text in place.
        switch (list.get(position).pay_type) {
            case "1":
                holder.tv_pay_type.setText("微信支付");
                break;
            case "2":
                holder.tv_pay_type.setText("支付宝支付");
                break;
            case "3":
                holder.tv_pay_type.setText("余额支付");
                break;
            case "4":
                holder.tv_pay_type.setText("扫码付款");
                break;
            case "5":
                holder.tv_pay_type.setText("货到付款");
                break;

        }


        // Requires addressList to have at least one entry. The first entry is always shown as the
        // departure.
        holder.tv_departure.setText(list.get(position).addressList.get(0).address);
        // Entries between the first and the last count as stops. For example, 4 addresses give 4 -
        // 2 = 2 stops, and exactly 2 hide the stop line.
        if (list.get(position).addressList.size() == 2) {
            holder.ll_path.setVisibility(View.GONE);
        } else {
            holder.ll_path.setVisibility(View.VISIBLE);
            holder.tv_path.setText("途径" + (list.get(position).addressList.size() - 2) + "个地点");
        }
        // The last entry is the destination, so with a single address it matches the departure.
        holder.tv_destination.setText(list.get(position).addressList.get(list.get(position).addressList.size() - 1).address);
        holder.tv_price.setText(list.get(position).pay_amount);

        // TextUtils.isEmpty treats null and "" the same way, so both hide the surcharge line.
        if (TextUtils.isEmpty(list.get(position).multiple)) {
            holder.tv_multiple.setVisibility(View.GONE);
        } else {
            holder.tv_multiple.setVisibility(View.VISIBLE);
            String str = "已加价" + list.get(position).multiple + "倍";
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_ee3533));
            // The span starts after the three-character prefix and stops before the final
            // character. For example, multiple "1.5" builds a 7-character string, and the span
            // covers indexes 3 to 6, so only "1.5" is red.
            builder.setSpan(redSpan, 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_multiple.setText(builder);

        }
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final HomeDriverAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {// 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // After the callback, every row is redrawn, so state the listener changes
                    // appears on all rows.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_status;
        public TextView tv_time;
        public TextView tv_pay_type;
        public TextView tv_departure;
        public LinearLayout ll_path;
        public TextView tv_path;
        public TextView tv_destination;
        public TextView tv_price;
        public TextView tv_multiple;


        /**
         * Looks up each view once, when the holder is created; binding only sets their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_status = itemView.findViewById(R.id.tv_status);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
            tv_departure = itemView.findViewById(R.id.tv_departure);
            ll_path = itemView.findViewById(R.id.ll_path);
            tv_path = itemView.findViewById(R.id.tv_path);
            tv_destination = itemView.findViewById(R.id.tv_destination);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_multiple = itemView.findViewById(R.id.tv_multiple);

        }
    }
}
