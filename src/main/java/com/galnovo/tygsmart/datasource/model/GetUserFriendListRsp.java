/*
 * ResponseJson extended with a public list of FriendSimpleBean entries, read directly as a field.
 */
package com.galnovo.tygsmart.datasource.model;

import com.galnovo.tygsmart.model.bean.FriendSimpleBean;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

public class GetUserFriendListRsp extends ResponseJson {
    public List<FriendSimpleBean> list;
}
