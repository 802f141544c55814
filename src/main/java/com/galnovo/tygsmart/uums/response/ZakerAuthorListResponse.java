/*
 * Pageable response holding a public list of MZakerAuthor items.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MZakerAuthor;

import java.util.List;

public class ZakerAuthorListResponse extends PageableResp {
    public List<MZakerAuthor> list;
}
