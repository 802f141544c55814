/*
 * Models a door group as a three-level tree: a GroupBean with an id, name and area serial owns a
 * list of LockGroup entries, and each LockGroup owns a list of GroupLock entries for single locks.
 * Field names keep the capitalized keys of the sample record in the comments, so a mapper that
 * matches keys to field names can fill the whole tree directly. Every value, flags included, is
 * kept as text.
 */
package com.galnovo.tygsmart.network.bean;

import java.util.List;

public class GroupBean {

    /**
     * Id : 1
     * Name : 小区大门
     * AreaSerial : 1
     * LockGroup : [{"Name":"单元一","TempType":"1","Show":"1","Lock":[{"Name":"小区南门","Number":"H8903","IsExit":"1","DeviceCode":"10.0.0.3","Show":"1"}]},{"Name":"单元二","TempType":"1","Show":"1","Lock":[{"Name":"小区北门","Number":"H8903","IsExit":"1","DeviceCode":"10.0.0.3","Show":"1"}]},{"Name":"单元三","TempType":"1","Show":"1","Lock":[{"Name":"小区西门","Number":"H8903","IsExit":"1","DeviceCode":"10.0.0.3","Show":"1"}]},{"Name":"单元四","TempType":"1","Show":"1","Lock":[{"Name":"小区东门","Number":"H8903","IsExit":"1","DeviceCode":"10.0.0.3","Show":"1"}]}]
     */

    private String Id;
    private String Name;
    private String AreaSerial;
    /**
     * Name : 单元一
     * TempType : 1
     * Show : 1
     * Lock : [{"Name":"小区南门","Number":"H8903","IsExit":"1","DeviceCode":"10.0.0.3","Show":"1"}]
     */

    private List<LockGroup> LockGroup;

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

    public String getAreaSerial() {
        return AreaSerial;
    }

    public void setAreaSerial(String AreaSerial) {
        this.AreaSerial = AreaSerial;
    }

    /**
     * Returns the stored list itself, or null when no LockGroup list was set, so callers should
     * check for null before iterating.
     */
    public List<LockGroup> getLockGroup() {
        return LockGroup;
    }

    public void setLockGroup(List<LockGroup> LockGroup) {
        this.LockGroup = LockGroup;
    }

    /**
     * One group entry, with its Name, TempType and Show values kept as text and its locks held in
     * Lock.
     */
    public static class LockGroup {
        private String Name;
        private String TempType;
        private String Show;
        /**
         * Name : 小区南门
         * Number : H8903
         * IsExit : 1
         * DeviceCode : 10.0.0.3
         * Show : 1
         */

        private List<GroupLock> Lock;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getTempType() {
            return TempType;
        }

        public void setTempType(String TempType) {
            this.TempType = TempType;
        }

        public String getShow() {
            return Show;
        }

        public void setShow(String Show) {
            this.Show = Show;
        }

        /**
         * Null until set, as with every list in this tree.
         */
        public List<GroupLock> getLock() {
            return Lock;
        }

        public void setLock(List<GroupLock> Lock) {
            this.Lock = Lock;
        }
    }

    /**
     * A single lock entry whose Number, DeviceCode, IsExit and Show are plain strings. A check
     * such as IsExit being 1 must therefore compare against the text "1", not a number.
     */
    public static class GroupLock {
        private String Name;
        private String Number;
        private String IsExit;
        private String DeviceCode;
        private String Show;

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

        public String getDeviceCode() {
            return DeviceCode;
        }

        public void setDeviceCode(String DeviceCode) {
            this.DeviceCode = DeviceCode;
        }

        public String getShow() {
            return Show;
        }

        public void setShow(String Show) {
            this.Show = Show;
        }
    }
}
