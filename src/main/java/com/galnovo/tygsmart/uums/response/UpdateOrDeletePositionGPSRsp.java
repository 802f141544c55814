package com.galnovo.tygsmart.uums.response;

/**
 * 服务端响应更新或删除用户位置信息接口
 */

public class UpdateOrDeletePositionGPSRsp extends ResponseJson {

}
