/*
 * Extends the common response with one list of community models; the list stays null until set, so
 * check it before iterating.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.AllCommunitysModel;

import java.util.List;

/**
 * Description : 获取所有板块返回bean
 */

public class GetAllCommunitysRsp extends ResponseJson {

    private List<AllCommunitysModel> list;

    public List<AllCommunitysModel> getList() {
        return list;
    }

    public void setList(List<AllCommunitysModel> list) {
        this.list = list;
    }
}
