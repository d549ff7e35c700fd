package com.bm.yl.model;

/**
 * 店铺首页的一条广告
 */
public class StoreAdvList {
    private String advImg;// 广告图片
    private int advEvent;// 1商品 2店铺分类 3优惠券 4外部链接 5图文
    private String advEventValue;// 事件参数

    public String getAdvImg() {
        return advImg;
    }

    public int getAdvEvent() {
        return advEvent;
    }

    public String getAdvEventValue() {
        return advEventValue;
    }
}
