package com.pellavia.istore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of CommonRecyAdapter.
 */
public class ComViewHolder extends RecyclerView.ViewHolder {

    public ComViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * position is the holder's layout position, counting the XRecyclerView header at 0, so
     * callers use position - 1 as the data index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
