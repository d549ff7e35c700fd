package com.bm.yl.event;

/**
 * Posted when a goods class is picked in the all-classes screen, for the screen that opened it.
 */
public class ClassifyEvent {
    private String classifyId;
    private String classifyName;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
