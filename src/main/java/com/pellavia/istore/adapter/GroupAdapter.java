/*
 * Spinner adapter over ProductGroup items. getView and getDropDownView both go through makeView
 * with the platform's simple spinner layouts, which reuses a recycled view when one is given and
 * sets its text to the group name. The list arrives later through setList, which also redraws the
 * spinner; until then, or when the list is null, the spinner is empty.
 */
package com.pellavia.istore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellavia.istore.mode.ListBookInfo;

import java.util.List;

/**
 * Spinner items of a package's product groups, shown by group name.
 */
public class GroupAdapter extends BaseAdapter {
    private Context mContext;
    private List<ListBookInfo.ProductGroup> mList;

    /**
     * Only stores the context: the adapter is made in a field initializer, before onCreate.
     */
    public GroupAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list may be null (a package without groups).
     */
    public void setList(List<ListBookInfo.ProductGroup> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner asks for no item and getItem never meets the
        // null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ListBookInfo.ProductGroup getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a group when the list is replaced.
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
            // Both system layouts have a TextView as their root, and the cast to TextView that
            // follows relies on that.
            view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) view).setText(getItem(position).getGroupName());
        return view;
    }
}
