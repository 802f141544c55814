/*
 * Public config holder extending BaseConfig, with a label that starts as the empty string and
 * twenty lists, each set from ObjectUtils.newList when an instance is created.
 */
package com.milavex.sdk.core;

import java.util.List;

public final class LqBuilder extends BaseConfig {
    public String label = "";
    /**
     * The fields are public and non-final, so callers may read or replace any list directly; the
     * raw List type leaves element types unchecked.
     */
    public List listD = ObjectUtils.newList();
    public List listE = ObjectUtils.newList();
    public List listF = ObjectUtils.newList();
    public List listG = ObjectUtils.newList();
    public List listH = ObjectUtils.newList();
    public List listI = ObjectUtils.newList();
    public List listJ = ObjectUtils.newList();
    public List listK = ObjectUtils.newList();
    public List listM = ObjectUtils.newList();
    public List listN = ObjectUtils.newList();
    public List listO = ObjectUtils.newList();
    public List listP = ObjectUtils.newList();
    public List listQ = ObjectUtils.newList();
    public List listR = ObjectUtils.newList();
    public List listS = ObjectUtils.newList();
    public List listT = ObjectUtils.newList();
    public List listU = ObjectUtils.newList();
    public List listV = ObjectUtils.newList();
    public List listW = ObjectUtils.newList();
    public List listX = ObjectUtils.newList();
}
