/*
 * Holds one advertisement group of a store home page: the store id and its list of ads.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 店铺首页的一组广告
 */
public class StoreAdv {
    private String storeId;// 店铺id
    private ArrayList<StoreAdvList> advDetail;// 广告

    public String getStoreId() {
        return storeId;
    }

    public ArrayList<StoreAdvList> getAdvDetail() {
        return advDetail;
    }
}
