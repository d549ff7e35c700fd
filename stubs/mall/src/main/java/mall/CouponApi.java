package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: coupons — the
 * coupon centre, claiming, the member's coupons and the coupons an order can use. A full-reduction
 * coupon (isInnerBuyer 0) takes couponPrice off at couponLimit; a discount coupon (isInnerBuyer 1)
 * sells at couponDiscount tenths. cId names the coupon kind the member holds.
 */
class CouponApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopCoupon/receiveCouponCenter", r -> center(st, r));
        s.on("shopCoupon/receiveCoupon", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            State.Coupon c = st.coupon(String.valueOf(r.get("couponId")));
            if (c == null) return Reply.fail("优惠券不存在");
            String err = claim(st, m, c);
            if (err != null) return Reply.fail(err);
            return Reply.ok("领取成功", card(st, m.memberId, c));
        });
        s.on("shopCoupon/oneKeyReceive", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            int n = 0;
            for (State.Coupon c : st.coupons) {
                String sid = r.get("storeId");
                if (sid != null && !sid.equals(c.storeId)) continue;
                while (claim(st, m, c) == null) n++;
            }
            return n == 0 ? Reply.fail("没有可领取的优惠券") : Reply.ok("成功领取" + n + "张优惠券");
        });
        s.on("shopCoupon/getMyCoupon", r -> mine(st, r));
        s.on("shopCoupon/getAvailableCoupon", r -> available(st, r));
        s.on("shopCoupon/queryStore", r -> {
            State.Coupon c = st.coupon(String.valueOf(r.get("couponId")));
            if (c == null) return Reply.fail("优惠券不存在", "");
            State.Shop shop = st.store(c.storeId);
            String text = "适用店铺：" + (shop == null ? "全部店铺" : shop.storeName);
            if (!c.goodsIds.isEmpty()) {
                StringBuilder b = new StringBuilder();
                for (String id : c.goodsIds) b.append(b.length() > 0 ? "、" : "").append(st.goods(id).goodsName);
                text += "（限" + b + "）";
            }
            return Reply.ok("查询成功", text);
        });
    }

    static int claimedBy(State st, String memberId, String couponId) {
        int n = 0;
        for (State.MemberCoupon mc : st.memberCoupons) {
            if (mc.memberId.equals(memberId) && mc.couponId.equals(couponId)) n++;
        }
        return n;
    }

    private static String claim(State st, State.Member m, State.Coupon c) {
        if (c.claimed >= c.couponStorage) return "优惠券已领完";
        if (claimedBy(st, m.memberId, c.couponId) >= c.perMember) return "您已领取过该优惠券";
        State.MemberCoupon mc = new State.MemberCoupon();
        mc.cId = st.newId();
        mc.couponId = c.couponId;
        mc.memberId = m.memberId;
        st.memberCoupons.add(mc);
        c.claimed++;
        return null;
    }

    /** The coupons of the goods' store that can apply to it. */
    static List<State.Coupon> forGoods(State st, State.Goods g) {
        List<State.Coupon> l = new ArrayList<>();
        for (State.Coupon c : st.coupons) {
            if (g.storeId.equals(c.storeId) && (c.goodsIds.isEmpty() || c.goodsIds.contains(g.goodsId))) l.add(c);
        }
        return l;
    }

    /** The coupon card; couponMemberLimit is how many more the member may claim. */
    static Map<String, Object> card(State st, String memberId, State.Coupon c) {
        State.Shop shop = st.store(c.storeId);
        int mine = memberId == null ? 0 : claimedBy(st, memberId, c.couponId);
        int left = Math.max(0, c.perMember - mine);
        return Reply.obj("couponId", c.couponId, "cId", c.couponId, "storeId", c.storeId,
                "storeName", shop == null ? "全部店铺" : shop.storeName, "couponTitle", c.couponTitle,
                "couponDesc", c.couponDesc, "couponStartDate", c.couponStartDate, "couponEndDate", c.couponEndDate,
                "couponPrice", String.valueOf(c.couponPrice), "couponLimit", String.valueOf(c.couponLimit),
                "couponDiscount", String.valueOf(c.couponDiscount), "isInnerBuyer", c.isInnerBuyer,
                "couponType", String.valueOf(c.isInnerBuyer), "couponStorage", String.valueOf(c.couponStorage),
                "couponSurplus", String.valueOf(Math.max(0, c.couponStorage - c.claimed)),
                "couponMemberLimit", String.valueOf(left), "isGet", left == 0 ? "1" : "0", "classShow", "0");
    }

    private static boolean ofType(State.Coupon c, String type) {
        return type == null || type.equals(String.valueOf(c.isInnerBuyer));
    }

    private static Reply center(State st, Req r) {
        String memberId = r.get("memberId");
        String storeId = r.get("storeId");
        State.Goods g = r.get("goodsId") == null ? null : st.goods(r.get("goodsId"));
        List<Object> l = new ArrayList<>();
        for (State.Coupon c : g != null ? forGoods(st, g) : st.coupons) {
            if (storeId != null && !storeId.equals(c.storeId)) continue;
            if (ofType(c, r.get("type"))) l.add(card(st, memberId, c));
        }
        return Reply.ok("获取成功", r.page(l));
    }

    /** The member's coupons, one entry per coupon kind and used/unused, with the count in couponMemberLimit. */
    private static Reply mine(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.failList("请先登录");
        List<Object> l = new ArrayList<>();
        for (boolean used : new boolean[]{false, true}) {
            for (State.Coupon c : st.coupons) {
                if (!ofType(c, r.get("type"))) continue;
                int n = 0;
                for (State.MemberCoupon mc : st.memberCoupons) {
                    if (mc.memberId.equals(m.memberId) && mc.couponId.equals(c.couponId) && mc.used == used) n++;
                }
                if (n == 0) continue;
                Map<String, Object> card = card(st, m.memberId, c);
                card.put("couponMemberLimit", String.valueOf(n));
                card.put("isGet", "1");
                card.put("classShow", used ? "1" : "0");
                l.add(card);
            }
        }
        return Reply.ok("获取成功", l);
    }

    static int unused(State st, String memberId, String couponId) {
        int n = 0;
        for (State.MemberCoupon mc : st.memberCoupons) {
            if (mc.memberId.equals(memberId) && mc.couponId.equals(couponId) && !mc.used) n++;
        }
        return n;
    }

    /** Marks one of the member's copies used; its cId, or null when the member has none left. */
    static String use(State st, String memberId, String couponId) {
        for (State.MemberCoupon mc : st.memberCoupons) {
            if (mc.memberId.equals(memberId) && mc.couponId.equals(couponId) && !mc.used) {
                mc.used = true;
                return mc.cId;
            }
        }
        return null;
    }

    private static Reply available(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.failList("请先登录");
        String storeId = r.get("storeId");
        String goodsId = r.get("goodsId");
        int price = r.num("price", -1);
        List<Object> l = new ArrayList<>();
        for (State.Coupon c : st.coupons) {
            int n = unused(st, m.memberId, c.couponId);
            if (n == 0 || (storeId != null && !storeId.equals(c.storeId))) continue;
            if (goodsId != null) {
                if (c.isInnerBuyer != 1 || !(c.goodsIds.isEmpty() || c.goodsIds.contains(goodsId))) continue;
            } else {
                if (c.isInnerBuyer == 1 || (price >= 0 && price < c.couponLimit)) continue;
            }
            Map<String, Object> card = card(st, m.memberId, c);
            card.put("couponMemberLimit", String.valueOf(n));
            card.put("isGet", "1");
            l.add(card);
        }
        return Reply.ok("获取成功", r.page(l));
    }
}
