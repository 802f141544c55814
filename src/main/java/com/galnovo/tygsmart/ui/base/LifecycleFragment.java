package com.galnovo.tygsmart.ui.base;

import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.f.a.a.a_2;
import com.f.a.b_2;
import com.f.a.c;
import com.f.a.e;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public abstract class LifecycleFragment extends Fragment implements b_2 {

    /**
     * Only PAUSE, STOP and DESTROY are emitted here.
     */
    private final PublishSubject<a_2> lifecycleSubject = PublishSubject.create();
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public c bindUntilEvent(Object event) {
        return bindToEvent((a_2) event);
    }

    @Override
    public Observable<a_2> lifecycle() {
        return lifecycleSubject.hide();
    }

    public <T> c<T> bindToEvent(a_2 event) {
        return e.a(lifecycleSubject, event);
    }

    @CallSuper
    @Override public void onDestroy() {
        // DESTROY is emitted before the registered disposables are disposed.
        lifecycleSubject.onNext(a_2.DESTROY);
        disposeAll();
        super.onDestroy();
    }

    @CallSuper
    @Override public void onPause() {
        super.onPause();
        // PAUSE is emitted after super.onPause, unlike STOP and DESTROY, which come before super.
        lifecycleSubject.onNext(a_2.PAUSE);
    }

    @CallSuper
    @Override public void onStop() {
        lifecycleSubject.onNext(a_2.STOP);
        super.onStop();
    }

    protected final void addDisposable(Disposable disposable) {
        // Duplicates are ignored. The check is a linear scan of the list.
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
    public c bindToLifecycle() {
        return null;
    }
}
