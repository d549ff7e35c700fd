/*
 * Serves two uses. Getters read the member returned by login or registration, and the public
 * fields are set directly when building a verification-code request. bandMobile is compared with
 * "1".
 */
package com.bm.yl.model;

/**
 * 登录/注册返回的用户，也是发送验证码时的请求内容
 */
public class User {
    private String memberId;// 会员id
    private String memberName;// 会员名称
    private String memberAvatar;// 头像

    public String bandMobile;// 1为已绑定手机
    public String phone;// 手机号
    public String code;// 验证码key
    public String graphicalcode;// 图形验证码
    public String deviceNumber;// 设备号

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }
}
