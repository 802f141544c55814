/*
 * Mutable record of one door group: its ID, name, area, number, display priority, release flag,
 * door type, sort key and release code, all kept as strings. It does no parsing or checking, so
 * codes such as show, exit and type reach callers as text and must be compared as strings, for
 * example "1".equals(getExit()).
 */
package com.galnovo.vdoortr.models;

public class DoorGroupModel {

    private String number;
    /**
     * 门组ID
     */
    private String doorgroupId;
    /**
     * 门组名
     */
    private String name;
    /**
     * 优先级
     * 1-7常用 99特殊 0不显示
     */
    private String show;
    /**
     * 是否是放行门组
     * 0 否
     * 1 放行门组
     */
    private String exit;
    /**
     * 门组中门的类型
     * 0 大门
     * 1 楼栋门
     * 2 单元门
     * 3 警报器
     */
    private String type;
    /**
     * 列表排序
     */
    private String sort_id;
    /**
     * 密码放行使用
     * 4-8位 随机码
     */
    private String code;
    /**
     * 区域id
     */
    private String areaSerial;


    /**
     * Leaves every field null until its setter is called.
     */
    public DoorGroupModel() {
    }

    /**
     * Argument order differs from field order: doorgroupId, name, areaSerial, number, show, exit,
     * type, sort_id, code; every parameter is a String, so swapped arguments still compile and
     * callers must follow this order.
     */
    public DoorGroupModel(String doorgroupId, String name, String areaSerial, String number, String show, String exit, String type, String sort_id, String code) {
        this.doorgroupId = doorgroupId;
        this.name = name;
        this.areaSerial = areaSerial;
        this.number = number;
        this.show = show;
        this.exit = exit;
        this.type = type;
        this.sort_id = sort_id;
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessor names keep the underscore of sort_id.
     */
    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDoorgroupId() {
        return doorgroupId;
    }

    public void setDoorgroupId(String doorgroupId) {
        this.doorgroupId = doorgroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaSerial() {
        return areaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        this.areaSerial = areaSerial;
    }

    /**
     * Prints every field in constructor order, so a mis-ordered constructor call shows up as
     * values under the wrong labels.
     */
    @Override
    public String toString() {
        return "DoorGroupModel{" +
                "doorgroupId='" + doorgroupId + '\'' +
                ", name='" + name + '\'' +
                ", areaSerial='" + areaSerial + '\'' +
                ", number='" + number + '\'' +
                ", show='" + show + '\'' +
                ", exit='" + exit + '\'' +
                ", type='" + type + '\'' +
                ", sort_id='" + sort_id + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
