/*
 * Extends the common response with two int counts, a total and a sub count, both 0 until set.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * Description : 获取积分和入卡人数
 */

public class GetSumFufenAndSubNumRsp extends ResponseJson {

    private int totalFufen;
    private int subCount;

    public GetSumFufenAndSubNumRsp() {

    }

    /**
     * Takes the total first and the sub count second; both are ints, so swapped arguments still
     * compile.
     */
    public GetSumFufenAndSubNumRsp(int totalFufen, int subCount) {
        this.totalFufen = totalFufen;
        this.subCount = subCount;
    }

    public int getTotalFufen() {
        return totalFufen;
    }

    public void setTotalFufen(int totalFufen) {
        this.totalFufen = totalFufen;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }
}
