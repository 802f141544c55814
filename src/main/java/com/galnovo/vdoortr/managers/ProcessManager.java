/*
 * Runs the steps listed in processTable one at a time, AUTH then CONFIGRATION, moving to the next
 * entry each time a step succeeds. The static tables map each ProcessSequence value to a worker
 * that performs the step and to an event that turns its outcome into calls on the caller's
 * IProcessResult. A caller begins with startDefaultProcess or startProcess, and the worker reports
 * back through the one IProcessCallback built in init. Its success path starts the next table
 * entry and its failure path stops there, while curProcess and beforeProcess stop a running step
 * from being started twice.
 */
package com.galnovo.vdoortr.managers;

import android.os.Bundle;
import android.util.SparseArray;

import com.galnovo.vdoortr.core.controller.EventController;
import com.galnovo.vdoortr.core.process.AuthenticateProcess;
import com.galnovo.vdoortr.core.process.DownloadConfigProcess;
import com.galnovo.vdoortr.core.process.IProcess;
import com.galnovo.vdoortr.core.process.events.AuthenticateEvent;
import com.galnovo.vdoortr.core.process.events.DownLoadConfigEvent;
import com.galnovo.vdoortr.core.process.events.IEvent;
import com.galnovo.vdoortr.utils.ProcessSequence;
import com.galnovo.vdoortr.utils.TRLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序管理类
 */
public class ProcessManager {

    private static final String TAG = "ProcessManager";
    private static volatile ProcessManager mProcessManager;
    /**
     * Both lookup tables are raw SparseArrays keyed by ProcessSequence.getValue() and cast on
     * read; only AUTH and CONFIGRATION have entries, so INIT resolves to null.
     */
    private static SparseArray processEvent = new SparseArray();         // 执行结果
    private static SparseArray processWorker = new SparseArray();        // 执行实体
    /**
     * Order used by startNextProcess; being static, it is shared by every instance and rebuilt by
     * startDefaultProcess.
     */
    private static List<ProcessSequence> processTable = new ArrayList<>();             // 根据table按顺序执行

    /**
     * Null when idle or after the last step, INIT right after stopProcess halted a worker,
     * otherwise the step whose worker is running.
     */
    private ProcessSequence curProcess = null;
    /**
     * curProcess as it was just before the latest start; onProcessFailed restores it, and after a
     * step-to-step move that value is INIT because stopProcess already ran.
     */
    private ProcessSequence beforeProcess;
    private IProcessResult iProcessResult;
    private IProcessCallback iProcessCallback;

    static {
        processTable.add(ProcessSequence.INIT);
        processTable.add(ProcessSequence.AUTH);
        processTable.add(ProcessSequence.CONFIGRATION);

        processWorker.put(ProcessSequence.AUTH.getValue(), new AuthenticateProcess());
        processWorker.put(ProcessSequence.CONFIGRATION.getValue(), new DownloadConfigProcess());

        processEvent.put(ProcessSequence.AUTH.getValue(), new AuthenticateEvent());
        processEvent.put(ProcessSequence.CONFIGRATION.getValue(), new DownLoadConfigEvent());

    }

    /**
     * Double-checked locking on the volatile field; the constructor is also public, and every
     * instance shares the static tables.
     */
    public static ProcessManager getManager() {
        if (mProcessManager == null) {
            synchronized (ProcessManager.class) {
                if (mProcessManager == null) {
                    mProcessManager = new ProcessManager();
                    return mProcessManager;
                }
            }
        }
        return mProcessManager;
    }

    public ProcessManager() {
        init();
    }

    private void init() {
        iProcessCallback = new IProcessCallback() {
            @Override
            public void onProcessSuccess(ProcessSequence startProcessSequence) {
                TRLog.e(TAG, "执行进程 [" + startProcessSequence.name() + "]成功，开始执行下一个进程...");
                // Each callback wraps the reporting step's event, bound to the current listener,
                // in a fresh EventController; success reaches the event before the next step
                // starts.
                EventController eventController = new EventController(((IEvent) processEvent.get(startProcessSequence.getValue()))
                        .bindUserCallback(iProcessResult));
                eventController.onEventSuccess();
                startNextProcess(startProcessSequence);
            }

            @Override
            public void onProcessFailed(ProcessSequence startProcessSequence, Exception e, String javaErrorMessage, String originErrorMessage) {
                TRLog.e(TAG, "执行进程 [" + startProcessSequence.name() + "]失败，原因: " + originErrorMessage);
                // Rolls the running marker back so the failed step can be started again; no next
                // step is started.
                curProcess = beforeProcess;
                EventController eventController = new EventController(((IEvent) processEvent.get(startProcessSequence.getValue()))
                        .bindUserCallback(iProcessResult));
                eventController.onEventFailed(e, javaErrorMessage, originErrorMessage);
            }

            @Override
            public void dispatchProcess(ProcessSequence curProcessSequence, int eventMessage, Bundle extra) {
                TRLog.e(TAG, "执行进程 [" + curProcessSequence.name() + "]触发事件 " + eventMessage);
                // 跳转
                EventController eventController = new EventController(((IEvent) processEvent.get(curProcessSequence.getValue()))
                        .bindUserCallback(iProcessResult));
                // Forwards the worker's event code and extras to the step's event without touching
                // curProcess.
                eventController.dispatchEvent(eventMessage, extra);
            }
        };
    }

    public void startDefaultProcess(IProcessResult iProcessResult) {
        processTable.clear();

        processTable.add(ProcessSequence.INIT);
        processTable.add(ProcessSequence.AUTH);
        processTable.add(ProcessSequence.CONFIGRATION);

        this.iProcessResult = iProcessResult;
        startProcess(ProcessSequence.INIT);
    }

    public void startProcess(ProcessSequence startProcessSequence, IProcessResult iProcessResult) {
        if (startProcessSequence == null) {
            TRLog.e(TAG, "执行进程为Null");
            return;
        }

        // Checked here too, so a repeat call for the running step returns before it replaces the
        // stored listener.
        if (curProcess != null && startProcessSequence == curProcess) {
            TRLog.e(TAG, "正在执行这个流程呢,不重新开始...");
            return;
        }

        this.iProcessResult = iProcessResult;
        startProcess(startProcessSequence);
    }

    public void send() {
    }

    public synchronized void startProcess(ProcessSequence startProcessSequence) {
        if (startProcessSequence == null) {
            TRLog.e(TAG, "执行进程为Null");
            return;
        }

        // 初始化流程或者重新开始去向鉴权流程
        if (startProcessSequence == ProcessSequence.INIT) {
            // INIT has no worker, so starting it means starting from AUTH.
            startProcessSequence = ProcessSequence.AUTH;
        }
        if (curProcess != null && startProcessSequence == curProcess) {
            TRLog.e(TAG, "正在执行这个流程呢,不重新开始...");
            return;
        }

        // Stops the running worker first; if it had one, curProcess is INIT from here on, even
        // when the lookup below finds no worker.
        stopProcess();
        IProcess iProcess = (IProcess) processWorker.get(startProcessSequence.getValue());
        if (iProcess != null) {
            TRLog.d(TAG, "开始启动进程: [" + iProcess.getProcessName() + "]");
            // Example: from idle, starting AUTH gives beforeProcess null and curProcess AUTH; when
            // AUTH succeeds and CONFIGRATION starts, beforeProcess becomes INIT.
            beforeProcess = curProcess;
            curProcess = startProcessSequence;
            iProcess.actionProcess(iProcessCallback);
        } else {
            TRLog.e(TAG, "该进程不存在工作表中: [" + startProcessSequence.name() + "]");
        }
    }

    private void startNextProcess(ProcessSequence startProcessSequence) {
        // A finished step at or past the last index ends the run. Example: with three entries AUTH
        // at 1 starts CONFIGRATION, and CONFIGRATION at 2 meets 2 and finishes; a step missing
        // from the table gives -1 and restarts at entry 0, INIT, meaning AUTH.
        int indexOf = processTable.indexOf(startProcessSequence);
        if (indexOf >= processTable.size() - 1) {
            TRLog.d(TAG, "进程已经全部执行完毕了...");
            send();
            curProcess = null;
            return;
        }

        startProcess(processTable.get(indexOf + 1));
    }

    public synchronized void stopProcess() {
        if (curProcess == null) {
            return;
        }

        IProcess iProcess = (IProcess) processWorker.get(curProcess.getValue());
        if (iProcess != null) {
            TRLog.d(TAG, "开始停止进程: [" + iProcess.getProcessName() + "]");
            // curProcess becomes INIT before the worker's stopProcess runs, so the next start
            // records INIT as beforeProcess and may start the same step again.
            curProcess = ProcessSequence.INIT;
            iProcess.stopProcess();
        } else {
            if (curProcess != ProcessSequence.INIT) {
                TRLog.e(TAG, "该进程不存在工作表中: [" + curProcess.name() + "]");
            }
        }
    }

    public void release() {
        stopProcess();
    }

    /**
     * 业务逻辑监听回调
     */
    public interface IProcessCallback {

        /**
         * 请求成功后的逻辑处理
         */
        void onProcessSuccess(ProcessSequence startProcessSequence);

        /**
         * 请求失败后的逻辑处理
         */
        void onProcessFailed(ProcessSequence startProcessSequence, Exception e, String javaErrorMessage, String originErrorMessage);

        /**
         * 跳转到其它逻辑处理
         *
         * @param curProcessSequence 当前操作的逻辑类型值
         * @param eventMessage       接下来的一个跳转逻辑类型值
         * @param extras             一个Bundle类型的传参
         */
        void dispatchProcess(ProcessSequence curProcessSequence, int eventMessage, Bundle extras);
    }

    /**
     * 请求成功后的回调
     */
    public interface IProcessResult {

        /**
         * Listener bound to each step's event through bindUserCallback; startDefaultProcess and
         * any startProcess call that passes its checks replace it.
         */
        void onResult(int httpResultCode, String jsonData, String originErrorMessage);
    }
}
