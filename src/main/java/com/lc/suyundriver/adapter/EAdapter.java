/*
 * A generic base for RecyclerView adapters that hold a list of items of type T and track one
 * selected index. It also gives subclasses shortcuts to the activity for toasts, starting
 * activities and reading resources. Subclasses supply bindView, which onBindViewHolder delegates
 * to. The list-changing methods change the shared list in place and then notify the view, except
 * onlyAppendItem, which leaves the refresh to the caller. clear and replace reset the selection,
 * and the two removals keep it from pointing past the end.
 */
package com.lc.suyundriver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lc.suyundriver.util.UIUtil;

import java.util.List;

public abstract class EAdapter<T, A extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<A> {

    /**
     * activity must be non-null, because its layout inflater is taken straight away and UIUtil is
     * built from it.
     */
    public EAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        this.list = list;
        uiUtil = new UIUtil(activity);
    }

    /**
     * Kept by reference and changed in place, so clear also empties the caller's list. getData and
     * getList both return this same object.
     */
    protected List<T> list;
    /**
     * -1 means no selection; clear and replace reset to it because the old index may no longer
     * exist, and so does a removal that leaves it past the list end.
     */
    protected int currentPosition = -1;

    protected UIUtil uiUtil;

    @Override
    public A onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(A holder, int position) {

        bindView(holder, position);
    }

    public abstract void bindView(A holder, int position);

    /**
     * Any index can be stored without checking, and every row is rebound so that bindView can
     * redraw the selection.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns null while nothing is selected. A stored index past the list end would throw here.
     */
    public T getCurrentItem() {
        if (currentPosition > -1) {
            return list.get(currentPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public List<T> getData() {
        return list;
    }

    public void add(T mission){
        list.add(mission);
        notifyDataSetChanged();
    }

    public T get(int position){
        return list.get(position);
    }

    /**
     * The selection is reset before the list is emptied, so getCurrentItem cannot index an empty
     * list.
     */
    public void clear() {
        currentPosition = -1;
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the new items into the existing list instead of swapping the reference, so getData
     * keeps returning the same object.
     */
    public void replace(List<T> list) {
        currentPosition = -1;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored here. Only the inserted range is notified, so for example inserting 3
     * items at 2 rebinds rows 2 to 4 rather than the whole list.
     */
    public void addAll(int position, List<T> list){
        if(list == null){
            return;
        }
        this.list.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * The selection is reset only if it now lies past the end. With 5 items and 4 selected, any
     * removal resets it. With 2 selected, removing row 0 keeps 2, which now holds a different
     * item.
     */
    public void removeItem(int position) {
        list.remove(position);
        if (currentPosition >= list.size())
            currentPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Removes the first item equal to the argument. If none matches, the list is unchanged but the
     * view is still refreshed.
     */
    public void removeItem(T item) {
        list.remove(item);
        if (currentPosition >= list.size())
            currentPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Adds without notifying, so the caller must call a notify method before the view shows the
     * new item.
     */
    public void onlyAppendItem(T item) { list.add(item); }

    public void appendItem(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int position, T item) {
        list.add(position, item);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }


    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    protected LayoutInflater inflater;
    protected Activity activity;
    public OnItemClickedListener onItemClickedListener;

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Created on first use and then reused, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    Toast toast;

    protected void showToast(String message) {
        if (toast == null)
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    protected void startActivity(Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    protected void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    protected Drawable getDrawable(int res) {
        return activity.getResources().getDrawable(res);
    }

    protected int getColor(int res) {
        return activity.getResources().getColor(res);
    }

    protected String getString(int res) {
        return activity.getResources().getString(res);
    }
}
