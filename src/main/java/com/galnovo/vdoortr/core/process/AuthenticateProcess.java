/*
 * Reads the stored account and password, sends them as an AuthenticateRequest through a new
 * TRHttpClient, and maps the parsed AuthenticateRequestRsp onto the step callback. A fault code of
 * 0 reports success, and any other code fails with the platform's text. An unreadable answer or a
 * transport error fails with a fixed code. stopProcess clears the callback and disconnects, so a
 * late answer is dropped.
 */
package com.galnovo.vdoortr.core.process;

import com.galnovo.vdoortr.core.network.TRHttpClient;
import com.galnovo.vdoortr.interfaces.IConnectRequestCallback;
import com.galnovo.vdoortr.managers.ProcessManager;
import com.galnovo.vdoortr.models.request.AuthenticateRequest;
import com.galnovo.vdoortr.models.response.AuthenticateRequestRsp;
import com.galnovo.vdoortr.utils.ProcessSequence;
import com.galnovo.vdoortr.utils.SharedPreferenceUtil;
import com.galnovo.vdoortr.utils.XmlTools;

/** The AUTH step: signs the stored account in to the talkback platform. */
public class AuthenticateProcess implements IProcess {
    private final ProcessSequence sequence = ProcessSequence.AUTH;
    /**
     * Volatile because the answer arrives on the client's thread while stopProcess may clear it
     * from another.
     */
    private volatile ProcessManager.IProcessCallback callback;
    private TRHttpClient client;

    @Override
    public synchronized void actionProcess(ProcessManager.IProcessCallback iProcessCallback) {
        // Each call replaces both callback and client, so only the latest run can be stopped.
        callback = iProcessCallback;
        client = new TRHttpClient();
        client.connect(new AuthenticateRequest(SharedPreferenceUtil.getString("key_account", ""),
                SharedPreferenceUtil.getString("key_password", "")), new IConnectRequestCallback() {
            @Override
            public void onSuccess(String xml) {
                // Read once into a local, so a stopProcess between the check and the call cannot
                // turn it null.
                ProcessManager.IProcessCallback cb = callback;
                if (cb == null) return;
                AuthenticateRequestRsp rsp = XmlTools.xmlToModel(xml, AuthenticateRequestRsp.class);
                // A missing model or a missing fault code counts as a parse failure, reported with
                // code 8800 and no exception.
                if (rsp == null || rsp.getFaultCode() == null) {
                    cb.onProcessFailed(sequence, null, "8800", "xml解析错误");
                } else if ("0".equals(rsp.getFaultCode())) {
                    cb.onProcessSuccess(sequence);
                } else {
                    cb.onProcessFailed(sequence, null, rsp.getFaultCode(), rsp.getFaultText());
                }
            }

            @Override
            public void onFailed(String javaErrorMessage, Exception originException) {
                ProcessManager.IProcessCallback cb = callback;
                // Transport failures pass the original exception with code 8804, unlike the parse
                // failure above.
                if (cb != null) cb.onProcessFailed(sequence, originException, "8804", javaErrorMessage);
            }
        });
    }

    @Override
    public void stopProcess() {
        callback = null;
        if (client != null) client.disConnect();
    }

    @Override
    public String getProcessName() {
        return sequence.toString();
    }
}
