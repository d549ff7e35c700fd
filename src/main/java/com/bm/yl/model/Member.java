/*
 * Holds the personal-center data of the logged-in member; the private fields are read through
 * getters.
 */
package com.bm.yl.model;

/**
 * 个人中心信息
 */
public class Member {
    private String memberId;// 会员id
    private String memberName;// 昵称
    private String memberAvatar;// 头像
    private String memberPoints;// 积分
    private int memberLevel;// 会员等级

    /**
     * The three binding flags are public strings, so a bound check compares the text with "1".
     */
    public String bandWx;// 微信是否绑定，1为已绑定
    public String bandQq;// QQ是否绑定，1为已绑定
    public String bandWb;// 微博是否绑定，1为已绑定

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMemberPoints() {
        return memberPoints;
    }

    public int getMemberLevel() {
        return memberLevel;
    }
}
