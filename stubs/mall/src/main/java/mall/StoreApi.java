package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: stores — the store
 * home page, its goods classes and the customer-service token.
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
