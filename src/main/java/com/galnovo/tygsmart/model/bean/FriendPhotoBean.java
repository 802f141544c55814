/*
 * Holds a public int type and a public list of UserPhotoModel entries, both accessed directly.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

public class FriendPhotoBean {

    public int type;
    public List<UserPhotoModel> list;
}
