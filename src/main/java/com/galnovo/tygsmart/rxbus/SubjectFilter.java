package com.galnovo.tygsmart.rxbus;

import io.reactivex.functions.Predicate;

/** Lets through the events of one name whose data is of one class. */
public class SubjectFilter<T> implements Predicate<EventObject> {
    private final Class<T> clazz;
    private final String name;

    public SubjectFilter(Class<T> clazz, String name) {
        this.clazz = clazz;
        this.name = name;
    }

    @Override
    public boolean test(EventObject event) {
        return name.equals(event.name) && clazz.isInstance(event.data);
    }
}
