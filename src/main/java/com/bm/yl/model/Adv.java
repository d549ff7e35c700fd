package com.bm.yl.model;

/**
 * 广告，也用于首页活动入口和专属兑换区
 */
public class Adv {
    private String advId;// 广告id
    private String advTitle;// 广告标题
    private String advSlidePic;// 广告图片
    private int advSlideType;// 打开方式：0商品 1店铺 2限时抢购 3富文本 4二级页面 5专属
    private String advSlideUrl;// 商品id或店铺id
    private String richText;// 富文本内容

    public String activityId;// 活动id
    public String activityTitle;// 活动名称
    public String cdkeyIdEntity;// 兑换区名称
    public String cdkeyPicture;// 兑换区图片
    public String memberEntityId;// 兑换区id

    public String getAdvId() {
        return advId;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public String getAdvSlidePic() {
        return advSlidePic;
    }

    public int getAdvSlideType() {
        return advSlideType;
    }

    public String getAdvSlideUrl() {
        return advSlideUrl;
    }

    public String getRichText() {
        return richText;
    }
}
