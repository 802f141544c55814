/*
 * Extends the common response with a public list of circle models.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MCircle;

import java.util.List;

public class IndexCircleResp extends ResponseJson {

    public List<MCircle> list;
}
