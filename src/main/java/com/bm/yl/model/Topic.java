/*
 * Holds one buyer-show topic, its id and its name, read through getters.
 */
package com.bm.yl.model;

/**
 * 买家秀话题
 */
public class Topic {
    private String topicId;// 话题id
    private String topicName;// 话题名称

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
