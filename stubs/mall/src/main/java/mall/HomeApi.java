package mall;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: the home page,
 * adverts of each position and their second-level pages, the home icons, flash sales, the
 * recommended goods, head news and the redemption codes ("cdkey") with their exclusive pages and
 * the goods of a page's section (slId).
 */
class HomeApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopHome/getHomePage", r -> homePage(st, r));
        s.on("shopHome/getHomeRecommend", r -> recommend(st, r));
        s.on("shopAdv/getAdvPosition", r -> {
            if (r.get("apName") == null) return Reply.failList("缺少广告位");
            return Reply.ok("获取成功", advs(st, r.get("apName")));
        });
        s.on("shopAdv/getAdvSecond", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Floor f : st.floors) if (f.advId != null && f.advId.equals(r.get("advId"))) l.add(floor(st, r, f));
            return Reply.ok(l.isEmpty() ? "暂无内容" : "获取成功", l);
        });
        s.on("shopActivity/searchActivityName", r -> Reply.ok("获取成功", st.activities));
        s.on("shopXianshi/specialClassification", r -> {
            List<Object> l = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            // Running and coming slots: an ended one is not listed.
            for (State.Xianshi x : st.xianshis) if (x.endTime > now) l.add(xianshi(x));
            return Reply.ok("获取成功", l);
        });
        s.on("shopXianshi/specialGoodsList", r -> flashGoods(st, r));
        s.on("shopActivity/searchOrderActivityGoods", r -> activityGoods(st, r));
        s.on("shopSetting/selectElandTopNews", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Article a : st.articles) if (a.type.equals(r.get("type"))) l.add(a);
            return Reply.ok("获取成功", l);
        });
        s.on("shopCdKey/selectCdKeyIdEntityList", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.failList("请先登录");
            List<Object> l = new ArrayList<>();
            for (State.CdKey k : st.cdkeys) {
                if (m.memberId.equals(k.usedBy)) {
                    l.add(Reply.obj("memberEntityId", k.memberEntityId, "cdkeyIdEntity", k.cdkeyIdEntity, "cdkeyPicture", k.cdkeyPicture));
                }
            }
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopCdKey/selectCdKeyBody", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            for (State.CdKey k : st.cdkeys) {
                if (!k.cdkeyCode.equalsIgnoreCase(String.valueOf(r.get("cdkeyCode")))) continue;
                if (k.usedBy != null) return Reply.fail("该兑换码已被使用");
                k.usedBy = m.memberId;
                return Reply.ok("兑换成功：" + k.cdkeyIdEntity);
            }
            return Reply.fail("兑换码不存在");
        });
        s.on("shopCdKey/getcommodity", r -> {
            for (State.Floor f : st.floors) {
                if (!f.slId.equals(r.get("slId"))) continue;
                List<State.Goods> l = new ArrayList<>();
                for (String id : f.goodsIds) {
                    State.Goods g = st.goods(id);
                    if (g != null && "1".equals(g.goodsShow)) l.add(g);
                }
                return Reply.ok(l.isEmpty() ? "暂无商品" : "获取成功", cards(st, r, l));
            }
            return Reply.failList("该专区不存在");
        });
        s.on("shopCdKey/getCdKeySecond", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Floor f : st.floors) {
                if (f.memberEntityId != null && f.memberEntityId.equals(r.get("memberEntityId"))) l.add(floor(st, r, f));
            }
            return Reply.ok(l.isEmpty() ? "暂无内容" : "获取成功", l);
        });
    }

    static List<Object> advs(State st, String apName) {
        List<Object> l = new ArrayList<>();
        for (State.Adv a : st.advs) if (a.apName.equals(apName)) l.add(a);
        return l;
    }

    private static Map<String, Object> floor(State st, Req r, State.Floor f) {
        List<Object> goods = new ArrayList<>();
        for (String id : f.goodsIds) {
            State.Goods g = st.goods(id);
            if (g != null && "1".equals(g.goodsShow)) goods.add(GoodsApi.card(st, r.get("memberId"), g));
        }
        return Reply.obj("slId", f.slId, "advId", f.advId, "slName", f.slName, "slNameType", f.slNameType,
                "slPropType", f.slPropType, "sldLt", f.sldLt, "goodsList", goods);
    }

    private static Map<String, Object> xianshi(State.Xianshi x) {
        long now = System.currentTimeMillis() / 1000;
        int state = now < x.startTime ? 0 : now < x.endTime ? 1 : 2;
        return Reply.obj("xianshiId", x.xianshiId, "xianshiName", x.xianshiName, "xianshiLogo", x.xianshiLogo,
                "xianshiState", state, "startTime", String.valueOf(x.startTime), "endTime", String.valueOf(x.endTime),
                "sysTime", String.valueOf(now));
    }

    private static Map<String, Object> flashItem(State st, State.Xianshi x, State.XianshiGoods xg) {
        State.Goods g = st.goods(xg.goodsId);
        Map<String, Object> m = xianshi(x);
        m.putAll(Reply.obj("xianshiGoodsId", xg.xianshiGoodsId, "goodsId", g.goodsId, "storeId", g.storeId,
                "goodsName", g.goodsName, "goodsImage", g.goodsImage, "xianshiPrice", String.valueOf(xg.xianshiPrice),
                "goodsStorePrice", String.valueOf(g.price), "goodsSalenum", String.valueOf(xg.sold),
                "goodsRestnum", String.valueOf(Math.max(0, xg.total - xg.sold)), "limitAmount", String.valueOf(xg.limitAmount)));
        return m;
    }

    private static Reply flashGoods(State st, Req r) {
        for (State.Xianshi x : st.xianshis) {
            if (!x.xianshiId.equals(r.get("xianshiId"))) continue;
            List<Object> l = new ArrayList<>();
            for (State.XianshiGoods xg : x.goods) l.add(flashItem(st, x, xg));
            return Reply.ok("获取成功", r.page(l));
        }
        return Reply.failList("该抢购场次不存在");
    }

    private static Reply homePage(State st, Req r) {
        String memberId = r.get("memberId");
        List<Object> limits = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (State.Xianshi x : st.xianshis) {
            if (x.startTime > now || x.endTime <= now || !limits.isEmpty()) continue;
            for (State.XianshiGoods xg : x.goods) limits.add(flashItem(st, x, xg));
        }
        List<Object> coupons = new ArrayList<>();
        for (State.Coupon c : st.coupons) if (c.recommend) coupons.add(CouponApi.card(st, memberId, c));
        return Reply.ok("获取成功", Reply.obj("advlist", advs(st, r.get("apName") == null ? "1" : r.get("apName")),
                "xianshiList", limits, "couponRecommendList", coupons));
    }

    private static String title(State st, String activityId) {
        for (State.Activity a : st.activities) if (a.activityId.equals(activityId)) return a.activityTitle;
        return "";
    }

    private static List<Object> cards(State st, Req r, List<State.Goods> l) {
        List<Object> out = new ArrayList<>();
        for (State.Goods g : r.page(l)) out.add(GoodsApi.card(st, r.get("memberId"), g));
        return out;
    }

    private static Reply recommend(State st, Req r) {
        List<State.Goods> news = new ArrayList<>(), week = new ArrayList<>(), hot = new ArrayList<>();
        List<State.Goods> all = GoodsApi.onSale(st);
        for (State.Goods g : all) {
            if (g.newGood == 1) news.add(g);
            if (g.weekGood == 1) week.add(g);
            if (g.hotGood == 1) hot.add(g);
        }
        GoodsApi.sort(news, 0, "desc");
        GoodsApi.sort(hot, 1, "desc");
        all.sort(Comparator.comparingInt((State.Goods g) -> g.salenum).reversed());
        return Reply.ok("获取成功", Reply.obj("newRecommendList", cards(st, r, news), "weekRecommendList", cards(st, r, week),
                "hotRecommendList", cards(st, r, hot), "totalLikeList", cards(st, r, all),
                "activityNew", title(st, "4"), "activityHot", title(st, "3"), "activityGood", title(st, "5")));
    }

    /** activityType 0 new, 2 hot: a list; 1 fine: {advlist, activityList}. */
    private static Reply activityGoods(State st, Req r) {
        String type = r.get("activityType");
        List<State.Goods> found = new ArrayList<>();
        for (State.Goods g : GoodsApi.onSale(st)) {
            if ("0".equals(type) && g.newGood == 1 || "2".equals(type) && g.hotGood == 1 || "1".equals(type) && g.fineGood == 1) {
                found.add(g);
            }
        }
        GoodsApi.sort(found, r.num("orderType", 0), r.get("sort"));
        List<Object> cards = cards(st, r, found);
        if ("1".equals(type)) return Reply.ok("获取成功", Reply.obj("advlist", advs(st, "16"), "activityList", cards));
        if (!"0".equals(type) && !"2".equals(type)) return Reply.failList("活动类型不正确");
        return Reply.ok(cards.isEmpty() ? "没有更多商品了" : "获取成功", cards);
    }
}
