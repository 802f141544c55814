package com.galnovo.tygsmart.model.bean;

/**
 * 热门自客条目
 *
 */
public class MHotZakerItem {
}
