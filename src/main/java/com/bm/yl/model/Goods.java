/*
 * Carries one product's data as a plain mutable bean whose only behaviour is field access: each
 * setter stores its argument unchanged and each getter returns it. Prices, counts, dates and flags
 * are mostly Strings, so callers have to parse them, while the few int and boolean fields default
 * to 0 and false when never set. Spec data is held both as Strings and as a GoodsAllSp array plus
 * a GoodsSpec object, and the array is kept by reference, not copied. Three public fields have no
 * accessors at all.
 */
package com.bm.yl.model;

/**
 * @Description 商品信息
 */
public class Goods {
    private String goodsId;
    private String goodsName;
    private String goodsImage;
    private String goodsSpec;
    /**
     * One of many price Strings here (price, goodsStorePrice, esPrice, kdPrice, pyPrice,
     * groupPrice, vip1Price, vip2Price, startingPrice, specGoodsPrice, originalPrice, tagPrice);
     * nothing in this class chooses among them or keeps them consistent.
     */
    private String price;
    private String storeName;
    private String storeId;
    private String goodsShow;// 上架时间
    private String goodsStorePrice;// 地区最低价格
    /**
     * This class does not apply the rule in the note; whoever displays the item has to test the
     * value for empty, and a never-set null is a separate case from an empty String.
     */
    private String goodsStorePriceInterval;// 价格区间，为空则显示价格，否则显示价格区间
    private String listGoods;// 相关商品
    private String gcId;// 商品分类id
    /**
     * An int, so it reads 0 when the source never set it, which is the same as a real count of
     * zero.
     */
    private int salenum;// 商品销量
    private String goodsBody;// 商品描述
    private String commentnum;// 商品评论数
    /**
     * A single String; nothing here limits it to the markers listed in the note.
     */
    private String label;// 热 定 再 爆 新
    private String esPrice;// 易速达价格
    private String kdPrice;// 快递价格
    private String listAttrValue;// 品牌属性
    private String storeImage;// 卖家头像
    private String brandId;// 品牌ID
    private String goodsColImg;// 预览图片
    private String xianshiDiscount;// 现现金额、自营满多少包邮
    private String goodsCollect;// 商品的收藏数
    private String goodsImageMore;
    private String gcName;// 分类名称
    private String pyPrice;// 品鉴券价格
    private String specId;// 商品所属规格类型id
    private String specName;// 商品规格名称
    private String specInfoList;// 商品规格详细信息
    private String goodsDescription;// 商品详情
    private String goodsIsztc;// 是否开启直通车
    private String goodsState;// 验证状态
    /**
     * Like salenum, this defaults to 0, and its setter accepts any int, including negative values.
     */
    private int goodsClick;// 商品浏览量
    private String toHomePage;
    private String specIndexList;// 商品规格和属性
    private String xianshiFlag;// 是否拍品
    private String goodsForm;
    private String goodsAttr;// 商品属性
    private String typeId;// 所属品牌id
    /**
     * Stock kept as text; a quantity check has to parse it, and a non-numeric value fails at that
     * point, not when it is set here.
     */
    private String goodsStoreState;// 商品库存
    /**
     * One of several date Strings (goodsShow, goodsStarttime, goodsEndtime, goodsZtclastdate,
     * goodsZtcstartdate, goodsAddTime); none is parsed or compared here, so a start time later
     * than an end time is stored as given.
     */
    private String goodsStarttime;// 商品上架时间
    private String goodsEndtime;// 商品下架时间
    private String groupPrice;// 拼团价格
    private String goodsSerial;// 商品序列号
    private String provinceId;// 省Id
    private String cityId;// 市Id
    /**
     * Like xianshiFlag and freightDiscount, this yes/no value is a String, so its meaning depends
     * on the text the source supplies.
     */
    private String groupFlag;// 是否拼团
    /**
     * Read through both getCollected and isCollected, which return this same field, so either
     * accessor gives the same answer.
     */
    private boolean collected;// 是否收藏
    private String freightDiscount;// 是否免邮
    private String transportId;// 物流Id
    private String goodsZtclastdate;// 上架日期
    /**
     * The setter stores this array object and the getter returns it, so editing an element through
     * either one changes this Goods, and a null stays null.
     */
    private GoodsAllSp[] allSp;// 商品规格属性
    /**
     * Accessed through geteGoodsSpec and seteGoodsSpec, whose lowercase e after get/set gives the
     * JavaBeans property name eGoodsSpec.
     */
    private GoodsSpec eGoodsSpec;
    /**
     * Spec data as one String, separate from the structured allSp and eGoodsSpec; no method
     * derives one from another, so they can disagree.
     */
    private String listGoodsSpec;// 商品规格
    private String goodsAddTime;// 商品上架时间，起拍时间
    /**
     * An int flag rather than a boolean; this class attaches no meaning to particular values and
     * defaults it to 0.
     */
    private int isEvaluate;// 判断是否可以评论
    /**
     * hotGood and newGood are ints, so an item whose source never set them reads 0 for both.
     */
    private int hotGood;//热卖
    private int newGood;//新品
    private String originalPrice;// 原价
    /**
     * Public and starting as an empty String, so reading it before any assignment gives "" instead
     * of null; tagPrice below behaves the same way. Neither has a getter or setter.
     */
    public String couponShow = "";// 红包提示文字
    public String tagPrice = "";
    /**
     * Public with no initial value, so unlike the two fields above it reads null until something
     * assigns it directly.
     */
    public String limitAmount;
    private String specOpen;// 佣金比列
    private String goodsKeywords;// 用于文字匹配
    private String goodsZtcstartdate;//直通车开始时间
    /**
     * Kept as a String, so the 0 and 1 in the note are compared as text, and any other value is
     * stored without a check.
     */
    private String goodsZtcstate;//直通车状态 0结束 1开始
    private String goodsCommend;// 推荐商品
    private String vip1Price; //天天特价价格
    private String vip2Price; //拍卖价格
    private String startingPrice; //拍卖起拍价
    private String specGoodsPrice; //规格商品的展示价格
    private String specGoodsStorage;//规格商品库存


    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getXianshiFlag() {
        return xianshiFlag;
    }

    public void setXianshiFlag(String xianshiFlag) {
        this.xianshiFlag = xianshiFlag;
    }

    public int getSalenum() {
        return salenum;
    }

    /**
     * Accepts any int; nothing checks that the count is non-negative.
     */
    public void setSalenum(int salenum) {
        this.salenum = salenum;
    }

    public String getXianshiDiscount() {
        return xianshiDiscount;
    }

    public void setXianshiDiscount(String xianshiDiscount) {
        this.xianshiDiscount = xianshiDiscount;
    }

    public String getGoodsBody() {
        return goodsBody;
    }

    public void setGoodsBody(String goodsBody) {
        this.goodsBody = goodsBody;
    }

    public String getGoodsEndtime() {
        return goodsEndtime;
    }

    public void setGoodsEndtime(String goodsEndtime) {
        this.goodsEndtime = goodsEndtime;
    }

    public String getListGoodsSpec() {
        return listGoodsSpec;
    }

    public void setListGoodsSpec(String listGoodsSpec) {
        this.listGoodsSpec = listGoodsSpec;
    }

    public String getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(String goodsState) {
        this.goodsState = goodsState;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getGoodsZtclastdate() {
        return goodsZtclastdate;
    }

    public void setGoodsZtclastdate(String goodsZtclastdate) {
        this.goodsZtclastdate = goodsZtclastdate;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getGoodsForm() {
        return goodsForm;
    }

    public void setGoodsForm(String goodsForm) {
        this.goodsForm = goodsForm;
    }


    public String getSpecGoodsStorage() {
        return specGoodsStorage;
    }

    public void setSpecGoodsStorage(String specGoodsStorage) {
        this.specGoodsStorage = specGoodsStorage;
    }

    public String getGoodsZtcstate() {
        return goodsZtcstate;
    }

    public void setGoodsZtcstate(String goodsZtcstate) {
        this.goodsZtcstate = goodsZtcstate;
    }

    public String getFreightDiscount() {
        return freightDiscount;
    }

    public void setFreightDiscount(String freightDiscount) {
        this.freightDiscount = freightDiscount;
    }

    public String getGoodsCommend() {
        return goodsCommend;
    }

    public void setGoodsCommend(String goodsCommend) {
        this.goodsCommend = goodsCommend;
    }

    public String getSpecInfoList() {
        return specInfoList;
    }

    public void setSpecInfoList(String specInfoList) {
        this.specInfoList = specInfoList;
    }

    public String getToHomePage() {
        return toHomePage;
    }

    public void setToHomePage(String toHomePage) {
        this.toHomePage = toHomePage;
    }

    public String getGoodsKeywords() {
        return goodsKeywords;
    }

    public void setGoodsKeywords(String goodsKeywords) {
        this.goodsKeywords = goodsKeywords;
    }

    public String getSpecIndexList() {
        return specIndexList;
    }

    public void setSpecIndexList(String specIndexList) {
        this.specIndexList = specIndexList;
    }

    public String getGoodsGoldnum() {
        return goodsGoldnum;
    }

    public void setGoodsGoldnum(String goodsGoldnum) {
        this.goodsGoldnum = goodsGoldnum;
    }

    /**
     * Declared after its accessors, which is legal in Java because field order within a class does
     * not affect the methods that use it; goodsCloseReason and goodsTransfeeCharge follow the same
     * pattern further down.
     */
    private String goodsGoldnum;// 商品成交记录

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEsPrice() {
        return esPrice;
    }

    public void setEsPrice(String esPrice) {
        this.esPrice = esPrice;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getGoodsShow() {
        return goodsShow;
    }

    public void setGoodsShow(String goodsShow) {
        this.goodsShow = goodsShow;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getKdPrice() {
        return kdPrice;
    }

    public void setKdPrice(String kdPrice) {
        this.kdPrice = kdPrice;
    }

    public String getGoodsZtcstartdate() {
        return goodsZtcstartdate;
    }

    public void setGoodsZtcstartdate(String goodsZtcstartdate) {
        this.goodsZtcstartdate = goodsZtcstartdate;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getGoodsStarttime() {
        return goodsStarttime;
    }

    public void setGoodsStarttime(String goodsStarttime) {
        this.goodsStarttime = goodsStarttime;
    }


    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getListGoods() {
        return listGoods;
    }

    public void setListGoods(String listGoods) {
        this.listGoods = listGoods;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getVip2Price() {
        return vip2Price;
    }

    public void setVip2Price(String vip2Price) {
        this.vip2Price = vip2Price;
    }

    /**
     * Returns goodsTransfeeCharge, a String declared below the accessors, which reads null until
     * it is set.
     */
    public String getGoodsTransfeeCharge() {
        return goodsTransfeeCharge;
    }

    public void setGoodsTransfeeCharge(String goodsTransfeeCharge) {
        this.goodsTransfeeCharge = goodsTransfeeCharge;
    }

    public String getPyPrice() {
        return pyPrice;
    }

    public void setPyPrice(String pyPrice) {
        this.pyPrice = pyPrice;
    }

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getSpecGoodsPrice() {
        return specGoodsPrice;
    }

    public void setSpecGoodsPrice(String specGoodsPrice) {
        this.specGoodsPrice = specGoodsPrice;
    }

    public String getGoodsStoreState() {
        return goodsStoreState;
    }

    public void setGoodsStoreState(String goodsStoreState) {
        this.goodsStoreState = goodsStoreState;
    }

    public String getVip1Price() {
        return vip1Price;
    }

    public void setVip1Price(String vip1Price) {
        this.vip1Price = vip1Price;
    }

    public String getGoodsStorePrice() {
        return goodsStorePrice;
    }

    public void setGoodsStorePrice(String goodsStorePrice) {
        this.goodsStorePrice = goodsStorePrice;
    }

    public String getGoodsStorePriceInterval() {
        return goodsStorePriceInterval;
    }

    public void setGoodsStorePriceInterval(String goodsStorePriceInterval) {
        this.goodsStorePriceInterval = goodsStorePriceInterval;
    }

    public String getGoodsCloseReason() {
        return goodsCloseReason;
    }

    public void setGoodsCloseReason(String goodsCloseReason) {
        this.goodsCloseReason = goodsCloseReason;
    }

    /**
     * goodsCloseReason and goodsTransfeeCharge are the fields for the accessors just above.
     */
    private String goodsCloseReason;// 商品下架的原因；
    private String goodsTransfeeCharge;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getGoodsIsztc() {
        return goodsIsztc;
    }

    public void setGoodsIsztc(String goodsIsztc) {
        this.goodsIsztc = goodsIsztc;
    }

    public String getTransportId() {
        return transportId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public String getListAttrValue() {
        return listAttrValue;
    }

    public void setListAttrValue(String listAttrValue) {
        this.listAttrValue = listAttrValue;
    }

    /**
     * Returns a boolean even though it is named get; it reads the same field as isCollected
     * further down.
     */
    public boolean getCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getGoodsClick() {
        return goodsClick;
    }

    /**
     * Stores the value as given, so a caller counting views has to read, add and write back;
     * nothing here increments it.
     */
    public void setGoodsClick(int goodsClick) {
        this.goodsClick = goodsClick;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getGoodsSerial() {
        return goodsSerial;
    }

    public void setGoodsSerial(String goodsSerial) {
        this.goodsSerial = goodsSerial;
    }

    public String getSpecOpen() {
        return specOpen;
    }

    public void setSpecOpen(String specOpen) {
        this.specOpen = specOpen;
    }

    public String getGoodsImageMore() {
        return goodsImageMore;
    }

    public void setGoodsImageMore(String goodsImageMore) {
        this.goodsImageMore = goodsImageMore;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getGoodsAddTime() {
        return goodsAddTime;
    }

    public void setGoodsAddTime(String goodsAddTime) {
        this.goodsAddTime = goodsAddTime;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getGoodsColImg() {
        return goodsColImg;
    }

    public void setGoodsColImg(String goodsColImg) {
        this.goodsColImg = goodsColImg;
    }

    public String getGoodsCollect() {
        return goodsCollect;
    }

    public void setGoodsCollect(String goodsCollect) {
        this.goodsCollect = goodsCollect;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    /**
     * Returns the same field as getCollected and holds no separate state.
     */
    public boolean isCollected() {
        return collected;
    }

    /**
     * Hands out the stored array itself, so a caller that sorts or overwrites its entries changes
     * this object's spec list.
     */
    public GoodsAllSp[] getAllSp() {
        return allSp;
    }

    /**
     * Keeps the caller's array rather than a copy; null is accepted and stored.
     */
    public void setAllSp(GoodsAllSp[] allSp) {
        this.allSp = allSp;
    }

    public GoodsSpec geteGoodsSpec() {
        return eGoodsSpec;
    }

    public void seteGoodsSpec(GoodsSpec eGoodsSpec) {
        this.eGoodsSpec = eGoodsSpec;
    }

    public int getNewGood() {
        return newGood;
    }

    public void setNewGood(int newGood) {
        this.newGood = newGood;
    }

    public int getHotGood() {
        return hotGood;
    }

    public void setHotGood(int hotGood) {
        this.hotGood = hotGood;
    }

    /**
     * Returned as set; nothing compares it with price, so a discount has to be worked out from the
     * two Strings by the caller.
     */
    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
