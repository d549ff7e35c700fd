/*
 * Groups one store category with its recommended goods for the store home page; the getter returns
 * the held list itself.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 店铺首页的推荐分类
 */
public class RecommendGoods {
    private String stcId;// 店铺分类id
    private String stcName;// 店铺分类名称
    private ArrayList<Goods> elandStoreRecommendGoods;// 推荐商品

    public String getStcId() {
        return stcId;
    }

    public String getStcName() {
        return stcName;
    }

    public ArrayList<Goods> getElandStoreRecommendGoods() {
        return elandStoreRecommendGoods;
    }
}
