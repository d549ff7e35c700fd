package mall;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall back end's small working replacement, written from the app's calls: reviews — the
 * goods of an order to review, reviewing goods and the store (the store review completes the
 * order: 40 to 50) and the goods' review pages.
 */
class CommentApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopGetIntoEvaluate/getIntoEvaluate", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null) return Reply.failList("订单不存在");
            List<Object> l = new ArrayList<>();
            for (State.OrderGoods og : o.goods) l.add(OrderApi.orderGoods(og));
            return Reply.ok("获取成功", l);
        });
        s.on("shopEvaluateGoods/addEvaluateGoods", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null || !o.memberId.equals(r.get("memberId"))) return Reply.fail("订单不存在");
            if (o.orderState != 40 && o.orderState != 50) return Reply.fail("确认收货后才能评价");
            State.OrderGoods og = null;
            for (State.OrderGoods x : o.goods) {
                if (x.goodsId.equals(r.get("goodsId")) && (r.get("specId") == null || x.specId == r.num("specId", -1))) og = x;
            }
            if (og == null) return Reply.fail("订单中没有该商品");
            if (og.isEvaluate != 0) return Reply.fail("该商品已评价");
            int score = r.num("gevalScores", 9);
            if (score < -1 || score > 1) return Reply.fail("请选择好评、中评或差评");
            if (r.get("content") == null) return Reply.fail("请填写评价内容");
            State.Comment c = new State.Comment();
            c.goodsId = og.goodsId;
            c.orderId = o.orderId;
            c.memberId = o.memberId;
            c.gevalstatLevel = score;
            c.content = r.get("content");
            c.gevaldetailTime = st.now();
            st.comments.add(c);
            og.isEvaluate = 1;
            return Reply.ok("评价成功");
        });
        s.on("shopEvaluateStore/addEvaluateStore", r -> {
            State.Order o = st.order(String.valueOf(r.get("orderId")));
            if (o == null || !o.memberId.equals(r.get("memberId"))) return Reply.fail("订单不存在");
            if (o.orderState != 40) return Reply.fail(o.storeEvaluated ? "已评价过该店铺" : "确认收货后才能评价");
            for (String k : new String[]{"fitGoodsPoint", "servicePoint", "speedPoint"}) {
                int p = r.num(k, 0);
                if (p < 1 || p > 5) return Reply.fail("请为店铺打分（1-5星）");
            }
            st.storeEvaluations.add(new String[]{o.storeId, o.orderId, r.get("fitGoodsPoint"), r.get("servicePoint"), r.get("speedPoint")});
            o.storeEvaluated = true;
            o.orderState = 50;
            return Reply.ok("评价成功");
        });
        s.on("shopEvaluateGoods/getEvaluatePage", r -> {
            String level = r.get("gevalstatLevel");
            List<Object> l = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                State.Comment c = st.comments.get(i);
                if (!c.goodsId.equals(r.get("goodsId")) || (level != null && !level.equals(String.valueOf(c.gevalstatLevel)))) continue;
                State.Member m = st.member(c.memberId);
                l.add(Reply.obj("memberName", m == null ? "匿名" : m.memberName, "memberAvatar", m == null ? "" : m.memberAvatar,
                        "gevaldetailTime", c.gevaldetailTime, "gevalstatLevel", String.valueOf(c.gevalstatLevel), "content", c.content));
            }
            return Reply.ok("获取成功", Reply.obj("count", String.valueOf(l.size()), "detail", r.page(l)));
        });
    }
}
