/*
 * One province stored as parallel lists: names.get(i) is a city and arrays.get(i) its districts.
 * Both lists must keep the same order and length, e.g. names.get(0) pairs with arrays.get(0).
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 一个省：省名、它的城市和每个城市的区县
 */
public class City {
    private String key;// 省名
    private ArrayList<String> names;// 城市
    private ArrayList<ArrayList<String>> arrays;// 每个城市的区县

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public ArrayList<ArrayList<String>> getArrays() {
        return arrays;
    }

    public void setArrays(ArrayList<ArrayList<String>> arrays) {
        this.arrays = arrays;
    }
}
