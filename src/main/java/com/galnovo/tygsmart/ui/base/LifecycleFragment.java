/*
 * Fragment counterpart of LifecycleActivity. It emits PAUSE, STOP and DESTROY through a
 * PublishSubject for RxLifecycle, and it disposes registered disposables on destroy.
 */
package com.galnovo.tygsmart.ui.base;

import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public abstract class LifecycleFragment extends Fragment implements LifecycleProvider {

    private final PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public LifecycleTransformer bindUntilEvent(Object event) {
        return bindToEvent((ActivityEvent) event);
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindToEvent(ActivityEvent event) {
        // Returns a transformer that ends the stream when the given event is emitted. Only PAUSE,
        // STOP and DESTROY are ever emitted here.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CallSuper
    @Override public void onDestroy() {
        // DESTROY goes out before the registered disposables are disposed and before
        // super.onDestroy.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        disposeAll();
        super.onDestroy();
    }

    @CallSuper
    @Override public void onPause() {
        super.onPause();
        // PAUSE is emitted after super.onPause, while STOP is emitted before super.onStop.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @CallSuper
    @Override public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    protected final void addDisposable(Disposable disposable) {
        // A disposable already held, compared by equals, is not added twice.
        if (!disposables.contains(disposable))
            this.disposables.add(disposable);
    }

    private void disposeAll() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }

    @Override
    public LifecycleTransformer bindToLifecycle() {
        return null;
    }
}
