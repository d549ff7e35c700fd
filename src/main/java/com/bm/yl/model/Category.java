/*
 * Just an id and display name, both read-only.
 */
package com.bm.yl.model;

/**
 * 一级/二级商品分类
 */
public class Category {
    private String gcId;// 分类id
    private String gcName;// 分类名称

    public String getGcId() {
        return gcId;
    }

    public String getGcName() {
        return gcName;
    }
}
