/*
 * Holds a three-level tree as plain objects: an area record with an id, a name and an area serial
 * owns a list of lock groups, and each lock group owns a list of single locks. Every value is kept
 * as a String or a List, with no parsing, checks or defaults, so any field is null until it is
 * set. Setters keep the list reference they are given and getters hand back that same reference,
 * so a caller that edits a returned list edits the bean's content.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

public class GroupBean
{
    /**
     * One lock inside a lock group; IsExit and Show stay raw strings, so callers must compare the
     * text themselves.
     */
    public static class GroupLock
    {
        private String DeviceCode;
        private String IsExit;
        private String Name;
        private String Number;
        private String Show;

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            this.Name = name;
        }

        public String getNumber()
        {
            return Number;
        }

        public void setNumber(String number)
        {
            this.Number = number;
        }

        public String getIsExit()
        {
            return IsExit;
        }

        public void setIsExit(String isExit)
        {
            this.IsExit = isExit;
        }

        public String getDeviceCode()
        {
            return DeviceCode;
        }

        public void setDeviceCode(String deviceCode)
        {
            this.DeviceCode = deviceCode;
        }

        public String getShow()
        {
            return Show;
        }

        public void setShow(String show)
        {
            this.Show = show;
        }
    }

    public static class LockGroup
    {
        /**
         * The group's locks; null until setLock is called, since nothing initialises it.
         */
        private List<GroupLock> Lock;
        private String          Name;
        private String          Show;
        private String          TempType;

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            this.Name = name;
        }

        public String getTempType()
        {
            return TempType;
        }

        public void setTempType(String tempType)
        {
            this.TempType = tempType;
        }

        public String getShow()
        {
            return Show;
        }

        public void setShow(String show)
        {
            this.Show = show;
        }

        public List<GroupLock> getLock()
        {
            return Lock;
        }

        public void setLock(List<GroupLock> lockGroupBeanList)
        {
            this.Lock = lockGroupBeanList;
        }
    }

    private String           AreaSerial;
    /**
     * The field shares its name with the nested type LockGroup; inside List<LockGroup> the name is
     * read as the type, so the declaration still means a list of the nested class.
     */
    private List<LockGroup>  LockGroup;
    private String           Id;
    private String           Name;

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        this.Id = id;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        this.Name = name;
    }

    public String getAreaSerial()
    {
        return AreaSerial;
    }

    public void setAreaSerial(String areaSerial)
    {
        this.AreaSerial = areaSerial;
    }

    public List<LockGroup> getLockGroup()
    {
        return LockGroup;
    }

    public void setLockGroup(List<LockGroup> lockGroupList)
    {
        this.LockGroup = lockGroupList;
    }

}
