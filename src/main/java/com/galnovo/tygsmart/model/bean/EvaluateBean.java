/*
 * Stores an evaluation on top of ResponseJson: an id, a remark and a satisfaction level. The level
 * is kept as an int but read and written through one of five text labels.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

public class EvaluateBean extends ResponseJson {
    public static final String DEFINE_VERY_SATISFACTION = "非常满意";
    public static final String DEFINE_SATISFACTION = "满意";
    public static final String DEFINE_SATISFACTION_NORMAL = "一般";
    public static final String DEFINE_UNSATISFACTION = "不满意";
    public static final String DEFINE_VERY_UNSATISFACTION = "非常不满意";

    /**
     * Starts at 0, which maps to no label. getSatisfaction returns 未知 until a matching label is
     * set.
     */
    private int satisfaction = 0;
    private String id = null;

    private String evaluateRemark = null;

    public String getEvaluateRemark() {
        return evaluateRemark;
    }

    public void setEvaluateRemark(String evaluateRemark) {
        this.evaluateRemark = evaluateRemark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Maps codes 1 to 5 onto the five label constants in the order they are declared. Any code
     * outside that range, such as 0 or -1, returns 未知.
     */
    public String getSatisfaction() {
        switch (satisfaction) {
            case 1:
                return DEFINE_VERY_SATISFACTION;
            case 2:
                return DEFINE_SATISFACTION;
            case 3:
                return DEFINE_SATISFACTION_NORMAL;
            case 4:
                return DEFINE_UNSATISFACTION;
            case 5:
                return DEFINE_VERY_UNSATISFACTION;
            default:
                return "未知";
        }
    }

    /**
     * Calls equals on each constant, so a null argument is safe and, like any unmatched text,
     * stores -1. For example, 满意 stores 2, and getSatisfaction then returns 满意 again.
     */
    public void setSatisfaction(String satisfaction) {
        if (DEFINE_VERY_SATISFACTION.equals(satisfaction)) {
            this.satisfaction = 1;
        } else if (DEFINE_SATISFACTION.equals(satisfaction)) {
            this.satisfaction = 2;
        } else if (DEFINE_SATISFACTION_NORMAL.equals(satisfaction)) {
            this.satisfaction = 3;
        } else if (DEFINE_UNSATISFACTION.equals(satisfaction)) {
            this.satisfaction = 4;
        } else if (DEFINE_VERY_UNSATISFACTION.equals(satisfaction)) {
            this.satisfaction = 5;
        } else {
            this.satisfaction = -1;
        }
    }
}
