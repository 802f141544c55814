/*
 * Process-wide holder for a single boolean that can be set only once.
 */
package com.milavex.sdk.core;

public class OnceFlag {

    // 单例实例
    private static volatile OnceFlag instance;

    private Boolean flag;

    public static OnceFlag getInstance() {
        // Double-checked locking on a volatile field, so concurrent first calls create just one
        // instance.
        if (instance == null) {
            synchronized (OnceFlag.class) {
                if (instance == null) {
                    instance = new OnceFlag();
                }
            }
        }
        return instance;
    }

    public void setFlag(boolean flag) {

        // The boxed Boolean stays null until the first setFlag, so the first value wins and later
        // calls, e.g. true then false, leave it true.
        if(this.flag==null){
            this.flag=flag;
        }

    }


}
