package com.privavel.util;

import io.reactivex.disposables.Disposable;

/**
 * Holds the running polling timer (see TimerSubscriber) so that it can be cancelled.
 */
public class RxTimerUtil {

    public static Disposable sDisposable;

    /**
     * Called on every tick with the tick count (0, 1, 2 ...).
     */
    public interface TimerListener {
        void onTick(long time);
    }

    public static void cancel() {
        if (sDisposable != null && !sDisposable.isDisposed()) {
            sDisposable.dispose();
        }
        sDisposable = null;
    }
}
