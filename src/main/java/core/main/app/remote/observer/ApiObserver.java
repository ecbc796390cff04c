/*
 * Adapts an RxJava Observer to success and failure callbacks. Each subscription joins the given
 * CompositeDisposable, so clearing that container cancels the request. Any error becomes an
 * ApiException, which is shown as a toast unless onFailure is overridden.
 */
package core.main.app.remote.observer;

import com.android.base.net.exception.ApiException;

import core.base.common.util.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Receives one request's result; it ends with the page or overlay whose disposables it joins.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    private final CompositeDisposable disposables;

    public ApiObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public abstract void onSuccess(T data);

    public void onFailure(ApiException e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not ApiException are wrapped with code -1 and the original message.
        onFailure(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
