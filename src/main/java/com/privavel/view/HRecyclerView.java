package com.privavel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The channel rows of the EPG grid. OnClickMyListener hears the row heads (the channel cells),
 * with the head's tag.
 */
public class HRecyclerView extends RecyclerView {

    public interface OnClickMyListener {
        void onClick(View v, Object tag);

        void onFocusChange(View v, boolean hasFocus, Object tag);

        void onLongClick(View v, Object tag);
    }

    public HRecyclerView(Context context) {
        super(context);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
