/*
 * Category node that forms a tree: each Classify holds an id, a name, a parent id, a state and a
 * sort value, plus a childrenList of further Classify nodes. The upward link is an int id and the
 * downward link holds objects. Nothing here keeps the two consistent.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 分类实体类
 */
public class Classify {
    /**
     * An int here, unlike the String store ids in the brand models.
     */
    private int storeId;
    /**
     * 商品分类id
     */
    private int stcId;
    /**
     * 商品分类名称
     */
    private String stcName;
    /**
     * Typed as a String, not a collection, so any structure inside it is left to the reader to
     * parse.
     */
    private String goodsList;
    /**
     * 上级分类id
     */
    private int stcParentId;
    /**
     * 状态
     */
    private int stcState;
    /**
     * 排序
     */
    private int stcSort;
    /**
     * 子列表
     */
    private ArrayList<Classify> childrenList;

    /**
     * The class does not implement Comparable, so callers must sort by this value themselves.
     */
    public int getStcSort() {
        return stcSort;
    }

    public void setStcSort(int stcSort) {
        this.stcSort = stcSort;
    }

    public String getStcName() {
        return stcName;
    }

    public void setStcName(String stcName) {
        this.stcName = stcName;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public int getStcId() {
        return stcId;
    }

    public void setStcId(int stcId) {
        this.stcId = stcId;
    }

    public int getStcState() {
        return stcState;
    }

    public void setStcState(int stcState) {
        this.stcState = stcState;
    }

    public int getStcParentId() {
        return stcParentId;
    }

    public void setStcParentId(int stcParentId) {
        this.stcParentId = stcParentId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * Null for any node whose setter was never called. Code walking the tree must handle a null as
     * well as an empty list at each level, and the depth has no limit.
     */
    public ArrayList<Classify> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<Classify> childrenList) {
        this.childrenList = childrenList;
    }
}
