/*
 * Carries a list of advert access statistics beans; as a RequestBaseBody, createBody wraps it with
 * a header holding a token and time stamp before it is posted.
 */
package com.galnovo.tygsmart.uums.post;

import com.galnovo.statisticalsdk.bean.AdvAccessStatisticsBean;

import java.util.List;

/**
 * <pre>
 *     description : 首页广告点击数请求
 * </pre>
 */
public class AdvertAccessStatisticsRequest extends RequestBaseBody{

    private List<AdvAccessStatisticsBean> list;

    public AdvertAccessStatisticsRequest(List<AdvAccessStatisticsBean> list) {
        this.list = list;
    }

    public List<AdvAccessStatisticsBean> getList() {
        return list;
    }

    public void setList(List<AdvAccessStatisticsBean> list) {
        this.list = list;
    }
}
