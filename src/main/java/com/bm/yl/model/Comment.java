/*
 * One read-only product review: author, avatar, time, text and rating.
 */
package com.bm.yl.model;

/**
 * 一条商品评价
 */
public class Comment {
    private String memberAvatar;// 评价人头像
    private String memberName;// 评价人
    private String gevaldetailTime;// 评价时间
    /**
     * The rating is a String, so comparisons use "1", "0" and "-1", not ints.
     */
    private String gevalstatLevel;// 1好评 0中评 -1差评
    private String content;// 评价内容

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getGevaldetailTime() {
        return gevaldetailTime;
    }

    public String getGevalstatLevel() {
        return gevalstatLevel;
    }

    public String getContent() {
        return content;
    }
}
