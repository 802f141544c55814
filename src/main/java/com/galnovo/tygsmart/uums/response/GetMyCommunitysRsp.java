/*
 * Extends the common response with a list of the user's community models, null until set.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.CommunitysModel;

import java.util.List;

/**
 * Description : 邻里圈----我的板块
 */

public class GetMyCommunitysRsp extends ResponseJson {

    private List<CommunitysModel> list;

    public List<CommunitysModel> getList() {
        return list;
    }

    public void setList(List<CommunitysModel> list) {
        this.list = list;
    }
}
