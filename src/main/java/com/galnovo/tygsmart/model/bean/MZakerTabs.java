/*
 * Holds the list of channel tabs and which one is selected. The constructor calls reset, which
 * installs two default tabs and selects index 1. Both tabs and selectIndex are public, so after
 * either is changed, ensureIndex should clamp the index before getCurrentTab reads it. Two holders
 * are equal when their tab lists match element by element.
 */
package com.galnovo.tygsmart.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MZakerTabs {

    public List<MZakerTab> tabs;

    // 选中的 tab 位置， 注意这个是索引
    public int selectIndex;

    public MZakerTabs() {
        // Without this call tabs would start null and getCurrentTab would throw.
        reset();
    }

    public static class MZakerTab {
        /**
         * The constructor does not set this, so default tabs have a null id; equals and hashCode
         * treat two null ids as matching.
         */
        public String id;

        /**
         * Gson reads and writes this field under the JSON key channelType.
         */
        @SerializedName(value = "channelType" )
        public String type;
        public String name;


        public MZakerTab(String type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MZakerTab that = (MZakerTab) o;
            if (id != null ? !id.equals(that.id) : that.id != null) return false;
            if (type != null ? !type.equals(that.type) : that.type != null) return false;
            return name != null ? name.equals(that.name) : that.name == null;

        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }

        public boolean isRecommandTab() {
            return "2".equals(type);
        }

        public boolean isNearByTab() {
            // Unlike the other two checks, this one tests the display name, not the type.
            return "周边".equals(name);
        }

        public boolean isFollowTab() {
            return "1".equals(type);
        }
    }

    /**
     * 初始化默认的tabs
     */
    public void reset() {
        tabs = new ArrayList<>(2);
        tabs.add(new MZakerTab("1", "关注"));
        tabs.add(new MZakerTab("2", "推荐"));
        // Index 1 selects the second default tab, the one whose type is 2.
        selectIndex = 1;
    }

    public void ensureIndex() {
        // Does nothing for a null or empty list and leaves selectIndex as it was. Example with two
        // tabs: an index of 5 becomes 1, and an index of -3 becomes 0.
        if (tabs!= null && tabs.size() > 0) {
            if (selectIndex < 0) {
                selectIndex = 0;
            }

            if (selectIndex >= tabs.size()) {
                selectIndex = tabs.size()-1;
            }
        }
    }

    public MZakerTab getCurrentTab() {
        // No bounds check here: an out-of-range index or a null list throws.
        return tabs.get(selectIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MZakerTabs that = (MZakerTabs) o;
        // Only the lists count and selectIndex is ignored. This returns false if either list is
        // null or the sizes differ, so two holders with null lists are unequal.
        if (this.tabs != null && that.tabs != null && this.tabs.size() == that.tabs.size()) {
            for (int i = 0; i < this.tabs.size(); i++) {
                if (!this.tabs.get(i).equals(that.tabs.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public int hashCode() {
        return tabs != null ? tabs.hashCode() : 0;
    }
}
