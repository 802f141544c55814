/*
 * Extends ResponseJson with an info object that holds a url and a flag as public strings.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

public class PageTwoBean  extends ResponseJson{

	public InfoBean info;

	public static class InfoBean {

		public String url;
		public String flag;
	}
}
