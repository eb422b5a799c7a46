/*
 * Gives BaseAdapter list-backed counts, items and ids to its subclasses, plus an inflater for
 * their rows.
 */
package com.privavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the rows, the context and an inflater.
 */
public abstract class BaseViewAdapter<T> extends BaseAdapter {

    public List<T> mList;
    public LayoutInflater mInflater;
    public Context mContext;

    public BaseViewAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so equal items share an id.
        return mList.get(position).hashCode();
    }

    public View getInflaterView(int layoutId) {
        // Inflating with a null parent means the layout root's XML layout params are not applied.
        return mInflater.inflate(layoutId, null);
    }
}
