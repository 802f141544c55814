/*
 * Coordinates the door-access session: binds the server URL to the TR kit, starts SIP, runs the TR
 * configuration process and turns that process's results into SIP logins, SIP logouts and
 * EventManager events. VdoorService calls initWorker and then either the TR process or a direct
 * SIP login; releaseWork undoes the setup. State shared across calls lives in one lazily created
 * instance and in preferences: stored credentials, the fromReload flag that decides whether a
 * configuration result is reported as a reload, and a guard that keeps the config-push listener
 * from being added twice.
 */
package com.galnovo.vdoor.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.message.filter.PacketTypeFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.manager.EventManager;
import com.galnovo.vdoor.manager.SipManager;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoortr.VdoorTRKit;
import com.galnovo.vdoortr.managers.ProcessManager;
import com.galnovo.vdoortr.managers.VdoorDataManager;
import com.galnovo.vdoortr.models.User;
import com.galnovo.vdoortr.utils.ProcessSequence;
import com.galnovo.vdoortr.utils.TRLog;

public class ServiceWorker {

    private static final String TAG = "ServiceWorker";

    /**
     * Created lazily without synchronization; the public constructor also allows instances outside
     * getInstance, and those would not share these flags.
     */
    private static ServiceWorker mWork;
    /**
     * Set by setFromReload before a reload; the result callback clears it on the first success or
     * failure, so exactly one reload-finished event is sent.
     */
    private boolean fromReload = false;
    private boolean configListenerAdded = false;

    public static ServiceWorker getInstance() {
        if (mWork == null) {
            mWork = new ServiceWorker();
        }
        return mWork;
    }

    public ServiceWorker() {

    }

    public void initWorker(Application application,String serverUrl){
        controllerInit(application);
        VdoorTRKit.bindServerURL(serverUrl);
        //初始化sip
        SipManager.init();
    }

    public void controllerInit(Context context){
        if (configListenerAdded) {
            return;
        }
        configListenerAdded = true;
        // When a SYSTEM_CONFIG_UPDATE packet is pushed, only the configuration step is rerun, not
        // the whole default process.
        SipManager.addAsyncPacketListener(new OnSipPacketListener() {
            @Override
            public void processMessage(TopPacketElement packet) throws Exception {
                //收到推送 下载配置信息
                TRLog.e(TAG,"收到SIP推送，下载配置信息...");
                ProcessManager.getManager().startProcess(ProcessSequence.CONFIGRATION);
            }
        },PacketTypeFilter.SYSTEM_CONFIG_UPDATE);
    }

    public void bindServer(Context context, String ip, int port) {
        // Stored as "ip:port", so host "gw" and port 5060 give "gw:5060"; cmdStartUp compares its
        // serverurl argument against this exact string.
        VdPrefUtil.putString("key_server_url", ip + ":" + port);
    }

    public String getServer(Context context) {
        return VdPrefUtil.getString("key_server_url", "");
    }

    public void bindUser(String userName, String userPwd) {
        VdPrefUtil.putString("key_account", userName);
        VdPrefUtil.putString("key_password", userPwd);
    }

    public void setFromReload(boolean fromReload) {
        this.fromReload = fromReload;
    }

    public void releaseWork(Context context) {
        VdLog.e("开始释放资源");
        // Resetting the guard lets the next controllerInit register the config listener again.
        configListenerAdded = false;
        VdoorTRKit.release();
        SipManager.release();
    }

    public void cmdStartCall(String userName, String userPwd){

    }

    public void cmdCallForbidenReq(String startTime, String endTime){

    }

    public void cmdOpenLock(String userName, String applicationType,String doorSI,String doorType){

    }

    public void cmdStartUp(String accountName, String accountPwd,String serverurl,String number) {
        //判断是否参数发生了变化 变化的话重新走VDoorService流程
        String userNameC = VdPrefUtil.getString("key_account", "");
        String serverUrlC = VdPrefUtil.getString("key_server_url", "");
        String oldNumber = VdoorDataManager.getManager().getSipConfiguration().getDedicatedNum();

        // A change in account, server or dedicated number restarts the default process; a
        // password-only change does not. Example: stored "u1", "gw:5060", "100" against incoming
        // "u1", "gw:5060", "101" differs on the number, so the process restarts.
        if (!accountName.equals(userNameC) || !serverurl.equals(serverUrlC) || !number.equals(oldNumber)){
            VdLog.d("参数发生改变 VDoorService需要重新下载配置");
            startTRVdoorService(accountName,accountPwd,mIProcessResult);
        }
    }


    public void cmdEndup(Context context){
        releaseWork(context);
        Log.i("sipEddd0", "vdoor service cmdEndup@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
    }

    public void startTRVdoorService(String account, String password){
        startTRVdoorService(account, password,mIProcessResult);
    }

    public void startSipLogin(){
        SipManager.sipLogin();
    }

    public void startSipLogin(String server,int port,String account,String pwd){
        SipManager.sipLogin(server,port,account,pwd);
    }

    public void startTRVdoorService(String account, String password,ProcessManager.IProcessResult iProcessResult){
        // If either credential is empty, the previously saved user stays in place and the process
        // runs with it.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
            User user = new User(account,password);
            VdoorDataManager.getManager().saveUser(user);
        }

        ProcessManager.getManager().startDefaultProcess(iProcessResult);
    }

    /**
     * Receives every result of the processes started here and maps each type code to an action;
     * unknown codes are ignored.
     */
    private ProcessManager.IProcessResult mIProcessResult = new ProcessManager.IProcessResult() {

        @Override
        public void onResult(int type, String data, String message) {
            switch (type){
                case 2: // configuration loaded
                    TRLog.d(TAG,"获取配置成功，reload success");
                    if (fromReload) {
                        fromReload = false;
                        EventManager.getInstance().sendReloadConfigFinish(VdoorKit.client(), true);
                    }
                    break;
                case 4: // configuration failed
                    TRLog.d(TAG,"获取配置失败，reload failed");
                    if (fromReload) {
                        fromReload = false;
                        EventManager.getInstance().sendReloadConfigFinish(VdoorKit.client(), false);
                    }
                    break;
                case 5: // sip login requested
                    TRLog.d(TAG,"通知进行sip登录. message " + message);
                    // Type 5 lets the TR process drive the SIP login itself, which is how the
                    // needTr069 path in VdoorService can reach login.
                    SipManager.sipLogin();
                    break;
                case 6: // sip logout requested
                    TRLog.d(TAG,"进行进sip登出. message " + message);
                    SipManager.loginOut();
                    break;
                case 1: // door auth status
                    // data must be a decimal integer string, or Integer.parseInt throws inside the
                    // callback.
                    EventManager.getInstance().sendOnDoorAuthStatus(VdoorKit.client(), Integer.parseInt(data), message);
                    break;
                case 3: // door auth status
                    EventManager.getInstance().sendOnDoorAuthStatus(VdoorKit.client(), Integer.parseInt(data), message);
                    break;
                case 8: // sip base info changed
                    TRLog.e(TAG,"sip基本信息改变...");
                    SipManager.setVideoRate();
                    break;
                default:
            }
        }
    };
}
