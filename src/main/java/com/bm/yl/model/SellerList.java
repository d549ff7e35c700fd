/*
 * Wraps the list of buyer shows returned by one request.
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 买家秀列表
 */
public class SellerList {
    private ArrayList<SellerShow> show;// 买家秀

    public ArrayList<SellerShow> getShow() {
        return show;
    }
}
