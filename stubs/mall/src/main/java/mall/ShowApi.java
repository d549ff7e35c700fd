package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mall back end's small working replacement, written from the app's calls: buyer shows — the
 * topics, the list by topic and search text, a show's detail, likes, comments and publishing a
 * show with its photos (kept as names and sizes).
 */
class ShowApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopSellerShow/topicClassList", r -> Reply.ok("获取成功", st.topics));
        s.on("shopSellerShow/topicClassificationList", r -> {
            String key = r.get("key");
            List<State.Show> found = new ArrayList<>();
            for (State.Show x : st.shows) {
                if (r.get("topicId") != null && !x.topicId.equals(r.get("topicId"))) continue;
                if (key != null && !x.showTitle.contains(key) && !x.showContext.contains(key)) continue;
                found.add(x);
            }
            found.sort((a, b) -> !a.top.equals(b.top) ? b.top.compareTo(a.top) : b.createTime.compareTo(a.createTime));
            List<Object> l = new ArrayList<>();
            for (State.Show x : r.page(found)) l.add(show(st, x, r.get("memberId")));
            return Reply.ok("获取成功", Reply.obj("show", l));
        });
        s.on("shopSellerShow/searchSellerShowDetail", r -> {
            State.Show x = st.show(String.valueOf(r.get("showId")));
            if (x == null) return Reply.fail("晒单不存在");
            return Reply.ok("获取成功", show(st, x, r.get("memberId")));
        });
        s.on("shopSellerShow/searchSellerShowEvaluate", r -> {
            State.Show x = st.show(String.valueOf(r.get("showId")));
            if (x == null) return Reply.failList("晒单不存在");
            List<Object> l = new ArrayList<>();
            for (State.ShowComment c : x.comments) {
                State.Member m = st.member(c.memberId);
                l.add(Reply.obj("memberName", m == null ? "匿名" : m.memberName, "memberAvator", m == null ? "" : m.memberAvatar,
                        "createTime", c.createTime, "talkContext", c.talkContext));
            }
            return Reply.ok("获取成功", l);
        });
        s.on("shopSellerShow/clickLike", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            State.Show x = st.show(String.valueOf(r.get("showId")));
            if (x == null) return Reply.fail("晒单不存在");
            if ("1".equals(r.get("flag"))) {
                if (x.likes.contains(m.memberId)) return Reply.fail("已经赞过了");
                x.likes.add(m.memberId);
                return Reply.ok("点赞成功");
            }
            if (!x.likes.remove(m.memberId)) return Reply.fail("还没有赞过");
            return Reply.ok("已取消点赞");
        });
        s.on("shopSellerShow/landlordEvaluate", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            State.Show x = st.show(String.valueOf(r.get("showId")));
            if (x == null) return Reply.fail("晒单不存在");
            if (r.get("talkContext") == null) return Reply.fail("请输入评论内容");
            State.ShowComment c = new State.ShowComment();
            c.memberId = m.memberId;
            c.talkContext = r.get("talkContext");
            c.createTime = st.now();
            x.comments.add(c);
            return Reply.ok("评论成功");
        });
        s.on("shopSellerShow/releaseSellerShow", r -> publish(st, r));
    }

    private static Map<String, Object> show(State st, State.Show x, String memberId) {
        State.Member m = st.member(x.memberId);
        State.Goods g = x.goodsId == null ? null : st.goods(x.goodsId);
        String topic = "";
        for (State.Topic t : st.topics) if (t.topicId.equals(x.topicId)) topic = t.topicName;
        return Reply.obj("showId", x.showId, "topicId", x.topicId, "topicName", topic, "memberId", x.memberId,
                "memberName", m == null ? "匿名" : m.memberName, "memberAvator", m == null ? "" : m.memberAvatar,
                "showTitle", x.showTitle, "showContext", x.showContext, "createTime", x.createTime, "top", x.top,
                "pradeNum", String.valueOf(x.likes.size()), "talkCount", String.valueOf(x.comments.size()),
                "isPrade", memberId != null && x.likes.contains(memberId) ? "1" : "0", "showPic", x.showPic,
                "goodsId", g == null ? "" : g.goodsId, "goodsName", g == null ? "" : g.goodsName,
                "goodsPrice", g == null ? "" : String.valueOf(g.price), "goodsImg", g == null ? "" : g.goodsImage,
                "storeId", g == null ? "" : g.storeId, "goodsState", g == null ? 1 : Integer.parseInt(g.goodsState),
                "goodsShow", g == null ? 0 : Integer.parseInt(g.goodsShow));
    }

    private static Reply publish(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        String title = r.get("showTitle");
        if (title == null || title.length() < 5 || title.length() > 25) return Reply.fail("标题为5-25个字");
        String text = r.get("showContext");
        if (text == null || text.length() > 1000) return Reply.fail("内容不能为空且不超过1000字");
        boolean topic = false;
        for (State.Topic t : st.topics) if (t.topicId.equals(r.get("topicId"))) topic = true;
        if (!topic) return Reply.fail("请选择话题");
        if (r.get("orderId") != null) {
            State.Order o = st.order(r.get("orderId"));
            if (o == null || !o.memberId.equals(m.memberId)) return Reply.fail("订单不存在");
            boolean has = false;
            for (State.OrderGoods og : o.goods) if (og.goodsId.equals(r.get("goodsId"))) has = true;
            if (!has) return Reply.fail("订单中没有该商品");
        }
        State.Show x = new State.Show();
        x.showId = st.newId();
        x.topicId = r.get("topicId");
        x.memberId = m.memberId;
        x.showTitle = title;
        x.showContext = text;
        x.createTime = st.now();
        x.goodsId = r.get("goodsId");
        x.orderId = r.get("orderId");
        x.specId = r.get("specId");
        x.recId = r.get("recId");
        for (Req.Upload u : r.files("files")) {
            x.showPic.add("show/" + x.showId + "_" + x.showPic.size() + "_" + u.name);
            m.uploads.add(x.showPic.get(x.showPic.size() - 1) + " (" + u.size + " bytes)");
        }
        st.shows.add(x);
        return Reply.ok("晒单发布成功");
    }
}
