/*
 * Describes one spec dimension of a product: its id and name, three String arrays and a
 * combination String. Each value is stored and returned by reference with no checks, so the arrays
 * read null until set and nothing ties their lengths together.
 */
package com.bm.yl.model;

public class GoodsAllSp {
    private String spId;// 商品规格ID
    private String spName;// 商品规格名称
    /**
     * Nothing here requires this array to match spValueNameLt or grey in length, so code that
     * pairs them by index has to check each bound.
     */
    private String[] spValueIdLt;
    private String[] spValueNameLt;
    private String[] grey;
    private String spValueIndex;// 商品规格组合

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String[] getSpValueIdLt() {
        return spValueIdLt;
    }

    public void setSpValueIdLt(String[] spValueIdLt) {
        this.spValueIdLt = spValueIdLt;
    }

    public String getSpValueIndex() {
        return spValueIndex;
    }

    public void setSpValueIndex(String spValueIndex) {
        this.spValueIndex = spValueIndex;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String[] getSpValueNameLt() {
        return spValueNameLt;
    }

    public void setSpValueNameLt(String[] spValueNameLt) {
        this.spValueNameLt = spValueNameLt;
    }

    public String[] getGrey() {
        return grey;
    }

    public void setGrey(String[] grey) {
        this.grey = grey;
    }

}
