/*
 * Holds the active calls in insertion order, keyed by SIP handle, in one shared lazily created
 * instance. It also decides which call counts as current. CallManager adds calls to it and changes
 * their state. Moving a call to TERMINATE removes it and may first send a missed-call notice.
 */
package com.galnovo.vdoor.call;

import android.text.TextUtils;

import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.obj.Call;
import com.galnovo.vdoor.manager.EventManager;
import com.galnovo.vdoor.util.VdLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CallList {
    private LinkedHashMap<Integer,Call> mCallMap;
    private static CallList instance ;

    private CallList(){
        mCallMap = new LinkedHashMap<>();
    }
    public static CallList getInstance(){
        if(instance==null){
            instance = new CallList();
        }
        return instance;
    }

    public Call getCall(int handle){
        return mCallMap.get(handle);
    }

    /**
     * A handle that is already present keeps its first Call, and a second add with that handle is
     * ignored.
     */
    public void add(Call call){
        if(!mCallMap.containsKey(call.getHandle())){
            mCallMap.put(call.getHandle(),call);
        }
    }
    public void remove(int handle){
        if(mCallMap.containsKey(handle)){
            mCallMap.remove(handle);
        }
    }
    public void clear(){
        VdLog.i("clear callList datas");
        mCallMap.clear();
    }

    public void updateState(int handle,Call.State state) {
        if(!mCallMap.containsKey(handle))
            return;
        getCall(handle).setState(state);
        // Only TERMINATE removes the entry. The missed-call notice is sent before the removal so
        // that the name and number can still be read. An empty name is sent as the literal
        // "callName".
        if (state == Call.State.TERMINATE) {
            if ("callMissed".equals(getCall(handle).getCallLogMark())) {
                EventManager.getInstance().sendMissedcallNoti(VdoorKit.client(),TextUtils
                        .isEmpty(getCall(handle).getCallName())?"callName":getCall(handle).getCallName(),getCall(handle).getCallNum());
            }
            remove(handle);
        }
    }
    /**
     * Returns the first call in TALKING state, otherwise the oldest call left in the map. For
     * example, entries 5 (INCOMING) and then 7 (TALKING) give 7; once 7 is removed, they give 5.
     */
    public Call getHandleCall(){
        if(mCallMap.size()==0)
            return null;
        for (Map.Entry<Integer, Call> entry : mCallMap.entrySet()) {
            Call call = entry.getValue();
            if (call.getState() == Call.State.TALKING) {
                return call;
            }
        }
        //优先取通话中，其次取第一个
        return mCallMap.entrySet().iterator().next().getValue();
    }
    public boolean isCurrentHandleCall(int handle){
        return getHandleCall()!=null&&getHandleCall().getHandle()==handle;
    }
    public void printCallList(){
        VdLog.e("call list size is "+mCallMap.size());
        Iterator iter = mCallMap.entrySet().iterator();
        Map.Entry entry ;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            Call call = (Call) entry.getValue();
            VdLog.e(call.toString());
        }
    }
}
