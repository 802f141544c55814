/*
 * Extends the common response with a list of recommended new neighbour models, which stays null
 * until set.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.NewNeighbourModel;

import java.util.List;

/**
 * Description : 邻里圈---推荐新朋友
 */

public class GetRecommendNewFriendsRsp extends ResponseJson {

    private List<NewNeighbourModel> list;

    public List<NewNeighbourModel> getList() {
        return list;
    }

    public void setList(List<NewNeighbourModel> list) {
        this.list = list;
    }
}
