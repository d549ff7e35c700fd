/*
 * Holds one second-level list entry: ids, names, display fields and a list of SldLt details,
 * exposed through plain getters and setters. goodsList has no accessors and is read and written
 * directly as a public field.
 */
package com.bm.yl.model;

import java.util.ArrayList;

public class AdvSecond {
    // 二级列表slId
    private String slId;
    private String advId;
    /**
     * sort is text, so ordering by it without parsing puts "10" before "9".
     */
    private String sort;
    private String slName;
    private String slProp;
    private String slAdvName;
    private String slNameType;
    /**
     * Only this property field is an int; slProp beside it is a String.
     */
    private int slPropType;
    private String slShow;
    private ArrayList<SldLt> sldLt;
    // 加入goods
    public ArrayList<Goods> goodsList;

    public String getSlId() {
        return slId;
    }

    public void setSlId(String slId) {
        this.slId = slId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSlName() {
        return slName;
    }

    public void setSlName(String slName) {
        this.slName = slName;
    }

    public String getSlProp() {
        return slProp;
    }

    public void setSlProp(String slProp) {
        this.slProp = slProp;
    }

    public String getSlAdvName() {
        return slAdvName;
    }

    public void setSlAdvName(String slAdvName) {
        this.slAdvName = slAdvName;
    }

    public String getSlNameType() {
        return slNameType;
    }

    public void setSlNameType(String slNameType) {
        this.slNameType = slNameType;
    }

    public int getSlPropType() {
        return slPropType;
    }

    public void setSlPropType(int slPropType) {
        this.slPropType = slPropType;
    }

    public String getSlShow() {
        return slShow;
    }

    public void setSlShow(String slShow) {
        this.slShow = slShow;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object. It is null until setSldLt is called.
     */
    public ArrayList<SldLt> getSldLt() {
        return sldLt;
    }

    public void setSldLt(ArrayList<SldLt> sldLt) {
        this.sldLt = sldLt;
    }
}
