package mall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: goods, their
 * specs and stock, goods classes, brands and the goods search.
 */
class GoodsApi {

    static final String STORE_IMG = "https://shop.example/upload/store/";

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopGoodsClass/selectFirstGoodsClass", r -> Reply.ok("获取成功", classes(st, "0", r)));
        s.on("shopGoodsClass/selectSecondGoodsClass", r -> {
            if (r.get("gcParentId") == null) return Reply.failList("缺少分类");
            return Reply.ok("获取成功", r.page(classes(st, r.get("gcParentId"), r)));
        });
        s.on("shopClassPage/getClassPage", r -> classPage(st, r));
        s.on("shopBrand/selectRandomBrand", r -> {
            List<State.Brand> l = new ArrayList<>(st.brands);
            Collections.shuffle(l);
            return Reply.ok("获取成功", l);
        });
        s.on("shopBrand/selectAllBrand", r -> Reply.ok("获取成功", st.brands));
        s.on("shopBrand/screenGoods", r -> {
            String gcId = r.get("gcId"), brandId = r.get("brandId");
            List<Object> l = new ArrayList<>();
            for (State.Goods g : onSale(st)) {
                if (gcId != null && !gcId.equals(g.gcId) && !gcId.equals(parentClass(st, g.gcId))) continue;
                if (brandId != null && !brandId.equals(g.brandId)) continue;
                l.add(card(st, r.get("memberId"), g));
            }
            return Reply.ok(l.isEmpty() ? "暂无商品" : "获取成功", r.page(l));
        });
        s.on("shopGoods/showGoodsDetail", r -> detail(s, st, r));
        s.on("shopGoods/showGoodsBody", r -> {
            State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
            if (g == null) return Reply.fail("商品不存在");
            return Reply.ok("获取成功", Reply.obj("goodsId", g.goodsId, "goodsBody", g.goodsBody));
        });
        s.on("shopGoods/showSimilarGoods", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Goods g : onSale(st)) if (g.typeId.equals(r.get("typeId"))) l.add(card(st, r.get("memberId"), g));
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopGoodsSpec/getGoodsSpecDetail", r -> specDetail(st, r));
        s.on("shopSetting/getHotSearch", r -> Reply.ok("获取成功", st.hotSearch));
        s.on("shopStore/getStoreByKeyWord", r -> {
            String key = keyword(r);
            List<Object> l = new ArrayList<>();
            for (State.Shop shop : st.stores) {
                if (key == null || shop.storeName.contains(key) || shop.storeZy.contains(key)) l.add(StoreApi.store(st, shop));
            }
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopGoods/selectByGoodsNameList", r -> search(st, r, 0));
        s.on("shopGoods/selectByGoodsNameAndSaleNum", r -> search(st, r, 1));
        s.on("shopGoods/selectByGoodsNameAndPrice", r -> search(st, r, 2));
    }

    static List<State.Goods> onSale(State st) {
        List<State.Goods> l = new ArrayList<>();
        for (State.Goods g : st.goods) if ("1".equals(g.goodsShow)) l.add(g);
        return l;
    }

    /** The goods card most lists show. */
    static Map<String, Object> card(State st, String memberId, State.Goods g) {
        State.Shop shop = st.store(g.storeId);
        return Reply.obj("goodsId", g.goodsId, "storeId", g.storeId, "storeName", shop == null ? "" : shop.storeName,
                "goodsName", g.goodsName, "goodsImage", g.goodsImage, "price", String.valueOf(g.price),
                "goodsStorePrice", String.valueOf(g.price), "tagPrice", String.valueOf(g.tagPrice),
                "newGood", g.newGood, "hotGood", g.hotGood, "salenum", g.salenum, "typeId", g.typeId, "gcId", g.gcId,
                "couponShow", CouponApi.forGoods(st, g).isEmpty() ? "0" : "1",
                "goodsState", g.goodsState, "goodsShow", g.goodsShow,
                "specGoodsStorage", String.valueOf(st.storage(g)));
    }

    /**
     * Sorts goods by orderType (0 newest, 1 most sold, 2 price). sort (asc/desc) orders the price
     * alone: the app sends the price tab's last one with every order type.
     */
    static void sort(List<State.Goods> l, int orderType, String sort) {
        Comparator<State.Goods> c;
        if (orderType == 1) c = Comparator.comparingInt(g -> -g.salenum);
        else if (orderType == 2) c = Comparator.comparingInt(g -> g.price);
        else c = Comparator.comparingLong(g -> -g.addTime);
        if (orderType == 2 && "desc".equalsIgnoreCase(sort)) c = c.reversed();
        l.sort(c);
    }

    private static String keyword(Req r) {
        for (String k : new String[]{"keyWord", "keyword", "key", "goodsName", "storeName"}) {
            if (r.get(k) != null) return r.get(k);
        }
        return null;
    }

    private static Reply search(State st, Req r, int orderType) {
        String key = keyword(r);
        List<State.Goods> found = new ArrayList<>();
        for (State.Goods g : onSale(st)) {
            if (key == null || g.goodsName.contains(key)) found.add(g);
        }
        sort(found, orderType, r.get("sort"));
        List<Object> l = new ArrayList<>();
        for (State.Goods g : found) l.add(card(st, r.get("memberId"), g));
        return Reply.ok(found.isEmpty() ? "没有找到相关商品" : "获取成功", r.page(l));
    }

    private static String parentClass(State st, String gcId) {
        for (State.GoodsClass c : st.classes) if (c.gcId.equals(gcId)) return c.gcParentId;
        return null;
    }

    private static List<Object> classes(State st, String parent, Req r) {
        List<Object> l = new ArrayList<>();
        for (State.GoodsClass c : st.classes) {
            if (c.gcParentId.equals(parent)) l.add(Reply.obj("gcId", c.gcId, "gcName", c.gcName, "classPic", c.classPic));
        }
        return l;
    }

    private static Reply classPage(State st, Req r) {
        String parent = r.get("gcParentId");
        State.GoodsClass top = null;
        for (State.GoodsClass c : st.classes) if (c.gcId.equals(parent)) top = c;
        if (top == null) return Reply.fail("分类不存在");
        List<Object> advs = new ArrayList<>();
        for (State.Adv a : st.advs) if (a.advId.equals(top.advId)) advs.add(a);
        List<Object> sub = r.page(classes(st, parent, r));
        List<String> ids = new ArrayList<>();
        ids.add(parent);
        for (State.GoodsClass c : st.classes) if (c.gcParentId.equals(parent)) ids.add(c.gcId);
        List<Object> brands = new ArrayList<>();
        for (State.Brand b : st.brands) {
            for (State.Goods g : st.goods) {
                if (b.brandId.equals(g.brandId) && ids.contains(g.gcId) && !brands.contains(b)) brands.add(b);
            }
        }
        return Reply.ok("获取成功", Reply.obj("advList", advs, "goodsClassList", sub, "brandList", brands));
    }

    private static Reply detail(MallServer s, State st, Req r) {
        State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
        if (g == null) return Reply.failList("商品不存在");
        if (!"1".equals(g.goodsShow)) return Reply.failList("该商品已下架");
        String memberId = r.get("memberId");
        State.Member m = memberId == null ? null : st.member(memberId);
        State.Shop shop = st.store(g.storeId);
        String flash = st.flashState(m == null ? null : m.memberId, g);
        State.XianshiGoods xg = st.xianshiNow(g.goodsId);
        State.GoodsClass gc = null;
        for (State.GoodsClass c : st.classes) if (c.gcId.equals(g.gcId)) gc = c;
        boolean discount = false;
        for (State.Coupon c : CouponApi.forGoods(st, g)) if (c.isInnerBuyer == 1) discount = true;
        Map<String, Object> d = Reply.obj("goodsId", g.goodsId, "storeId", g.storeId, "storeName", shop.storeName,
                "storeLogo", STORE_IMG + shop.storeLogo, "goodsName", g.goodsName, "goodsImage", g.goodsImage,
                "goodsImageList", g.images, "price", String.valueOf(g.price),
                "promotionPrice", String.valueOf(xg != null ? xg.xianshiPrice : g.price),
                "saleNum", String.valueOf(g.salenum), "hotGood", String.valueOf(g.hotGood), "newGood", String.valueOf(g.newGood),
                "xianshiGood", xg != null ? "1" : "0", "isBuyByXianshi", "1".equals(flash) ? "1" : "0",
                "limitAmount", xg != null ? xg.limitAmount : 0, "specStatus", g.groups.isEmpty() ? 0 : 1,
                "isInnerBuyer", m == null ? 0 : m.isInnerBuyer, "hasInnerCoupon", discount ? 1 : 0,
                "isCollect", m != null && m.favGoods.contains(g.goodsId) ? 1 : 0, "typeId", g.typeId,
                "gcId", g.gcId, "gcName", gc == null ? "" : gc.gcName, "goodsState", g.goodsState,
                "enjoyUrl", s.url() + "shop/share/goods/" + g.goodsId, "tagPrice", String.valueOf(g.tagPrice),
                "couponShow", CouponApi.forGoods(st, g).isEmpty() ? "0" : "1", "originalPrice", String.valueOf(g.price));
        List<Object> l = new ArrayList<>();
        l.add(d);
        return Reply.ok("获取成功", l);
    }

    /** GoodsSpec: {specId, specGoodsPrice, specGoodsStorage, promotionPrice}. */
    static Map<String, Object> spec(State st, String memberId, State.Goods g, State.Spec sp) {
        return Reply.obj("specId", sp.specId, "specGoodsPrice", String.valueOf(st.priceFor(memberId, g, sp)),
                "specGoodsStorage", sp.storage, "promotionPrice", String.valueOf(st.priceFor(memberId, g, sp)),
                "specInfo", sp.specInfo);
    }

    /** The spec groups with the chosen values marked (spValueIndex) and values without stock greyed ("0"). */
    static List<Object> allSp(State.Goods g, List<String> chosen) {
        List<Object> l = new ArrayList<>();
        for (State.SpecGroup grp : g.groups) {
            int n = grp.values.size();
            String[] ids = new String[n], names = new String[n], grey = new String[n];
            String index = "";
            for (int i = 0; i < n; i++) {
                ids[i] = grp.values.get(i)[0];
                names[i] = grp.values.get(i)[1];
                String pair = grp.spId + ":" + ids[i];
                if (chosen.contains(pair)) index = String.valueOf(i);
                // A value stays selectable when some spec with stock has it and the other chosen values.
                boolean any = false;
                for (State.Spec sp : g.specs) {
                    if (sp.storage <= 0 || !sp.values.contains(pair)) continue;
                    boolean fits = true;
                    for (String c : chosen) {
                        if (!c.startsWith(grp.spId + ":") && !sp.values.contains(c)) fits = false;
                    }
                    if (fits) any = true;
                }
                grey[i] = any ? "1" : "0";
            }
            l.add(Reply.obj("spId", grp.spId, "spName", grp.spName, "spValueIdLt", ids, "spValueNameLt", names,
                    "grey", grey, "spValueIndex", index));
        }
        return l;
    }

    /** The spec that has every chosen value, preferring one in stock; null when none has them all. */
    static State.Spec match(State.Goods g, List<String> chosen) {
        State.Spec found = null;
        for (State.Spec sp : g.specs) {
            if (!sp.values.containsAll(chosen)) continue;
            if (found == null || (found.storage <= 0 && sp.storage > 0)) found = sp;
        }
        return found;
    }

    static List<String> ids(String text) {
        List<String> l = new ArrayList<>();
        if (text == null) return l;
        for (String p : text.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    private static Reply specDetail(State st, Req r) {
        State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
        if (g == null) return Reply.fail("商品不存在");
        if (!"1".equals(g.goodsShow)) return Reply.fail("该商品已下架");
        String memberId = r.get("memberId");
        List<String> chosen = ids(r.get("ids"));
        State.Spec sp;
        if (chosen.isEmpty()) {
            sp = st.defaultSpec(g);
            if (!g.groups.isEmpty()) chosen = new ArrayList<>(sp.values);
        } else {
            sp = match(g, chosen);
            if (sp == null) return Reply.fail("该规格组合不存在");
        }
        State.Shop shop = st.store(g.storeId);
        State.XianshiGoods xg = st.xianshiNow(g.goodsId);
        Map<String, Object> spec = spec(st, memberId, g, sp);
        int storage = 0;
        for (State.Spec x : g.specs) if (x.values.containsAll(chosen)) storage += x.storage;
        spec.put("specGoodsStorage", storage);
        String flash = st.flashState(memberId, g);
        return Reply.ok("获取成功", Reply.obj("goodsId", g.goodsId, "storeId", g.storeId, "storeName", shop.storeName,
                "goodsName", g.goodsName, "goodsImage", g.goodsImage,
                "specGoodsPrice", String.valueOf(st.priceFor(memberId, g, sp)),
                "specGoodsStorage", String.valueOf(storage),
                "originalPrice", String.valueOf(sp.price), "tagPrice", String.valueOf(g.tagPrice),
                "limitAmount", "2".equals(flash) && xg != null ? String.valueOf(xg.limitAmount) : "",
                "specId", String.valueOf(sp.specId), "eGoodsSpec", spec, "allSp", allSp(g, chosen)));
    }
}
