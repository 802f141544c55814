/*
 * Response wrapping one UserInfo.Obj user record.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.uums.post.UserInfo;

public class UserInfoResponseJson extends ResponseJson {

	private UserInfo.Obj obj;

	public UserInfo.Obj getObj() {
		return obj;
	}

	public void setObj(UserInfo.Obj obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "UserInfoResponseJson{" +
				"obj=" + obj +
				"}" + super.toString();
	}
}
