/*
 * Groups three lists for one page (Adv entries, GoodsClass entries and Brand entries) behind
 * getters and setters. The getters hand back the stored lists themselves, so a caller's edits
 * change this object.
 */
package com.bm.yl.model;

import java.util.ArrayList;

public class ClassPage {
    /**
     * Each list is null until its setter runs.
     */
    private  ArrayList<Adv>  advList;
    private  ArrayList<GoodsClass> goodsClassList;
    private  ArrayList<Brand> brandList;

    public ArrayList<Adv> getAdvList() {
        return advList;
    }

    public void setAdvList(ArrayList<Adv> advList) {
        this.advList = advList;
    }

    public ArrayList<GoodsClass> getGoodsClassList() {
        return goodsClassList;
    }

    public void setGoodsClassList(ArrayList<GoodsClass> goodsClassList) {
        this.goodsClassList = goodsClassList;
    }

    public ArrayList<Brand> getBrandList() {
        return brandList;
    }

    public void setBrandList(ArrayList<Brand> brandList) {
        this.brandList = brandList;
    }
}
