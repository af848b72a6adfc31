/*
 * Lists car types as rows of a name and a picture loaded by URL through GlideLoader, and forwards
 * row taps with the adapter position to an optional listener. Rows are scaled once when inflated;
 * binding only sets the text, the image and the click handler.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostCarType;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 车型 (plain RecyclerView: the click reports the adapter position)
 */
public class CarTypeOneAdapter extends RecyclerView.Adapter<CarTypeOneAdapter.ViewHolder> {
    /**
     * Used only for image loading in onBindViewHolder.
     */
    private Context context;
    private List<PostCarType.CarTypeList> list;

    public CarTypeOneAdapter(Context context, List<PostCarType.CarTypeList> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Optional; with none set, a tap does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_car_type.setText(list.get(position).car_type);
        // Requested again at every bind, since holders are reused across items and must show this
        // row's picture.
        GlideLoader.getInstance().get(context, list.get(position).picturl, holder.iv_car_type);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when tapped, so moves after binding don't misreport. -1
                    // (NO_POSITION) is passed on if the row is being removed.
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
        public ImageView iv_car_type;
        public TextView tv_car_type;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_car_type = itemView.findViewById(R.id.iv_car_type);
            tv_car_type = itemView.findViewById(R.id.tv_car_type);
        }
    }
}
