/*
 * Lists car-length ranges, one row per item, each showing the start and end lengths joined by a
 * hyphen, and forwards a row tap to a listener set from outside. The list is kept by reference,
 * not copied, so changes made by its owner show after a notify call.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostCarLength;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 车长 (plain RecyclerView: the click reports the adapter position)
 */
public class CarTypeLengthAdapter extends RecyclerView.Adapter<CarTypeLengthAdapter.ViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed; getItemCount reads its size every time.
     */
    private List<PostCarLength.CarTypeList> list;

    public CarTypeLengthAdapter(Context context, List<PostCarLength.CarTypeList> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; taps are ignored then.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_length, parent, false);
        // Each inflated row is passed to the scaling helper once, at creation, not at each bind.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // For example, start 4.2 and end 6.8 show "4.2-6.8".
        holder.tv_length.setText(list.get(position).start_length + "-" + list.get(position).end_length);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not captured at bind, so it stays correct
                    // after rows shift. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_length;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_length = itemView.findViewById(R.id.tv_length);
        }
    }
}
