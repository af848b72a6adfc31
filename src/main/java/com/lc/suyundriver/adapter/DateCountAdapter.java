/*
 * Base for date lists. Each row shows a date and a count wrapped as "共N件", and subclasses say how
 * to read both values from their own item type. Taps go to an optional listener with the position
 * read at tap time.
 */
package com.lc.suyundriver.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 日期和件数列表 (inside an XRecyclerView: the click reports the header-inclusive layout position)
 */
public abstract class DateCountAdapter<T> extends RecyclerView.Adapter<DateCountAdapter.ViewHolder> {
    private List<T> list;

    public DateCountAdapter(List<T> list) {
        this.list = list;
    }

    /**
     * Subclasses return the display text, and it is shown as given.
     */
    protected abstract String getDate(T item);

    /**
     * Only the number; the surrounding 共 and 件 are added in onBindViewHolder, so "12" reads
     * "共12件".
     */
    protected abstract String getNum(T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; taps do nothing then.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_date, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_date.setText(getDate(list.get(position)));
        holder.tv_num.setText("共" + getNum(list.get(position)) + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The layout position is taken at tap time rather than captured at bind, so
                    // rows shifted since then still report where they now sit.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date, tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }
}
