package com.privavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog that carries the request id its dismiss listener switches on.
 */
public class BaseDialog extends Dialog {

    public int mRequestId;

    public BaseDialog(Context context, int requestId) {
        super(context);
        this.mRequestId = requestId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public int getRequestId() {
        return mRequestId;
    }
}
