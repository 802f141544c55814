// Stand-in for retrofitlibrary's HttpResultSubscriber (the library is not served): an RxJava
// observer that hands each answer to onSuccess and any failure, wrapped, to onError.
package com.almin.retrofitlibrary.callback;

import android.util.Log;

import com.almin.retrofitlibrary.errorhandlecomponent.RetrofitException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpResultSubscriber<T> implements Observer<T> {

    public abstract void onSuccess(T data);

    /** A failed request; by default only logged. */
    protected void onError(RetrofitException ex) {
        Log.w("HttpResultSubscriber", "request failed", ex.getException());
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        onError(new RetrofitException(e));
    }

    @Override
    public void onComplete() {
    }
}
