/*
 * Wraps the list of UserPhotoBean entries to update. The list reference is stored without a copy,
 * so later changes the caller makes to it show through.
 */
package com.galnovo.tygsmart.network.request;

import com.galnovo.tygsmart.model.bean.UserPhotoBean;

import java.util.List;

/**
 *  修改相册请求实体
 */

public class UpdateUserPhotosRequest {

    List<UserPhotoBean> dataList;

    public UpdateUserPhotosRequest(List<UserPhotoBean> dataList) {
        this.dataList = dataList;
    }

    public List<UserPhotoBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserPhotoBean> dataList) {
        this.dataList = dataList;
    }
}
