/*
 * Serves the member endpoints from the in-memory State: a picture code stored by
 * putMapGraphicalTemp lets sendGraphicalCode issue a six-digit SMS code kept per phone with its
 * purpose, which register, confirmPassword or checkUnionCode consumes on a match, and a phone
 * passed by checkUnionCode then lets a third-party login whose openId is not yet known create or
 * bind a member once.
 */
package mall;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The mall back end's small working replacement, written from the app's calls: members, login,
 * register, picture and SMS codes, the personal centre, the account bindings and the invite
 * (share) pages. SMS codes are made here and printed to System.out, where a person reads them.
 */
class MemberApi {

    private static final Random RANDOM = new Random();

    static void register(MallServer s) {
        State st = s.state;
        s.on("member/login", r -> login(st, r));
        s.on("member/register", r -> register(st, r));
        s.on("member/putMapGraphicalTemp", r -> putGraphical(st, r));
        s.on("member/sendGraphicalCode", r -> sendSms(st, r));
        s.on("member/confirmPassword", r -> findPassword(st, r));
        s.on("member/checkOpenPhone", r -> checkOpenPhone(st, r));
        s.on("member/checkUnionCode", r -> checkUnionCode(st, r));
        s.on("member/checkInviteCode", r -> findByInvite(st, r.get("inviteCode")) != null
                ? Reply.ok("邀请码有效") : Reply.fail("邀请码不存在"));
        s.on("member/checkLoginUserId", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            boolean same = m != null && (m.devNum == null || m.devNum.equals(r.get("devNum")));
            return Reply.ok(same ? "登录有效" : "您的账号已在其他设备登录", same);
        });
        s.on("shopPersonalCenter/getPersonalCenterInfo", r -> personalCenter(st, r));
        s.on("shopPersonalCenter/modifyPersonalName", r -> modifyName(st, r));
        s.on("shopPersonalCenter/myInviteCode", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录", "");
            return Reply.ok("获取成功", s.url() + "shop/invite/" + m.inviteCode);
        });
        s.on("shopMember/modifyPswd", r -> modifyPassword(st, r));
        s.on("shopMember/uploadHeaderImage", r -> uploadAvatar(st, r));
        s.on("shopMember/updateInfo", r -> updateBinding(st, r));
        s.on("shopMember/queryMemberPoints", r -> {
            State.Member m = st.member(String.valueOf(r.get("memberId")));
            if (m == null) return Reply.fail("请先登录", "0");
            return Reply.ok("查询成功", String.valueOf(m.memberPoints));
        });
        s.on("shopMember/shareOrderGoods.do", r -> shareOrderGoods(st, r));
        s.on("shopMember/shareMember.do", r -> shareMember(st, r));
    }

    static Object user(State.Member m) {
        return Reply.obj("memberId", m.memberId, "memberName", m.memberName, "memberAvatar", m.memberAvatar,
                "bandMobile", m.memberMobile == null ? "0" : "1");
    }

    private static State.Member findByInvite(State st, String code) {
        if (code == null) return null;
        for (State.Member m : st.members) if (code.equalsIgnoreCase(m.inviteCode)) return m;
        return null;
    }

    private static State.Member findByOpenId(State st, String type, String openId) {
        if (openId == null || type == null) return null;
        for (State.Member m : st.members) {
            if (type.equals("qq") && openId.equals(m.qqOpenId)) return m;
            if (type.equals("microblog") && openId.equals(m.wbOpenId)) return m;
            if (type.equals("H5wechat") && openId.equals(m.wxOpenId)) return m;
        }
        return null;
    }

    private static void bindOpenId(State.Member m, String type, String openId) {
        if ("qq".equals(type) || "3".equals(type)) m.qqOpenId = openId;
        if ("microblog".equals(type) || "4".equals(type)) m.wbOpenId = openId;
        if ("H5wechat".equals(type) || "5".equals(type)) m.wxOpenId = openId;
    }

    private static Reply login(State st, Req r) {
        String type = r.get("type");
        String username = r.get("username");
        State.Member m;
        if (type == null) {
            m = null;
            for (State.Member x : st.members) {
                if (username != null && (username.equals(x.memberMobile) || username.equals(x.memberName))) m = x;
            }
            if (m == null) return Reply.fail("账号不存在");
            if (m.password == null || !m.password.equals(r.get("password"))) return Reply.fail("密码错误");
        } else {
            String openId = r.get("openId");
            if (openId == null) return Reply.fail("第三方登录信息不完整");
            m = findByOpenId(st, type, openId);
            if (m == null) {
                // The phone-binding flow: the phone passed checkUnionCode just before.
                if (username == null || !st.unionChecked.contains(username)) return Reply.fail("请先验证手机号");
                st.unionChecked.remove(username);
                m = st.memberByPhone(username);
                if (m == null) {
                    m = newMember(st, username, null);
                    if (r.get("nickName") != null) m.memberName = r.get("nickName");
                    if (r.get("memberAvatar") != null) m.memberAvatar = r.get("memberAvatar");
                }
                bindOpenId(m, type, openId);
            }
        }
        m.devNum = r.get("devNum");
        m.registrationId = r.get("registrationId");
        return Reply.ok("登录成功", user(m));
    }

    private static State.Member newMember(State st, String phone, String password) {
        State.Member m = new State.Member();
        m.memberId = st.newId();
        m.memberMobile = phone;
        m.memberName = "优乐会员" + phone.substring(Math.max(0, phone.length() - 4));
        m.password = password;
        m.memberAvatar = "";
        m.inviteCode = "YL" + m.memberId;
        m.registerTime = System.currentTimeMillis();
        st.members.add(m);
        return m;
    }

    /** Checks and uses up the SMS code sent to the phone for the purpose. */
    private static String useSms(State st, String phone, String code, String type) {
        String[] sent = phone == null ? null : st.sms.get(phone);
        if (sent == null || !sent[1].equals(type)) return "请先获取短信验证码";
        if (code == null || !code.equals(sent[0])) return "短信验证码错误";
        st.sms.remove(phone);
        return null;
    }

    private static Reply register(State st, Req r) {
        String phone = r.get("memberMobile");
        String password = r.get("password");
        if (phone == null) return Reply.fail("请输入手机号");
        if (st.memberByPhone(phone) != null) return Reply.fail("该手机号已注册");
        if (password == null || password.length() < 6) return Reply.fail("密码至少6位");
        String invite = r.get("inviteCode");
        State.Member inviter = findByInvite(st, invite);
        if (invite != null && inviter == null) return Reply.fail("邀请码不存在");
        String err = useSms(st, phone, r.get("authCode"), "register");
        if (err != null) return Reply.fail(err);
        State.Member m = newMember(st, phone, password);
        m.invitedBy = inviter == null ? null : inviter.memberId;
        m.devNum = r.get("devNum");
        return Reply.ok("注册成功", user(m));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        try {
            Map<String, Object> m = new Gson().fromJson(text, Map.class);
            return m;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Reply putGraphical(State st, Req r) {
        Map<String, Object> g = r.get("graphical") == null ? null : json(r.get("graphical"));
        if (g == null || g.get("graphicalcode") == null || g.get("deviceNumber") == null) {
            return Reply.fail("图形验证码信息不完整", "");
        }
        st.graphical.put(String.valueOf(g.get("deviceNumber")), String.valueOf(g.get("graphicalcode")));
        return Reply.ok("图形验证码已更新", "");
    }

    private static Reply sendSms(State st, Req r) {
        Map<String, Object> g = r.get("memberMobile") == null ? null : json(r.get("memberMobile"));
        if (g == null || g.get("phone") == null) return Reply.fail("请输入手机号", "");
        String phone = String.valueOf(g.get("phone"));
        String type = r.get("type");
        if (!phone.matches("1\\d{10}")) return Reply.fail("手机号格式不正确", "");
        String expected = st.graphical.get(String.valueOf(g.get("deviceNumber")));
        if (expected == null || !expected.equalsIgnoreCase(String.valueOf(g.get("graphicalcode")))) {
            return Reply.fail("图形验证码错误", "");
        }
        if ("register".equals(type) && st.memberByPhone(phone) != null) return Reply.fail("该手机号已注册", "");
        if ("getBackPassword".equals(type) && st.memberByPhone(phone) == null) return Reply.fail("该手机号未注册", "");
        if (!"register".equals(type) && !"getBackPassword".equals(type) && !"union".equals(type)) {
            return Reply.fail("短信类型不正确", "");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.sms.put(phone, new String[]{code, type});
        System.out.println("[短信] 发送到 " + phone + " 的验证码：" + code);
        return Reply.ok("验证码已发送", "");
    }

    private static Reply findPassword(State st, Req r) {
        String phone = r.get("memberMobile");
        State.Member m = st.memberByPhone(phone);
        if (m == null) return Reply.fail("该手机号未注册");
        String pass = r.get("newPassword");
        if (pass == null || pass.length() < 6) return Reply.fail("密码至少6位");
        if (!pass.equals(r.get("confirmPassword"))) return Reply.fail("两次输入的密码不一致");
        String err = useSms(st, phone, r.get("authCode"), "getBackPassword");
        if (err != null) return Reply.fail(err);
        m.password = pass;
        return Reply.ok("密码已重置，请重新登录");
    }

    private static Reply checkOpenPhone(State st, Req r) {
        State.Member m = findByOpenId(st, r.get("type"), r.get("openId"));
        if (m == null || m.memberMobile == null) {
            return Reply.ok("未绑定手机号", Reply.obj("bandMobile", "0"));
        }
        // The app takes this as a login without calling member/login, so no device is known now.
        m.devNum = null;
        return Reply.ok("已绑定手机号", user(m));
    }

    private static Reply checkUnionCode(State st, Req r) {
        String phone = r.get("mobilePhone");
        String err = useSms(st, phone, r.get("smsCode"), "union");
        if (err != null) return Reply.fail(err);
        st.unionChecked.add(phone);
        return Reply.ok("验证成功");
    }

    private static Reply personalCenter(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        return Reply.ok("获取成功", Reply.obj("memberId", m.memberId, "memberName", m.memberName,
                "memberAvatar", m.memberAvatar, "memberPoints", String.valueOf(m.memberPoints),
                "memberLevel", m.memberLevel, "memberMobile", m.memberMobile,
                "bandWx", m.wxOpenId == null ? "0" : "1", "bandQq", m.qqOpenId == null ? "0" : "1",
                "bandWb", m.wbOpenId == null ? "0" : "1"));
    }

    private static Reply modifyName(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        String name = r.get("memberName");
        if (name == null) return Reply.fail("昵称不能为空");
        if (name.length() > 15) return Reply.fail("昵称不能超过15个字");
        m.memberName = name;
        return Reply.ok("修改成功");
    }

    private static Reply modifyPassword(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        if (m.password == null || !m.password.equals(r.get("oldPassword"))) return Reply.fail("原密码错误");
        String pass = r.get("newPassword");
        if (pass == null || pass.length() < 6) return Reply.fail("新密码至少6位");
        m.password = pass;
        return Reply.ok("密码修改成功");
    }

    private static Reply uploadAvatar(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录", "");
        List<Req.Upload> files = r.files("headerImage");
        if (files.isEmpty() || files.get(0).size == 0) return Reply.fail("请选择头像图片", "");
        Req.Upload f = files.get(0);
        m.memberAvatar = "avatar/" + m.memberId + "_" + st.newId() + "_" + f.name;
        m.uploads.add(m.memberAvatar + " (" + f.size + " bytes)");
        return Reply.ok("头像上传成功", m.memberAvatar);
    }

    private static Reply updateBinding(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("memberId")));
        if (m == null) return Reply.fail("请先登录");
        String type = r.get("type");
        if (!"3".equals(type) && !"4".equals(type) && !"5".equals(type)) return Reply.fail("绑定类型不正确");
        String relevance = r.get("relevance");
        if (relevance != null) {
            String t = "3".equals(type) ? "qq" : "4".equals(type) ? "microblog" : "H5wechat";
            State.Member other = findByOpenId(st, t, relevance);
            if (other != null && other != m) return Reply.fail("该账号已绑定其他会员");
            bindOpenId(m, type, relevance);
            return Reply.ok("绑定成功");
        }
        bindOpenId(m, type, null);
        return Reply.ok("解绑成功");
    }

    /** [start, end) of the month "yyyy-MM-01" in ms; the current month when absent. */
    private static long[] month(String text) {
        Calendar c = Calendar.getInstance();
        try {
            if (text != null) c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
        } catch (Exception ignored) {
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    private static Reply shareOrderGoods(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("shareMemberId")));
        long[] mon = month(r.get("month"));
        // a month that ended before the member registered holds no share record: success, no data
        if (m != null && mon[1] <= m.registerTime) return Reply.ok("该月暂无分享记录");
        List<Object> list = new ArrayList<>();
        int sale = 0;
        if (m != null) {
            for (State.Order o : st.orders) {
                State.Member buyer = st.member(o.memberId);
                if (buyer == null || !m.memberId.equals(buyer.invitedBy)) continue;
                if (o.addTime < mon[0] || o.addTime >= mon[1] || o.orderState < 20 || o.orderState == 80) continue;
                for (State.OrderGoods g : o.goods) {
                    list.add(Reply.obj("orderSn", String.valueOf(o.orderSn), "buyerId", buyer.memberId,
                            "goodsName", g.goodsName, "goodsNum", String.valueOf(g.goodsNum),
                            "goodsPrice", String.valueOf(g.goodsPrice), "goodsImage", g.goodsImage));
                    sale += g.goodsPrice * g.goodsNum;
                }
            }
        }
        String state = System.currentTimeMillis() < mon[1] ? "1" : "2";
        return Reply.ok(m == null ? "请先登录" : "获取成功", Reply.obj("state", state, "salePrice", String.valueOf(sale),
                "shareorderGoods", list, "memberList", new ArrayList<>()));
    }

    private static Reply shareMember(State st, Req r) {
        State.Member m = st.member(String.valueOf(r.get("insiderId")));
        long[] mon = month(r.get("month"));
        if (m != null && mon[1] <= m.registerTime) return Reply.ok("该月暂无分享记录");
        List<Object> list = new ArrayList<>();
        if (m != null) {
            for (State.Member x : st.members) {
                if (m.memberId.equals(x.invitedBy) && x.registerTime >= mon[0] && x.registerTime < mon[1]) {
                    list.add(Reply.obj("memberName", x.memberName, "memberAvatar", x.memberAvatar));
                }
            }
        }
        String state = System.currentTimeMillis() < mon[1] ? "1" : "2";
        return Reply.ok(m == null ? "请先登录" : "获取成功", Reply.obj("state", state,
                "memberNumber", String.valueOf(list.size()), "memberList", list, "shareorderGoods", new ArrayList<>()));
    }
}
