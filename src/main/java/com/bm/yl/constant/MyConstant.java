/*
 * Shared constants for the app: string keys for passing values between screens, int codes grouped
 * by purpose (ad positions, message, event and article types), and parallel name and drawable
 * arrays for home index entries. Two static helpers build JSON bodies by filling a User and
 * serializing it with Gson. The only mutable state is three writable static strings.
 */
package com.bm.yl.constant;

import com.bm.yl.R;
import com.bm.yl.model.User;
import com.google.gson.Gson;

/**
 * Int codes repeat across groups: EVENT_HOME, FROM_SHOP and TYPE_CHANGE are all 2. A code
 * therefore has meaning only together with the key or context it is read under.
 */
public class MyConstant {
    public static final String FROM = "from";
    public static final int FROM_HOME = 1;
    public static final int FROM_SHOP = 2;
    public static final String GOODS = "goods";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_COUNT = "goods_count";
    public static final String TOTAL_COUNT = "total_count";
    public static final String SPEC_ID = "spec_id";
    public static final String STORE_ID = "store_id";
    public static final String CATEGORYID = "categoryId";
    public static final String XIANSHI_GOODS_ID = "xianshiGoodsId";
    public static final String STORE_NAME = "store_name";
    public static final String ISCOUPON = "isCoupon";
	public static final String SLID = "slId";
	/**
	 * These two flags are strings, not ints, so comparisons against them need equals. NOXSSP is
	 * "2" and XSSP is "1".
	 */
	public static final String NOXSSP = "2";
	public static final String XSSP = "1";
	public static final String SLDID = "sldDetailId";
    public static final String SPEC_INFO = "spec_info";
    public static final String INTRODUCTION = "introduction";
    public static final String TYPE_ID = "type_id";
    public static final String TYPE = "type";
    public static final String REC_ID = "rec_id";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_FEE = "order_fee";
    public static final String ORDER_MONEY = "order_money";
    public static final String PAY_ORDER_NO = "order_no";
    public static final String PAY_TOTAL_PRICE = "total_price";
    public static final String PAY_COUPON_PRICE = "coupon_price";
    public static final String SHOW_ID = "show_id";
    public static final String ARTICLE_TYPE = "article_type";
    public static final String ARTICLE_DATA = "article_data";
    public static final String CLASSIFY_ID = "classify_id";
    public static final String CLASSIFY_NAME = "classify_name";
    public static final String IS_INNER = "is_inner";
    // 首页常量
    public static final int ADV_HOME = 1; // 首页头部广告
    public static final int ADV_HOME_TWO = 2; // 首页一楼广告
    public static final int ADV_HOME_THREE = 3;  // 首页二楼广告
    public static final int ADV_HOME_FOUR = 4;  // 首页三楼广告
    public static final int ADV_HOME_FIVE = 5;  // 首页四楼广告
    public static final int ADV_BRAND = 6; // 名牌汇广告
    public static final int ADV_LIMIT = 7; // 限时抢购广告
    public static final int ADV_SELLER = 8; // 商家入驻广告
    public static final int ADV_LINGJUAN = 9; // 领券中心
    public static final int ADV_BRAND_MEN = 10; // 男士fragment
    public static final int ADV_BRAND_GIRL = 11; // 女士fragment
    public static final int ADV_BRAND_SPORT = 12; // 运动fragment
    public static final int ADV_BRAND_CHILDREN = 13; // 儿童fragment
    public static final int ADV_BRAND_ACCESSORY = 14; // 饰品fragment
    public static final int ADV_BRAND_ALL = 15; // 品牌汇整体
    /**
     * Numbering in this group runs from 1 to 15 and then jumps to 17, so no constant here uses 16.
     */
    public static final int ADV_HOME_FOUR_BANNER = 17;
    public static final int ADV_BRAND_EXCLUSIVE = 18; // 品牌汇品牌后期点击独家分类
    public static final int ADV_LIST_EXCLUSIVE = 19; // 品牌汇品牌后期点击独家分类
    public static final String[] HOME_INDEX_NAME = {"限时抢购", "精品推荐", "热销推荐", "最高99", "品牌馆", "购物中心", "领券中心"};
    public static final int[] HOME_INDEX_LOGO = {R.drawable.icon_a, R.drawable.icon_b, R.drawable.icon_c, R.drawable.icon_d, R.drawable.icon_e, R.drawable.icon_f, R.drawable.icon_g, R.drawable.icon_h};
    /**
     * Parallel to HOME_INDEX_LOGO_TWO by index, with four entries each. The first three labels and
     * icons (icon_e, icon_f, icon_g) match positions 4 to 6 of HOME_INDEX_NAME and
     * HOME_INDEX_LOGO.
     */
    public static final String[] HOME_INDEX_NAME_TWO = {"品牌馆", "购物中心", "领券中心","我的专属"};
    public static final int[] HOME_INDEX_LOGO_TWO = {R.drawable.icon_e, R.drawable.icon_f, R.drawable.icon_g, R.drawable.icon_h};
    /**
     * Unlike the rest of the class these are non-final statics, so any code can reassign them and
     * every reader sees the latest value.
     */
    public static String ACTIVITY_HOT = "";
    public static String ACTIVITY_GOOD = "";
    public static String ACTIVITY_NEW = "";
    public static final String HEAD_ARTICLE = "head_article";
    public static final String BRAND_ID = "brand_id";
    public static final String BRAND_NAME = "brand_name";
    // 查看消息
    public static final int TYPE_MESSAGES = 101;
    /**
     * Message kinds use 100 and 101, above every other type code in this class.
     */
    public static final int TYPE_EXPRESS = 100;
    public static final String CURRENT_ITEM = "current_item";
    public static final int EVENT_HOME = 2;
    //消息
    public static final int EVENT_MESSAGE = 1;
    //分享
    public static final int EVENT_SHARE = 3;
    //详情
    public static final int EVENT_DETAIL = 4;
    public static final int TYPE_SEND_TERMS = 32;// 服务条款
    public static final int TYPE_CHANGE = 2;// 换货
    public static final int TYPE_REFUND = 1;// 退货
    // 常见问题
    public static final int TYPE_HELP = 19;
    // 关于我们
    public static final int TYPE_ABOUT = 22;
    public static final int TYPE_REGISTER_AGREEMENT = 49;// 注册协议
    // 支付方式
    public static final int TYPE_PAY_WAY = 17;
    public static final int FROM_ORDER = 1;

    // 获取json - des 格式
    public static String getJsonDes(String strPhone, String code, String deviceNumber) {
        // The fields are filled one by one and the whole object is serialized. With a default
        // Gson, User fields left null are omitted from the output rather than written as null.
        User user = new User();
        user.phone = strPhone;
        // The code parameter goes into graphicalcode below, while this field always gets the same
        // fixed literal.
        user.code = "YOUR_PHONE_CODE_KEY";
        user.graphicalcode = code;
        user.deviceNumber = deviceNumber;
        Gson gson = new Gson();
        return gson.toJson(user);
    }
    /**
     * 获取json - des 格式
     */
    public static String getJsonImgCodeDes(String imgCode, String deviceNumber) {
        // Only the image code and device number are set here. Phone and code keep User's defaults
        // and, if those are null, drop out of the JSON.
        User user = new User();
        user.graphicalcode = imgCode;
        user.deviceNumber = deviceNumber;
        Gson gson = new Gson();
        return gson.toJson(user);
    }
}
