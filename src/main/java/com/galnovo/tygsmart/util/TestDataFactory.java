package com.galnovo.tygsmart.util;

import java.util.ArrayList;
import java.util.List;

/** The older screens' local lists before the server answers: n empty items of a model class. */
public class TestDataFactory {

    public static <T> List<T> createList(int count, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) list.add(type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no plain constructor", e);
        }
        return list;
    }

    public static <T> List<T> createModels(int count, Class<T> type) {
        return createList(count, type);
    }
}
