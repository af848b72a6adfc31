/*
 * Shows contacts in a ListView, one row per SortModel with name and number, and puts a letter
 * header above the first row of each initial letter. Whether a row gets the header comes from
 * scanning the list for the first row that shares its letter, so the list is expected to be
 * grouped by letter. updateListView swaps in a new list and redraws.
 */
package com.lc.suyundriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.lc.suyundriver.model.SortModel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 联系人: rows sorted by letter, the first row of each letter shows the letter as a header
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference rather than copying it, so later changes to the passed list show on
     * the next redraw.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated and scaled only when none is offered, and its
        // holder is kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // Example: letters A, A, B give first positions 0, 0, 2, so rows 0 and 2 show a header and
        // row 1 hides it. getSortLetters must be non-empty, or charAt(0) throws.
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(model.getSortLetters());
        } else {
            // GONE, not INVISIBLE, so a recycled row that had a header takes no space for it.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(model.getName());
        holder.tv_num.setText(model.getNum());
        return convertView;
    }

    /**
     * First position whose letter is the given char, -1 when no contact has it.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            // The char is compared as its int code, so section is a character value such as 'A'
            // (65).
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tv_letter, tv_name, tv_num;

        ViewHolder(View view) {
            tv_letter = view.findViewById(R.id.tv_letter);
            tv_name = view.findViewById(R.id.tv_name);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }
}
