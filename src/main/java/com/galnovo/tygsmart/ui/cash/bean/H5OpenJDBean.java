/*
 * Holds one public, mutable url string, null until someone assigns it.
 */
package com.galnovo.tygsmart.ui.cash.bean;

public class H5OpenJDBean {
    public String url;

}
