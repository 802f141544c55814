/*
 * Maps the configuration step's outcomes to numbered results for its bound listener; with no
 * listener bound, every call does nothing. On success it reports 2 and, when SipEngine is not
 * logged in, also 5, so one success can give two results.
 */
package com.galnovo.vdoortr.core.process.events;

import android.os.Bundle;

import com.galnovo.vdoortr.core.process.DownloadConfigProcess;
import com.galnovo.vdoortr.managers.ProcessManager;
import com.seldeto.hlsip.core.SipEngine;

/**
 * The CONFIGRATION step: 2 loaded, 4 failed, 5 SIP login wanted (new SIP account, or not
 * registered yet), 7 configuration already current, 8 video settings changed.
 */
public class DownLoadConfigEvent implements IEvent {
    private ProcessManager.IProcessResult result;

    @Override
    public IEvent bindUserCallback(ProcessManager.IProcessResult result) {
        this.result = result;
        return this;
    }

    @Override
    public void onSuccess() {
        if (result == null) return;
        result.onResult(2, null, "配置下载成功");
        // Checked after result 2 is sent, so the listener always sees 2 before 5.
        if (!SipEngine.get().isLogin()) {
            result.onResult(5, null, "sip未登录");
        }
    }

    @Override
    public void onFailed(Exception e, String javaErrorMessage, String originErrorMessage) {
        if (result != null) result.onResult(4, javaErrorMessage, originErrorMessage);
    }

    @Override
    public void onDispatch(int eventMessage, Bundle extra) {
        if (result == null) return;
        // Only the three DownloadConfigProcess codes map to results; any other message is dropped
        // without a call.
        switch (eventMessage) {
            case DownloadConfigProcess.CODE_SIP_MESSAGE_CHANGE:
                result.onResult(5, null, "sip账号变更");
                break;
            case DownloadConfigProcess.CODE_CONFIGRATION_IS_LAST:
                result.onResult(7, null, "配置已是最新");
                break;
            case DownloadConfigProcess.CODE_SIP_DATA_CHANGE:
                result.onResult(8, null, "视频参数变更");
                break;
            default:
                break;
        }
    }
}
