/*
 * Lists a circle's followers as MCircleDetail.MUser entries with a public int total.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MCircleDetail;

import java.util.List;

public class MCircleUsersResponse extends ResponseJson {
	public int total;
	public List<MCircleDetail.MUser> followerList;
}
