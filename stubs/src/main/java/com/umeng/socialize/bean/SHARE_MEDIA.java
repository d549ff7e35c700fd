package com.umeng.socialize.bean;

/**
 * A plain stand-in for the Umeng share SDK's platform names, written from the app's calls: the
 * three platforms the app signs in with and shares to.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
