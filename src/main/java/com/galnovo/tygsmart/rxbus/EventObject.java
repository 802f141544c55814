package com.galnovo.tygsmart.rxbus;

/** An event on a {@link DataSubject}: its name (see {@link SubjectEvent}) and its data. */
public class EventObject<T> {
    public final String name;
    public final T data;

    public EventObject(String name, T data) {
        this.name = name;
        this.data = data;
    }
}
