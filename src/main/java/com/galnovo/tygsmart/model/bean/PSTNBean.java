/*
 * Extends ResponseJson with a pstn string, a call-permission string, an alias, and two booleans
 * for selection and visibility.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

public class PSTNBean extends ResponseJson {

    private String pstn;
    /**
     * A string, not a boolean; its accepted values are not checked here.
     */
    private String isAllowCall;
    private boolean isSelected;
    private boolean isShow;
    private String aliasName;

    public String getPstn() {
        return pstn;
    }

    public void setPstn( String pstn ) {
        this.pstn = pstn;
    }

    public String getIsAllowCall() {
        return isAllowCall;
    }

    public void setIsAllowCall( String isAllowCall ) {
        this.isAllowCall = isAllowCall;
    }

    /**
     * The accessors are named isSelected and setSelected, so bean introspection sees a property
     * named selected, not isSelected; the same goes for show.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected( boolean selected ) {
        isSelected = selected;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow( boolean show ) {
        isShow = show;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName( String aliasName ) {
        this.aliasName = aliasName;
    }
}
