/*
 * Pageable response holding a public list of MTopic items.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MTopic;

import java.util.List;

public class TopicListResp extends PageableResp{
    public List<MTopic> list;
}
