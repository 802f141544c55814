package com.galnovo.tygsmart.model.bean;

/** The reply to a complaint changed: result "0" when handled, then code 0 = changed. */
public class EditComplaintBillBean extends AddComplaintBillBean {
}
