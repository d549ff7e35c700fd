package mall;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall back end's small working replacement, written from the app's calls: settings — the
 * guide pages, the version check, the setting articles and feedback.
 */
class SettingApi {

    static void register(MallServer s) {
        State st = s.state;
        s.on("shopSetting/showLinkPage", r -> {
            List<Object> list = new ArrayList<>();
            for (String img : st.guides) list.add(Reply.obj("imgName", img));
            return Reply.ok("获取成功", list);
        });
        s.on("shopSetting/selectElandVersion", r -> version(st, r));
        s.on("shopSetting/selectSetting", r -> {
            String type = r.get("type");
            for (State.Article a : st.articles) {
                if (a.type.equals(type)) return Reply.ok("获取成功", a);
            }
            return Reply.fail("没有该内容");
        });
        s.on("shopSetting/insertFeedBack", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录");
            String text = r.get("feedbackContent");
            if (text == null) return Reply.fail("请输入反馈内容");
            st.feedback.add(new String[]{m.memberId, text});
            return Reply.ok("感谢您的反馈");
        });
    }

    /** Compares dotted version names number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply version(State st, Req r) {
        String v = r.get("version");
        if (v == null) return Reply.fail("缺少版本号");
        boolean old = compare(v, st.version.version) < 0;
        return Reply.ok(old ? "发现新版本" : "已是最新版本", Reply.obj("flag", old ? 1 : 0,
                "version", st.version.version, "url", st.version.url, "isForce", old ? st.version.isForce : "0",
                "description", st.version.description));
    }
}
