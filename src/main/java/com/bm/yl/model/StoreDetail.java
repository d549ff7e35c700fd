/*
 * Holds a store's header data: its name, its logo, whether the current member has collected it
 * (int 1), and its collection count.
 */
package com.bm.yl.model;

/**
 * 店铺首页详情
 */
public class StoreDetail {
    private String storeName;// 店铺名称
    private String storeLogo;// logo图片
    private int isCollect;// 1 已收藏
    private int storeCollect;// 收藏数量

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getStoreCollect() {
        return storeCollect;
    }
}
