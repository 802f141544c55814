package com.galnovo.tygsmart.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.galnovo.tygsmart.controller.AgreementController;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits lifecycle events on a subject, disposes registered subscriptions on destroy, and reports
 * create, start, stop and destroy to AgreementController.
 */
public abstract class LifecycleActivity extends AppCompatActivity
        implements LifecycleProvider {

    /**
     * A PublishSubject only delivers events emitted after subscription. Here only STOP and DESTROY
     * are emitted.
     */
    private final PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();

    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public LifecycleTransformer bindUntilEvent(Object event) {
        return bindToEvent((ActivityEvent) event);
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() keeps callers from pushing events into the subject.
        return lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindToEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        AgreementController.getInstance().onActivityCreated(this);
    }

    public Context activityContext;
    @Override protected void onStart() {
        super.onStart();
        AgreementController.getInstance().onActivityStarted(this);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // DESTROY is emitted before disposeAll, so streams bound to it end on the event first.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        disposeAll();
        AgreementController.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    @CallSuper
    @Override
    protected void onStop() {
        // STOP is emitted before super.onStop.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        AgreementController.getInstance().onActivityStopped(this);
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
        // The list is cleared so no disposables are held after destroy.
        disposables.clear();
    }


    @Override
    public LifecycleTransformer bindToLifecycle() {
        return null;
    }
}
