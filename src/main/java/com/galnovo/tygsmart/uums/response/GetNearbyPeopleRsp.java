/*
 * Extends the common response with a list of nearby friend models, which stays null until set.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.NearbyFriendModel;

import java.util.List;

/**
 * Description : 邻里圈----附近的人
 */

public class GetNearbyPeopleRsp extends ResponseJson {

    private List<NearbyFriendModel> list;

    public List<NearbyFriendModel> getList() {
        return list;
    }

    public void setList(List<NearbyFriendModel> list) {
        this.list = list;
    }
}
