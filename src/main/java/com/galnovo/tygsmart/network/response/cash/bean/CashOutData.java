package com.galnovo.tygsmart.network.response.cash.bean;

import java.util.List;

/** The balance in coins, about how much money it is, and the ways and amounts to cash out. */
public class CashOutData {
    private long xbNum;
    private double xbAboutMoney;
    private List<CashOutMethod> txMethodList;
    private List<CashOutWay> ksTxList;
    private List<CashOutWay> commonTxList;

    public long getXbNum() {
        return xbNum;
    }

    public double getXbAboutMoney() {
        return xbAboutMoney;
    }

    public List<CashOutMethod> getTxMethodList() {
        return txMethodList;
    }

    public List<CashOutWay> getKsTxList() {
        return ksTxList;
    }

    public List<CashOutWay> getCommonTxList() {
        return commonTxList;
    }
}
