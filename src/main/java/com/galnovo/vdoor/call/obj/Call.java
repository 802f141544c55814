/*
 * Holds the state of one SIP call as plain fields with getters and setters and no logic, and gives
 * a one-line form for logs.
 */
package com.galnovo.vdoor.call.obj;

/** One SIP call: its handle, number, name, type (1 audio, 2 monitor, 3 video) and state. */
public class Call {
    /**
     * A new Call has a null state until setState is called.
     */
    public enum State {
        INCOMING, TALKING, TERMINATE
    }

    private int handle;
    private State state;
    private String callNum;
    private String callName;
    private int callType;
    /**
     * Whether the call was received rather than placed; it is separate from State.INCOMING, which
     * setState sets on its own.
     */
    private boolean incoming;
    private String callLogMark;
    private String callId;

    public int getHandle() { return handle; }
    public void setHandle(int handle) { this.handle = handle; }
    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public String getCallNum() { return callNum; }
    public void setCallNum(String callNum) { this.callNum = callNum; }
    public String getCallName() { return callName; }
    public void setCallName(String callName) { this.callName = callName; }
    public int getCallType() { return callType; }
    public void setCallType(int callType) { this.callType = callType; }
    public boolean isIncoming() { return incoming; }
    public void setIncoming(boolean incoming) { this.incoming = incoming; }
    public String getCallLogMark() { return callLogMark; }
    public void setCallLogMark(String callLogMark) { this.callLogMark = callLogMark; }
    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }

    @Override
    public String toString() {
        // Leaves out callName, incoming and callId; unset strings and state print as null, an
        // unset handle or type as 0.
        return "Call{handle=" + handle + ", num=" + callNum + ", type=" + callType + ", state=" + state + ", mark=" + callLogMark + "}";
    }
}
