/*
 * Base for checkable name lists. Subclasses give each item's name and selected state, and every
 * row shows the name with a ticked or unticked icon. A tap calls the listener first and then
 * redraws the whole list, so state changes the listener makes to any item, not only the tapped
 * one, appear at once.
 */
package com.lc.suyundriver.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 可勾选的名称列表 (inside an XRecyclerView: the click reports the header-inclusive layout position)
 */
public abstract class SelectListAdapter<T> extends RecyclerView.Adapter<SelectListAdapter.ViewHolder> {
    private List<T> list;

    public SelectListAdapter(List<T> list) {
        this.list = list;
    }

    /**
     * Text for the row; subclasses decide which field supplies it.
     */
    protected abstract String getName(T item);

    /**
     * Read at every bind, so the icon reflects the item's current flag rather than anything stored
     * in the holder.
     */
    protected abstract boolean isSelected(T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_district, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_name.setText(getName(list.get(position)));
        // One of the two icons is set on every bind, so a recycled row never keeps a previous
        // item's icon.
        holder.iv_select.setImageResource(isSelected(list.get(position)) ? R.mipmap.gouxuan : R.mipmap.weixuan);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redraw happens only when a listener is set; without one, a tap changes
                // nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // the caller changes isSelected without redrawing
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }
}
