package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/** The answer of unbinding sub accounts from a household. */
public class SubAccountDelBean extends ResponseJson {
}
