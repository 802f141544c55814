/*
 * Adds a public list of MBlog posts to the paging fields of PageableResp.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MBlog;

import java.util.List;

public class MBlogListResp extends PageableResp {
	public List<MBlog> list;
}
