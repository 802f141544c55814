package com.galnovo.tygsmart.datasource.model;

import java.util.List;

/** The special subjects a search found. */
public class SearchSpecialSubjectRsp {
    private List<SearchSpecialSubjectRspListBean> list;

    public List<SearchSpecialSubjectRspListBean> getList() {
        return list;
    }
}
