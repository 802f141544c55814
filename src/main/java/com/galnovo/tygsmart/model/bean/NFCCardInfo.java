package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/** The answer of issuing an NFC door card. */
public class NFCCardInfo extends ResponseJson {
}
