package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: stores — the store
 * home page, its details and collectors, its goods classes and goods, and the customer-service token.
 */
class StoreApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopStore/selectStorePage", r -> storePage(st, r));
        s.on("shopStoreGoodsClass/getGoodsClassByStoreId", r -> {
            State.Shop shop = st.store(String.valueOf(r.get("storeId")));
            if (shop == null) return Reply.failList("店铺不存在");
            return Reply.ok("获取成功", shop.classes);
        });
        s.on("shopStore/getStoreHomePageDetail", r -> {
            State.Shop shop = st.store(String.valueOf(r.get("storeId")));
            if (shop == null) return Reply.fail("店铺不存在");
            if (!"1".equals(shop.storeState)) return Reply.fail("该店铺已关闭");
            State.Member m = r.get("memberId") == null ? null : st.member(r.get("memberId"));
            return Reply.ok("获取成功", Reply.obj("storeId", shop.storeId, "storeName", shop.storeName,
                    "storeLogo", shop.storeLogo, "isCollect", m != null && m.favStores.contains(shop.storeId) ? 1 : 0,
                    "storeCollect", collectors(st, shop)));
        });
        s.on("shopStore/collectStore", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            State.Shop shop = st.store(String.valueOf(r.get("storeId")));
            if (shop == null) return Reply.fail("店铺不存在");
            if ("1".equals(r.get("isCollect"))) {
                if (m.favStores.contains(shop.storeId)) return Reply.fail("已收藏过该店铺");
                m.favStores.add(0, shop.storeId);
                return Reply.ok("收藏成功");
            }
            if (!m.favStores.remove(shop.storeId)) return Reply.fail("未收藏该店铺");
            return Reply.ok("已取消收藏");
        });
        s.on("shopGoods/selectStoreGoodsByOrder", r -> {
            State.Shop shop = st.store(String.valueOf(r.get("storeId")));
            if (shop == null) return Reply.failList("店铺不存在");
            String key = r.get("stcId") != null ? "stcId" : r.get("categoryId") != null ? "categoryId" : null;
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : GoodsApi.onSale(st)) {
                if (!g.storeId.equals(shop.storeId)) continue;
                if (key != null && !inClass(shop.classes, r.num(key, -1), g.stcId)) continue;
                found.add(g);
            }
            GoodsApi.sort(found, r.num("orderType", 0), r.get("sort"));
            List<Object> l = new ArrayList<>();
            for (State.Goods g : found) l.add(GoodsApi.card(st, r.get("memberId"), g));
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopCustomer/getToken", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            State.Shop shop = r.get("storeId") == null ? null : st.store(r.get("storeId"));
            String id = shop == null ? st.mallServiceId : shop.customerServiceId;
            return Reply.ok(id == null || id.isEmpty() ? "该店铺暂无客服" : "获取成功", Reply.obj(
                    "customerServiceId", id == null || id.isEmpty() ? "null" : id,
                    "memberAvatar", m == null ? "" : m.memberAvatar));
        });
    }

    /** The store as the app's Store model. */
    static Map<String, Object> store(State st, State.Shop shop) {
        int sales = 0, goods = 0;
        for (State.Goods g : st.goods) {
            if (g.storeId.equals(shop.storeId)) {
                sales += g.salenum;
                if ("1".equals(g.goodsShow)) goods++;
            }
        }
        return Reply.obj("storeId", shop.storeId, "storeName", shop.storeName, "storeLogo", shop.storeLogo,
                "storeZy", shop.storeZy, "storeState", shop.storeState, "saleNum", String.valueOf(sales),
                "classNum", String.valueOf(shop.classes.size()), "goodsNum", String.valueOf(goods));
    }

    /** How many members collect the store. */
    static int collectors(State st, State.Shop shop) {
        int n = 0;
        for (State.Member m : st.members) if (m.favStores.contains(shop.storeId)) n++;
        return n;
    }

    /** Whether the goods' class is the class stcId or under it. */
    private static boolean inClass(List<State.StoreClass> classes, int stcId, int goodsStcId) {
        for (State.StoreClass c : classes) {
            if (c.stcId == stcId) return inClass(c, goodsStcId);
            if (inClass(c.childrenList, stcId, goodsStcId)) return true;
        }
        return false;
    }

    private static boolean inClass(State.StoreClass c, int stcId) {
        if (c.stcId == stcId) return true;
        for (State.StoreClass k : c.childrenList) if (inClass(k, stcId)) return true;
        return false;
    }

    private static Reply storePage(State st, Req r) {
        State.Shop shop = st.store(String.valueOf(r.get("storeId")));
        if (shop == null) return Reply.fail("店铺不存在");
        if (!"1".equals(shop.storeState)) return Reply.fail("该店铺已关闭");
        List<Object> advs = new ArrayList<>();
        for (List<State.StoreAdvItem> group : shop.advs) advs.add(Reply.obj("storeId", shop.storeId, "advDetail", group));
        List<Object> classes = new ArrayList<>();
        for (State.StoreClass c : shop.classes) {
            List<Object> goods = new ArrayList<>();
            for (State.Goods g : GoodsApi.onSale(st)) {
                if (g.storeId.equals(shop.storeId) && inClass(c, g.stcId)) goods.add(GoodsApi.card(st, r.get("memberId"), g));
            }
            classes.add(Reply.obj("stcId", String.valueOf(c.stcId), "stcName", c.stcName, "elandStoreRecommendGoods", r.page(goods)));
        }
        return Reply.ok("获取成功", Reply.obj("advLt", advs, "recommendClassLt", classes));
    }
}
