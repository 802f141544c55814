/*
 * Holds a community id that only the static make factory can set.
 */
package com.galnovo.tygsmart.uums.post;

/**
 * 描述 : 加入板块请求
 */

public class CircleRequest {
    private String communityId;

    public static CircleRequest make(String communityId){
        CircleRequest request = new CircleRequest();
        request.communityId = communityId;
        return request;
    }
}
