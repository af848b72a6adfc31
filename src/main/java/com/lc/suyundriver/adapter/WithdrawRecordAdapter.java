/*
 * Binds a list of cash-detail records into RecyclerView rows, one row per record, showing payment
 * channel, amount and time. Each row is inflated from item_withdraw_record and handed to the
 * screen helper before the ViewHolder caches its three text views. Binding then reads the record
 * at that position straight from the list given to the constructor, which the adapter keeps by
 * reference, so outside changes to that list show up on the next bind.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostCashDetail;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 提现明细
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder> {
    private Context context;
    private List<PostCashDetail.CashDetail> list;

    public WithdrawRecordAdapter(Context context, List<PostCashDetail.CashDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record, parent, false);
        // loadViewGroup runs on the whole inflated row before the holder looks up its views, so
        // the holder gets the views after that call.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // pay_type 1:微信 2:支付宝
        String payType = list.get(position).pay_type;
        // Any pay_type other than "1" or "2", null included, clears the label, so a recycled row
        // never keeps an earlier record's channel text.
        if ("1".equals(payType)) {
            holder.tv_pay_type.setText("微信");
        } else if ("2".equals(payType)) {
            holder.tv_pay_type.setText("支付宝");
        } else {
            holder.tv_pay_type.setText("");
        }
        // order_money and agree_time are shown exactly as received, with no number or date
        // formatting.
        holder.tv_money.setText(list.get(position).order_money);
        holder.tv_time.setText(list.get(position).agree_time);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_pay_type, tv_money, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
