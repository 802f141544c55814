/*
 * Holds one page of commodity results for a search keyword as values that callers can read but not
 * change. Each item is a nested bean whose values are all strings.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/** One page of the commodities a keyword found. */
public class CommodityResponse extends ResponseJson {
    private String keyWord;
    /**
     * This is a plain int, so it reads 0 unless it is set.
     */
    private int pageCount;
    /**
     * Null unless set, so callers must check it before iterating.
     */
    private List<CommodityBean> list;

    public String getKeyWord() {
        return keyWord;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<CommodityBean> getList() {
        return list;
    }

    public static class CommodityBean {
        private String id;
        private String name;
        private String sku;
        /**
         * Price is kept as text, so any arithmetic or sorting by price has to parse it first.
         */
        private String price;
        private String logo;
        private String detailLink;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSku() {
            return sku;
        }

        public String getPrice() {
            return price;
        }

        public String getLogo() {
            return logo;
        }

        public String getDetailLink() {
            return detailLink;
        }
    }
}
