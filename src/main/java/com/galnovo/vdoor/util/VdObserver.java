/*
 * Observable that remembers, for each object it broadcasts, the type it was first sent with, so
 * observers receiving the object can look that type up.
 */
package com.galnovo.vdoor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 封装Observable观察者模式
 */
public class VdObserver extends Observable {

    private Map<Object, Integer> typeFiter = new HashMap<>();

    /**
     * 数据变化通知
     *
     * @param objType 数据类型
     * @param obj     数据对象
     */
    public void notifyChangeData(int objType, Object obj) {
        if (obj == null) {
            return;
        }
        // Only the first type is kept, so resending an equal object with another type leaves the
        // old type in place.
        if (!typeFiter.containsKey(obj)) {
            typeFiter.put(obj, objType);
        }
        setChanged();
        notifyObservers(obj);
    }

    /**
     * 获取数据对象对应类型
     *
     * @param obj 数据对象
     */
    public int getType(Object obj) {
        // Unboxing throws NullPointerException for an object never sent, or not sent since
        // clearObservers.
        return typeFiter.get(obj);
    }

    /**
     * 清除所有数据对象的类型记录
     */
    public void clearObservers() {
        typeFiter.clear();
    }


}
