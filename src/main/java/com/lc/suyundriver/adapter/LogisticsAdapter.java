/*
 * Draws a logistics timeline, one item_logistics row per PostLogistic.LogisticList record, in list
 * order. onBindViewHolder first resets the dot and connector lines. The first row then gets a
 * highlighted dot, orange text and a visible outer ring. The last row swaps the regular connector
 * for the final-segment line. Each row's text shows the status name, and the person, phone and
 * content joined as name(mobile)content.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostLogistic;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {
    private Context context;

    private List<PostLogistic.LogisticList> list = new ArrayList<>();

    public LogisticsAdapter(Context context, List<PostLogistic.LogisticList> list) {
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
    public LogisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new LogisticsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LogisticsAdapter.ViewHolder holder, final int position) {
        // A recycled holder may come from another position, so the dot and both lines start from
        // the layout's plain middle-row state.
        holder.view_circle_f16623.setBackgroundResource(R.color.textGray_dedede);
        holder.view_line.setVisibility(View.VISIBLE);
        holder.view_last_line.setVisibility(View.GONE);
        // The first row is checked before the last. With a one-entry list, only this branch runs,
        // so that single row keeps the regular connector line.
        if (position == 0) {
            holder.view_circle_f16623.setBackgroundResource(R.drawable.shape_yellow_f16623_circle);
            holder.tv_schedule.setTextColor(context.getResources().getColor(R.color.text_f16623));

            holder.view_circle_fbd9c8.setVisibility(View.VISIBLE);
        } else if (position == (list.size() - 1)) {
            holder.view_line.setVisibility(View.GONE);

            holder.tv_schedule.setTextColor(context.getResources().getColor(R.color.textBlack66));
            holder.view_last_line.setVisibility(View.VISIBLE);

            holder.view_circle_fbd9c8.setVisibility(View.INVISIBLE);
        } else {
            // Middle rows use the default gray dot from the reset above and hide the outer ring.
            holder.tv_schedule.setTextColor(context.getResources().getColor(R.color.textBlack66));
            holder.view_circle_fbd9c8.setVisibility(View.INVISIBLE);
        }
        holder.tv_status.setText(list.get(position).status_name);
        // For example, user_name "A", mobile "B" and content "C" give "A(B)C". A null part appears
        // as "null".
        holder.tv_schedule.setText(list.get(position).user_name + "(" + list.get(position).mobile + ")" + list.get(position).content);

        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final LogisticsAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {// 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the home list adapters, no redraw follows the callback, because row
                    // appearance here depends only on position.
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

        public View view_circle_f16623;
        public View view_circle_fbd9c8;
        public View view_line;
        public View view_last_line;
        public TextView tv_schedule;
        public TextView tv_status;

        /**
         * Caches the timeline views once per holder so that each bind can reset them without
         * another lookup.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view_circle_f16623 = itemView.findViewById(R.id.view_circle_f16623);
            view_circle_fbd9c8 = itemView.findViewById(R.id.view_circle_fbd9c8);
            view_line = itemView.findViewById(R.id.view_line);
            view_last_line = itemView.findViewById(R.id.view_last_line);
            tv_schedule = itemView.findViewById(R.id.tv_schedule);
            tv_status = itemView.findViewById(R.id.tv_status);

        }
    }
}
