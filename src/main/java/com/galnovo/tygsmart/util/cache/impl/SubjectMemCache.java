/*
 * In-memory subject list built on MemoryCache's mDatas, giving the last entry and lookup by
 * specialId.
 */
package com.galnovo.tygsmart.util.cache.impl;

import android.text.TextUtils;

import com.galnovo.tygsmart.model.bean.MSubject;
import com.galnovo.tygsmart.util.cache.MemoryCache;

/**
 * description：专题内存缓存
 */
public class SubjectMemCache extends MemoryCache<MSubject> {

    public MSubject getLastSubject() {
        // Returns null rather than throwing when the list is empty.
        if (!mDatas.isEmpty()) {
            return mDatas.get(mDatas.size() - 1);
        } else {
            return null;
        }
    }


    private int tryFindSubjectIndex(String subId) {
        // Linear scan that returns the first specialId match; an empty id or an empty list gives
        // -1, which tryFindSubject turns into null.
        if (TextUtils.isEmpty(subId)
                || mDatas.isEmpty()) {
            return -1;
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (subId.equals(mDatas.get(i).specialId)) {
                    return i;
                }
            }

            return -1;
        }
    }


    public MSubject tryFindSubject(String subId){
        int vIndex = tryFindSubjectIndex(subId);
        return vIndex==-1?null:mDatas.get(vIndex);
    }
}
