package com.bm.yl.model;

import java.io.Serializable;

/**
 * 第三方登录信息，传给绑定手机页
 */
public class ThirdModel implements Serializable {
    public String type;// qq、microblog或H5wechat
    public String nickName;// 昵称
    public String openId;// 第三方id
    public String memebrAvatar;// 头像
    public String registrationId;// 推送id
    public String password;// 密码
}
