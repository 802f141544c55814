/*
 * Holds one page of complaint records together with its paging numbers, all readable but not
 * changeable by callers. Each record is a nested bean of strings.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/** One page of the household's complaints. */
public class QueryComplaintBillsUnit extends ResponseJson {
    /**
     * The three paging values are ints that stay 0 unless set. For example, with totalCount 45 and
     * pageSize 20, ceil(45/20) gives 3 pages.
     */
    private int pageNum;
    private int pageSize;
    private int totalCount;
    /**
     * Null unless set, so it must be checked before looping.
     */
    private List<ComplaintBillListUnit> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ComplaintBillListUnit> getList() {
        return list;
    }

    public static class ComplaintBillListUnit {
        private String id;
        private String serviceRemark;
        private String complaintTime;
        /**
         * The state is raw text. No set of allowed values is enforced here.
         */
        private String billState;

        public String getId() {
            return id;
        }

        public String getServiceRemark() {
            return serviceRemark;
        }

        public String getComplaintTime() {
            return complaintTime;
        }

        public String getBillState() {
            return billState;
        }
    }
}
