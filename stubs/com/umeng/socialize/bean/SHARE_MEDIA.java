// Stand-in for Umeng share's SHARE_MEDIA (the share SDK is not used): the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, MORE
}
