package com.galnovo.tygsmart.service;

import android.app.Service;
import android.support.annotation.CallSuper;

import com.f.a.a.a_2;
import com.f.a.b_2;
import com.f.a.c;
import com.f.a.e;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class LifeCycleService extends Service implements b_2 {

  private final PublishSubject<a_2> lifecycleSubject = PublishSubject.create();

  @Override
  public Observable<a_2> lifecycle() {
    return lifecycleSubject.hide();
  }

  @Override
  public c bindUntilEvent(Object event) {
    // Any event that is not an a_2 fails this cast.
    return bindUntilLifecycleEvent((a_2) event);
  }

  public <T> c<T> bindUntilLifecycleEvent(a_2 event) {
    return e.a(lifecycleSubject, event);
  }

  @Override
  public c bindToLifecycle() {
    return null;
  }

  @CallSuper
  @Override
  public void onDestroy() {
    // Emitted before super.onDestroy; overriding subclasses must call super or DESTROY never
    // reaches subscribers.
    lifecycleSubject.onNext(a_2.DESTROY);
    super.onDestroy();
  }

}
