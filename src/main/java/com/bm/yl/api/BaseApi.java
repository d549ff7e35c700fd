/*
 * Collects server addresses for the app as public static final string constants, so callers refer
 * to a name rather than building URLs themselves. Most endpoint constants append a path to
 * API_URL_PRE, so changing that one prefix moves all of them together. The host constants, the
 * image folder prefixes and PAY_URL are written out in full and must each be edited by hand. Every
 * value is a compile-time constant expression, so the Java compiler inlines it into each class
 * that reads it, and a change here reaches those classes only after they are recompiled. There are
 * no methods and no mutable state, so there is no call order to respect.
 */
package com.bm.yl.api;

/**
 * Holds only static constants and no instance state, so creating or subclassing it gives nothing
 * beyond access to the same names.
 */
public class BaseApi {

    public static final String API_URL_PRE = "https://m.shop.example/shop/api/";
    /**
     * Site root on the same host as API_URL_PRE. API_URL_PRE equals this value plus shop/api/, but
     * it is a separate literal, so editing one does not update the other.
     */
    public static final String API_HOST = "https://m.shop.example/";
    /**
     * Bare host name with no scheme or path. It is the host inside API_URL_PRE, API_HOST and
     * PAY_URL, so keep it in step with them if the host changes.
     */
    public static final String IP1 = "m.shop.example";
    /**
     * Bare host name of the second domain, which is the host of every IMAGE_ prefix below except
     * IMAGE_SELLER.
     */
    public static final String IP2 = "www.shop.example";
    /**
     * Holds the same text as IP2 but as its own literal, so changing one leaves the other as it
     * was.
     */
    public static final String IMG_IP = "www.shop.example";

    // 登录
    public static final String API_USER_LOGIN = API_URL_PRE + "member/login";

    // 支付回调地址
    public static final String PAY_URL = "https://m.shop.example/shop/api/shopOrder/alipayNotify";


    // 图片地址
    public static final String IMAGE_BRAND = "https://www.shop.example/shop/upload/brand/";
    public static final String IMAGE_SELLER = "https://m.shop.example/img/";
    /**
     * Folder for category images under shop/upload/ on the www host. Like every image prefix it is
     * a full literal rather than built from a shared root, so a host change must be repeated on
     * each image line.
     */
    public static final String IMAGE_CLASS = "https://www.shop.example/shop/upload/goodsclass/";
    /**
     * Folder for advertisement images. It follows the same full-literal rule, so it does not
     * follow edits to API_HOST or API_URL_PRE.
     */
    public static final String IMAGE_ADV = "https://www.shop.example/shop/upload/adv/";
    /**
     * Folder for store images. IMAGE_GOODS sits one level inside it at store/goods/, so renaming
     * this folder on the server means updating both constants.
     */
    public static final String IMAGE_STORE = "https://www.shop.example/shop/upload/store/";
    /**
     * Folder for message images, on the same www host and shop/upload/ root as the brand and store
     * folders.
     */
    public static final String IMAGE_MESSAGE = "https://www.shop.example/shop/upload/message/";
    /**
     * Folder for activity images; a file name is appended to it exactly as with the other
     * prefixes.
     */
    public static final String IMAGE_ACTIVITY = "https://www.shop.example/shop/upload/activity/";
    /**
     * Prefix for the upload/linkpage folder. It uses the same linkpage word as the
     * shopSetting/showLinkPage route in API_GUIDE_GET.
     */
    public static final String IMAGE_GUDIE = "https://www.shop.example/shop/upload/linkpage/";
    /**
     * Goods images sit under the store folder of IMAGE_STORE, at store/goods/. A goods picture URL
     * therefore starts with the IMAGE_STORE text.
     */
    public static final String IMAGE_GOODS = "https://www.shop.example/shop/upload/store/goods/";
    /**
     * Prefix for the upload/xianshi folder. The same xianshi word names the shopXianshi routes
     * used by API_SPECIAL_CLASS and API_SPECIAL_LIST.
     */
    public static final String IMAGE_LIMIT = "https://www.shop.example/shop/upload/xianshi/";


    // 发送验证码
    public static final String API_USER_CODE = API_URL_PRE + "member/sendAuthCode";
    /**
     * Second auth-code route: the member/sendAuthCode path with Des appended. It is a separate
     * server route from API_USER_CODE, so each caller must pick the one its flow expects.
     */
    public static final String API_USER_CODEDES = API_URL_PRE + "member/sendAuthCodeDes";
    // 注册
    public static final String API_USER_REGISTER = API_URL_PRE + "member/register";
    // 查询是否绑定手机号
    public static final String API_CHECKOPENPHONE = API_URL_PRE + "member/checkOpenPhone";
    // 验证邀请码
    public static final String API_INVTE_CODE = API_URL_PRE + "member/checkInviteCode";

    // 图形验证码
    public static final String API_USER_GRAPHICALTEMP = API_URL_PRE + "member/putMapGraphicalTemp";
    /**
     * Graphical-code route under member/, sitting beside API_USER_GRAPHICALTEMP. Both are resolved
     * against API_URL_PRE, so they move with it.
     */
    public static final String API_USER_SENDCRAPHICALCODE = API_URL_PRE + "member/sendGraphicalCode";

    // 验证码找回密码
    public static final String API_USER_FIND = API_URL_PRE + "member/confirmPassword";
    // TOKEN 获取
    public static final String API_TOKEN = API_URL_PRE + "shopCustomer/getToken";

    // 广告位
    public static final String API_ADV_NAME = API_URL_PRE + "shopAdv/getAdvPosition";

    // 广告位2
    public static final String API_ADV_SECOND = API_URL_PRE + "shopAdv/getAdvSecond";

    // 二级商品分类
    public static final String API_ALL_CLASSIFY_SECOND = API_URL_PRE + "shopGoodsClass/selectSecondGoodsClass";

    // 一级商品分类
    public static final String API_FIRST_GOODS = API_URL_PRE + "shopGoodsClass/selectFirstGoodsClass";

    // 分类页
    public static final String API_CLASS_PAGE = API_URL_PRE + "shopClassPage/getClassPage";

    // 首页--标签
    public static final String API_GOODS_LABEL = API_URL_PRE + "shopBrand/selectGoodsLabel";
    // 加入购物车
    public static final String API_GOODS_ADD_CART = API_URL_PRE + "shopCart/addCart";
    // 全部品牌分类
    public static final String API_ALL_BRAND = API_URL_PRE + "shopBrand/selectAllBrand";
    // 首页随机品牌
    public static final String API_HOME_BRANG = API_URL_PRE + "shopBrand/selectRandomBrand";
    // 获取首页数据
    public static final String API_HOME_PAGE = API_URL_PRE + "shopHome/getHomePage";

    // 首页搜索
    public static final String API_SEACHER_INDEXNAME = API_URL_PRE + "shopActivity/searchActivityName";
    //热搜搜索词请求
    public final static String API_SEARCH_HOT = API_URL_PRE + "shopSetting/getHotSearch";
    //商品搜索
    public final static String API_SEARCH_RESULT_GOODS = API_URL_PRE + "shopGoods/selectByGoodsNameList";
    /**
     * Same keyword goods search as API_SEARCH_RESULT_GOODS but a distinct route whose method name
     * adds AndPrice. The three shopGoods search constants differ only in that final path segment.
     */
    public final static String API_SEARCH_RESULT_GOODS_PRICE = API_URL_PRE + "shopGoods/selectByGoodsNameAndPrice";
    /**
     * Goods search variant whose method name adds AndSaleNum. Like the price variant, it lives on
     * its own server route rather than taking a parameter on the plain search.
     */
    public final static String API_SEARCH_RESULT_GOODS_HOT = API_URL_PRE + "shopGoods/selectByGoodsNameAndSaleNum";
    /**
     * Keyword search over stores rather than goods. It sits under shopStore/ instead of
     * shopGoods/, so it is a different resource on the server.
     */
    public final static String API_SEARCH_RESULT_SHOP = API_URL_PRE + "shopStore/getStoreByKeyWord";

    // 商品中心
    public static final String API_GOODS_CENTER = API_URL_PRE + "shopBrand/screenGoods";
    // 头条新闻
    public static final String API_HEAD_NEWS = API_URL_PRE + "shopSetting/selectShopTopNews";

    // 商品详情页面
    public static final String API_GOODS_DETAIL = API_URL_PRE + "shopGoods/showGoodsDetail";
    //商品正文中的图片
    public static final String API_GOODS_SHOWBODY = API_URL_PRE + "shopGoods/showGoodsBody";

    //商品咨询
    public static final String API_GOODS_NOTICE = API_URL_PRE + "shopCart/goodsNotice";

    // 查询相似商品
    public static final String API_GOODS_SIMILAR = API_URL_PRE + "shopGoods/showSimilarGoods";

    // 商品收藏
    public static final String API_GOODS_COLLECTION = API_URL_PRE + "shopFavorites/favoritesGoods";

    // 商品评价列表
    public static final String API_GOODS_COMMENT = API_URL_PRE + "shopEvaluateGoods/getEvaluatePage";

    //购物车列表接口
    public static final String API_SHOPPING_CART = API_URL_PRE + "shopCart/enterCart";

    //立即购买——校验库存
    public static final String API_GOODS_ADD = API_URL_PRE + "shopGoods/judgeGoodsStorge";

    //删除购物车
    public static final String API_SHOPPING_CART_DELETE = API_URL_PRE + "shopCart/dustBin";

    //增减购物车的数量
    public static final String API_SHOPPING_CART_NUM = API_URL_PRE + "shopCart/plusAndMinus";

    //用户中心Me
    public static final String API_USERCENTER = API_URL_PRE + "shopPersonalCenter/getPersonalCenterInfo";
    // 上传头像
    public static final String API_ME_IMAGE = API_URL_PRE + "shopMember/uploadHeaderImage";
    // me页面-订单数量
    public static final String API_ME_ORDERCOUNT = API_URL_PRE + "shopOrder/getAllOrderStateCount";

    //单点登陆
    public static final String API_SINGLE_LOGIN = API_URL_PRE + "member/checkLoginUserId";

    //获取专场分类
    public static final String API_SPECIAL_CLASS = API_URL_PRE + "shopXianshi/specialClassification";

    //获取专场内商品列表
    public static final String API_SPECIAL_LIST = API_URL_PRE + "shopXianshi/specialGoodsList";

    //获取包邮额度
    public static final String API_VALUE_GET = API_URL_PRE + "shopSetting/shippingFeeLimit";


    //获取优惠券列表
    public static final String API_COUPON_LIST = API_URL_PRE + "shopCoupon/receiveCouponCenter";

    //我的优惠券
    public static final String API_MY_COUPON = API_URL_PRE + "shopCoupon/getMyCoupon";

    //领取优惠券
    public static final String API_COUPON_GET = API_URL_PRE + "shopCoupon/receiveCoupon";
    //领取所有优惠券
    public static final String API_KEY_GET = API_URL_PRE + "shopCoupon/oneKeyReceive";

    //获取指南
    public static final String API_GUIDE_GET = API_URL_PRE + "shopSetting/showLinkPage";

    //我的邀请码
    public static final String API_COUPON_SHARE = API_URL_PRE + "shopPersonalCenter/myInviteCode";

    //商家发布（专题)
    public static final String API_SELLER_SHOW_PUBLISH = API_URL_PRE + "shopSellerShow/releaseSellerShow";
    //商家发布（专题点赞)
    public static final String API_SELLER_SHOW_ZAN = API_URL_PRE + "shopSellerShow/clickLike";
    //商家发布（专题分类)
    public static final String API_SELLER_SHOW_CLASSIFY = API_URL_PRE + "shopSellerShow/topicClassList";
    //商家发布（分享给好友)
    public static final String API_SHAREORDERGOODS = API_URL_PRE + "shopMember/shareOrderGoods.do";
    //商家发布（分享给好友)
    public static final String API_SHAREMEMBER = API_URL_PRE + "shopMember/shareMember.do";
    //商家秀评论
    public static final String API_SELLER_COMMENT_COMMIT = API_URL_PRE + "shopSellerShow/landlordEvaluate";
    //商家秀评论列表
    public static final String API_SELLER_COMMENT_LIST = API_URL_PRE + "shopSellerShow/searchSellerShowEvaluate";

    //商家秀内容
    public static final String API_SELLER_DETAIL = API_URL_PRE + "shopSellerShow/searchSellerShowDetail";
    //获取的首页信息
    public static final String API_HOME_RECOMMEND = API_URL_PRE + "shopHome/getHomeRecommend";

    //获取商家秀列表(推荐)
    public static final String API_SELLER_SHOW = API_URL_PRE + "shopSellerShow/topicClassificationList";


    //商家联盟推荐商品类型(关联活动)
    public static final String API_RECOMMEND_TYPE = API_URL_PRE + "shopActivity/searchOrderActivityGoods";


    //积分兑换
    public static final String API_ELANDCDKEY_CDKEYLIST = API_URL_PRE + "shopCdKey/selectCdKeyIdEntityList";

    //积分添加
    public static final String API_ELANDCDKEY_ADDCDKEYBODY = API_URL_PRE + "shopCdKey/selectCdKeyBody";


    //积分兑换及其他接口
    public static final String API_ELANDCDKEY_SENCOND_LIST = API_URL_PRE + "shopCdKey/getcommodity";

    //积分分类
    public static final String API_ELANDCDKEY_SENCOND = API_URL_PRE + "shopCdKey/getCdKeySecond";


    //查询会员信息
    public static final String API_MEMBER_QUERYMEMBERPOINTS = API_URL_PRE + "shopMember/queryMemberPoints";


    //获取访问足迹
    public static final String API_GOODS_FOOTMARK = API_URL_PRE + "shopFoot/getFootHistory";

    //删除访问商品的足迹
    public static final String API_DELETE_FOOTMARK = API_URL_PRE + "shopFoot/deleteFootHistory";

    //增加浏览足迹
    public static final String API_ADD_FOOTMARK = API_URL_PRE + "shopFoot/addFootHistory";

    //商品收藏
    public static final String API_COLLECTION_GOODS = API_URL_PRE + "shopFavorites/getFavoritesGoodsList";
    //店铺信息
    public static final String API_STORE_HOME = API_URL_PRE + "shopStore/getStoreHomePageDetail";
    //店铺商品分类
    public static final String API_STORE_CLASSIFY = API_URL_PRE + "shopStoreGoodsClass/getGoodsClassByStoreId";
    //店铺首页商品列表
    public static final String API_STORE_GOODS = API_URL_PRE + "shopStore/selectStorePage";
    //普通店铺下列表
    public static final String API_STORE_GOODS_ORDER = API_URL_PRE + "shopGoods/selectStoreGoodsByOrder";
    //店铺收藏
    public static final String API_STORE_COLLECTION = API_URL_PRE + "shopStore/collectStore";

    //收藏店铺列表
    public static final String API_COLLECTION_STORE = API_URL_PRE + "shopFavorites/getFavoritesStoresList";

    //	商品规格
    public static final String API_GOODS_CHANGE_SPEC = API_URL_PRE + "shopGoodsSpec/getGoodsSpecDetail";
    // 修改昵称
    public static final String API_MODIFY_NICKNAME = API_URL_PRE + "shopPersonalCenter/modifyPersonalName";

    // 修改密码
    public static final String API_UPDATE_PASSWORD = API_URL_PRE + "shopMember/modifyPswd";

    // 收货地址列表
    public static final String API_ADDRESS_LIST = API_URL_PRE + "shopAddress/getAddressList";
    // 新增或编辑收货地址
    public static final String API_ADDRESS_ADD = API_URL_PRE + "shopAddress/editOrAddAddress";
    // 删除收货地址
    public static final String API_ADDRESS_DELETE = API_URL_PRE + "shopAddress/deleteAddress";
    // 设置默认收货地址
    public static final String API_ADDRESS_DEFAULT = API_URL_PRE + "shopAddress/setDefaultAddress";

    //商品评价  --- 待评价订单
    public static final String API_ORDER_COMMENT = API_URL_PRE + "shopGetIntoEvaluate/getIntoEvaluate";

    // 商品评论
    public static final String API_COMMENT_GOODS = API_URL_PRE + "shopEvaluateGoods/addEvaluateGoods";
    // 提交订单
    public static final String API_CONFIRM_ORDER = API_URL_PRE + "shopOrder/confirmOrder";

    // 订单中的优惠券
    public static final String API_ORDER_COUPON = API_URL_PRE + "shopCoupon/getAvailableCoupon";

    //支付
    public static final String API_PAY = API_URL_PRE + "shopOrder/wxPayinfo";

    //支付方式——积分支付
    public static final String API_ELANDORDER_POINTSPAY = API_URL_PRE + "shopOrder/pointsPay";

    // 订单列表
    public static final String API_ORDER_LIST = API_URL_PRE + "shopOrder/getOrderList";

    // 订单详情
    public static final String API_ORDER_DETAIL = API_URL_PRE + "shopOrder/getOrderDetail";

    // 删除订单
    public static final String API_OEDER_DELETE = API_URL_PRE + "shopOrder/deleteOrder";

    // 取消订单
    public static final String API_OEDER_CANCEL = API_URL_PRE + "shopOrder/cancelOrder";
    // 确认收货
    public static final String API_ORDER_CONFIRM = API_URL_PRE + "shopOrder/confirmReceive";

    // 物流列表
    public static final String API_EXPRESS_LIST = API_URL_PRE + "shopChange/expressCompany";
    // 填写物流单号
    public static final String API_EXPRESS_INFO = API_URL_PRE + "shopChange/insertExpress";
    // 申请退货退款---初始页面
    public static final String API_GOODS_CHANGE = API_URL_PRE + "shopChange/applyChangePage";
    // 申请退货退款提交
    public static final String API_GOODS_CHANGE_COMMIT = API_URL_PRE + "shopChange/commitChangeApply";
    // 工单列表
    public static final String API_CHANGE_LIST = API_URL_PRE + "shopChange/selectChangeLog";
    // 工单详情
    public static final String API_CHANGE_DETAIL = API_URL_PRE + "shopChange/selectChangeDetail";

    // 退款申请
    public static final String API_APPLY_REFUNDMONEY = API_URL_PRE + "shopRefundLog/applyRefundLog";
    // 退货申请
    public static final String API_APPLY_REFUNDGOODS = API_URL_PRE + "shopReturn/sendReturnGoods";

    // 退款列表
    public static final String API_REFUND_LIST = API_URL_PRE + "shopRefundLog/selectRefundLog";

    // 退款详情
    public static final String API_REFUND_DETAIL = API_URL_PRE + "shopRefundLog/selectRefundDetail";

    // 消息获取数量
    public static final String API_MESSAGE_NEWS = API_URL_PRE + "shopMessage/messageCount";

    // 消息列表
    public static final String API_MESSAGE_LIST = API_URL_PRE + "shopMessage/readMessage";

    // 消息删除
    public static final String API_MESSAGE_DELETE = API_URL_PRE + "shopMessage/delMessage";

    // 消息详情
    public static final String API_ELAND_MESSAGE_DETAIL = API_URL_PRE + "shopMessage/showmessageDetail";

    //店铺评价
    public static final String API_COMMENT_STORE = API_URL_PRE + "shopEvaluateStore/addEvaluateStore";

    //意见反馈
    public static final String API_FEED_BACK = API_URL_PRE + "shopSetting/insertFeedBack";

    // 投诉维权
    public static final String API_COMPLAINT = API_URL_PRE + "shopComplain/addComplain";

    // 版本更新
    public static final String API_UPDATE_VERSION = API_URL_PRE + "shopSetting/selectShopVersion";

    // 设置文章
    public static final String API_ARTICLE = API_URL_PRE + "shopSetting/selectSetting";

    // 购物车商品数量
    public static final String API_CART_NUM = API_URL_PRE + "shopCart/cartNum";

    // 查询运费
    public static final String API_SHIPPING_FEEPRICE = API_URL_PRE + "shopSetting/shippingFeePrice";

    // 优惠券店铺查询
    public static final String API_ELANDCOUPON = API_URL_PRE + "shopCoupon/queryStore";

    /**
     * Union-code check among the member/ routes, beside the login, register and invite-code
     * checks. Like them it is built from API_URL_PRE.
     */
    public static final String API_ELAND_CHECK_UNIONCODE = API_URL_PRE + "member/checkUnionCode";

    /**
     * Member info update under shopMember/. It is a different route from API_MODIFY_NICKNAME,
     * which sits under shopPersonalCenter/.
     */
    public static final String API_ELANDMEMBER_UPDATEINFO = API_URL_PRE + "shopMember/updateInfo";

    // 退款申请
    public static final String API_REFUND_APPLY = API_URL_PRE + "shopRefundLog/applyRefundLog";


}
