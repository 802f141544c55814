/*
 * Holds one flat lock record that carries its own Code, AreaSerial and Id, unlike
 * GroupBean.GroupLock, which sits inside a group tree. All seven values are text, so a field such
 * as Show must be compared with "0" or "1" as strings. Nothing here parses or checks them.
 */
package com.galnovo.tygsmart.network.bean;

public class NoGroupBean {

    /**
     * Code : 000002
     * AreaSerial : 1
     * Id : 1
     * Name : 门锁七
     * Number : 3744
     * IsExit : 1
     * Show : 0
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

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getAreaSerial() {
        return AreaSerial;
    }

    public void setAreaSerial(String AreaSerial) {
        this.AreaSerial = AreaSerial;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getIsExit() {
        return IsExit;
    }

    public void setIsExit(String IsExit) {
        this.IsExit = IsExit;
    }

    public String getShow() {
        return Show;
    }

    public void setShow(String Show) {
        this.Show = Show;
    }
}
