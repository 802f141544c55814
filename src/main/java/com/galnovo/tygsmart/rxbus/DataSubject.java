/*
 * Implements an in-process event bus over a thread-safe PublishSubject. The post method emits
 * events, join filters them by class and name through SubjectFilter, and close completes the
 * stream for all subscribers.
 */
package com.galnovo.tygsmart.rxbus;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class DataSubject {
  private Subject<Object> subject;

  public DataSubject() {
    subject = PublishSubject.create().toSerialized();
  }

  public <T> Observable<EventObject<T>> join(
      @NonNull Class<T> clazz,
      @NonNull String name) {

    return (Observable) subject.ofType(EventObject.class).filter(new SubjectFilter<T>(clazz, name));
  }

  public void close() {
    subject.onComplete();
  }

  public void post(EventObject eventObject) {
    // Events posted while nothing is subscribed are dropped rather than buffered.
    if (subject.hasObservers()) {
      subject.onNext(eventObject);
    }
  }

}
