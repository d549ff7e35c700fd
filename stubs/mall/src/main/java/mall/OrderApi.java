/*
 * Keeps orders in the in-memory State: create checks every line, coupon and points amount before
 * it changes stock, coupons, points or the cart, and paid, ship and cancel move an order between
 * states while adjusting sales, stock, flash-sale counts, points and coupons.
 */
package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: orders. Creating
 * one works out every sum from the mall's own prices (goods, coupon, freight, points), takes the
 * stock and empties the cart lines. States: 0 cancelled, 10 pending payment, 20 to ship, 30 to
 * receive, 40 to review, 50 done, 60 refunding, 70 returning, 80 closed; an order not yet shipped
 * can be cancelled (10 or 20 to 0). The payment stand-in never pays by itself: an order is paid
 * by points (pointsPay) or by MallServer.payOrder in tests.
 */
class OrderApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopSetting/shippingFeePrice", r -> {
            State.Shop shop = st.store(String.valueOf(r.get("storeId")));
            if (shop == null) {
                for (String id : GoodsApi.ids(r.get("goodsId"))) {
                    State.Goods g = st.goods(id);
                    if (g != null) shop = st.store(g.storeId);
                }
            }
            if (shop == null) return Reply.fail("店铺不存在", "");
            return Reply.ok("获取成功", String.valueOf(shop.freeShipping));
        });
        s.on("shopOrder/confirmOrder", r -> create(st, r));
        s.on("shopOrder/pointsPay", r -> {
            State.Order o = null;
            for (State.Order x : st.orders) if (String.valueOf(x.orderSn).equals(r.get("orderSn")) && !x.deleted) o = x;
            if (o == null) return Reply.fail("订单不存在", "");
            if (o.orderState != 10) return Reply.fail("订单不是待付款状态", "");
            if (o.orderAmount > 0) return Reply.fail("积分不足以支付全部金额", "");
            paid(st, o, "积分支付");
            return Reply.ok("支付成功", String.valueOf(o.orderSn));
        });
        s.on("shopOrder/wxPayinfo", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null) return Reply.fail("订单不存在");
            if (o.orderState != 10) return Reply.fail("订单不是待付款状态");
            String nonce = Long.toHexString(System.nanoTime());
            // The appid and partner id here are fixed and the sign is only the hex of a Java
            // String hashCode of order number and nonce, whereas WeChat Pay expects a signature
            // made with the merchant's key, so these values cannot start a real WeChat payment.
            return Reply.ok("获取成功", Reply.obj("appid", "wx-mall-stub", "partnerid", "1000000001",
                    "prepayid", "prepay" + o.orderSn + nonce, "packageValue", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((o.orderSn + nonce).hashCode()),
                    "orderSn", String.valueOf(o.orderSn), "orderAmount", String.valueOf(o.orderAmount)));
        });
        s.on("shopOrder/getOrderList", r -> list(st, r));
        s.on("shopOrder/getOrderDetail", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null || (r.get("memberId") != null && !o.memberId.equals(r.get("memberId")))) return Reply.fail("订单不存在");
            return Reply.ok("获取成功", detail(st, o));
        });
        s.on("shopOrder/cancelOrder", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null || (r.get("memberId") != null && !o.memberId.equals(r.get("memberId")))) return Reply.fail("订单不存在");
            if (o.orderState != 10 && o.orderState != 20) return Reply.fail("只有未发货的订单可以取消");
            cancel(st, o);
            return Reply.ok("订单已取消");
        });
        s.on("shopOrder/deleteOrder", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null) return Reply.fail("订单不存在");
            if (o.orderState != 0 && o.orderState != 50 && o.orderState != 80 && o.orderState != 99) {
                return Reply.fail("当前订单不能删除");
            }
            o.deleted = true;
            return Reply.ok("订单已删除");
        });
        s.on("shopOrder/confirmReceive", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null) return Reply.fail("订单不存在");
            if (o.orderState != 30) return Reply.fail("订单不是待收货状态");
            o.orderState = 40;
            return Reply.ok("确认收货成功");
        });
        s.on("shopOrder/getAllOrderStateCount", r -> {
            int[] n = new int[5];
            for (State.Order o : st.orders) {
                if (!o.memberId.equals(r.get("memberId")) || o.deleted) continue;
                if (o.orderState >= 10 && o.orderState <= 40 && o.orderState % 10 == 0) n[o.orderState / 10]++;
            }
            return Reply.ok("获取成功", Reply.obj("noPayment", n[1], "waitSend", n[2], "waitGoods", n[3], "waitEvaluate", n[4]));
        });
    }

    static boolean paid(State st, State.Order o, String payment) {
        if (o == null || o.orderState != 10) return false;
        o.orderState = 20;
        o.paymentName = payment;
        for (State.OrderGoods og : o.goods) {
            State.Goods g = st.goods(og.goodsId);
            if (g != null) g.salenum += og.goodsNum;
        }
        st.message(o.memberId, 1, String.valueOf(o.orderSn), "订单支付成功", "订单" + o.orderSn + "已支付，等待卖家发货");
        return true;
    }

    static boolean ship(State st, State.Order o) {
        if (o == null || o.orderState != 20) return false;
        o.orderState = 30;
        o.eName = "顺丰速运";
        o.shippingCode = "SF" + o.orderSn;
        st.message(o.memberId, 3, String.valueOf(o.orderSn), "您的订单已发货", "订单" + o.orderSn + "已由顺丰速运发出");
        return true;
    }

    private static void cancel(State st, State.Order o) {
        boolean paid = o.orderState == 20;
        o.orderState = 0;
        for (State.OrderGoods og : o.goods) {
            State.Goods g = st.goods(og.goodsId);
            if (paid && g != null) g.salenum -= og.goodsNum;
            State.Spec sp = g == null ? null : st.spec(g, og.specId);
            if (sp != null) sp.storage += og.goodsNum;
            if (og.xianshi) {
                State.XianshiGoods xg = st.xianshiNow(og.goodsId);
                if (xg != null) xg.sold -= og.goodsNum;
            }
        }
        State.Member m = st.member(o.memberId);
        if (m != null) m.memberPoints += o.points;
        for (State.MemberCoupon mc : st.memberCoupons) if (o.couponIds.contains(mc.cId)) mc.used = false;
    }

    private static Map<String, Object> listItem(State.Order o) {
        List<String> imgs = new ArrayList<>();
        for (State.OrderGoods og : o.goods) imgs.add(og.goodsImage);
        return Reply.obj("orderId", o.orderId, "orderSn", o.orderSn, "storeId", o.storeId, "storeName", o.storeName,
                "orderState", o.orderState, "orderAmount", String.valueOf(o.orderAmount),
                "goodsAmount", String.valueOf(o.goodsAmount), "shippingFee", String.valueOf(o.shippingFee),
                "addTime", String.valueOf(o.addTime), "listGoodsImg", imgs);
    }

    private static Reply list(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.failList("请先登录");
        int tab = r.num("orderState", 0);
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : st.orders) {
            if (o.memberId.equals(m.memberId) && !o.deleted && (tab == 0 || o.orderState == tab * 10)) found.add(o);
        }
        found.sort((a, b) -> Long.compare(b.addTime, a.addTime));
        List<Object> l = new ArrayList<>();
        for (State.Order o : r.page(found)) l.add(listItem(o));
        return Reply.ok("获取成功", l);
    }

    static Map<String, Object> orderGoods(State.OrderGoods og) {
        return Reply.obj("recId", og.recId, "goodsId", og.goodsId, "goodsName", og.goodsName, "goodsImage", og.goodsImage,
                "goodsPrice", String.valueOf(og.goodsPrice), "specInfo", og.specInfo, "goodsNum", og.goodsNum,
                "specId", og.specId, "specStatus", og.specStatus, "isChange", og.isChange, "isEvaluate", og.isEvaluate,
                "storeId", og.storeId);
    }

    private static Map<String, Object> detail(State st, State.Order o) {
        List<Object> goods = new ArrayList<>();
        for (State.OrderGoods og : o.goods) goods.add(orderGoods(og));
        State.Member m = st.member(o.memberId);
        Map<String, Object> d = listItem(o);
        d.remove("listGoodsImg");
        d.put("orderSn", String.valueOf(o.orderSn));
        d.put("elandAddress", o.address);
        d.put("couponPrice", String.valueOf(o.couponPrice));
        d.put("shippingFee", o.shippingFee);
        d.put("listGoods", goods);
        d.put("points", String.valueOf(o.points));
        d.put("isPoints", o.points > 0 ? "1" : "0");
        d.put("shippingCode", o.shippingCode);
        d.put("eName", o.eName);
        d.put("isInnerBuyer", m == null ? 0 : m.isInnerBuyer);
        d.put("orderMessage", o.orderMessage);
        d.put("paymentName", o.paymentName);
        d.put("invoice", o.invoiceType == 0 ? "不开发票" : o.invoiceType == 1 ? "个人" : o.companyName);
        return d;
    }

    private static Reply create(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("buyerId")));
        if (m == null) return Reply.fail("请先登录");
        if (r.get("trueName") == null || r.get("mobPhone") == null || r.get("address") == null) return Reply.fail("请填写收货地址");
        // the lines: cart ids, or one buy-now goods
        List<State.CartItem> lines = new ArrayList<>();
        List<String> cartIds = GoodsApi.ids(r.get("cartId"));
        cartIds.remove("null"); // buy-now goods have no cart id, and the app sends "null" for it
        if (!cartIds.isEmpty()) {
            for (String id : cartIds) {
                State.CartItem c = CartApi.item(st, id);
                if (c == null || !c.memberId.equals(m.memberId)) return Reply.fail("购物车商品不存在");
                lines.add(c);
            }
        } else {
            State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
            if (g == null) return Reply.fail("商品不存在");
            State.CartItem c = new State.CartItem();
            c.goodsId = g.goodsId;
            c.storeId = g.storeId;
            c.specId = r.get("specId") == null ? g.specs.get(0).specId : r.num("specId", -1);
            c.goodsNum = r.num("goodsNum", 1);
            c.specInfo = r.get("goodsSpecInfo");
            lines.add(c);
        }
        State.Shop shop = st.store(r.get("storeId") == null ? st.goods(lines.get(0).goodsId).storeId : r.get("storeId"));
        if (shop == null) return Reply.fail("店铺不存在");
        int goodsAmount = 0;
        List<State.OrderGoods> ogs = new ArrayList<>();
        for (State.CartItem c : lines) {
            State.Goods g = st.goods(c.goodsId);
            State.Spec sp = st.spec(g, c.specId);
            if (sp == null) return Reply.fail("规格不存在");
            if (!g.storeId.equals(shop.storeId)) return Reply.fail("商品不属于该店铺");
            if (!"1".equals(g.goodsShow)) return Reply.fail(g.goodsName + "已下架");
            if (c.goodsNum < 1) return Reply.fail("购买数量至少为1");
            if (c.goodsNum > sp.storage) return Reply.fail(g.goodsName + "库存不足");
            int left = CartApi.flashLeft(st, m.memberId, g);
            if (left >= 0 && c.goodsNum > left) return Reply.fail(g.goodsName + "正在抢购，最多购买" + left + "件");
            State.OrderGoods og = new State.OrderGoods();
            og.goodsId = g.goodsId;
            og.goodsName = g.goodsName;
            og.goodsImage = g.goodsImage;
            og.specId = sp.specId;
            og.specInfo = sp.specInfo;
            og.goodsNum = c.goodsNum;
            og.goodsPrice = st.priceFor(m.memberId, g, sp);
            og.specStatus = g.groups.isEmpty() ? 0 : 1;
            og.storeId = g.storeId;
            og.xianshi = left >= 0;
            goodsAmount += og.goodsPrice * og.goodsNum;
            ogs.add(og);
        }
        // coupons: "0" one order-level coupon, "1" per-goods discount coupons "goodsId_couponId,..."
        int off = 0;
        List<String> couponIds = new ArrayList<>();
        String type = r.get("couponType");
        String coupon = r.get("coupon");
        if ("0".equals(type) && coupon != null) {
            State.Coupon c = st.coupon(coupon);
            if (c == null || CouponApi.unused(st, m.memberId, c.couponId) == 0) return Reply.fail("优惠券不可用");
            if (!shop.storeId.equals(c.storeId)) return Reply.fail("该优惠券不能在本店使用");
            if (goodsAmount < c.couponLimit) return Reply.fail("未满" + c.couponLimit + "元，不能使用该优惠券");
            off = c.isInnerBuyer == 1 ? goodsAmount - goodsAmount * c.couponDiscount / 10 : c.couponPrice;
            couponIds.add(c.couponId);
        } else if ("1".equals(type) && coupon != null) {
            for (String pair : GoodsApi.ids(coupon)) {
                String[] p = pair.split("_");
                State.Coupon c = p.length == 2 ? st.coupon(p[1]) : null;
                State.OrderGoods og = null;
                for (State.OrderGoods x : ogs) if (p.length == 2 && x.goodsId.equals(p[0])) og = x;
                if (c == null || og == null || c.isInnerBuyer != 1 || !(c.goodsIds.isEmpty() || c.goodsIds.contains(og.goodsId))) {
                    return Reply.fail("优惠券不可用");
                }
                couponIds.add(c.couponId);
                off += og.goodsPrice - og.goodsPrice * c.couponDiscount / 10;
            }
            for (String id : couponIds) {
                int need = 0;
                for (String x : couponIds) if (x.equals(id)) need++;
                if (CouponApi.unused(st, m.memberId, id) < need) return Reply.fail("优惠券数量不足");
            }
        }
        int send = r.num("send", 0);
        boolean free = goodsAmount - off >= shop.freeShipping;
        int fee = send == 1 ? (free ? 12 : 20) : (free ? 0 : 8);
        int total = goodsAmount - off + fee;
        int points = 0;
        if ("1".equals(r.get("isPoints"))) {
            int want = r.num("points", 0);
            if (want < 0 || want > m.memberPoints) return Reply.fail("积分不足");
            points = Math.min(want, total);
        }
        // all checked: take stock, coupons and points, empty the cart lines
        State.Order o = new State.Order();
        o.orderId = st.newId();
        o.orderSn = 2024100000L + Long.parseLong(o.orderId);
        o.memberId = m.memberId;
        o.storeId = shop.storeId;
        o.storeName = shop.storeName;
        o.orderState = 10;
        o.addTime = System.currentTimeMillis();
        o.goods = ogs;
        for (State.OrderGoods og : ogs) {
            og.recId = Integer.parseInt(st.newId());
            State.Goods g = st.goods(og.goodsId);
            st.spec(g, og.specId).storage -= og.goodsNum;
            if (og.xianshi) st.xianshiNow(og.goodsId).sold += og.goodsNum;
        }
        for (String id : couponIds) o.couponIds.add(CouponApi.use(st, m.memberId, id));
        m.memberPoints -= points;
        st.cart.removeAll(lines);
        o.goodsAmount = goodsAmount;
        o.couponPrice = off;
        o.shippingFee = fee;
        o.points = points;
        o.orderAmount = total - points;
        o.send = send;
        o.invoiceType = r.num("invoiceType", 0);
        o.companyName = r.get("companyName");
        o.orderMessage = r.get("orderMessage");
        o.address = new State.Address();
        o.address.trueName = r.get("trueName");
        o.address.mobPhone = r.get("mobPhone");
        o.address.areaInfo = r.get("areaInfo");
        o.address.address = r.get("address");
        st.orders.add(o);
        return Reply.ok("下单成功", Reply.obj("orderId", o.orderId, "orderSn", String.valueOf(o.orderSn),
                "orderAmount", String.valueOf(o.orderAmount), "couponPrice", String.valueOf(off),
                "goodsAmount", String.valueOf(goodsAmount), "shippingFee", String.valueOf(fee), "points", String.valueOf(points)));
    }
}
