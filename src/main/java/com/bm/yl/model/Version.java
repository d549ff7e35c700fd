/*
 * Holds the answer of an update check. flag is an int and isForce a string, so the two are tested
 * differently: 0 versus "1".
 */
package com.bm.yl.model;

/**
 * 版本更新
 */
public class Version {
    private int flag;// 0为已是最新版本
    private String url;// 下载地址
    private String isForce;// 1为强制更新
    private String description;// 更新说明

    public int getFlag() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getDescription() {
        return description;
    }
}
