/*
 * An abstract Service base that exposes an ActivityEvent stream, so Rx subscriptions can be bound
 * to the service's lifetime. Only DESTROY is ever emitted, from onDestroy, so only
 * bindUntilLifecycleEvent(DESTROY) ends a bound stream.
 */
package com.galnovo.tygsmart.service;

import android.app.Service;
import android.support.annotation.CallSuper;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class LifeCycleService extends Service implements LifecycleProvider {

  private final PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();

  @Override
  public Observable<ActivityEvent> lifecycle() {
    // hide() keeps callers from casting the stream back to the subject and emitting events.
    return lifecycleSubject.hide();
  }

  @Override
  public LifecycleTransformer bindUntilEvent(Object event) {
    // Any event that is not an ActivityEvent fails this cast.
    return bindUntilLifecycleEvent((ActivityEvent) event);
  }

  public <T> LifecycleTransformer<T> bindUntilLifecycleEvent(ActivityEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  public LifecycleTransformer bindToLifecycle() {
    return null;
  }

  /**
   * Subclasses must call super, or DESTROY is never emitted and bound subscriptions stay active.
   */
  @CallSuper
  @Override
  public void onDestroy() {
    lifecycleSubject.onNext(ActivityEvent.DESTROY);
    super.onDestroy();
  }

}
