/*
 * Extends the common response with one prize model in obj; the no-argument constructor leaves it
 * null, the other sets it directly.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.PrizeModel;

/**
 * 描述 : 获取积分商品兑换信息responseBean
 */

public class GetPrizeInfoResponse extends ResponseJson{
    private PrizeModel obj;

    public GetPrizeInfoResponse() {

    }

    public GetPrizeInfoResponse(PrizeModel obj) {
        this.obj = obj;
    }

    public PrizeModel getObj() {
        return obj;
    }

    public void setObj(PrizeModel obj) {
        this.obj = obj;
    }
}
