/*
 * Pageable response bundling three lists: MSubject specials, MSpecialCol columns and MActivity
 * activities.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MActivity;
import com.galnovo.tygsmart.model.bean.MSpecialCol;
import com.galnovo.tygsmart.model.bean.MSubject;

import java.util.List;

/**
 * 专题列表返回
 */
public class SubjectListResp extends PageableResp {
    /**
     * Public fields, each null until filled.
     */
    public List<MSubject> specialList;
    public List<MSpecialCol> specialColumnList;
    public List<MActivity> activityList;


}
