/*
 * Holds the store home page content: its advertisement groups and its recommended categories, each
 * returned as the held list.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 店铺首页
 */
public class StoreGoods {
    private ArrayList<StoreAdv> advLt;// 广告
    private ArrayList<RecommendGoods> recommendClassLt;// 推荐分类

    public ArrayList<StoreAdv> getAdvLt() {
        return advLt;
    }

    public ArrayList<RecommendGoods> getRecommendClassLt() {
        return recommendClassLt;
    }
}
