package com.galnovo.tygsmart.ui.coupon.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

/** The hot search words; an entry with an id opens that item, one without searches its keyword. */
public class HotSearchBean extends ResponseJson {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String keyword;

        public String getId() {
            return id;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
