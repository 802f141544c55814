package com.milavex.sdk.core;

/**
 * 对象持有类
 */
class ObjectHolder2 {

    /**
     * Strong reference kept until clear(); access is not synchronised.
     */
    private Object value;

    /**
     * 构造函数
     *
     * @param value 需要持有的对象
     */
    public ObjectHolder2(Object value) {
        this.value = value;
    }

    /**
     * 释放对对象的引用
     */
    public void clear() {
        value = null;
    }

    /**
     * 获取对象的引用
     *
     * @return 对象的引用，如果已释放则返回null
     */
    public Object get() {
        return value;
    }
}
