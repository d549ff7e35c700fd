/*
 * Holds one comment on a buyer show. Unlike the read-only models beside it, every field has a
 * setter as well as a getter. A comment can therefore also be filled in field by field in code.
 */
package com.bm.yl.model;

/**
 * 买家秀的一条评论
 */
public class ShowComment {
    private String memberName;// 评论人
    private String memberAvator;// 评论人头像
    private String createTime;// 评论时间
    private String talkContext;// 评论内容

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAvator() {
        return memberAvator;
    }

    public void setMemberAvator(String memberAvator) {
        this.memberAvator = memberAvator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTalkContext() {
        return talkContext;
    }

    public void setTalkContext(String talkContext) {
        this.talkContext = talkContext;
    }
}
