/*
 * Holds one message for a list or detail view; the private fields are read through getters.
 */
package com.bm.yl.model;

/**
 * 消息
 */
public class Message {
    private String messageId;// 消息id
    private int type;// 9图文消息 1/3订单消息 2/4退款消息
    private String typeSn;// 订单号或退款单号
    private String messageTitle;// 消息标题，详情中为消息内容
    private String messageTime;// 消息时间 yyyy-MM-dd HH:mm:ss

    /**
     * These public fields have no getter and are read directly; their notes tie them to type 9
     * picture-text messages.
     */
    public String messageBody;// 图文消息的文字
    public String messagePic;// 图文消息的图片

    public String getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public String getTypeSn() {
        return typeSn;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
