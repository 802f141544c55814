package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/** The answer of deleting backup phone numbers. */
public class PSTNDelBean extends ResponseJson {
}
