/*
 * Base RecyclerView adapter: onCreateViewHolder inflates the one row layout, asks the subclass for
 * a holder and attaches a row click, and onBindViewHolder hands the subclass the item at the bound
 * position. The list and the click listener are both read at the moment they are used, so either
 * may be set or replaced after the adapter is built.
 */
package com.pellavia.istore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list kept by reference: callers change the list and then call
 * notifyDataSetChanged. Each row inflates layoutRes; subclasses make the holder and bind it.
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private int mLayoutRes;
    private ComViewHolder.OnItemClickListener mOnItemClickListener;

    public CommonRecyAdapter(Context context, List<T> data, int layoutRes) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position, T item);

    protected abstract ComViewHolder setComViewHolder(View itemView, int viewType);

    public void setOnItemClickListener(ComViewHolder.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached (false), because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
        // viewType is passed on to the subclass, but every type still inflates the same layoutRes.
        final ComViewHolder holder = setComViewHolder(itemView, viewType);
        // Each created row gets its own click listener. That listener reads mOnItemClickListener
        // on every click, so a listener set later also reaches rows made earlier.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Layout position, header included (see ComViewHolder.OnItemClickListener).
                    mOnItemClickListener.onItemClick(holder.getLayoutPosition(), v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the adapter position with no header offset, unlike the position the click
        // callback gets.
        onBindItem(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for an item.
        return mData == null ? 0 : mData.size();
    }
}
