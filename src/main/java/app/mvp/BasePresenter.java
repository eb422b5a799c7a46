package app.mvp;

/**
 * The presenter side: the view it drives, cleared when the view goes away.
 */
public class BasePresenter<V> {
    public V view;

    public boolean isViewAttached() {
        return view != null;
    }
}
