package mall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: the shopping cart.
 * Adding and changing counts checks the spec's stock; goods off the shelf or out of stock are
 * listed apart as invalid.
 */
class CartApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopCart/enterCart", r -> enter(st, r));
        s.on("shopCart/addCart", r -> add(st, r));
        s.on("shopCart/plusAndMinus", r -> {
            State.CartItem c = item(st, r.get("cartId"));
            if (c == null) return Reply.fail("购物车商品不存在");
            int n = r.num("number", -1);
            if (n < 1) return Reply.fail("数量至少为1");
            State.Goods g = st.goods(c.goodsId);
            State.Spec sp = st.spec(g, c.specId);
            if (n > sp.storage) return Reply.fail("库存不足，最多" + sp.storage + "件");
            c.goodsNum = n;
            return Reply.ok("修改成功");
        });
        s.on("shopCart/dustBin", r -> {
            List<String> ids = GoodsApi.ids(r.get("cartIds"));
            if (ids.isEmpty()) return Reply.fail("请选择要删除的商品");
            int n = 0;
            for (String id : ids) {
                State.CartItem c = item(st, id);
                if (c != null && st.cart.remove(c)) n++;
            }
            return n == 0 ? Reply.fail("购物车商品不存在") : Reply.ok("删除成功");
        });
        s.on("shopCart/cartNum", r -> {
            int n = 0;
            for (State.CartItem c : st.cart) if (c.memberId.equals(r.get("memberId"))) n += c.goodsNum;
            return Reply.ok("获取成功", String.valueOf(n));
        });
        s.on("shopCart/goodsNotice", r -> {
            State.CartItem c = item(st, r.get("cartId"));
            if (c == null) return Reply.fail("购物车商品不存在");
            c.notice = true;
            return Reply.ok("已设置到货通知，商品到货后将通知您");
        });
    }

    static State.CartItem item(State st, String cartId) {
        for (State.CartItem c : st.cart) if (c.cartId.equals(cartId)) return c;
        return null;
    }

    /** How many the member may still buy at the flash price, or -1 when the goods is not in a running flash sale. */
    static int flashLeft(State st, String memberId, State.Goods g) {
        if (!"2".equals(st.flashState(memberId, g))) return -1;
        State.XianshiGoods xg = st.xianshiNow(g.goodsId);
        int left = xg.limitAmount - (memberId == null ? 0 : st.boughtAtFlashPrice(memberId, g.goodsId));
        return Math.min(left, xg.total - xg.sold);
    }

    static Map<String, Object> cartGoods(State st, State.CartItem c) {
        State.Goods g = st.goods(c.goodsId);
        State.Spec sp = st.spec(g, c.specId);
        State.Shop shop = st.store(g.storeId);
        int left = flashLeft(st, c.memberId, g);
        boolean discount = false;
        for (State.Coupon k : CouponApi.forGoods(st, g)) if (k.isInnerBuyer == 1) discount = true;
        int price = st.priceFor(c.memberId, g, sp);
        return Reply.obj("cartId", c.cartId, "goodsId", g.goodsId, "goodsName", g.goodsName, "goodsImage", g.goodsImage,
                "specId", String.valueOf(sp.specId), "specInfo", c.specInfo == null ? sp.specInfo : c.specInfo,
                "storeId", g.storeId, "storeName", shop.storeName, "goodsNum", String.valueOf(c.goodsNum),
                "specGoodsPrice", String.valueOf(price), "promotionPrice", String.valueOf(price),
                "specGoodsStorage", String.valueOf(sp.storage), "limitAmount", left >= 0 ? left : sp.storage,
                "isBuyByXianshi", st.flashState(c.memberId, g), "hasInnerCoupon", discount ? 1 : 0,
                "isInvalid", "1".equals(g.goodsShow) ? 1 : 0);
    }

    private static Reply enter(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        Map<String, List<Object>> byStore = new LinkedHashMap<>();
        List<Object> invalid = new ArrayList<>();
        for (State.CartItem c : st.cart) {
            if (!c.memberId.equals(m.memberId)) continue;
            State.Goods g = st.goods(c.goodsId);
            State.Spec sp = st.spec(g, c.specId);
            if (!"1".equals(g.goodsShow) || sp.storage <= 0) {
                invalid.add(cartGoods(st, c));
            } else {
                byStore.computeIfAbsent(g.storeId, k -> new ArrayList<>()).add(cartGoods(st, c));
            }
        }
        List<Object> stores = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byStore.entrySet()) {
            State.Shop shop = st.store(e.getKey());
            boolean coupons = false;
            for (State.Coupon k : st.coupons) if (shop.storeId.equals(k.storeId) && k.claimed < k.couponStorage) coupons = true;
            stores.add(Reply.obj("storeId", shop.storeId, "storeName", shop.storeName, "isCoupon", coupons ? 1 : 0,
                    "elandCartGoods", e.getValue()));
        }
        return Reply.ok("获取成功", Reply.obj("isInnerBuyer", m.isInnerBuyer, "cartStoreLt", stores, "invalidCartGoodsLt", invalid));
    }

    private static Reply add(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
        if (g == null) return Reply.fail("商品不存在");
        if (!"1".equals(g.goodsShow)) return Reply.fail("该商品已下架");
        State.Spec sp;
        if (r.get("specId") == null) {
            if (!g.groups.isEmpty()) return Reply.fail("请选择规格");
            sp = g.specs.get(0);
        } else {
            sp = st.spec(g, r.num("specId", -1));
            if (sp == null) return Reply.fail("规格不存在");
        }
        int n = r.num("goodsNum", 1);
        if (n < 1) return Reply.fail("数量至少为1");
        State.CartItem line = null;
        for (State.CartItem c : st.cart) {
            if (c.memberId.equals(m.memberId) && c.goodsId.equals(g.goodsId) && c.specId == sp.specId) line = c;
        }
        int total = n + (line == null ? 0 : line.goodsNum);
        if (total > sp.storage) return Reply.fail("库存不足");
        if (line == null) {
            line = new State.CartItem();
            line.cartId = st.newId();
            line.memberId = m.memberId;
            line.storeId = g.storeId;
            line.goodsId = g.goodsId;
            line.specId = sp.specId;
            line.specInfo = sp.specInfo;
            st.cart.add(line);
        }
        line.goodsNum = total;
        return Reply.ok("加入购物车成功");
    }
}
