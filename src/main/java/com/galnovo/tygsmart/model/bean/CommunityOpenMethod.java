/*
 * Wraps a list of OpenMethod entries. Each entry pairs an area name and a current area serial with
 * an openMethod string.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

public class CommunityOpenMethod {

    /**
     * The field has an m prefix, but its accessors are getOpenMethods and setOpenMethods, so the
     * property name differs from the field name. It is null until set.
     */
    private List<OpenMethod> mOpenMethods;

    public List<OpenMethod> getOpenMethods() {
        return mOpenMethods;
    }

    public void setOpenMethods(List<OpenMethod> openMethods) {
        mOpenMethods = openMethods;
    }

    /**
     * Declared static, so entries can be built without a CommunityOpenMethod instance.
     */
    public static class OpenMethod {
        private String areaName;
        private String currentAreaSerial;
        private String openMethod;

        public String getOpenMethod() {
            return openMethod;
        }

        public void setOpenMethod(String openMethod) {
            this.openMethod = openMethod;
        }

        public String getCurrentAreaSerial() {
            return currentAreaSerial;
        }

        public void setCurrentAreaSerial(String currentAreaSerial) {
            this.currentAreaSerial = currentAreaSerial;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
