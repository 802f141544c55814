/*
 * An enum of five markers: PADDING, EMPTY, MORE, ADD and TITLE.
 */
package com.galnovo.tygsmart.model.bean;

public enum FillUiData {
    /**
     * 用于填充
     */
    PADDING,

    EMPTY,

    /**
     * 更多
     */
    MORE,

    /**
     * 增加
     */
    ADD,

    TITLE

}
