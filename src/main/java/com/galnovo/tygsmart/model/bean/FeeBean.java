/*
 * Holds one fee item: a double amount, an id, a month range with its display text and an integer
 * pay state.
 */
package com.galnovo.tygsmart.model.bean;

public class FeeBean {
    /**
     * The fee is a double, so a decimal amount such as 0.1 is stored as a binary approximation.
     */
    private double fee;
    private String id;
    private String monthRange;
    private String monthRangeText;
    private int payState;

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonthRange() {
        return monthRange;
    }

    public void setMonthRange(String monthRange) {
        this.monthRange = monthRange;
    }

    public String getMonthRangeText() {
        return monthRangeText;
    }

    public void setMonthRangeText(String monthRangeText) {
        this.monthRangeText = monthRangeText;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
    /**
     * This is the only constructor, so every FeeBean must be built with all five values. Each
     * value can still be changed afterwards through its setter.
     */
    public FeeBean(double fee, String id, String monthRange, String monthRangeText, int payState) {

        this.fee = fee;
        this.id = id;
        this.monthRange = monthRange;
        this.monthRangeText = monthRangeText;
        this.payState = payState;
    }

}
