/*
 * Callback pair: the string data on success, or a ResponseThrowable on error.
 */
package app.http.response;

import com.lzy.base.ResponseThrowable;

public interface StringCallback {
    void onSuccess(String data);

    void onError(ResponseThrowable ex);
}
