/*
 * Wraps each shop server call in its own method. The method forwards the caller's Context, a
 * parameter map and a typed ServiceCallback to AsyncHttpHelp, and fixes only the endpoint and, for
 * uploads, the multipart field name. Callers reach the methods through the shared instance from
 * getInstance and fill the map with whatever the endpoint expects. Every request method returns
 * void, so the outcome reaches the caller only through the callback. The generic type on each
 * callback declares the response shape for that endpoint: BaseResult, StringResult, BooleanResult,
 * StringArrayResult, or CommonResult or CommonListResult over a model class. Most calls use
 * httpGet; four use httpPost, three of them with File arrays.
 */
package com.bm.yl.api;

import android.content.Context;

import com.bm.yl.model.Address;
import com.bm.yl.model.Adv;
import com.bm.yl.model.AdvSecond;
import com.bm.yl.model.Article;
import com.bm.yl.model.Brand;
import com.bm.yl.model.Cart;
import com.bm.yl.model.Category;
import com.bm.yl.model.Change;
import com.bm.yl.model.ChangeGoods;
import com.bm.yl.model.ChangeResult;
import com.bm.yl.model.ClassPage;
import com.bm.yl.model.Classify;
import com.bm.yl.model.Coupon;
import com.bm.yl.model.Express;
import com.bm.yl.model.FineData;
import com.bm.yl.model.Goods;
import com.bm.yl.model.GoodsComment;
import com.bm.yl.model.GoodsDetail;
import com.bm.yl.model.Guide;
import com.bm.yl.model.HomePage;
import com.bm.yl.model.HomeRecommend;
import com.bm.yl.model.Label;
import com.bm.yl.model.LimitGoods;
import com.bm.yl.model.Member;
import com.bm.yl.model.Message;
import com.bm.yl.model.Order;
import com.bm.yl.model.OrderDetail;
import com.bm.yl.model.OrderGoods;
import com.bm.yl.model.PayPrice;
import com.bm.yl.model.Refund;
import com.bm.yl.model.SellerList;
import com.bm.yl.model.SellerShow;
import com.bm.yl.model.ServiceToken;
import com.bm.yl.model.ShareGoods;
import com.bm.yl.model.ShowBody;
import com.bm.yl.model.ShowComment;
import com.bm.yl.model.SpecInfo;
import com.bm.yl.model.Store;
import com.bm.yl.model.StoreDetail;
import com.bm.yl.model.StoreGoods;
import com.bm.yl.model.Topic;
import com.bm.yl.model.User;
import com.bm.yl.model.Version;
import com.bm.yl.model.WXEntity;
import com.bm.yl.model.WaitCount;
import com.bm.yl.model.XianShi;
import com.garteren.http.AsyncHttpHelp;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.BooleanResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringArrayResult;
import com.garteren.http.result.StringResult;

import java.io.File;
import java.util.HashMap;

public class UserManager extends BaseApi {

    /**
     * Simple class name, computed once when the class is initialised, suitable as a log tag.
     */
    static final String TAG = UserManager.class.getSimpleName();

    /**
     * Holds the one shared instance. It is volatile so that a thread passing the unlocked null
     * check in getInstance also sees a fully constructed object, which double-checked locking
     * depends on.
     */
    private static volatile UserManager mInstance = null;

    public static UserManager getInstance() {
        // The first check runs without the lock, so every call after initialisation skips
        // synchronisation.
        if (mInstance == null) {
            // Only callers that race before the instance exists reach this point, and they
            // serialise on the class object.
            synchronized (UserManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock; without it, two
                // instances could be built.
                if (mInstance == null) {
                    // The volatile write happens after the constructor finishes, so other threads
                    // never observe a partly built object through this field.
                    mInstance = new UserManager();
                }
            }
        }
        // Once set, every call returns the same object, so all screens share one UserManager.
        return mInstance;
    }

    /**
     * 登陆
     */
    public void login(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<User>> callback) {
        // The callback is typed for a single User wrapped in CommonResult; the map is sent as
        // given, and this method adds no parameters of its own.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/login", maps, callback);
    }

    /**
     * 注册
     */
    public void register(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<User>> callback) {
        // Uses the same User-typed callback as login and getCheckOpenPhone, so one handler shape
        // can serve all three.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/register", maps, callback);
    }

    /**
     * 获得验证码信息
     */

    public void codeDes(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // A separate endpoint from code below, with the same StringResult typing; any payload
        // reaches the caller as a plain string rather than a model object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/sendAuthCodeDes", maps, callback);
    }

    /**
     * 获得验证码信息
     */

    public void code(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // Typed exactly like codeDes, so the endpoint is the only difference. The choice between
        // the two is the caller's, because the map is passed through untouched.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/sendAuthCode", maps, callback);
    }

    /**
     * 验证图像验证码参数
     */
    public void putMapGraphicalTemp(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // Returns a StringResult. It sits beside sendGraphicalCode, which has the same
        // map-and-string contract on a different endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/putMapGraphicalTemp", maps, callback);
    }

    /**
     * 获取验证码
     */
    public void sendGraphicalCode(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // Only the endpoint differs from putMapGraphicalTemp. This class enforces no order between
        // the two calls, so sequencing is left to the caller.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/sendGraphicalCode", maps, callback);
    }

    /**
     * 密码找回确认
     */
    public void findPass(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // The BaseResult callback means the caller learns only the outcome status; no model object
        // comes back.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/confirmPassword", maps, callback);
    }

    /**
     * 获得顶部 轮播广告
     */
    public void adv(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Adv>> callback) {
        // A list of Adv items. getIndexName and getCdKeyList further down reuse the same Adv list
        // type for other endpoints.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopAdv/getAdvPosition", maps, callback);
    }

    /**
     * 获得分类中所有一级标签
     */
    public void firstCategory(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Category>> callback) {
        // Returns Category items. classifySecond uses the same Category list type, so both levels
        // can share an adapter.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoodsClass/selectFirstGoodsClass", maps, callback);
    }

    /**
     * 获得分类页面
     */
    public void classPage(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ClassPage>> callback) {
        // A single ClassPage object rather than a list, unlike firstCategory.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopClassPage/getClassPage", maps, callback);
    }

    /**
     * 获得热门搜索
     */
    public void hotSearch(Context context, HashMap<String, String> maps, ServiceCallback<StringArrayResult> callback) {
        // StringArrayResult is used only here in this class, so this callback type is specific to
        // hot search terms.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/getHotSearch", maps, callback);
    }

    /**
     * 搜索关键字返回  店铺 信息
     */
    public void searchResultShop(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Store>> callback) {
        // A list of Store items, the same element type collectionStore receives.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopStore/getStoreByKeyWord", maps, callback);
    }

    /**
     * 搜索关键字返回 商品 信息
     */
    public void searchResultGoods(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // The first of three keyword searches returning Goods lists. Only the endpoint
        // distinguishes them, so one callback type serves all three.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/selectByGoodsNameList", maps, callback);
    }

    /**
     * 搜索关键字返回商品信息 按人气排序
     */
    public void searchResultGoodsHot(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // Adds no sort parameter itself; the endpoint is the only difference from
        // searchResultGoods.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/selectByGoodsNameAndSaleNum", maps, callback);
    }

    /**
     * 搜索关键字返回商品信息 按价格排序
     */
    public void searchResultGoodsPrice(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // Again only the endpoint changes, so a caller switches ordering by switching method while
        // keeping the same map and callback.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/selectByGoodsNameAndPrice", maps, callback);
    }

    /**
     * 获得首页轮播信息
     */
    public void homePage(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<HomePage>> callback) {
        // A single HomePage object. homeRecommend below fetches another part of the same screen
        // from its own endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopHome/getHomePage", maps, callback);
    }

    /**
     * 获得首页商品信息
     */
    public void homeRecommend(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<HomeRecommend>> callback) {
        // A single HomeRecommend object, independent of homePage. The two requests can be issued
        // in either order.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopHome/getHomeRecommend", maps, callback);
    }

    /**
     * 获得首页品牌信息
     */
    public void homeBrand(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Brand>> callback) {
        // A Brand list. allBrand returns the same type from a different endpoint, so the same item
        // rendering fits both.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopBrand/selectRandomBrand", maps, callback);
    }

    /**
     * 获得所有品牌信息
     */
    public void allBrand(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Brand>> callback) {
        // Shares its result type with homeBrand; the endpoint alone decides which brands are
        // returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopBrand/selectAllBrand", maps, callback);
    }

    /**
     * 获得首页限时时间
     */
    public void specialClassify(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<XianShi>> callback) {
        // A list of XianShi entries. specialList returns LimitGoods from a sibling endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopXianshi/specialClassification", maps, callback);
    }

    /**
     * 判断商品库存
     */
    public void goodsAdd(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Only a status comes back, so the caller reads the stock decision from the BaseResult
        // alone.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/judgeGoodsStorge", maps, callback);
    }

    /**
     * 获得首页限时时间商品列表
     */
    public void specialList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<LimitGoods>> callBack) {
        // The parameter is named callBack here, but it is forwarded exactly like the callback in
        // the other methods.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopXianshi/specialGoodsList", maps, callBack);
    }

    /**
     * 获得首页商品搜索商品信息
     */
    public void recommendType(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // Shares its endpoint with recommendFine. This method declares a Goods list and
        // recommendFine a single FineData, so the callback type the caller picks is the only
        // difference.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopActivity/searchOrderActivityGoods", maps, callback);
    }

    /**
     * 获得首页商品搜索商品信息
     */
    public void recommendFine(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<FineData>> callback) {
        // Same endpoint as recommendType, but typed for a single FineData object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopActivity/searchOrderActivityGoods", maps, callback);
    }

    /**
     * 获得用户中心信息
     */
    public void userCenter(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Member>> callback) {
        // A single Member object for the personal centre.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopPersonalCenter/getPersonalCenterInfo", maps, callback);
    }

    /**
     * 修改用户信息
     */
    public void modify(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // BaseResult only. setUpdateInfo further down targets a different endpoint with the same
        // contract.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopPersonalCenter/modifyPersonalName", maps, callback);
    }

    /**
     * 获得订单列表信息
     */
    public void orderList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Order>> callback) {
        // A list of Order items. orderDetail fetches one order's detail separately.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/getOrderList", maps, callback);
    }

    /**
     * 获得订单详情
     */
    public void orderDetail(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<OrderDetail>> callback) {
        // A single OrderDetail object, so the caller needs to supply in the map whatever
        // identifies the order.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/getOrderDetail", maps, callback);
    }

    /**
     * 换货申请页面
     */
    public void goodsChange(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ChangeGoods>> callback) {
        // A single ChangeGoods object that feeds the exchange flow finished by goodsChangeCommit.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopChange/applyChangePage", maps, callback);
    }

    /**
     * 换货商品规格响应
     */
    public void goodsChangeSpec(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<SpecInfo>> callback) {
        // Same endpoint as goodsBuy but typed to SpecInfo; both forward the map unchanged.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoodsSpec/getGoodsSpecDetail", maps, callback);
    }

    /**
     * 提交换货请求
     */
    public void goodsChangeCommit(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ChangeResult>> callback) {
        // Unlike most submissions here, this one returns a model object, a ChangeResult, rather
        // than a bare BaseResult.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopChange/commitChangeApply", maps, callback);
    }

    /**
     * 确认收货
     */
    public void orderConfirm(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, so a caller showing the new order state has to refetch, for example through
        // orderDetail.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/confirmReceive", maps, callback);
    }

    /**
     * 进入评论页面
     */
    public void orderComment(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<OrderGoods>> callback) {
        // A list of OrderGoods, one entry per item that can be rated.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGetIntoEvaluate/getIntoEvaluate", maps, callback);
    }

    /**
     * 评论商品
     */
    public void commentGoods(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; a goods rating and a store rating go to separate endpoints through
        // commentGoods and commentStore.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopEvaluateGoods/addEvaluateGoods", maps, callback);
    }

    /**
     * 评论店铺
     */
    public void commentStore(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Independent of commentGoods. Neither method calls the other, so the caller submits each
        // rating separately.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopEvaluateStore/addEvaluateStore", maps, callback);
    }

    /**
     * 退款申请
     */
    public void refundApply(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Sends a GET to the same endpoint that refundMoney posts to. Both return BaseResult, so
        // the chosen method decides only the verb.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopRefundLog/applyRefundLog", maps, callback);
    }

    /**
     * 我的品牌商品
     */
    public void goodsCenter(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // A Goods list. The filtering depends entirely on the entries the caller puts in the map.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopBrand/screenGoods", maps, callback);
    }

    /**
     * 获得标签信息
     */
    public void goodsLabel(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Label>> callback) {
        // A list of Label items from a neighbouring endpoint to goodsCenter.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopBrand/selectGoodsLabel", maps, callback);
    }

    /**
     * 获得当前会员的地址列表
     */
    public void getAddress(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Address>> callback) {
        // A list of Address items for the current member.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopAddress/getAddressList", maps, callback);
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; the updated default is visible only after getAddress is called again.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopAddress/setDefaultAddress", maps, callback);
    }

    /**
     * 添加地址
     */
    public void addAddress(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // BaseResult only, with no Address returned. A caller wanting the saved entry has to
        // refetch through getAddress.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopAddress/editOrAddAddress", maps, callback);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, so the local list needs refreshing through getAddress after a successful
        // delete.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopAddress/deleteAddress", maps, callback);
    }

    /**
     * 收藏的商品
     */
    public void collectionGoods(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // A Goods list, the same element type as the search and footmark results.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopFavorites/getFavoritesGoodsList", maps, callback);
    }

    /**
     * 收藏的店铺
     */
    public void collectionStore(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Store>> callback) {
        // A Store list, matching searchResultShop's element type.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopFavorites/getFavoritesStoresList", maps, callback);
    }

    /**
     * 我的优惠券
     */
    public void myCoupon(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Coupon>> callback) {
        // A Coupon list. couponList and couponOrder return the same element type from other
        // endpoints.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCoupon/getMyCoupon", maps, callback);
    }

    /**
     * 我的足迹
     */
    public void footmark(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // A Goods list. Entries are added and removed through addFoot and deleteFoot.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopFoot/getFootHistory", maps, callback);
    }

    /**
     * 优惠中心
     */
    public void couponList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Coupon>> callback) {
        // A Coupon list of claimable coupons. couponGet claims one and KeyGet claims through a
        // bulk endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCoupon/receiveCouponCenter", maps, callback);
    }

    /**
     * 我的优惠券领取
     */
    public void couponGet(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Coupon>> callback) {
        // Returns a single Coupon rather than a bare status.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCoupon/receiveCoupon", maps, callback);
    }

    /**
     * 退款列表
     */
    public void refundList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Refund>> callback) {
        // A Refund list. refundDetail returns one Refund with the same model type.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopRefundLog/selectRefundLog", maps, callback);
    }

    /**
     * 换货列表
     */
    public void changeList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Change>> callback) {
        // A Change list, paired with changeDetail for a single entry.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopChange/selectChangeLog", maps, callback);
    }

    /**
     * 退款详情
     */
    public void refundDetail(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Refund>> callback) {
        // A single Refund, the same model type as the list entries from refundList.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopRefundLog/selectRefundDetail", maps, callback);
    }

    /**
     * 换货详情
     */
    public void changeDetail(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Change>> callback) {
        // A single Change, matching the element type of changeList.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopChange/selectChangeDetail", maps, callback);
    }

    /**
     * 提交投诉
     */
    public void complaint(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; no complaint record is returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopComplain/addComplain", maps, callback);
    }

    /**
     * 申请退款
     */
    public void refundMoney(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // A POST with an empty field name and null in place of a file array, unlike the three
        // upload methods that pass real arrays.
        AsyncHttpHelp.httpPost(context, "https://mall.example/shop/api/shopRefundLog/applyRefundLog", maps, "", null, callback);
    }

    /**
     * 申请退货
     */
    public void refundGoods(Context context, HashMap<String, String> maps, File[] pictureFiles, ServiceCallback<BaseResult> callback) {
        // Pictures go under the field name files, the same name sellerShowPubish uses. The array
        // is forwarded as given.
        AsyncHttpHelp.httpPost(context, "https://mall.example/shop/api/shopReturn/sendReturnGoods", maps, "files", pictureFiles, callback);
    }

    /**
     * 获得商品详情
     */
    public void goodsDetail(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<GoodsDetail>> callback) {
        // Typed as a list of GoodsDetail rather than a single object, so callers read the detail
        // out of the list.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/showGoodsDetail", maps, callback);
    }

    /**
     * 商品收藏
     */
    public void goodsCollection(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only. The new favourite state is not returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopFavorites/favoritesGoods", maps, callback);
    }

    /**
     * 商品详细描述
     */
    public void goodsShowBody(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ShowBody>> callback) {
        // A single ShowBody, fetched separately from goodsDetail.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/showGoodsBody", maps, callback);
    }

    /**
     * 获得商品规格详情
     */
    public void goodsBuy(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Goods>> callback) {
        // Shares its endpoint with goodsChangeSpec but reads the response as a single Goods.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoodsSpec/getGoodsSpecDetail", maps, callback);
    }

    /**
     * 商品加入到购物车
     */
    public void goodsAddCart(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only. The cart count is available separately through cartNum.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCart/addCart", maps, callback);
    }

    /**
     * 获得商品评价
     */
    public void goodsComment(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<GoodsComment>> callback) {
        // A single GoodsComment object rather than a list.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopEvaluateGoods/getEvaluatePage", maps, callback);
    }

    /**
     * 获得商品的相似商品
     */
    public void goodsSimilar(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // A Goods list, the same element type as the search results.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/showSimilarGoods", maps, callback);
    }

    /**
     * 获得商家秀分类
     */
    public void sellerShow(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<SellerList>> callback) {
        // A single SellerList object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSellerShow/topicClassificationList", maps, callback);
    }

    /**
     * 获得商家秀详情
     */
    public void sellerShowDetail(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<SellerShow>> callback) {
        // A single SellerShow. Its comments are fetched separately by sellerShowComment.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSellerShow/searchSellerShowDetail", maps, callback);
    }

    /**
     * 获得商家秀详情评论
     */
    public void sellerShowComment(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<ShowComment>> callback) {
        // A ShowComment list that accompanies sellerShowDetail.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSellerShow/searchSellerShowEvaluate", maps, callback);
    }

    /**
     * 商家秀 品牌点赞
     */
    public void sellerShowZan(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; no updated like count is returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSellerShow/clickLike", maps, callback);
    }

    /**
     * 商家秀评论
     */
    public void sellerShowCommentCommit(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only. The new comment appears only after sellerShowComment is called again.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSellerShow/landlordEvaluate", maps, callback);
    }

    /**
     * 商家秀发布获得分类
     */
    public void sellerShowClassify(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Topic>> callback) {
        // A Topic list, separate from the SellerList returned by sellerShow.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSellerShow/topicClassList", maps, callback);
    }

    /**
     * 商家秀发布
     */
    public void sellerShowPubish(Context context, HashMap<String, String> maps, File[] pictures, ServiceCallback<BaseResult> callback) {
        // Sends the map and the pictures together with the field name files, as refundGoods does.
        AsyncHttpHelp.httpPost(context, "https://mall.example/shop/api/shopSellerShow/releaseSellerShow", maps, "files", pictures, callback);
    }

    /**
     * 获得购物车页面
     */
    public void shoppingCart(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Cart>> callBack) {
        // A single Cart object for the whole cart page.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCart/enterCart", maps, callBack);
    }

    /**
     * 删除购物车商品
     */
    public void shoppingCartDelete(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callBack) {
        // Status only, so the cart needs reloading through shoppingCart to reflect the removal.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCart/dustBin", maps, callBack);
    }

    /**
     * 购物车数量增减
     */
    public void shoppingCartNum(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callBack) {
        // Status only; the changed quantity and totals come from refetching the cart.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCart/plusAndMinus", maps, callBack);
    }

    /**
     * 购物车单个 商品生成订单页面
     */
    public void cartConfirmOrder(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<PayPrice>> callBack) {
        // Returns a single PayPrice for the confirmation screen.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/confirmOrder", maps, callBack);
    }

    /**
     * 获得可用优惠券列表
     */
    public void couponOrder(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Coupon>> callBack) {
        // A Coupon list, the same element type as myCoupon.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCoupon/getAvailableCoupon", maps, callBack);
    }

    /**
     * 得到店铺详细信息
     */
    public void storeInfo(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<StoreDetail>> callBack) {
        // A single StoreDetail object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopStore/getStoreHomePageDetail", maps, callBack);
    }

    /**
     * 获得店铺商品列表信息
     */
    public void storeGoods(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<StoreGoods>> callBack) {
        // A single StoreGoods object rather than a Goods list, unlike storeGoodsOrder.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopStore/selectStorePage", maps, callBack);
    }

    /**
     * 得到店铺分类
     */
    public void storeClassify(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Classify>> callBack) {
        // A Classify list, a different model from the Category type used for the global classes.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopStoreGoodsClass/getGoodsClassByStoreId", maps, callBack);
    }

    /**
     * 收藏店铺
     */
    public void collection(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callBack) {
        // Status only, with no Store returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopStore/collectStore", maps, callBack);
    }

    /**
     * 店铺商品列表
     */
    public void storeGoodsOrder(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callBack) {
        // A Goods list, distinct from storeGoods' single StoreGoods wrapper.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoods/selectStoreGoodsByOrder", maps, callBack);
    }

    /**
     * 获得第二分类
     */
    public void classifySecond(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Category>> callback) {
        // The same Category list type as firstCategory, on the second-level endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopGoodsClass/selectSecondGoodsClass", maps, callback);
    }

    /**
     * 获得!全部订单需要处理数量！
     */
    public void orderUndealCount(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<WaitCount>> callback) {
        // A single WaitCount object for the counts shown across order states.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/getAllOrderStateCount", maps, callback);
    }

    /**
     * 添加一个足迹
     */
    public void addFoot(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, paired with deleteFoot and read back through footmark.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopFoot/addFootHistory", maps, callback);
    }

    /**
     * 删除足迹
     */
    public void deleteFoot(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; footmark must be called again to see the updated list.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopFoot/deleteFootHistory", maps, callback);
    }

    /**
     * 修改密码
     */
    public void updatePass(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; no User is returned after the change.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMember/modifyPswd", maps, callback);
    }

    /**
     * 提交意见反馈
     */
    public void feedBack(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, with no record returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/insertFeedBack", maps, callback);
    }

    /**
     * 获得文章
     */
    public void getArticle(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Article>> callback) {
        // A single Article. headList returns a list of the same type.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/selectSetting", maps, callback);
    }

    /**
     * 获得文章目录
     */
    public void headList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Article>> callback) {
        // An Article list, the same model used by getArticle.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/selectElandTopNews", maps, callback);
    }

    /**
     * 获得购物车数量
     */
    public void cartNum(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // The value arrives as a StringResult, so numeric use needs parsing by the caller.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCart/cartNum", maps, callback);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; the order list must be refetched to show the change.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/cancelOrder", maps, callback);
    }

    /**
     * 删除订单
     */
    public void deleteOrder(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, like cancelOrder, on its own endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/deleteOrder", maps, callback);
    }

    /**
     * 物流信息填写
     */
    public void expressInfo(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only. Courier choices come from expressList.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopChange/insertExpress", maps, callback);
    }

    /**
     * 商品到货通知
     */
    public void goodsNotice(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; no notice record is returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCart/goodsNotice", maps, callback);
    }

    /**
     * 物流公司信息
     */
    public void expressList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Express>> callback) {
        // An Express list, the source of values a caller can send through expressInfo.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopChange/expressCompany", maps, callback);
    }
    /**
     * 消息列表
     */
    public void messageList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Message>> callback) {
        // A Message list. getMessageDetail fetches one Message and deleteMessagr removes entries.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMessage/readMessage", maps, callback);
    }

    /**
     * 修改头像
     */

    public void meImage(Context context, HashMap<String, String> maps, File[] pictures, ServiceCallback<StringResult> callback) {
        // The only upload that uses the field name headerImage, and the only httpPost call here
        // typed for a StringResult rather than a BaseResult.
        AsyncHttpHelp.httpPost(context, "https://mall.example/shop/api/shopMember/uploadHeaderImage", maps, "headerImage", pictures, callback);
    }
    /**
     * 版本升级
     */

    public void updateVersion(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Version>> callback) {
        // A single Version object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/selectElandVersion", maps, callback);
    }

    /**
     * 单点登录
     */
    public void singleLogin(Context context, HashMap<String, String> maps, ServiceCallback<BooleanResult> callback) {
        // The only method in this class typed for a BooleanResult.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/checkLoginUserId", maps, callback);
    }

    /**
     * 微信支付
     */
    public void payWay(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<WXEntity>> callback) {
        // A single WXEntity holding the pay information.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/wxPayinfo", maps, callback);
    }

    /**
     * 获得在线客服 token
     */
    public void getToken(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ServiceToken>> callback) {
        // A single ServiceToken object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCustomer/getToken", maps, callback);
    }

    /**
     * 删除消息列表
     */
    public void deleteMessagr(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; messageList needs to be fetched again afterwards.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMessage/delMessage", maps, callback);
    }

    /**
     * 获得消息数量
     */
    public void getNews(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // Delivered as a StringResult, so a caller showing a badge parses the value itself.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMessage/messageCount", maps, callback);
    }

    /**
     * 一键领取优惠券
     */
    public void KeyGet(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, unlike couponGet, which returns the claimed Coupon.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCoupon/oneKeyReceive", maps, callback);
    }

    /**
     * 获得二级标签
     */
    public void AdvSecond(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<AdvSecond>> callback) {
        // The method shares its name with the AdvSecond model class; Java keeps them apart because
        // one is a method and the other a type.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopAdv/getAdvSecond", maps, callback);
    }
    /**
     * 获得包邮免运费
     */
    public void GetValue(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // The server's answer arrives as a string, so any comparison with an order total needs
        // parsing first.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/shippingFeeLimit", maps, callback);
    }
    /**
     * 商品的运费
     */
    public void GetShippingFeePrice(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // StringResult, like GetValue, on a separate endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/shippingFeePrice", maps, callback);
    }

    /**
     * 获得积分兑换比例
     */
    public void GetQueryMemberPoints(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // A StringResult; no Member object is returned.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMember/queryMemberPoints", maps, callback);
    }

    /**
     * 积分支付
     */
    public void GetPointsPay(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // Payment with points reports back only a string, not an order object.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopOrder/pointsPay", maps, callback);
    }

    /**
     * 获得引导页
     */
    public void GetGuide(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Guide>> callback) {
        // A Guide list.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopSetting/showLinkPage", maps, callback);
    }

    /**
     * 获得我的邀请码
     */
    public void GetData(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // A StringResult.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopPersonalCenter/myInviteCode", maps, callback);
    }

    /**
     * 填写推荐人
     */
    public void GetInvteCode(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only; a caller learns whether the submission succeeded from BaseResult alone.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/checkInviteCode", maps, callback);
    }

    /**
     * 分类标签名称
     */
    public void getIndexName(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Adv>> callback) {
        // Reuses the Adv list type, so items can render with the same model as adv.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopActivity/searchActivityName", maps, callback);
    }
    /**
     * 我的->修改资料
     */
    public void setUpdateInfo(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only, on a different endpoint from modify.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMember/updateInfo", maps, callback);
    }
    /**
     * 校验绑定手机
     */
    public void getCheckOpenPhone(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<User>> callback) {
        // A single User, the same result shape as login and register.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/checkOpenPhone", maps, callback);
    }

    /**
     * 消息详情
     */
    public void getMessageDetail(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<Message>> callback) {
        // A single Message, the same model as the messageList entries.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMessage/showmessageDetail", maps, callback);
    }

    /**
     * 校验 unionCode
     */
    public void getCheckUnionCode(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Status only.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/member/checkUnionCode", maps, callback);
    }

    /**
     * 获得兑换码
     */
    public void getAddCheckBody(Context context, HashMap<String, String> maps, ServiceCallback<BaseResult> callback) {
        // Typed as a BaseResult, so no model payload is read from this response.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCdKey/selectCdKeyBody", maps, callback);
    }
    /**
     * 兑换专区
     */
    public void getCdKeyList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Adv>> callback) {
        // Another Adv list, the same type as adv and getIndexName.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCdKey/selectCdKeyIdEntityList", maps, callback);
    }
    /**
     * 兑换区二级标签
     */
    public void getExclusiveSencond(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<AdvSecond>> callback) {
        // An AdvSecond list, the same type as the AdvSecond method returns.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCdKey/getCdKeySecond", maps, callback);
    }
    /**
     * 兑换区二级专区商品
     */
    public void getSencondList(Context context, HashMap<String, String> maps, ServiceCallback<CommonListResult<Goods>> callback) {
        // A Goods list, the same element type used across the search and listing calls.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCdKey/getcommodity", maps, callback);
    }


    /**
     * 获得可用于购买的电子优惠券的门店
     */
    public void getElandCoupon(Context context, HashMap<String, String> maps, ServiceCallback<StringResult> callback) {
        // A StringResult, left for the caller to interpret.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopCoupon/queryStore", maps, callback);
    }

    /**
     * 分享订单详情
     */
    public void getShareOrderGoods(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ShareGoods>> callback) {
        // A single ShareGoods. getShareMember returns the same type from its own endpoint.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMember/shareOrderGoods.do", maps, callback);
    }
    /**
     * 分享 推荐回调
     */
    public void getShareMember(Context context, HashMap<String, String> maps, ServiceCallback<CommonResult<ShareGoods>> callback) {
        // Uses the same ShareGoods result type as getShareOrderGoods, so one handler can process
        // both responses.
        AsyncHttpHelp.httpGet(context, "https://mall.example/shop/api/shopMember/shareMember.do", maps, callback);
    }
}
