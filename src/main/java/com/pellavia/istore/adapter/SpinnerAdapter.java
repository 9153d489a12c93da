/*
 * Spinner adapter over SpinnerItem id/label pairs. Both the closed view and the drop-down rows go
 * through makeView, which reuses a recycled view when given one, otherwise inflates the matching
 * platform layout, and shows the item's label. setList swaps the list and redraws; a null or unset
 * list shows nothing.
 */
package com.pellavia.istore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner items of the bookcase filters (sort, type, mode), each an id with a label.
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpinnerItem> mList;

    public SpinnerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<SpinnerItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An unset or null list reports zero items, so getItem is not reached before setList.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SpinnerItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not SpinnerItem.getId; callers read the item's own id through
        // getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View makeView(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView;
        if (view == null) {
            // Each platform layout is a bare TextView, which is why the result can be cast
            // straight to TextView.
            view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) view).setText(getItem(position).getLabel());
        return view;
    }

    /**
     * A non-static inner class, so each SpinnerItem is created through an adapter instance, e.g.
     * adapter.new SpinnerItem(0, label), and holds a reference to it.
     */
    public class SpinnerItem {
        private int id;
        private String label;

        public SpinnerItem(int id, String label) {
            this.id = id;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
