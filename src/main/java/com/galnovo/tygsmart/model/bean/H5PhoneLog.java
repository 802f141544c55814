package com.galnovo.tygsmart.model.bean;

/**
 * 跳转电话时的log
 * 
 */
public class H5PhoneLog {

    /**
     * 对应的手机号号码
     */
    public String  phoneNum;

    /**
     * 电话类型
     */
    public String  phoneType;

}
