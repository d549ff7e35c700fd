/*
 * Holds one coupon's data as a plain mutable bean with no parsing, checking or derived state: each
 * setter stores its argument and each getter returns whatever was last set. Amounts, stock counts
 * and dates are all Strings, so any arithmetic or date comparison has to parse them first. Apart
 * from the int isInnerBuyer, every field reads null until it is set.
 */
package com.bm.yl.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists and an instance is
 * filled in one field at a time through the setters.
 */
public class Coupon {
    /**
     * Kept as text, so "10" and "10.00" are different Strings even though they denote the same
     * amount; nothing here converts or normalises it.
     */
    private String couponPrice;// 优惠券面值
    private String couponStorage;// 库存
    /**
     * Stored unparsed in whatever format was set; nothing here checks that it falls after
     * couponStartDate.
     */
    private String couponEndDate;// 结束时间
    private String couponClassId;// 优惠券类别Id
    /**
     * A String like the other counts, so comparing it with couponStorage means parsing both values
     * first.
     */
    private String couponSurplus;// 已经
    private String couponStartDate;// 开始时间
    private String classShow;// 相关商品Id

    private String couponType;// 优惠券类型
    private String couponId;// 优惠券id

    private String brandId;// 品牌Id
    private String brandName;// 品牌名称
    private String couponPic;// 优惠券图片
    /**
     * Like couponPrice and couponMemberLimit, this amount is a String, and no method here compares
     * it with an order total.
     */
    private String couponLimit;// 金额
    private String couponUsage;// 可用商品
    private String couponTitle;// 标题
    private String couponDesc;
    private String couponMemberLimit;// 最低消费
    /**
     * A String rather than a boolean, so a yes/no test has to compare its text, and null means it
     * was never set.
     */
    private String isGet;// 是否领取
    private String storeId;// 店铺
    private String storeName;// 店铺名称
    /**
     * Read and written through getcId and setcId, whose lowercase c after get/set keeps the
     * JavaBeans property name as cId.
     */
    private String cId;
    /**
     * The only primitive field, so a coupon that never had it set reads 0, which is neither of the
     * two values listed in the note.
     */
    private int isInnerBuyer;// 1 为内购 2. 为新人专享
    /**
     * Text such as the 0.95 in the note is stored as given; nothing here applies it to a price.
     */
    private String couponDiscount;// 折扣价。/ 0.95折

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponClassId() {
        return couponClassId;
    }

    public void setCouponClassId(String couponClassId) {
        this.couponClassId = couponClassId;
    }

    public String getCouponSurplus() {
        return couponSurplus;
    }

    public void setCouponSurplus(String couponSurplus) {
        this.couponSurplus = couponSurplus;
    }

    public String getCouponEndDate() {
        return couponEndDate;
    }

    public void setCouponEndDate(String couponEndDate) {
        this.couponEndDate = couponEndDate;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponStorage() {
        return couponStorage;
    }

    public void setCouponStorage(String couponStorage) {
        this.couponStorage = couponStorage;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    public String getCouponUsage() {
        return couponUsage;
    }

    public void setCouponUsage(String couponUsage) {
        this.couponUsage = couponUsage;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponMemberLimit() {
        return couponMemberLimit;
    }

    public void setCouponMemberLimit(String couponMemberLimit) {
        this.couponMemberLimit = couponMemberLimit;
    }

    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }

    public String getCouponStartDate() {
        return couponStartDate;
    }

    public void setCouponStartDate(String couponStartDate) {
        this.couponStartDate = couponStartDate;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getClassShow() {
        return classShow;
    }

    public void setClassShow(String classShow) {
        this.classShow = classShow;
    }

    /**
     * Returns the raw int with no range check; any value, including the default 0, passes through.
     */
    public int getIsInnerBuyer() {
        return isInnerBuyer;
    }

    public void setIsInnerBuyer(int isInnerBuyer) {
        this.isInnerBuyer = isInnerBuyer;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
