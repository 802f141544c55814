/*
 * Response object adding an integer switch field and an H5 address to ResponseJson.
 */
package com.galnovo.tygsmart.ui.coupon.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

public class CommandInfoBean extends ResponseJson {

    public int commandSwitch;

    /**
     * h5地址
     */
    public String commandUrl;

}
