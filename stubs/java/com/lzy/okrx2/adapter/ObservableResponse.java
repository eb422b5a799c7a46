// Stand-in for okrx2 (com.lzy.okrx2): adapts an OkGo request to an RxJava 2 Observable that runs
// the call on the subscribing thread, emits the one Response and completes, or emits the error.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ObservableResponse<T> {

    public Observable<Response<T>> adapt(final Request<T, ?> request) {
        return Observable.create(new ObservableOnSubscribe<Response<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Response<T>> emitter) {
                Response<T> response;
                try {
                    response = request.execute();
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                    return;
                }
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }
}
