/*
 * Response carrying the FindNeighbourModel results of a new-friends search in one list field.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.FindNeighbourModel;

import java.util.List;

public class SearchNewFriendsRsp extends ResponseJson {
    /**
     * Null until set.
     */
    private List<FindNeighbourModel> list;

    public List<FindNeighbourModel> getList() {
        return list;
    }

    public void setList(List<FindNeighbourModel> list) {
        this.list = list;
    }
}
