// Stand-in for the Xiaomi market self-update SDK (com.xiaomi.market.sdk): the update answer's listener.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse response);
}
