/*
 * Carries a FeeBean together with a count, a color, a view id and a cross flag, with plain getters
 * and setters and no logic of its own.
 */
package com.galnovo.tygsmart.model.bean;

public class MergeBean{
    private FeeBean feeBean;
    private int count;
    private int color;
    private int viewId;
    private boolean acrossFlag;

    /**
     * Leaves color and viewId at 0; only this constructor and the setter assign acrossFlag.
     */
    public MergeBean(FeeBean feeBean, int count,boolean acrossFlag){
        this.feeBean = feeBean;
        this.count = count;
        this.color = 0;
        this.viewId = 0;
        this.acrossFlag = acrossFlag;
    }

    /**
     * Does not touch acrossFlag, so it keeps the Java default of false.
     */
    public MergeBean(int viewId,FeeBean feeBean,int count,int color){
        this.feeBean = feeBean;
        this.count = count;
        this.color = color;
        this.viewId = viewId;
    }
    /**
     * Every field starts at zero, null or false, the same values Java would give them if left
     * unset.
     */
    public MergeBean(){
        this.count = 0;
        this.color = 0;
        this.viewId = 0;
        this.feeBean = null;
        this.acrossFlag = false;
    }

    public com.galnovo.tygsmart.model.bean.FeeBean getFeeBean() {
        return feeBean;
    }

    public void setFeeBean(com.galnovo.tygsmart.model.bean.FeeBean feeBean) {
        this.feeBean = feeBean;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }


    public boolean getAcrossFlag() {
        return this.acrossFlag;
    }

    public void setAcrossFlag(boolean acrossFlag) {
        this.acrossFlag = acrossFlag;
         }
}
