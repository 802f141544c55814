/*
 * Response holding a list of regions, each described by a name string and a serial string.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class RegionInfoUnit extends ResponseJson{
    
    /**
     * Null until set, not an empty list, so callers should check it before iterating.
     */
    private List<RegionInfoListUnit>  list;
    

    public List<RegionInfoListUnit> getList() {
        return list;
    }

    public void setList(List<RegionInfoListUnit> list) {
        this.list = list;
    }



    /**
     * Non-static inner class, so each instance is tied to a RegionInfoUnit and cannot be created
     * in code without one.
     */
    public class RegionInfoListUnit{
        private String regionName;
        
        private String serial;

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }
        
        
    }
}
