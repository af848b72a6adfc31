package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostHistoryData;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 历史分拣日期 (inside an XRecyclerView: the click reports the header-inclusive layout position)
 */
public class HistoryPickRecordAdapter extends RecyclerView.Adapter<HistoryPickRecordAdapter.ViewHolder> {
    private Context context;
    private List<PostHistoryData.HistoryList> list;

    public HistoryPickRecordAdapter(Context context, List<PostHistoryData.HistoryList> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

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
        holder.tv_date.setText(list.get(position).date);
        holder.tv_num.setText("共" + list.get(position).num + "件");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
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
