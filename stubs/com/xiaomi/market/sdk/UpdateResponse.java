// Stand-in for the Xiaomi market self-update SDK (com.xiaomi.market.sdk): an update answer.
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public String versionName;
    public int versionCode;
    public String updateLog;
}
