/*
 * Runs the configuration step of a process chain. It asks the server whether the stored
 * configuration version is out of date and, if so, downloads the configuration XML. It parses that
 * XML into area, device, door-group, lock-group, lock and management-machine models, writes them
 * to the local database and writes SIP and media settings to shared preferences, then reports the
 * outcome to the server. actionProcess starts the chain, and each stage starts the next from
 * inside its network callback; results reach the ProcessManager callback through postSuccess,
 * postFailed or postDispatch. Parsing keeps cursor fields across start and end tags, so the order
 * of elements in the XML decides which group or device each lock is linked to.
 */
package com.galnovo.vdoortr.core.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnovo.vdoortr.VdoorTRKit;
import com.galnovo.vdoortr.core.controller.HeartbeatController;
import com.galnovo.vdoortr.core.controller.UserController;
import com.galnovo.vdoortr.core.network.TRHttpClient;
import com.galnovo.vdoortr.interfaces.IConnectRequestCallback;
import com.galnovo.vdoortr.managers.ProcessManager;
import com.galnovo.vdoortr.managers.VdoorDataManager;
import com.galnovo.vdoortr.models.AreaModel;
import com.galnovo.vdoortr.models.DoorGroupModel;
import com.galnovo.vdoortr.models.ExtNumberModel;
import com.galnovo.vdoortr.models.LockGroupModel;
import com.galnovo.vdoortr.models.LockModel;
import com.galnovo.vdoortr.models.PmnDeviceModel;
import com.galnovo.vdoortr.models.SipConfiguration;
import com.galnovo.vdoortr.models.TerminalModel;
import com.galnovo.vdoortr.models.request.ConfigInformRequest;
import com.galnovo.vdoortr.models.request.ConfigUpdateNotifyRequest;
import com.galnovo.vdoortr.models.request.MobileDownloadConfigRequest;
import com.galnovo.vdoortr.models.response.ConfigInformRequestRsp;
import com.galnovo.vdoortr.models.response.ConfigUpdateNotifyRequestRsp;
import com.galnovo.vdoortr.utils.ProcessSequence;
import com.galnovo.vdoortr.utils.SharedPreferenceUtil;
import com.galnovo.vdoortr.utils.TRLog;
import com.galnovo.vdoortr.utils.XmlTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements IProcess so ProcessManager can run it as the CONFIGRATION step; the instance keeps
 * all parse state in fields between pull-parser events.
 */
public class DownloadConfigProcess implements IProcess {

	private static final String TAG = "DownloadConfigProcess";
	/**
	 * Fallback saved for key_cif_rate and key_video_size only when the parsed value is empty; an
	 * absent tag keeps the default set in clearTmpData instead.
	 */
	private static final String DEF_CICRATE = "192";
	private static final String DEF_VIDEOSIZE = "2";
	
	//注册失败，提示消息变化
	public static final int CODE_SIP_MESSAGE_CHANGE = 1;
	//sip账号无效，正在登录中...
	public static final int CODE_SIP_LOGINING = 2;
	/** 配置已经是最新的了... */
	public static final int CODE_CONFIGRATION_IS_LAST = 3;
	/**sip账号信息变更...*/
	public static final int CODE_SIP_DATA_CHANGE = 4;
	
	//区分主机类型
    public static final String TYPE = "Type";
    /**
     * Door-group type values passed to setType; they share strings with the machine codes below
     * but are used in a different place, so "1" here is not the HOMEIN_MACHINE code.
     */
    public static final String TYPE_SINGLE = "1";
    public static final String TYPE_GROUP = "2";
    /**
     * Machine codes read from the Type attribute of ENTRY; parseForStart maps each to an Order,
     * keeps 6 as a management machine, and adds no device for 1 or for any unlisted code.
     */
    public static final String UNIT_MACHINE = "2";	//单元门口机
    public static final String VILLA_MACHINE = "3";	//别墅梯口机
    public static final String WALL_AREA_MACHINE = "4";	//围墙机
    public static final String WALL_BUILDING_MACHINE = "9";	//围墙总机
    public static final String WALL_REGION_MACHINE = "5";	//大门口机
    public static final String PM_MACHINE = "6";	//管理机
    public static final String HOMEIN_MACHINE = "1";	//梯口机
    public static final String APARTMENT_MACHINE = "7";	//面板机
    
    
    //xml节点及属性名称
    public static final String ENTRY = "ENTRY";
    /**
     * Names are matched with case-sensitive equals, so the XML must use exactly this casing; some
     * constants name elements and others name attributes, which are read with a null namespace.
     */
    public static final String DOORGROUP = "DoorGroup";
    public static final String LOCKGROUP = "LockGroup";//LockGroup 分组名称
    public static final String LOCK = "Lock";
    public static final String CORNET = "Cornet";
    public static final String CODE = "Code";
    public static final String IMSACCOUNT = "ImsAccount";
    public static final String AREASERIAL = "AreaSerial";
    public static final String AREANAME = "AreaName";
    public static final String NAME = "Name";
    public static final String LOCATIONNAME = "LocationName";
    public static final String SMALLNAME = "SmallName";
    public static final String FACEACTIVATESTATUS = "FaceActivateStatus";
    public static final String ID = "Id";
    public static final String DEVICECODE = "DeviceCode";
    public static final String SHOW = "Show";
    public static final String NUMABER = "Number";
    public static final String ISEXIT = "IsExit";
    public static final String STATUS = "status";//终端在线状态
    public static final String MONITOR_STATUS = "monitorStatus";//终端监控使能
    public static final String NO_GROUP_LIST = "NO_GROUP_LIST"; //没在门分组中的 -非单元门口机，全部视为门分组
    public static final String CONFIGURATION = "CONFIGURATION";
    public static final String CALLNUMBER = "CallNumber";
    public static final String DEVICE = "DEVICE";
    public static final String DEDICATED_NUMBER = "DEDICATED_NUMBER";	//专线号码
    public static final String VERSION = "VERSION";
    public static final String SIP_ACCOUNT = "SIP_ACCOUNT";
    public static final String SIP_PASSWORD = "SIP_PASSWORD";
    public static final String SIP_DOMAIN = "SIP_DOMAIN";
    public static final String SIP_PROXY = "SIP_PROXY";
    public static final String SIP_PROXY_PORT = "SIP_PROXY_PORT";
    public static final String SIP_BACKUP_PORT = "SIP_BACKUP_PORT";
    public static final String VIDEO_SIZE = "VIDEO_SIZE"; //视频分辨率
    public static final String CIF_RATE = "CIF_RATE"; //视频码率
    public static final String TERMINAL_NAME = "TERMINAL_NAME"; //终端地址别名

    /**
     * Set by actionProcess and cleared by stopProcess; every post method checks it for null, so
     * results that arrive after a stop are dropped.
     */
    private ProcessManager.IProcessCallback iProcessCallback;
    private ProcessSequence mProcessSequence;
    /**
     * True between a DEVICE start tag and its end tag; a Lock seen while it is set takes the
     * device's code and area and also becomes its own door group.
     */
    private boolean isDevice = false;
    /**
     * Running weight of the LockGroups in the current DoorGroup: Type 1 adds 1 and any other Type
     * adds 2. It is reset to 0 only when a DoorGroup ends.
     */
    private int lockGroups = 0;
    /**
     * Volatile because stopProcess writes it and the network success handlers read it, returning
     * early once it is set.
     */
    private volatile boolean isStopProcess;

    /**
     * Replaced by each request stage, so stopProcess disconnects only the most recently created
     * client.
     */
    private TRHttpClient client;
    private HeartbeatController heartbeatController;
    
    //xml文本各字段参数
    private String curVersion;
    /**
     * Scalar values filled by parseBaseMessage from same-named text elements; clearTmpData resets
     * them before each parse, and addData compares them with the stored settings and saves them.
     */
    private String sipAccount;
    private String sipPassword;
    private String sipDomain;
    private String sipProxy;
    private String proxyPort;
    private String backupPort;
    private String videoSize;
    private String cifRate;
    private String terminalName;
    private String dediatedNumber;
    //门组id对应的门组
    private Map<String, DoorGroupModel> doorGroupModelMap;
    
    /**
     * Collected during one parse and written to the database by addData; clearTmpData empties them
     * when a new document starts.
     */
    private List<AreaModel> tmpAreaData;
    /** 门组里的列表 */
    private List<DoorGroupModel> tmpDoorGroupData;
    private List<LockGroupModel> tmpLockGroupData;
    //此处是门组列表里的具体门
    private List<LockModel> tmpLockData;
    private List<TerminalModel> tmpDeviceData;
    private List<ExtNumberModel> tmpExtNumData;
    private List<PmnDeviceModel> tmpPmnData;
    //xml文本参数结束
    
    private AreaModel curAreaModel;
    //当前正在解析的Device节点的设备code
    private String currentDeviceCode;
    /**
     * Cursors for the enclosing DoorGroup, LockGroup and area serial; they are not cleared when
     * their element ends, so later elements keep linking to the last one seen until a new one
     * starts.
     */
    private String curDoorGroupId;
    private String curLockGroupId;
    private String curaAreaSerial;
    /**
     * Loop flag for the pull loop: cleared after END_DOCUMENT is handled and set again when an
     * exception ends the loop.
     */
    private boolean parseing = true;
    /**
     * Set false when a check starts and after a failed save, and true once every table was saved.
     */
    private boolean downloadConfigStae = false;

    /**
     * Starts with the port and media defaults that clearTmpData applies again on each parse,
     * except cifRate, which clearTmpData sets to 320 instead of 192.
     */
    public DownloadConfigProcess() {
    	this.mProcessSequence = ProcessSequence.CONFIGRATION;
    	
    	heartbeatController = new HeartbeatController();
    	tmpAreaData = new ArrayList<>();
    	tmpDoorGroupData = new ArrayList<>();
    	tmpLockGroupData = new ArrayList<>();
    	tmpLockData = new ArrayList<>();
    	tmpDeviceData = new ArrayList<>();
    	tmpExtNumData = new ArrayList<>();
    	tmpPmnData = new ArrayList<>();
    	doorGroupModelMap = new HashMap<>();
    	
    	currentDeviceCode = "";
    	curDoorGroupId = "";
    	curLockGroupId = "";
    	curaAreaSerial = "";
    	
    	proxyPort = "6000";
    	backupPort = "6001";
    	videoSize = "2";
    	cifRate = "192";
    }

    /**
     * Clears the stop flag so the same instance can run again after stopProcess, stores the
     * callback and starts with the version check.
     */
    @Override
    public synchronized void actionProcess(ProcessManager.IProcessCallback iProcessCallback) {
        isStopProcess = false;
        this.iProcessCallback = iProcessCallback;
        getConfigInformRequest();
    }

    /**
     * The flag is set before the disconnect so a success that still arrives returns early; nulling
     * the callback silences the failure handlers, which do not check the flag.
     */
    @Override
    public void stopProcess() {
        isStopProcess = true;
        if (client != null) {
            client.disConnect();
        }
        iProcessCallback = null;
    }
    
    /** 01.发送配置通知 */
    private void getConfigInformRequest() {
    	// Resets the download flag; a stored version that is missing or empty is sent as 0.
    	downloadFailedOrInit();
    	String curConfigVersion = SharedPreferenceUtil.getString("key_config_version", "0");
    	String account = SharedPreferenceUtil.getString("key_account", "");
    	if (TextUtils.isEmpty(curConfigVersion)) {
    		curConfigVersion = "0";
		}
    	TRLog.d(TAG, "开始进行获取配置更新请求" + "   当前配置版本号为: " + curConfigVersion);
    	client = new TRHttpClient();
    	// Final copy so the failure handler can rebuild the same request for heartbeatController.
    	final String configVersion = curConfigVersion;
    	client.connect(new ConfigInformRequest(curConfigVersion, account, account), new IConnectRequestCallback() {
            @Override
            public void onSuccess(String xml) {
                if (isStopProcess) {
                    return;
                }
                ConfigInformRequestRsp rspModel = XmlTools.xmlToModel(xml, ConfigInformRequestRsp.class);
                if (rspModel != null) {
                	// Only fault code 0 counts as success; upgrade status 1 moves on to the
                	// download, and any other status dispatches CODE_CONFIGRATION_IS_LAST and
                	// finishes the step successfully.
                	if (rspModel.getFaultCode().equals("0")) {
                		if (rspModel.getUpgradeStatus() == 1) {
                			//1：需要更新
    						TRLog.d(TAG, "当前配置的版本号需要进行升级...");
    						downloadConfigRequest();
    					}else {
    						TRLog.d(TAG, "当前配置的版本号已经是最新的");
    						postDispatch(CODE_CONFIGRATION_IS_LAST, null);
    						postSuccess();
    					}
					}else {
						postFailed(null, rspModel.getFaultCode(), rspModel.getFaultText());
					}
                }else {
                	// 8800 is the code this class reports for any response or configuration XML
                	// that fails to parse.
                	postFailed(null, "8800", "xml解析错误");
                }
            }

            @Override
            public void onFailed(String xml, Exception e) {
				// On a request failure, the server URL, the same request wrapped in a message
				// element and this callback go to heartbeatController.worker; the failure is
				// reported with 8804 only when worker returns false.
				if (!heartbeatController.worker(VdoorTRKit.getServerURL(), 
						"<message>" + 
						XmlTools.modelToXml(new ConfigInformRequest(configVersion, account, account)) + 
						"</message>", this)) {
					postFailed(e, "8804", xml);
				}
            }
        });
    }
    
    /** 02.配置下载 */
    private void downloadConfigRequest() {
    	// Only the account is sent; the response body is the full configuration XML, handed to
    	// analyzingConfigData.
    	String account = SharedPreferenceUtil.getString("key_account", "");
    	TRLog.d(TAG, "开始进行配置信息下载...");
    	client = new TRHttpClient();
    	client.connect(new MobileDownloadConfigRequest(account), new IConnectRequestCallback() {
            @Override
            public void onSuccess(String xml) {
                if (isStopProcess) {
                    return;
                }
                analyzingConfigData(xml);
            }

            @Override
            public void onFailed(String xml, Exception e) {
				if (!heartbeatController.worker(VdoorTRKit.getServerURL(), 
						"<message>" + 
						XmlTools.modelToXml(new MobileDownloadConfigRequest(account)) + 
						"</message>", this)) {
					postFailed(e, "8804", xml);
				}
            }
        });
    }
    
    /** 上报配置更新通知结果信息 */
    private void informConfigUpdateNotifyRequest(final String result, final String version) {
    	// result is 1 after a full save and 0 after a failed one; the step reports success to the
    	// callback only when the server answers this notice with fault code 0.
    	TRLog.d(TAG, "开始 上报配置下载状态" + "   当前配置版本号为: " + version);
    	client = new TRHttpClient();
    	client.connect(new ConfigUpdateNotifyRequest(result, version), new IConnectRequestCallback() {
            @Override
            public void onSuccess(String xml) {
                if (isStopProcess) {
                    return;
                }
                ConfigUpdateNotifyRequestRsp rspModel = XmlTools.xmlToModel(xml, ConfigUpdateNotifyRequestRsp.class);
				if (rspModel != null) {
					if (rspModel.getFaultCode().equals("0")) {
						postSuccess();
					}else {
						postFailed(null, rspModel.getFaultCode(), rspModel.getFaultText());
					}
				}else {
					postFailed(null, "8800", "xml解析错误");
				}
            }

            @Override
            public void onFailed(String xml, Exception e) {
				if (!heartbeatController.worker(VdoorTRKit.getServerURL(), 
						"<message>" + 
						XmlTools.modelToXml(new ConfigUpdateNotifyRequest(result, version)) + 
						"</message>", this)) {
					postFailed(e, "8804", xml);
				}
            }
        });
    }

    /** 解析数据，获取终端和中心管理机列表信息 */
    private void analyzingConfigData(String xmlStr) {
    	// An empty body only logs, and no callback is posted on this path.
    	if (TextUtils.isEmpty(xmlStr)) {
    		TRLog.e(TAG, "下载的配置信息有误..");
    		return;
		}
    	try {
    		XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
    		XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
    		// Set again at the start so the loop runs even if an earlier run ended by exception.
    		parseing = true;
    		xmlPullParser.setInput(new StringReader(xmlStr));
    		int eventType = xmlPullParser.getEventType();
    		while(parseing){
    			switch (eventType) {
    			case (XmlPullParser.START_DOCUMENT):
    				// The START_DOCUMENT event clears whatever an earlier download left in the
    				// lists and cursors.
    				clearTmpData();
    				break;
    			case (XmlPullParser.START_TAG):
    				parseForStart(xmlPullParser);
    				break;
    			case (XmlPullParser.END_TAG):
    				String finishTag = xmlPullParser.getName();
    				if (finishTag.equals(DEVICE)) {
						//如果已经走到该节点，代表当前设备下面已经没有lock需要解析，需要将该标志位复位
    					isDevice = false;
					}else if (finishTag.equals(DOORGROUP)) {
						// Sets the door group's type from lockGroups. One Type 1 LockGroup gives
						// 1, which is below 2, so the group is marked TYPE_SINGLE. Two Type 1
						// groups, or one group of another Type, give 2 and leave the group as
						// built. A DoorGroup with no LockGroups counts 0 and is also marked
						// single.
						DoorGroupModel m = doorGroupModelMap.get(curDoorGroupId);
						if (lockGroups < 2 && m != null) {
							//当前门组只含有一个lock
							m.setType(TYPE_SINGLE);//将门组变为单门类型
							TRLog.e("更新doorgourp类型成功!!! curDoorGroup " + m.getName());
						}
						// Reset at the end of each DoorGroup so the next group counts from 0.
						lockGroups = 0;
					}
    				break;
    			case (XmlPullParser.END_DOCUMENT):
    				// Saving, the settings dispatches and the report to the server all happen
    				// here, inside the loop, before it exits.
    				addData();
    				parseing = false;
    				break;
    			default:
    				break;
    			}
    			eventType = xmlPullParser.next();
    		}
		} catch (Exception e) {
			// Any exception thrown while an event is handled ends the loop and reports 8800.
			parseing = true;
			e.printStackTrace();
			postFailed(e, "8800", "xml解析错误");
		}
    }
    
    /**
     * Reads the text of a recognised scalar element with nextText, which moves the parser to that
     * element's end tag, so the switch never sees that end tag. This is harmless because only
     * DEVICE and DoorGroup end tags are handled. A parse error is only printed and leaves the
     * field unchanged.
     */
    private void parseBaseMessage(XmlPullParser xmlPullParser) {
    	try {
    		String parserName = xmlPullParser.getName();
			if (parserName.equals(VERSION)) { 
				curVersion = xmlPullParser.nextText(); //获取版本号
			}
			if (parserName.equals(SIP_ACCOUNT)) {
				sipAccount = xmlPullParser.nextText();//获取sip账号
			}
			if (parserName.equals(SIP_PASSWORD)) {
				sipPassword = xmlPullParser.nextText();//获取sip密码
			}
			if (parserName.equals(SIP_DOMAIN)) {
				sipDomain = xmlPullParser.nextText();//获取sip节点域名
			}
			if (parserName.equals(SIP_PROXY)) {
				sipProxy = xmlPullParser.nextText();//获取sip域名
			}
			if (parserName.equals(SIP_PROXY_PORT)) {
				proxyPort = xmlPullParser.nextText();//获取sip服务端口
			}
			if (parserName.equals(SIP_BACKUP_PORT)) {
				backupPort = xmlPullParser.nextText();//获取sip服务备用端口
			}
			if (parserName.equals(VIDEO_SIZE)) {
				videoSize = xmlPullParser.nextText();//获取视频分辨率
			}
			if (parserName.equals(CIF_RATE)) {
				cifRate = xmlPullParser.nextText();//获取视频质量
			}
			if (parserName.equals(TERMINAL_NAME)) {
				terminalName = xmlPullParser.nextText();//获取终端地址别名
			}
			if (parserName.equals(DEDICATED_NUMBER)) {
				dediatedNumber = xmlPullParser.nextText();//专线号码
			}
    	} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
   
    /**
     * Every start tag passes through parseBaseMessage first; the attribute reads below rely on the
     * parser still being on the start tag, which holds for every element parseBaseMessage does not
     * recognise.
     */
    private void parseForStart(XmlPullParser xmlPullPaeser) {
        String parserName = xmlPullPaeser.getName();
        parseBaseMessage(xmlPullPaeser);
        if (parserName.equals(ENTRY)) {
            // 解析小区列表  深入 中心管理机(以及属于管理机下的 别墅区，单元门口机等)、门组、门锁 等级
        	String cornet = xmlPullPaeser.getAttributeValue(null, CORNET);
        	String deviceCode = xmlPullPaeser.getAttributeValue(null, CODE);
        	String imsAccout = xmlPullPaeser.getAttributeValue(null, IMSACCOUNT);
        	String areaSerial = xmlPullPaeser.getAttributeValue(null, AREASERIAL);
        	String areaName = xmlPullPaeser.getAttributeValue(null, AREANAME);
        	String deviceName = xmlPullPaeser.getAttributeValue(null, NAME);
        	String type = xmlPullPaeser.getAttributeValue(null, TYPE);
        	String locationName = xmlPullPaeser.getAttributeValue(null, LOCATIONNAME);
        	String smallName = xmlPullPaeser.getAttributeValue(null, SMALLNAME);
        	String doorGroup = xmlPullPaeser.getAttributeValue(null, DOORGROUP);
        	String faceActivateStatus = xmlPullPaeser.getAttributeValue(null, FACEACTIVATESTATUS);
        	String status = xmlPullPaeser.getAttributeValue(null, STATUS);
        	String monitorStatus = xmlPullPaeser.getAttributeValue(null, MONITOR_STATUS);
    		// A new AreaModel is added whenever the serial differs from the previous ENTRY's, so
    		// areas group only consecutive entries: serials A, A, B, A give three AreaModels, two
    		// of them for A.
    		if (curAreaModel == null) {
    			curAreaModel = new AreaModel(areaSerial, areaName);
    			tmpAreaData.add(curAreaModel);
			}else {
				if (!curAreaModel.getAreaSerial().equals(areaSerial)) {
					//解析到新的Area
					curAreaModel = new AreaModel(areaSerial, areaName);
					tmpAreaData.add(curAreaModel);
				}
			}
        	// The area above is recorded even for type 1 and unknown types, which add no device;
        	// type 6 becomes a management machine and the listed codes become TerminalModels.
        	if (!HOMEIN_MACHINE.equals(type)) {
        		if (PM_MACHINE.equals(type)) {
					//中心管理机(pmn-device)
        			PmnDeviceModel pmnModel = new PmnDeviceModel(deviceName, deviceCode, areaSerial, areaName, "");
        			tmpPmnData.add(pmnModel);
				}else {
					//设备信息
					Order order = Order.NULL;
            		if (UNIT_MACHINE.equals(type)) {
            			order = Order.UNIT;
					}else if (VILLA_MACHINE.equals(type)) {
						order = Order.VILLA;
					}else if (WALL_AREA_MACHINE.equals(type)) {
						order = Order.AREA;
					}else if (WALL_REGION_MACHINE.equals(type)) {
						order = Order.REGION;
					}else if (WALL_BUILDING_MACHINE.equals(type)) {
						order = Order.BUILDING;
					}else if (APARTMENT_MACHINE.equals(type)) {
						order = Order.APARTMENT;
					}
            		
            		if (order == Order.NULL) {
						//未知类型的设备不下载
                		return;
					}
            		
					// Stores order.ordinal(), so the value depends on the enum's declaration
					// order: type 9 maps to BUILDING and is stored as 4, and type 2 maps to UNIT
					// and is stored as 2.
					TerminalModel deviceModel = new TerminalModel(deviceName, deviceCode, areaSerial, areaName, imsAccout, cornet, 
							type, locationName, smallName, doorGroup, order.ordinal(), faceActivateStatus, status, monitorStatus);
					tmpDeviceData.add(deviceModel);
				}
			}
        }else if (parserName.equals(DOORGROUP)) {
            // 解析门组列表，相对于单元机下的分组(门组下可以有多个门)
        	//包含门组id：Id  门组名字：Name  
        	//包含区域序列号：AreaSerial
        	String id = xmlPullPaeser.getAttributeValue(null, ID);
        	String name = xmlPullPaeser.getAttributeValue(null, NAME);
        	// The group's area serial becomes the current area for Locks without their own Id that
        	// follow.
        	curaAreaSerial = xmlPullPaeser.getAttributeValue(null, AREASERIAL);
        	TRLog.e("DOORGROUP  -》》》》" + name);
        	// A duplicate Id replaces the map entry, so the DoorGroup end tag updates only the
        	// last model, while both stay in the list.
        	DoorGroupModel m = new DoorGroupModel(id, name, curaAreaSerial, "", TYPE_SINGLE, "", UNIT_MACHINE, id, "");
        	doorGroupModelMap.put(id, m);
        	curDoorGroupId = id;
        	tmpDoorGroupData.add(m);
        } else if (parserName.equals(LOCKGROUP)) {
        	//门锁分组 包含：分组名字（Name）、类型（Type）、显示名称（Show）
        	String name = xmlPullPaeser.getAttributeValue(null, NAME);
        	String type = xmlPullPaeser.getAttributeValue(null, TYPE);
        	String show = xmlPullPaeser.getAttributeValue(null, SHOW);
        	if (TYPE_SINGLE.equals(type)) {
        		lockGroups ++;
			}else {
				lockGroups += 2;//当type不为1时，本组数肯定不止一个门
			}
        	// A fresh random id per LockGroup links it to the Locks that follow; it is not stable
        	// between downloads.
        	curLockGroupId = getUUID();//生成一个随机的分组id
        	LockGroupModel lockGroupModel = new LockGroupModel(name, show, type, curDoorGroupId, curLockGroupId);
        	tmpLockGroupData.add(lockGroupModel);
        } else if (parserName.equals(LOCK)) {
            // 解析门锁列表
        	String name = xmlPullPaeser.getAttributeValue(null, NAME); //门锁名称
        	String number = xmlPullPaeser.getAttributeValue(null, NUMABER);//门锁编号
        	String show = xmlPullPaeser.getAttributeValue(null, SHOW);//门锁显示名称
        	String isExit = xmlPullPaeser.getAttributeValue(null, ISEXIT);//是否允许用户组态出门
        	String id = xmlPullPaeser.getAttributeValue(null, ID);//门锁id
        	// Defaults to the last LockGroup and DoorGroup seen, even inside a DEVICE.
        	String tempLockGroup = curLockGroupId;
        	String tempDoorGroup = curDoorGroupId;
        	String code;
        	String tempAreaSerial;
        	// A Lock with an Id takes Code and AreaSerial from its own attributes and is never
        	// tied to a DoorGroup; inside a DEVICE, the device's code and area override both. A
        	// Lock without an Id reads DeviceCode and keeps the current DoorGroup and area.
        	if (!TextUtils.isEmpty(id)) {
        		code = xmlPullPaeser.getAttributeValue(null, CODE);//设备code
            	tempAreaSerial = xmlPullPaeser.getAttributeValue(null, AREASERIAL);
            	if (isDevice) {
            		//当在device下的lock组，都插入没有分组列
            		code = currentDeviceCode;
            		tempDoorGroup = "";
                	code = currentDeviceCode;
                	tempAreaSerial = curaAreaSerial;
            		tempDoorGroup = "";
				}else {
					tempDoorGroup = "";
				}
			}else {
				code = xmlPullPaeser.getAttributeValue(null, DEVICECODE);//设备code
				tempAreaSerial = curaAreaSerial;
			}
        	
        	// Inside a DEVICE each lock also becomes a door group keyed by its own Id and carrying
        	// the device code, so these locks are stored alongside the DoorGroup entries.
        	if (isDevice) {
				//当在device下的lock组，都插入没有分组列
        		DoorGroupModel doorGroupModel = new DoorGroupModel(id, name, curaAreaSerial, number, show, isExit, TYPE_SINGLE, id, currentDeviceCode);
        		doorGroupModelMap.put(id, doorGroupModel);
                tmpDoorGroupData.add(doorGroupModel);
			}
    		LockModel lockModel = new LockModel(id, name, number, isExit, code, show, tempAreaSerial, tempLockGroup, tempDoorGroup);
    		tmpLockData.add(lockModel);
        } else if (parserName.equals(CALLNUMBER)) {
        	String name = xmlPullPaeser.getAttributeValue(null, NAME);
        	String number = xmlPullPaeser.getAttributeValue(null, NUMABER);
        	ExtNumberModel model = new ExtNumberModel(number, name);
            tmpExtNumData.add(model);
        } else if (parserName.equals(DEVICE)) {
            // 解析每个设备下的锁列表
        	isDevice = true;//当节点遇到device标志时，该标志置为true，节点结束后恢复为false
        	// The DEVICE's Code and AreaSerial become the cursors read by its Lock children.
        	currentDeviceCode = xmlPullPaeser.getAttributeValue(null, CODE);
        	curaAreaSerial = xmlPullPaeser.getAttributeValue(null, AREASERIAL);//该节点下的锁只用该AreaSerial
        }
    }

    @Override
    public String getProcessName() {
        return mProcessSequence.toString();
    }

    /**
     * This and the two methods below are no-ops after stopProcess, because the callback is then
     * null.
     */
    private void postSuccess() {
        if (iProcessCallback != null) {
            iProcessCallback.onProcessSuccess(mProcessSequence);
        }
    }

    private void postFailed(Exception e, String code, String errorMsg) {
        if (iProcessCallback != null) {
            iProcessCallback.onProcessFailed(mProcessSequence, e, code, errorMsg);
        }
    }
    
    private void postDispatch(int type, Bundle data) {
        if (iProcessCallback != null) {
            iProcessCallback.dispatchProcess(mProcessSequence, type, data);
        }
    }
    
    /**
     * Declaration order sets the ordinal stored in TerminalModel; NULL (0) marks types that are
     * skipped.
     */
    private enum Order {
    	NULL, APARTMENT, UNIT, VILLA, BUILDING, REGION, AREA
    }
    
    /** 清除临时数据缓存 */
    private void clearTmpData() {
    	TRLog.i(TAG, "解析开始，清空临时缓存...");
    	currentDeviceCode = "";
    	curDoorGroupId = "";
    	curLockGroupId = "";
    	curaAreaSerial = "";
    	curAreaModel = null;
    	// Falls back to the stored version, so addData still has a version to report when the
    	// document has no VERSION element.
    	curVersion = SharedPreferenceUtil.getString("key_config_version", "0");
    	sipAccount = "";
    	sipPassword = "";
    	sipDomain = "";
    	sipProxy = "";
    	proxyPort = "6000";
    	backupPort = "6001";
    	videoSize = "2";
    	// An absent CIF_RATE tag therefore saves 320, while a present but empty tag saves
    	// DEF_CICRATE, 192.
    	cifRate = "320";
    	terminalName = "";
    	dediatedNumber = "";
    	if (TextUtils.isEmpty(curVersion)) {
			curVersion = "0";
		}
    	// The map and lists start empty for every document, so a repeated download does not add
    	// rows twice.
    	doorGroupModelMap.clear();
    	tmpAreaData.clear();
    	tmpDeviceData.clear();
    	tmpDoorGroupData.clear();
    	tmpLockData.clear();
    	tmpLockGroupData.clear();
    	tmpPmnData.clear();
    }
    
    /** 解析完成，将分组插入数据库 */
    private void addData() {
    	TRLog.i(TAG, "解析完成，开始校验sip登录信息...");
    	SipConfiguration sipConfig = VdoorDataManager.getManager().getSipConfiguration();
    	boolean saveAreaSuc = false;
    	boolean saveDeviceSuc = false;
    	boolean saveLockGroupSuc = false;
    	boolean saveDoorGroupSuc = false;
    	boolean saveLockSuc = false;
    	boolean savePmnDeviceSuc = false;
    	// With no stored CIF rate, every media value is saved. Otherwise CODE_SIP_DATA_CHANGE is
    	// dispatched when any value differs from the stored configuration.
    	if (TextUtils.isEmpty(sipConfig.getCifRate())) {
    		//首次登录，保存配置
    		saveConfigration("key_cif_rate", TextUtils.isEmpty(cifRate) ? DEF_CICRATE : cifRate);
    		saveConfigration("key_dedicated_number", dediatedNumber);
    		saveConfigration("key_terminal_name", terminalName);
    		saveConfigration("key_video_size", TextUtils.isEmpty(videoSize) ? DEF_VIDEOSIZE : videoSize);
		}else {
			//非首次默认
			if (!sipConfig.getCifRate().equals(cifRate) || !sipConfig.getDedicatedNum().equals(dediatedNumber) || 
					!sipConfig.getTerminalName().equals(terminalName) || !sipConfig.getVideoSize().equals(videoSize)) {
				//服务器配置更改，重新保存
				saveConfigration("key_cif_rate", TextUtils.isEmpty(cifRate) ? DEF_CICRATE : cifRate);
	    		saveConfigration("key_dedicated_number", dediatedNumber);
	    		saveConfigration("key_terminal_name", terminalName);
	    		saveConfigration("key_video_size", TextUtils.isEmpty(videoSize) ? DEF_VIDEOSIZE : videoSize);
				postDispatch(CODE_SIP_DATA_CHANGE, null);
			}
			// Saved again here regardless of the comparison, so after either branch all four
			// values are written.
			saveConfigration("key_cif_rate", TextUtils.isEmpty(cifRate) ? DEF_CICRATE : cifRate);
    		saveConfigration("key_dedicated_number", dediatedNumber);
    		saveConfigration("key_terminal_name", terminalName);
    		saveConfigration("key_video_size", TextUtils.isEmpty(videoSize) ? DEF_VIDEOSIZE : videoSize);
		}
    	// With no stored SIP account or password, parsed credentials are saved and
    	// CODE_SIP_LOGINING is dispatched. Otherwise they are saved, with CODE_SIP_MESSAGE_CHANGE,
    	// only when something differs and the parsed account and password are both non-empty.
    	// Empty parsed credentials are never written over stored ones.
    	if (TextUtils.isEmpty(UserController.getUser().getSipAccount()) || TextUtils.isEmpty(UserController.getUser().getSipPassword())) {
    		//自动登录
    		if (!TextUtils.isEmpty(sipAccount) && !TextUtils.isEmpty(sipPassword)) {
    			saveConfigration("key_sip_account", sipAccount);
        		saveConfigration("key_sip_password", sipPassword);
        		saveConfigration("key_sip_domain", sipDomain);
        		saveConfigration("key_sip_proxy", sipProxy);
        		saveConfigration("key_sip_proxy_port", proxyPort);
        		saveConfigration("key_sip_backup_port", backupPort);
        		postDispatch(CODE_SIP_LOGINING, null);
			}else {
				TRLog.i(TAG, "解析sip帐号信息为空...");
			}
		}else {
			//非自动登录
			if (!UserController.getUser().getSipAccount().equals(sipAccount) || !UserController.getUser().getSipPassword().equals(sipPassword) || !sipConfig.getSipDomain().equals(sipDomain) || 
					!sipConfig.getSipProxy().equals(sipProxy) || !sipConfig.getSipProxyPort().equals(proxyPort) || !sipConfig.getSipBackUpPort().equals(backupPort)) {
				if (!TextUtils.isEmpty(sipAccount) && !TextUtils.isEmpty(sipPassword)) {
					//重新注册
					saveConfigration("key_sip_account", sipAccount);
					saveConfigration("key_sip_password", sipPassword);
					saveConfigration("key_sip_domain", sipDomain);
					saveConfigration("key_sip_proxy", sipProxy);
					saveConfigration("key_sip_proxy_port", proxyPort);
					saveConfigration("key_sip_backup_port", backupPort);
					postDispatch(CODE_SIP_MESSAGE_CHANGE, null);
				}
			}
		}
    	TRLog.i(TAG, "开始插数据进数据库...");
    	try {
    		// Each table follows one rule. When the parsed list has rows, all rows are deleted,
    		// and the table counts as saved only if the delete returned 0 or more and the insert
    		// count equals the list size. A negative delete result skips the insert. An empty list
    		// leaves the old rows and counts as saved.
    		if (tmpAreaData.size() > 0) {
    			//先删除所有信息，再进行插入
    			saveAreaSuc = VdoorDataManager.getManager().deleteAllDataByArea() >= 0 && VdoorDataManager.getManager().insertAreaData(tmpAreaData) == tmpAreaData.size();
			}else {
				saveAreaSuc = true;
			}
    		if (tmpDeviceData.size() > 0) {
    			saveDeviceSuc = VdoorDataManager.getManager().deleteAllDataByDevice() >= 0 && VdoorDataManager.getManager().insertDeviceData(tmpDeviceData) == tmpDeviceData.size();
			}else {
				saveDeviceSuc = true;
			}
    		
    		// A size is never negative, so door groups have no skip case: the table is cleared and
    		// refilled even when the list is empty.
    		if (tmpDoorGroupData.size() >= 0) {
				//注：此处全部将所有具体门组信息插入。
				saveDoorGroupSuc = VdoorDataManager.getManager().deleteAllDataByDoorGroup() >= 0 && VdoorDataManager.getManager().insertDoorGroupData(tmpDoorGroupData) == tmpDoorGroupData.size();
			}
    		
    		if (tmpLockData.size() > 0) {
    			//注：此处全部将所有具体门锁信息插入。
				saveLockSuc = VdoorDataManager.getManager().deleteAllDataByLock() >= 0 && VdoorDataManager.getManager().insertLockData(tmpLockData) == tmpLockData.size();
			}else {
				saveLockSuc = true;
			}
    		
    		if (tmpLockGroupData.size() > 0) {
    			if (VdoorDataManager.getManager().deleteAllDataByLockGroup() >= 0) {
    				TRLog.i(TAG, "删除门锁分组信息成功，开始插入门锁分组数据...");
    				saveLockGroupSuc = VdoorDataManager.getManager().insertLockGroupData(tmpLockGroupData) == tmpLockGroupData.size();
				}else {
					saveLockGroupSuc = false;
				}
    		}else {
				saveLockGroupSuc = true;
			}
    		
    		if (tmpPmnData.size() > 0) {
    			if (VdoorDataManager.getManager().deleteAllDataByPmn() >= 0) {
    				TRLog.i(TAG, "删除pmn中心管理机成功，开始插入中心管理机数据...");
    				savePmnDeviceSuc = VdoorDataManager.getManager().insertPmnData(tmpPmnData) == tmpPmnData.size();
				}else {
					savePmnDeviceSuc = false;
				}
    		}else {
    			savePmnDeviceSuc = true;
			}
		} catch (Exception e) {
			postFailed(null, "8800", e.getMessage());
			e.printStackTrace();
			savePmnDeviceSuc = false;
			return;
		}
    	
    	// Only when all six flags are true is the new version stored, before the server notice is
    	// sent, and reported with result 1. Otherwise the failure callback fires first and the
    	// stored version is reported with result 0.
    	if (saveAreaSuc && saveDeviceSuc && saveLockGroupSuc && saveDoorGroupSuc && saveLockSuc && savePmnDeviceSuc) {
    		TRLog.i(TAG, "下载配置成功!");
    		downloadSuccess();
    		if (!TextUtils.isEmpty(curVersion)) {
    			saveConfigration("key_config_version", curVersion);
    			informConfigUpdateNotifyRequest("1", curVersion);
    		}
		}else {
			TRLog.i(TAG, "下载配置失败!");
			downloadStateLog(saveAreaSuc, saveDeviceSuc, saveLockGroupSuc, saveDoorGroupSuc, saveLockSuc, savePmnDeviceSuc);
			downloadFailedOrInit();
			postFailed(null, "8801", "下载配置失败!");
			String result = "0";
			String version = SharedPreferenceUtil.getString("key_config_version", "0");
			informConfigUpdateNotifyRequest(result, version);
		}
	}
    
    private void saveConfigration(String key, String params) {
    	SharedPreferenceUtil.putString(key, params);
    }
    
    /** 获取一个随机的uuid（截取前10位） */
    private String getUUID() {
    	// randomUUID().toString() is 36 characters including four hyphens, so 32 hexadecimal
    	// characters remain and the length check always passes; the first 10 are kept.
    	String uuid = UUID.randomUUID().toString().replaceAll("-", "");//随机生成一个UUID，并过滤掉“-”符
    	if (uuid.length()  >= 9) {
			uuid = uuid.substring(0, 10);
		}
    	return uuid;
    }

    /**
     * @Description：开始进行下载初始化
     */
    private void downloadFailedOrInit() {
    	downloadConfigStae = false;
    }
    
    private void downloadSuccess() {
    	downloadConfigStae = true;
    }
    

    /**
     * Logs one line for each table whose save flag is false.
     */
    private void downloadStateLog(boolean saveAreaSuc, boolean saveDeviceSuc, boolean saveLockGroupSuc, boolean saveDoorGourpSuc, 
    		boolean saveLockSuc, boolean savePmnSuc) {
    	if (!saveAreaSuc) {
			TRLog.e(TAG, "小区信息插入结果失败...");
		}
    	
    	if (!saveDeviceSuc) {
			TRLog.e(TAG, "设备信息插入结果失败...");
		}
    	
    	if (!saveLockGroupSuc) {
			TRLog.e(TAG, "门锁列表信息插入结果失败...");
		}
    	
    	if (!saveDoorGourpSuc) {
			TRLog.e(TAG, "门组分组信息插入结果失败...");
		}
    	
    	if (!saveLockSuc) {
			TRLog.e(TAG, "门锁信息插入结果失败...");
		}
    	
    	if (!savePmnSuc) {
			TRLog.e(TAG, "中心管理机信息插入结果失败...");
		}
	}
}
