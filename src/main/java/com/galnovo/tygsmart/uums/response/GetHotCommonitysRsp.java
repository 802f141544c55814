/*
 * Extends the common response with a list of hot circle models; the list stays null until set.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.NewCircleModel;

import java.util.List;

/**
 * Description : 获取热搜板块返回bean
 */

public class GetHotCommonitysRsp extends ResponseJson {

    private List<NewCircleModel> list;

    public List<NewCircleModel> getList() {
        return list;
    }

    public void setList(List<NewCircleModel> list) {
        this.list = list;
    }
}
