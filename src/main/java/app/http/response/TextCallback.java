/*
 * Receives either the text result or the request's ResponseThrowable failure.
 */
package app.http.response;

import com.lzy.base.ResponseThrowable;

public interface TextCallback {
    void onSuccess(String data);

    void onError(ResponseThrowable ex);
}
