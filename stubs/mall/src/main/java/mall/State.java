package mall;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: its whole state,
 * held in memory and first filled from the seed file mall/seed.json. Field names of the seed
 * entities follow the app's JSON keys where the entity is sent as it is.
 */
public class State {

    public static class Member {
        String memberId, memberName, memberMobile, password, memberAvatar, inviteCode, invitedBy;
        String qqOpenId, wbOpenId, wxOpenId, devNum, registrationId;
        int memberPoints, memberLevel = 1, isInnerBuyer;
        long registerTime;
        int regDays;
        List<String> favGoods = new ArrayList<>(), favStores = new ArrayList<>(), foot = new ArrayList<>();
        List<String> uploads = new ArrayList<>();
    }

    public static class Address {
        String addressId, memberId, trueName, mobPhone, areaInfo, address;
        int isDefault;
    }

    public static class Shop {
        String storeId, storeName, storeLogo, storeZy, storeState = "1", customerServiceId;
        int freeShipping = 99;
        List<StoreClass> classes = new ArrayList<>();
        List<List<StoreAdvItem>> advs = new ArrayList<>();
    }

    public static class StoreClass {
        int stcId;
        String stcName;
        List<StoreClass> childrenList = new ArrayList<>();
    }

    public static class StoreAdvItem {
        String advImg, advEventValue;
        int advEvent;
    }

    public static class Brand {
        String brandId, brandName, brandPic, storeId, brandClass;
    }

    public static class GoodsClass {
        String gcId, gcName, gcParentId = "0", classPic, advId;
    }

    public static class SpecGroup {
        String spId, spName;
        List<String[]> values = new ArrayList<>(); // each [valueId, valueName]
    }

    public static class Spec {
        int specId;
        String specInfo = "";
        List<String> values = new ArrayList<>(); // "spId:valueId"
        int price, storage;
    }

    public static class Goods {
        String goodsId, storeId, gcId, brandId, typeId, goodsName, goodsImage, goodsBody;
        List<String> images = new ArrayList<>();
        int price, tagPrice, salenum, hotGood, newGood, fineGood, weekGood, stcId;
        String goodsShow = "1", goodsState = "0";
        long addTime;
        int ageDays;
        List<SpecGroup> groups = new ArrayList<>();
        List<Spec> specs = new ArrayList<>();
    }

    public static class Adv {
        String advId, apName, advTitle, advSlidePic, advSlideUrl, richText;
        int advSlideType;
    }

    public static class SldLt {
        String slId, sldImg, sldEventValue, categoryId, storeId;
        int sldEvent;
    }

    public static class Floor {
        String slId, advId, memberEntityId, slNameType, slName;
        int slPropType;
        List<SldLt> sldLt = new ArrayList<>();
        List<String> goodsIds = new ArrayList<>();
    }

    public static class Activity {
        String activityId, activityTitle;
    }

    public static class Article {
        String articleId, type, articleTitle, articleContent, articleTime;
    }

    public static class XianshiGoods {
        String xianshiGoodsId, goodsId;
        int xianshiPrice, limitAmount, total, sold;
    }

    public static class Xianshi {
        String xianshiId, xianshiName, xianshiLogo;
        int startHours, endHours; // relative to the server's start
        long startTime, endTime; // seconds, set on load
        List<XianshiGoods> goods = new ArrayList<>();
    }

    public static class Coupon {
        String couponId, storeId, couponTitle, couponDesc, couponStartDate, couponEndDate;
        int couponPrice, couponLimit, couponDiscount, isInnerBuyer, couponStorage, perMember = 1, claimed;
        boolean recommend;
        List<String> goodsIds = new ArrayList<>(); // empty: all goods of the store (or the mall)
    }

    public static class MemberCoupon {
        String cId, couponId, memberId;
        boolean used;
    }

    public static class CdKey {
        String cdkeyCode, memberEntityId, cdkeyIdEntity, cdkeyPicture, usedBy;
    }

    public static class Topic {
        String topicId, topicName;
    }

    public static class ShowComment {
        String memberId, talkContext, createTime;
    }

    public static class Show {
        String showId, topicId, memberId, showTitle, showContext, createTime, top = "0";
        String goodsId, orderId, specId, recId;
        List<String> showPic = new ArrayList<>();
        List<String> likes = new ArrayList<>();
        List<ShowComment> comments = new ArrayList<>();
    }

    public static class Message {
        String messageId, memberId, typeSn, messageTitle, messageBody, messagePic, messageTime, content;
        int type;
    }

    public static class OrderGoods {
        int recId, specId, goodsNum, goodsPrice, specStatus, isChange, isEvaluate;
        String goodsId, goodsName, goodsImage, specInfo, storeId;
        boolean xianshi;
    }

    public static class Order {
        String orderId, memberId, storeId, storeName, orderMessage, shippingCode, eName, companyName;
        long orderSn, addTime;
        int orderState, goodsAmount, shippingFee, couponPrice, points, orderAmount, send, invoiceType;
        String paymentName;
        boolean deleted, storeEvaluated;
        Address address;
        List<OrderGoods> goods = new ArrayList<>();
        List<String> couponIds = new ArrayList<>(); // member coupon cIds used
        int stateBeforeRefund, ageDays;
    }

    public static class Refund {
        String refundSn, orderId, memberId, buyerMessage, refundBuyerName, refundBuyerAccount, addTime;
        String expressCompanyId, expressNo, complaint;
        int orderRefund, returnGoodsnum, refundState = 1, isReturn, isAddExpress;
        String ifRefund = "0";
        List<String> files = new ArrayList<>();
    }

    public static class Change {
        String changeId, changeSn, orderId, memberId, goodsId, specIdFrom, specIdTo, specInfoTo, addTime;
        String shippingExpressId, expressNo;
        int recId, changeGoodsnum, changeStatus = 1;
    }

    public static class Express {
        String id, eName;
    }

    public static class Comment {
        String goodsId, orderId, memberId, content, gevaldetailTime;
        int gevalstatLevel;
    }

    public static class CartItem {
        String cartId, memberId, storeId, goodsId, specInfo;
        int specId, goodsNum;
        boolean notice;
    }

    public static class Version {
        String version, url, isForce, description;
    }

    // seed data
    List<Member> members = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<Shop> stores = new ArrayList<>();
    List<Brand> brands = new ArrayList<>();
    List<GoodsClass> classes = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Adv> advs = new ArrayList<>();
    List<Floor> floors = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    List<String> guides = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Xianshi> xianshis = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<MemberCoupon> memberCoupons = new ArrayList<>();
    List<CdKey> cdkeys = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Show> shows = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Refund> refunds = new ArrayList<>();
    List<Change> changes = new ArrayList<>();
    List<Express> expresses = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<CartItem> cart = new ArrayList<>();
    List<String> hotSearch = new ArrayList<>();
    Version version = new Version();
    String mallServiceId;

    // made at run time
    transient Map<String, String> graphical = new HashMap<>(); // device -> picture code
    transient Map<String, String[]> sms = new LinkedHashMap<>(); // phone -> {code, type}
    transient List<String> unionChecked = new ArrayList<>(); // phones that passed checkUnionCode
    transient List<String[]> feedback = new ArrayList<>(); // {memberId, content}
    transient List<String[]> storeEvaluations = new ArrayList<>();
    transient int next = 1000;

    static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/mall/seed.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(in, State.class);
            long now = System.currentTimeMillis() / 1000;
            long ms = System.currentTimeMillis();
            for (Member m : s.members) m.registerTime = ms - m.regDays * 86400000L;
            for (Goods g : s.goods) g.addTime = ms - g.ageDays * 86400000L;
            for (Order o : s.orders) o.addTime = ms - o.ageDays * 86400000L - 3600000L;
            for (Xianshi x : s.xianshis) {
                x.startTime = now + x.startHours * 3600L;
                x.endTime = now + x.endHours * 3600L;
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("mall/seed.json: " + e, e);
        }
    }

    String newId() {
        return String.valueOf(next++);
    }

    Member member(String id) {
        for (Member m : members) if (m.memberId.equals(id)) return m;
        return null;
    }

    Member memberByPhone(String phone) {
        for (Member m : members) if (phone != null && phone.equals(m.memberMobile)) return m;
        return null;
    }

    Shop store(String id) {
        for (Shop s : stores) if (s.storeId.equals(id)) return s;
        return null;
    }

    Goods goods(String id) {
        for (Goods g : goods) if (g.goodsId.equals(id)) return g;
        return null;
    }

    Spec spec(Goods g, int specId) {
        for (Spec s : g.specs) if (s.specId == specId) return s;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.orderId.equals(id) && !o.deleted) return o;
        return null;
    }

    Coupon coupon(String id) {
        for (Coupon c : coupons) if (c.couponId.equals(id)) return c;
        return null;
    }

    Show show(String id) {
        for (Show s : shows) if (s.showId.equals(id)) return s;
        return null;
    }

    Refund refundOf(String orderId) {
        Refund found = null;
        for (Refund r : refunds) if (r.orderId.equals(orderId)) found = r;
        return found;
    }

    Change change(String id) {
        for (Change c : changes) if (c.changeId.equals(id)) return c;
        return null;
    }

    /** The flash-sale entry that sells the goods now, or null. */
    XianshiGoods xianshiNow(String goodsId) {
        long now = System.currentTimeMillis() / 1000;
        for (Xianshi x : xianshis) {
            if (x.startTime > now || x.endTime <= now) continue;
            for (XianshiGoods xg : x.goods) if (xg.goodsId.equals(goodsId)) return xg;
        }
        return null;
    }

    /** How many of the goods the member already bought at the flash price (orders not cancelled). */
    int boughtAtFlashPrice(String memberId, String goodsId) {
        int n = 0;
        for (Order o : orders) {
            if (!o.memberId.equals(memberId) || o.orderState == 0) continue;
            for (OrderGoods og : o.goods) if (og.xianshi && og.goodsId.equals(goodsId)) n += og.goodsNum;
        }
        return n;
    }

    /** "0" no flash sale, "2" in flash sale with a limit left, "1" the member used the limit up. */
    String flashState(String memberId, Goods g) {
        XianshiGoods xg = xianshiNow(g.goodsId);
        if (xg == null || xg.sold >= xg.total) return "0";
        if (memberId != null && boughtAtFlashPrice(memberId, g.goodsId) >= xg.limitAmount) return "1";
        return "2";
    }

    /** The price the member pays now for one unit of the spec. */
    int priceFor(String memberId, Goods g, Spec s) {
        if ("2".equals(flashState(memberId, g))) return xianshiNow(g.goodsId).xianshiPrice;
        return s.price;
    }

    int storage(Goods g) {
        int n = 0;
        for (Spec s : g.specs) n += s.storage;
        return n;
    }

    Spec defaultSpec(Goods g) {
        for (Spec s : g.specs) if (s.storage > 0) return s;
        return g.specs.get(0);
    }

    String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    void message(String memberId, int type, String typeSn, String title, String body) {
        Message m = new Message();
        m.messageId = newId();
        m.memberId = memberId;
        m.type = type;
        m.typeSn = typeSn;
        m.messageTitle = title;
        m.messageBody = body;
        m.content = "<p>" + body + "</p>";
        m.messageTime = now();
        messages.add(0, m);
    }
}
