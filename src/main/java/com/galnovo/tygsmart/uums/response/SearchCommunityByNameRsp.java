/*
 * Response carrying the list of SearchNewCircleModel results for a community-name search, exposed
 * through a single getter and setter pair.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.SearchNewCircleModel;

import java.util.List;

public class SearchCommunityByNameRsp extends ResponseJson {

    /**
     * Null until set.
     */
    private List<SearchNewCircleModel> list;

    public List<SearchNewCircleModel> getList() {
        return list;
    }

    public void setList(List<SearchNewCircleModel> list) {
        this.list = list;
    }

}
