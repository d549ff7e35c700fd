/*
 * count is its own String and is not computed from detail, so it need not equal detail.size().
 */
package com.bm.yl.model;

import java.util.ArrayList;

/**
 * 商品评价页
 */
public class GoodsComment {
    private String count;// 评价总数
    private ArrayList<Comment> detail;// 评价列表

    public String getCount() {
        return count;
    }

    public ArrayList<Comment> getDetail() {
        return detail;
    }
}
