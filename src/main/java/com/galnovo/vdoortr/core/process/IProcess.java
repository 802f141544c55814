package com.galnovo.vdoortr.core.process;

import com.galnovo.vdoortr.managers.ProcessManager;

/** One step of the start-up sequence; it reports through the callback it is started with. */
public interface IProcess {
    void actionProcess(ProcessManager.IProcessCallback iProcessCallback);

    void stopProcess();

    String getProcessName();
}
