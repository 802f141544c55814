package com.galnovo.tygsmart.network.response.cash.bean;

/** An amount offered for cashing out; type 1 is quick, 2 common. */
public class CashOutWay {
    private String id;
    private double money;
    private int type;

    public String getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
