/*
 * Returns one circle's MCircleDetail and its followers as a public MCircleDetail.MUser list.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MCircleDetail;

import java.util.List;

public class MCircleDetailResponse extends ResponseJson {
	public MCircleDetail community;
	public List<MCircleDetail.MUser> followerList;
}
