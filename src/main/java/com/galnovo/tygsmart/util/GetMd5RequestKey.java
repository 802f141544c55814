/*
 * Declares two native methods, one deriving a key from data and one checking the app signature,
 * both backed by a library loaded when the class initializes.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;

public class GetMd5RequestKey {
    //声明native方法
    public static native String getKey(String data, Context context);//传入String类型的data，返回String类型的key
    //判断app签名是否合法
    public static native boolean checkSign(Context context);
    static {
        //加载编译好的so库
        System.loadLibrary("gametest-jni");
    }
}
