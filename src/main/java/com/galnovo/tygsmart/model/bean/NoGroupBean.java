/*
 * Plain holder of seven string values with getters and setters and no logic.
 */
package com.galnovo.tygsmart.model.bean;

public class NoGroupBean {
    /**
     * Field names start with capitals, so setters assign without this: the lowercase parameter
     * names differ in case and do not shadow the fields.
     */
    private String Code;
    private String AreaSerial;
    private String Id;
    private String Name;
    private String Number;
    private String IsExit;
    private String Show;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getAreaSerial() {
        return AreaSerial;
    }

    public void setAreaSerial(String areaSerial) {
        AreaSerial = areaSerial;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getIsExit() {
        return IsExit;
    }

    public void setIsExit(String isExit) {
        IsExit = isExit;
    }

    public String getShow() {
        return Show;
    }

    public void setShow(String show) {
        Show = show;
    }
}
