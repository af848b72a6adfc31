/*
 * Shows the courier home order list, one item_home_courier row per CourierOrderList entry, in a
 * mode chosen by the type given to the constructor. With type 1, each row shows the price block
 * labelled as an appointment amount and hides the binding status. With any other type, the row
 * shows a binding status derived from if_express and member_type, and shows the price block only
 * when member_type is "1". In every mode, is_four selects one of two icons. Clicks go to the
 * listener, and then the whole list is redrawn.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostCourierIndex;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeCourierAdapter extends RecyclerView.Adapter<HomeCourierAdapter.ViewHolder> {
    private Context context;
    /**
     * This is public and read on each bind, so changing it and then calling notifyDataSetChanged
     * switches every row to the other mode.
     */
    public int type;

    private List<PostCourierIndex.CourierOrderList> list = new ArrayList<>();

    public HomeCourierAdapter(Context context, List<PostCourierIndex.CourierOrderList> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public HomeCourierAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_courier, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new HomeCourierAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeCourierAdapter.ViewHolder holder, final int position) {

        // The label is followed by two spaces and then appoint_time exactly as received.
        holder.tv_date_time.setText("预约取件  " + list.get(position).appoint_time);
        holder.tv_take_place.setText(list.get(position).send_address);
        holder.tv_target_place.setText(list.get(position).receive_address);

        holder.tv_order_num.setText("订单编号:" + list.get(position).order_number);
        holder.tv_expect_money.setText(list.get(position).pay_amount);
        Log.e("dr", "type = " + type);
        // Both branches set the visibility of ll_price, and the binding status is set to GONE or
        // VISIBLE, so a recycled row never keeps the previous row's visibility.
        if (type == 1) {
            holder.ll_price.setVisibility(View.VISIBLE);
            holder.tv_bind_status.setVisibility(View.GONE);
            holder.tv_price.setText("预约金额");
        } else {
            // For example, if_express "0" with member_type "1" shows the scan label, and
            // if_express "1" with any member_type shows the bound label. A pair such as "0" with
            // "3" matches neither branch, so the text left from the layout or from an earlier bind
            // stays.
            if (list.get(position).if_express.equals("0") && list.get(position).member_type.equals("1")) {
                holder.tv_bind_status.setText("扫码绑定单号");
            } else if (list.get(position).if_express.equals("1") || list.get(position).member_type.equals("2")) {
                holder.tv_bind_status.setText("单号已绑定");
            }
            holder.tv_bind_status.setVisibility(View.VISIBLE);

            if (list.get(position).member_type.equals("1")) {
                holder.ll_price.setVisibility(View.VISIBLE);
                holder.tv_price.setText("订单金额");
            } else {
                // INVISIBLE hides the price block but keeps its space, so the row's layout matches
                // rows that show a price.
                holder.ll_price.setVisibility(View.INVISIBLE);
            }
        }
        // Only the exact string "1" selects the first icon; any other value gets the second.
        if (list.get(position).is_four.equals("1")) {
            holder.is_four_img.setImageResource(R.mipmap.fourdi);
        } else {
            holder.is_four_img.setImageResource(R.mipmap.putong);
        }

        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final HomeCourierAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {// 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // After the callback, every row is redrawn, so changes the listener makes to
                    // the list or to type appear at once.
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

        public TextView tv_date_time;
        public TextView tv_take_place;
        public TextView tv_target_place;
        public TextView tv_order_num;
        public TextView tv_expect_money, tv_price;
        public LinearLayout ll_price;
        public ImageView is_four_img;
        public TextView tv_bind_status;

        public ViewHolder(View itemView) {
            super(itemView);
            is_four_img = (ImageView) itemView.findViewById(R.id.is_four_img);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_bind_status = itemView.findViewById(R.id.tv_bind_status);
            tv_take_place = itemView.findViewById(R.id.tv_take_place);
            tv_target_place = itemView.findViewById(R.id.tv_target_place);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_expect_money = itemView.findViewById(R.id.tv_expect_money);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_price = itemView.findViewById(R.id.ll_price);

        }
    }
}
