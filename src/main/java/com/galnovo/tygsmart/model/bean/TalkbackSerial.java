/*
 * Splits an intercom serial string into fixed-width parts in the constructor, and getId rebuilds
 * the string from those parts, so setters on the parts change what getId returns. The one-digit
 * type read at offset 11 decides the tail layout. A villa reads a five-digit villa number; every
 * other type reads a one-digit unit, a two-digit floor and a two-digit room. Anything after offset
 * 20 becomes the extension. getTypeString and getShortName turn the type and extension into
 * display text, and main prints a few sample parses.
 */
package com.galnovo.tygsmart.model.bean;

public class TalkbackSerial {
    /*
     * *******************************************************************************
     * 门口机编号解析匹配
     * ********************************************************************************
     * 示例：  +86 814 8888 1 11 01 05 010      +86 814 8888 3 100000  01
     *        | 区号 |小区号| 类型 区域  楼栋 单元	楼层 房间 |  类型 区域  楼栋 别墅 |分号 |
     * 说明：
     * 区号：	城市固定区号
     * 小区号：	小区编号
     * 类型：	1-家庭机，2-单元门口机，3-别墅门口机，4-小区围墙机，5-小区区域围墙机，6-管理中心机，7-可视门铃，8-手机
     * 区域：	1:一期，2：二期等
     * 楼栋：
     * 单元：	如1，2
     * 楼层：	如01
     * 房间：	如01
     * 别墅：	如10000
     * 分号:
     */
    public static final String START_CODE = "+86";
    /**
     * Marks an input that did not parse. getId then returns the stored id field, which stays null
     * unless setId was called, and getTypeString returns an empty string.
     */
    public static final int UNDEFIND = -1;
    public static final int HOME = 1;
    public static final int UNIT = 2;
    public static final int VILLA = 3;
    public static final int ZONE = 4;
    public static final int COMMUNITY = 5;
    public static final int MANAGE = 6;
    public static final int BELL = 7;
    public static final int MOBILE = 8;
    private String id;
    private String district;
    private String community;
    private String zone;
    private String building;
    private String villa;
    private String unit;
    private String floor;
    private String rom;
    private String extension;
    private int type = UNDEFIND;

    /**
     * Needs a non-null input, or startsWith throws. Input without the +86 prefix or shorter than
     * 20 characters leaves every part null and type UNDEFIND. A non-digit at offset 11 makes
     * Integer.valueOf throw NumberFormatException. Example: "+86814888881101105010" (21 chars)
     * gives district 814, community 88888, type 1, zone 1, building 01, unit 1, floor 05, room 01
     * and extension 0.
     */
    public TalkbackSerial(String talkbackId) {
        if (talkbackId.startsWith(START_CODE) && talkbackId.length() >= 20) {
            id = talkbackId;
            district = talkbackId.substring(3, 6);
            community = talkbackId.substring(6, 11);
            type = Integer.valueOf(talkbackId.substring(11, 12));
            zone = talkbackId.substring(12, 13);
            building = talkbackId.substring(13, 15);
            // Only type 3 takes the five-character villa block at offsets 15 to 19. Types 0 and 9
            // also parse; they take the unit, floor and room branch and get no name from
            // getTypeString.
            if (type == VILLA) {
                villa = talkbackId.substring(15, 20);
            } else {
                unit = talkbackId.substring(15, 16);
                floor = talkbackId.substring(16, 18);
                rom = talkbackId.substring(18, 20);
            }
            // An input of exactly 20 characters leaves extension null, so getId and getShortName
            // add nothing for it.
            if (talkbackId.length() > 20) {
                extension = talkbackId.substring(20);
            }
        }
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Once type is set, the result is built from the parts and not from the stored id, so setId no
     * longer affects it. A null part is appended as the text "null".
     */
    public String getId() {
        if (type == UNDEFIND) return id;
        StringBuffer sb = new StringBuffer();
        sb.append(START_CODE).append(district).append(community).append(type).append(zone)
                .append(building);
        if (type == VILLA) {
            sb.append(villa);
        } else {
            sb.append(unit).append(floor).append(rom);
        }
        if (extension != null) sb.append(extension);
        return sb.toString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVilla() {
        return villa;
    }

    public void setVilla(String villa) {
        this.villa = villa;
    }

    @Override
    public String toString() {
        // Shows the stored id field, not the string getId rebuilds, and always appends the
        // extension, printing null when there is none.
        StringBuffer sb = new StringBuffer();
        sb.append("编号[").append(id).append("] 类型").append(type).append(":").append(
                getTypeString()).append("，区号:").append(district).append("，小区号:").append(community)
                .append("，区域:").append(zone).append("，楼栋:").append(building);
        if (type == VILLA) {
            sb.append("，别墅号:").append(villa);
        } else {
            sb.append("，单元:").append(unit).append("，楼层:").append(floor).append("，房间:").append(
                    rom);
        }
        sb.append("，分号:").append(extension);
        return sb.toString();
    }

    /**
     * Returns an empty string for UNDEFIND or for any type outside 1 to 8.
     */
    public String getTypeString() {
        String result = "";
        switch (type) {
            case HOME:
                result = "家庭机";
                break;
            case UNIT:
                result = "单元门口机";
                break;
            case VILLA:
                result = "别墅门口机";
                break;
            case ZONE:
                result = "小区围墙机";
                break;
            case COMMUNITY:
                result = "小区区域围墙机";
                break;
            case MANAGE:
                result = "管理中心机";
                break;
            case BELL:
                result = "可视门铃";
                break;
            case MOBILE:
                result = "手机";
                break;
        }
        return result;
    }

    /**
     * With no extension, only the type name is returned. Extension "0" adds 主号. A mobile with any
     * other extension adds 分号 and the extension, and other types add the extension followed by
     * 号分机, e.g. a home unit with extension 2 gives 家庭机2号分机.
     */
    public String getShortName() {
        String result = getTypeString();
        if (extension == null) return result;
        if (type == MOBILE) {
            if ("0".equals(extension)) result += "主号";
            else result += "分号" + extension;
        } else {
            if ("0".equals(extension)) result += "主号";
            else result += "" + extension + "号分机";
        }
        return result;
    }

    /**
     * The last sample has exactly 20 characters, so it parses without an extension. Its offset-11
     * digit is 8, so it reads as a mobile, and getId rebuilds the same 20-character string.
     */
    public static void main(String[] args) {
        TalkbackSerial test = new TalkbackSerial("+86814888881101105010");
        System.out.println(test.toString());
        test = new TalkbackSerial("+86814888883100000011");
        System.out.println(test.toString());
        test = new TalkbackSerial("+86814888882101100000");
        System.out.println(test.toString());
        test = new TalkbackSerial("+8681488888810110501");
        System.out.println(test.toString());
        System.out.println(test.getId());
    }


}
