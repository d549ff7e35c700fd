package mall;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall back end's small working replacement, written from the app's calls: the member's
 * messages (type 1/3 order, 2/4 refund or exchange, 9 picture message); the detail carries its
 * HTML in messageTitle, as the app reads it.
 */
class MessageApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopMessage/readMessage", r -> {
            if (st.member(String.valueOf(r.get("memberId"))) == null) return Reply.failList("请先登录");
            List<Object> l = new ArrayList<>();
            for (State.Message m : st.messages) {
                if (!m.memberId.equals(r.get("memberId"))) continue;
                l.add(Reply.obj("messageId", m.messageId, "type", m.type, "typeSn", m.typeSn, "messageTitle", m.messageTitle,
                        "messageTime", m.messageTime, "messageBody", m.messageBody, "messagePic", m.messagePic));
            }
            return Reply.ok("获取成功", r.page(l));
        });
        s.on("shopMessage/showmessageDetail", r -> {
            State.Message m = find(st, r.get("messageId"), r.get("memberId"));
            if (m == null) return Reply.fail("消息不存在");
            return Reply.ok("获取成功", Reply.obj("messageId", m.messageId, "type", m.type, "typeSn", m.typeSn,
                    "messageTitle", m.content, "messageTime", m.messageTime, "messageBody", m.messageBody, "messagePic", m.messagePic));
        });
        s.on("shopMessage/delMessage", r -> {
            State.Message m = find(st, r.get("messageId"), r.get("memberId"));
            if (m == null) return Reply.fail("消息不存在");
            st.messages.remove(m);
            return Reply.ok("删除成功");
        });
    }

    /** The message, if it is the member's (or when no member is given). */
    private static State.Message find(State st, String id, String memberId) {
        for (State.Message m : st.messages) {
            if (m.messageId.equals(id) && (memberId == null || m.memberId.equals(memberId))) return m;
        }
        return null;
    }
}
