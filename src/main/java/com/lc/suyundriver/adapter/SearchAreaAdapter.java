/*
 * Lists branch results by name on top of EAdapter, which supplies the list, uiUtil and the
 * onItemClickedListener field used here. This class only builds the rows and routes taps.
 */
package com.lc.suyundriver.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.bean.SearchFenJuBean;

import java.util.List;

/**
 * 分局 (plain RecyclerView: a row tap reports the adapter position)
 */
public class SearchAreaAdapter extends EAdapter<SearchFenJuBean.DataBean, SearchAreaAdapter.ViewHolder> {

    public SearchAreaAdapter(Activity activity, List<SearchFenJuBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(uiUtil.loadView(R.layout.item_search_area));
    }

    @Override
    public void bindView(final ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    // Only the position is reported, read at tap time; it is -1 (NO_POSITION) if
                    // the row is being removed.
                    onItemClickedListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * An inner, not static, class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
