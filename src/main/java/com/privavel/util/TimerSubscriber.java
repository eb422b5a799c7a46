package com.privavel.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes each tick of an interval Observable to a TimerListener; the subscription replaces the
 * one RxTimerUtil holds, so RxTimerUtil.cancel() stops it.
 */
public class TimerSubscriber implements Observer<Long> {

    public RxTimerUtil.TimerListener listener;

    public TimerSubscriber(RxTimerUtil.TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        RxTimerUtil.cancel();
        RxTimerUtil.sDisposable = d;
    }

    @Override
    public void onNext(Long time) {
        if (listener != null) {
            listener.onTick(time);
        }
    }

    @Override
    public void onError(Throwable e) {
        RxTimerUtil.cancel();
    }

    @Override
    public void onComplete() {
        RxTimerUtil.cancel();
    }
}
