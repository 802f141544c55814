// Stand-in for the Huawei HMS base SDK: the error HMS calls throw.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
