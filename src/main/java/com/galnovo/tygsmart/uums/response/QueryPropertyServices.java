/*
 * Response to the property's repair-service query: the free services and the paid services as two
 * lists, each entry an id, a name and a price read through getters.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/** The property's repair services: the free ones and the paid ones. */
public class QueryPropertyServices extends ResponseJson {
    private List<QueryPropertyServicesBean> freeServiceList;
    private List<QueryPropertyServicesBean> chargeServiceList;

    public List<QueryPropertyServicesBean> getFreeServiceList() {
        return freeServiceList;
    }

    public List<QueryPropertyServicesBean> getChargeServiceList() {
        return chargeServiceList;
    }

    public static class QueryPropertyServicesBean {
        private String id;
        private String name;
        /**
         * The price is the server's text, not a number, so callers parse or show it as given.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
