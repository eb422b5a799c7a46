package app.mvp;

import com.lzy.base.ResponseThrowable;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.disposables.Disposable;

/**
 * The view side of the app's MVP: loading state, errors, and the scope that ends its requests.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void addDisposable(Disposable disposable);

    void showError(String msg, ResponseThrowable responseThrowable);

    /**
     * Requests bound through this converter are disposed when the view's lifecycle ends.
     */
    <T> AutoDisposeConverter<T> bindLifecycle();
}
