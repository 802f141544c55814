/*
 * Extends the common response with one int total, which reads 0 when never set.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * Description : 积分接口返回实体
 */

public class GetSumFufen extends ResponseJson {

    private int totalFufen;

    public int getTotalFufen() {
        return totalFufen;
    }

    public void setTotalFufen(int totalFufen) {
        this.totalFufen = totalFufen;
    }
}
