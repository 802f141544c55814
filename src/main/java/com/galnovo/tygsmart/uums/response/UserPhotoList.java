/*
 * Response wrapping the user's album as a list of UserPhotoBean entries.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.UserPhotoBean;

import java.util.List;

/** The user's album (getAllUserPhoto). */
public class UserPhotoList extends ResponseJson {
    private List<UserPhotoBean> userPhotoList;

    public List<UserPhotoBean> getUserPhotoList() { return userPhotoList; }
}
