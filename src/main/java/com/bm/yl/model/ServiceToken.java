/*
 * Carries the customer-service id and the member avatar. A usable id must differ both from Java
 * null and from the text "null".
 */
package com.bm.yl.model;

/**
 * 客服信息
 */
public class ServiceToken {
    private String customerServiceId;// 客服id，可能是"null"
    private String memberAvatar;// 会员头像

    public String getCustomerServiceId() {
        return customerServiceId;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }
}
