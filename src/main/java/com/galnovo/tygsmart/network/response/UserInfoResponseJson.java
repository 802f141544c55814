/*
 * Response wrapping a single UserInfo.Obj; toString prints it, then appends the parent
 * ResponseJson text after the closing brace.
 */
package com.galnovo.tygsmart.network.response;

import com.galnovo.tygsmart.network.bean.UserInfo;

public class UserInfoResponseJson extends ResponseJson{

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
				'}' +super.toString();
	}
}
