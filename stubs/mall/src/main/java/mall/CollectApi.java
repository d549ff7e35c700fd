package mall;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall back end's small working replacement, written from the app's calls: the member's
 * favourite goods and stores, and the footprints (goods looked at, newest first).
 */
class CollectApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopFavorites/getFavoritesGoodsList", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.failList("请先登录");
            List<Object> l = new ArrayList<>();
            for (String id : m.favGoods) l.add(GoodsApi.card(st, m.memberId, st.goods(id)));
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopFavorites/getFavoritesStoresList", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.failList("请先登录");
            List<Object> l = new ArrayList<>();
            for (String id : m.favStores) l.add(StoreApi.store(st, st.store(id)));
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopFavorites/favoritesGoods", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
            if (g == null) return Reply.fail("商品不存在");
            if ("1".equals(r.get("isCollect"))) {
                if (m.favGoods.contains(g.goodsId)) return Reply.fail("已收藏过该商品");
                m.favGoods.add(0, g.goodsId);
                return Reply.ok("收藏成功");
            }
            if (!m.favGoods.remove(g.goodsId)) return Reply.fail("未收藏该商品");
            return Reply.ok("已取消收藏");
        });
        s.on("shopFoot/getFootHistory", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.failList("请先登录");
            List<Object> l = new ArrayList<>();
            for (String id : m.foot) l.add(GoodsApi.card(st, m.memberId, st.goods(id)));
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopFoot/addFootHistory", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            State.Goods g = st.goods(String.valueOf(r.get("goodsId")));
            if (g == null) return Reply.fail("商品不存在");
            m.foot.remove(g.goodsId);
            m.foot.add(0, g.goodsId);
            return Reply.ok("已记录足迹");
        });
        s.on("shopFoot/deleteFootHistory", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            if (m.foot.isEmpty()) return Reply.fail("暂无足迹");
            m.foot.clear();
            return Reply.ok("足迹已清空");
        });
    }
}
