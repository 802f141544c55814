package com.galnovo.tygsmart.ui.cash.bean;

/**
 * All fields are public strings and stay null unless assigned.
 */
public class H5OpenTaobaoBean {
    public String type;        //商品类型
    public String itemId;      //商品ID
    public String adzoneId;    //阿里妈妈的推广位ID
    public String pid;         //淘宝的联盟ID
    public String appkey;      //淘宝授权appkey
    public String url;         //淘宝链接

}
