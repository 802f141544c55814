/*
 * Classifies an incoming call code by looking it up in stored device data through
 * VdoorDataManager: first terminals matched on number or pstnNum, then Pmn devices matched on
 * number. Each lookup builds a SQL where clause by concatenation, with the code quoted and its
 * single quotes doubled.
 */
package com.galnovo.vdoortr.managers;

import com.galnovo.vdoortr.models.PmnDeviceModel;
import com.galnovo.vdoortr.models.TerminalModel;

import java.util.List;

/**
 * 内部业务判断
 */
public class PublicManager {

    private static volatile PublicManager mPublicManager;

    /**
     * Double-checked locking on the volatile field; the class holds no other state.
     */
    public static PublicManager getManager() {
        if (mPublicManager == null) {
            synchronized (PublicManager.class) {
                if (mPublicManager == null) {
                    mPublicManager = new PublicManager();
                    return mPublicManager;
                }
            }
        }
        return mPublicManager;
    }

    /**
     * 转义单引号，供拼接SQL字符串字面量使用
     */
    private static String escapeSql(String value) {
        // Doubling quotes keeps the code inside the quoted literal, so O'Hara becomes O''Hara; a
        // null code stays null and concatenates as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 判断来电是否为门禁-更多
     *
     * @param code 来电code
     */
    public boolean isDoorNum(String code) {
        String safeCode = escapeSql(code);
        List<TerminalModel> terminalModels = VdoorDataManager.getManager().queryDeviceData("number='" + safeCode + "' or pstnNum='" + safeCode + "'", null, "");
        return terminalModels.size() > 0;
    }

    /**
     * 判断来电是否为门禁-默认显示
     *
     * @param code 来电code
     */
    public boolean isPmnNum(String code) {
        List<PmnDeviceModel> pmnDeviceModels = VdoorDataManager.getManager().queryAllPmnData("number='" + escapeSql(code) + "'", null, "");
        return pmnDeviceModels.size() > 0;
    }

    /**
     * 根据来电获取设备名称
     *
     * @param code
     */
    public String getNameByCode(String code) {
        String safeCode = escapeSql(code);
        List<TerminalModel> terminalModels = VdoorDataManager.getManager().queryDeviceData("number='" + safeCode + "' or pstnNum='" + safeCode + "'", null, "");
        if (terminalModels.size() > 0) {
            TerminalModel terminalModel = terminalModels.get(0);
            if (terminalModel != null) {
                String areaName = terminalModel.getAreaName();
                String name = terminalModel.getName();
                // Terminal matches take priority and only the first row is used; the result is the
                // area name, a line break, then the device name.
                return areaName.concat("\n").concat(name);
            }
        }

        List<PmnDeviceModel> pmnDeviceModels = VdoorDataManager.getManager().queryAllPmnData("number='" + safeCode + "'", null, "");
        if (pmnDeviceModels.size() > 0) {
            PmnDeviceModel pmnDeviceModel = pmnDeviceModels.get(0);
            if (pmnDeviceModel != null) {
                String areaName = pmnDeviceModel.getAreaName();
                String name = pmnDeviceModel.getName();
                return areaName.concat("\n").concat(name);
            }
        }

        // No match in either table returns the code unchanged.
        return code;
    }

    /**
     * 根据来电显示判断人脸呼综 电话呼综 门禁呼综
     *
     * @param code
     */
    public String getTypeByCode(String code) {
        // Both device kinds give the same door-call label; any other code gets the phone-call
        // label.
        if (isDoorNum(code)) {
            return "门禁来电";
        } else if (isPmnNum(code)) {
            return "门禁来电";
        } else {
            return "电话来电";
        }
    }
}
