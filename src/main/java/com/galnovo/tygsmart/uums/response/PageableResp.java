/*
 * Public paging fields: page size, page count, total items and current page number.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * uums 分页信息
 */
public class PageableResp extends ResponseJson {
	public int pageSize;
	public int pageCount;
	public int totalCount;
	public int pageNum;
}
