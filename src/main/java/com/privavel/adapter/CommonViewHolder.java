package com.privavel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a RecyclerView row. OnItemCommonClickListener hears the rows (by position) and the
 * cells inside them (with the cell's tag).
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemCommonClickListener {
        void onItemClick(View view, int pos);

        void onItemSelected(View view, int pos);

        void onItemLongClick(View view, int pos);

        void onChildItemClick(View view, Object obj);

        void onChildItemSelected(View view, Object obj);
    }

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
