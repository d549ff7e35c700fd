/*
 * A courier's id and display name, both read-only.
 */
package com.bm.yl.model;

/**
 * 快递公司
 */
public class Express {
    private String id;// 快递公司id
    private String eName;// 快递公司名称

    public String getId() {
        return id;
    }

    public String geteName() {
        return eName;
    }
}
