// Stands in for the backend's user side: SMS login, QQ/WeChat identities, profiles, wallets and their
// logs, VIP, top-ups, withdrawals, invites (and the invitation poster's QR code) and commissions.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.fmt;
import static stubserver.ApiServer.now;
import static stubserver.ApiServer.o;
import static stubserver.ApiServer.secs;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every user, session token, pending SMS code and wallet log in memory, and registers each
 * endpoint handler with the shared ApiServer in the constructor, so nothing outlives the process.
 * Login starts with sendSms, which stores a six-digit code valid for 300 seconds under the country
 * code plus the mobile number. byMobile then consumes that code and finds or creates the user, and
 * login maps a fresh random hex token to that user for byToken to look up. An unlinked QQ or
 * WeChat openid waits in pending until bindMobile ties it to exactly one user. Every wallet change
 * goes through move, which rounds to cents, refuses overdrafts on withdrawals and prepends a log
 * row; spend also pays commission to up to two levels of inviters and to the legion leader, each
 * share being floor(amount × rate) / 100, so a spend of 50 at rate 3 pays 1.5.
 */
final class Users {
    static final String[] CUR = {"", "余额", "钻石", "积分", "金币"};

    static final class User {
        int id, sex, role, invite_id, team_id, legion_create_id, legion_join_id;
        String code = "", name = "", avatar = "", mobile = "", c_code = "86", province = "", city = "", area = "",
                job = "", favorite_game = "", created_at = "", wechat_nickname = "";
        double balance, diamond, integral, gold, integral_cold;
        long vip_end_time;
        List<String> idents = new ArrayList<>();

        boolean vip() { return vip_end_time > secs(); }
    }

    static final class Option {
        int id, day, diamond;
        double amount;
    }

    private final ApiServer s;
    final List<User> all = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>(), pending = new HashMap<>();
    private final List<Map<String, Object>> funds = new ArrayList<>(), incomes = new ArrayList<>(),
            awards = new ArrayList<>(), vipLog = new ArrayList<>(), orders = new ArrayList<>(),
            redeems = new ArrayList<>(), credits = new ArrayList<>(), binds = new ArrayList<>();

    Users(ApiServer s) {
        this.s = s;
        all.addAll(s.seed.users);
        s.on("user/sendSms", this::sendSms);
        s.on("user/login", r -> {
            return login(byMobile(r));
        });
        s.on("qq/oauth", r -> oauth(2, r.need("openid", "QQ授权失败")));
        s.on("wechat/oauth", r -> oauth(1, r.need("code", "微信授权失败")));
        s.on("user/bindMobile", this::bindMobile);
        s.on("mobile/Country", r -> s.seed.areas);
        s.on("user/info", r -> view(r.user()));
        s.on("user/update", this::update);
        s.on("user/userCenter", this::center);
        s.on("user/bindGameAccount", this::bindGame);
        s.on("user/qr_code", r -> o("qrcode_url", "qrcode/" + r.user().code + ".png"));
        s.on("user/invite_list", r -> {
            User me = r.user();
            List<Object> l = new ArrayList<>();
            for (User u : all) if (u.invite_id == me.id)
                l.add(o("avatar", u.avatar, "code", u.code, "id", u.id, "name", u.name, "created_at", u.created_at));
            return r.page(l);
        });
        s.on("user/user_income_list", r -> r.page(income(r.user(), 2)));
        s.on("user/legion_income_list", r -> r.page(income(r.user(), 1)));
        s.on("user/awardLogList", r -> r.page(mine(awards, r.user())));
        s.on("user/vipOption", r -> {
            List<Object> l = new ArrayList<>();
            for (Option v : s.seed.vip_options)
                l.add(o("id", String.valueOf(v.id), "start_time", 0, "end_time", 0, "day", String.valueOf(v.day), "amount", fmt(v.amount)));
            return l;
        });
        s.on("user/buyVip", this::buyVip);
        s.on("user/userVipLog", r -> r.page(mine(vipLog, r.user())));
        s.on("user/fundsList", r -> {
            User me = r.user();
            int type = r.num("type");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> f : mine(funds, me)) if (type == 0 || f.get("type").equals(type)) l.add(f);
            return r.page(l);
        });
        s.on("user/rechargeOption", r -> {
            List<Object> l = new ArrayList<>();
            for (Option d : s.seed.diamond_options) l.add(o("amount", fmt(d.amount), "diamond", d.diamond, "id", d.id));
            return l;
        });
        s.on("user/rechargeDiamond", this::rechargeDiamond);
        s.on("user/rechargeByWechat", r -> order(r.user(), 1, r.amount("amount", "请输入正确的金额"), "余额充值"));
        s.on("user/rechargeIntegral", r -> {
            User me = r.user();
            String addr = r.need("recharge_address", "请输入正确的充值地址");
            redeems.add(0, o("id", s.id(), "user_id", me.id, "images", r.list("images"), "recharge_address", addr,
                    "private_address", r.need("private_address", "请输入正确的个人地址"), "reason", "", "status", 1,
                    "created_at", now(), "updated_at", now()));
            return null;
        });
        s.on("user/rechargeIntegralList", r -> r.page(mine(redeems, r.user())));
        s.on("withdraw/getUserAuth", r -> {
            User me = r.user();
            return o("ali_openid", "", "id", me.id, "user_id", me.id, "wechat_nickname", me.wechat_nickname);
        });
        s.on("withdraw/bindWechat", r -> {
            String code = r.need("code", "微信授权失败");
            r.user().wechat_nickname = "微信用户" + code.substring(Math.max(0, code.length() - 4));
            return null;
        });
        s.on("withdraw/getHandlineFee", r -> {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Double> e : s.seed.fees.entrySet()) m.put(e.getKey(), o("value", e.getValue()));
            return m;
        });
        s.on("withdraw/storeWithdraw", this::withdraw);
        s.on("integral/storeIntegralWithdrawal", this::creditWithdraw);
        s.on("integral/withdrawalRecord", r -> r.page(mine(credits, r.user())));
    }

    User byToken(String token) { return token == null ? null : tokens.get(token); }

    User byId(int id) {
        for (User u : all) if (u.id == id) return u;
        return null;
    }

    /** The poster's QR code (qrcode/<code>.png): the user's invite link, the app's share link with the user's id. */
    byte[] qrCode(String code) {
        for (User u : all)
            if (u.code.equals(code)) {
                try {
                    BitMatrix m = new QRCodeWriter().encode(com.raltazo.config.Constants.SHARE_URL + u.id, BarcodeFormat.QR_CODE, 240, 240);
                    return ApiServer.png(m.getWidth(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
                } catch (WriterException e) {
                    throw new IllegalStateException(e);
                }
            }
        return null;
    }

    User support() {
        for (User u : all) if (u.role == 2) return u;
        return null;
    }

    // ---- login ----

    private Object sendSms(ApiServer.Req r) {
        String mobile = r.need("mobile", "手机号不能为空"), cc = r.str("c_code").isEmpty() ? "86" : r.str("c_code");
        if (!mobile.matches("\\d{5,15}")) throw fail("手机号格式不正确");
        String code = String.format("%06d", s.rnd.nextInt(1_000_000));
        sms.put(cc + " " + mobile, code + " " + (secs() + 300));
        System.out.println("[SMS] +" + cc + " " + mobile + " code=" + code);
        System.out.flush();
        return null;
    }

    /** Checks the SMS code for c_code+mobile, then finds or makes that user. */
    private User byMobile(ApiServer.Req r) {
        String mobile = r.need("mobile", "手机号不能为空"), code = r.need("code", "验证码不能为空");
        String cc = r.str("c_code").isEmpty() ? "86" : r.str("c_code");
        String[] sent = sms.getOrDefault(cc + " " + mobile, "- 0").split(" ");
        if (!sent[0].equals(code) || Long.parseLong(sent[1]) < secs()) throw fail("验证码错误或已过期");
        sms.remove(cc + " " + mobile);
        for (User u : all) if (u.mobile.equals(mobile) && u.c_code.equals(cc)) return u;
        User u = new User();
        u.id = s.id();
        u.code = String.valueOf(100000 + u.id);
        u.mobile = mobile;
        u.c_code = cc;
        u.created_at = now();
        all.add(u);
        return u;
    }

    private Map<String, Object> login(User u) {
        String token = Long.toHexString(s.rnd.nextLong()) + Long.toHexString(s.rnd.nextLong());
        tokens.put(token, u);
        return loginInfo("Bearer", token, view(u), null);
    }

    private Map<String, Object> loginInfo(String type, String token, Object user, Object info) {
        User sup = support();
        return o("token_type", type, "access_token", token, "info", info, "user", user,
                "im_service_id", sup == null ? "" : String.valueOf(sup.id), "notify_room", s.seed.notify_room);
    }

    /** A QQ (type 2) or WeChat (type 1) identity: linked -> logged in; else info for binding a phone. */
    private Object oauth(int type, String openid) {
        for (User u : all) if (u.idents.contains(type + ":" + openid)) return login(u);
        String nick = (type == 2 ? "QQ用户" : "微信用户") + openid.substring(Math.max(0, openid.length() - 4));
        pending.put(openid, String.valueOf(type));
        return loginInfo("", "", null, o("type", type, "openid", openid, "nickname", nick, "headimgurl", ""));
    }

    private Object bindMobile(ApiServer.Req r) {
        JsonObject info = r.obj("info");
        String openid = text(info, "openid"), type = text(info, "type").isEmpty() ? pending.get(openid) : text(info, "type");
        if (openid.isEmpty() || type == null) throw fail("授权信息已失效，请重新登录");
        User u = byMobile(r);
        String ident = type + ":" + openid;
        for (User other : all) other.idents.remove(ident);
        u.idents.add(ident);
        if (u.name.isEmpty()) u.name = text(info, "nickname");
        if (u.avatar.isEmpty()) u.avatar = text(info, "headimgurl");
        return login(u);
    }

    private static String text(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    // ---- profile ----

    /** Everything the app's user entities read, for any user shown anywhere. */
    Map<String, Object> view(User u) {
        if (u == null) return null;
        return o("api_token", "", "avatar", u.avatar, "balance", fmt(u.balance), "integral_cold", u.integral_cold,
                "code", u.code, "created_at", u.created_at, "diamond", fmt(u.diamond), "gold", fmt(u.gold), "id", u.id,
                "integral", fmt(u.integral), "invite_id", u.invite_id, "is_seal", 0,
                "legion_create_id", u.legion_create_id, "legion_join_id", u.legion_join_id, "mobile", u.mobile,
                "name", u.name, "sex", u.sex, "team_id", u.team_id, "updated_at", u.created_at, "job", u.job,
                "favorite_game", u.favorite_game, "province", u.province, "city", u.city, "area", u.area,
                "user_income", fmt(sum(u, 2, 0)), "legion_income", fmt(sum(u, 1, 0)),
                "balance_income", fmt(sum(u, 0, 1)), "integral_income", fmt(sum(u, 0, 3)),
                "is_vip", u.vip() ? 1 : 0, "vip_end_time", u.vip_end_time,
                "play_count", String.valueOf(s.matches.played(u, 0)), "win_count", String.valueOf(s.matches.won(u, 0)),
                "role", u.role, "openid", "", "unionid", "");
    }

    private Object update(ApiServer.Req r) {
        User u = r.user();
        if (r.opt("name") != null) {
            String name = r.str("name");
            if (name.isEmpty()) throw fail("昵称不能为空");
            u.name = name;
        }
        if (r.opt("avatar") != null) u.avatar = r.str("avatar");
        if (r.opt("sex") != null) u.sex = r.num("sex");
        if (r.opt("province") != null) u.province = r.str("province");
        if (r.opt("city") != null) u.city = r.str("city");
        if (r.opt("area") != null) u.area = r.str("area");
        if (r.opt("job") != null) u.job = r.str("job");
        if (r.opt("favorite_game") != null) u.favorite_game = r.str("favorite_game");
        return null;
    }

    private Object center(ApiServer.Req r) {
        User u = r.str("user_id").isEmpty() ? r.user() : byId(r.num("user_id"));
        if (u == null) throw fail("用户不存在");
        List<Object> legions = new ArrayList<>(), games = new ArrayList<>();
        for (int id : new int[]{u.legion_create_id, u.legion_join_id}) {
            Object l = s.teams.legionView(s.teams.legion(id), u);
            if (l != null) legions.add(l);
        }
        for (Matches.Game g : s.matches.games) {
            Map<String, Object> v = s.matches.gameView(g);
            v.put("play_count", s.matches.played(u, g.id));
            v.put("win_count", s.matches.won(u, g.id));
            v.put("qq", bind(u, g.id, 2));
            v.put("wechat", bind(u, g.id, 1));
            games.add(v);
        }
        return o("user", view(u), "team", s.teams.teamView(s.teams.team(u.team_id), u), "legions", legions, "games", games);
    }

    private Map<String, Object> bind(User u, int game, int zone) {
        for (Map<String, Object> b : binds)
            if (b.get("user_id").equals(u.id) && b.get("game_id").equals(game) && b.get("zone").equals(zone)) return b;
        return null;
    }

    private Object bindGame(ApiServer.Req r) {
        User u = r.user();
        Matches.Game g = s.matches.game(r.num("game_id"));
        int zone = r.num("zone");
        if (g == null || zone != 1 && zone != 2) throw fail("游戏不存在");
        String nick = r.need("game_nick", "请输入正确的游戏昵称");
        binds.remove(bind(u, g.id, zone));
        binds.add(o("created_at", now(), "deleted_at", "", "game_id", g.id, "game_nick", nick, "id", s.id(),
                "play_count", 0, "updated_at", now(), "user_id", u.id, "win_count", 0, "zone", zone));
        return "绑定成功";
    }

    // ---- wallets ----

    static double get(User u, int type) {
        return type == 1 ? u.balance : type == 2 ? u.diamond : type == 3 ? u.integral : type == 4 ? u.gold : 0;
    }

    private static void set(User u, int type, double v) {
        v = Math.round(v * 100) / 100.0;
        if (type == 1) u.balance = v;
        else if (type == 2) u.diamond = v;
        else if (type == 3) u.integral = v;
        else if (type == 4) u.gold = v;
    }

    /** Moves an amount of one currency in or out of a wallet and logs it; too little answers e.g. 余额不足. */
    Map<String, Object> move(User u, int type, double amount, boolean in, int source, String text) {
        if (type < 1 || type > 4) throw fail("不支持的支付方式");
        if (!in && get(u, type) + 1e-9 < amount) throw fail(CUR[type] + "不足");
        set(u, type, get(u, type) + (in ? amount : -amount));
        Map<String, Object> log = o("id", s.id(), "user_id", u.id, "type", type, "run", in ? 1 : 2,
                "numeral", fmt(amount), "source", source, "source_text", text, "remark", text, "virtual", 0,
                "created_at", now(), "updated_at", now());
        funds.add(0, log);
        return log;
    }

    /** A purchase: pays, then shares a part with the buyer's inviters and legion leader. */
    Map<String, Object> spend(User u, int type, double amount, int source, String text) {
        Map<String, Object> log = move(u, type, amount, false, source, text);
        if (type <= 3 && amount > 0) {
            User l1 = byId(u.invite_id);
            share(l1, u, type, amount, 2, 1, s.seed.shares.getOrDefault("invite_level1", 0.0));
            if (l1 != null) share(byId(l1.invite_id), u, type, amount, 2, 2, s.seed.shares.getOrDefault("invite_level2", 0.0));
            Teams.Legion lg = s.teams.legion(u.legion_join_id);
            if (lg != null) share(byId(lg.user_id), u, type, amount, 1, 0, s.seed.shares.getOrDefault("legion_share", 0.0));
        }
        return log;
    }

    private void share(User to, User from, int type, double amount, int dist, int level, double rate) {
        double cut = Math.floor(amount * rate) / 100;
        if (to == null || to == from || cut <= 0) return;
        move(to, type, cut, true, 11, dist == 1 ? "军团收益" : "推广佣金");
        incomes.add(0, o("created_at", now(), "distribute_type", dist, "id", s.id(), "income", fmt(cut),
                "invite_id", from.invite_id, "level", level, "proportion", fmt(rate), "quantity", fmt(amount),
                "type", type, "type_name", CUR[type], "updated_at", now(), "user", view(from), "user_id", from.id,
                "owner_id", to.id));
    }

    private List<Map<String, Object>> income(User u, int dist) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : incomes) if (m.get("owner_id").equals(u.id) && m.get("distribute_type").equals(dist)) l.add(m);
        return l;
    }

    private double sum(User u, int dist, int type) {
        double t = 0;
        for (Map<String, Object> m : incomes)
            if (m.get("owner_id").equals(u.id) && (dist == 0 || m.get("distribute_type").equals(dist))
                    && (type == 0 || m.get("type").equals(type))) t += Double.parseDouble((String) m.get("income"));
        return t;
    }

    static List<Map<String, Object>> mine(List<Map<String, Object>> rows, User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : rows) if (m.get("user_id").equals(u.id)) l.add(m);
        return l;
    }

    /** Logs a reward the user got (welfare, VIP packs): feeds user/awardLogList. */
    void award(User u, int type, double quantity, String name, String logo, List<Object> tickets) {
        awards.add(0, o("created_at", now(), "logo", logo, "name", name, "quantity", (int) quantity,
                "ticket_info", tickets, "type", type, "user_id", u.id));
    }

    private Object buyVip(ApiServer.Req r) {
        User u = r.user();
        Option opt = null;
        for (Option v : s.seed.vip_options) if (String.valueOf(v.id).equals(r.str("option_id"))) opt = v;
        if (opt == null) throw fail("请选择会员类型");
        spend(u, 1, opt.amount, 3, "购买" + opt.day + "天会员");
        long start = Math.max(secs(), u.vip_end_time);
        u.vip_end_time = start + opt.day * 86400L;
        vipLog.add(0, o("id", String.valueOf(s.id()), "start_time", start, "end_time", u.vip_end_time,
                "day", String.valueOf(opt.day), "amount", fmt(opt.amount), "user_id", u.id));
        return null;
    }

    private Object rechargeDiamond(ApiServer.Req r) {
        User u = r.user();
        Option opt = null;
        for (Option d : s.seed.diamond_options) if (String.valueOf(d.id).equals(r.str("option_id"))) opt = d;
        if (opt == null) throw fail("请选择充值规格");
        if ("1".equals(r.str("pay_type"))) return order(u, 2, opt.amount, opt.diamond + "钻石");
        if (!"3".equals(r.str("pay_type"))) throw fail("不支持的支付方式");
        spend(u, 1, opt.amount, 4, "兑换" + opt.diamond + "钻石");
        move(u, 2, opt.diamond, true, 4, "余额兑换钻石");
        return o("order_id", s.id(), "params", null, "pay", true, "pay_type", 3, "status", true);
    }

    /** A WeChat payment order: stored as pending; nothing here ever marks it paid. */
    private Object order(User u, int kind, double amount, String what) {
        int id = s.id();
        String nonce = Long.toHexString(s.rnd.nextLong()), stamp = String.valueOf(secs());
        orders.add(o("id", id, "user_id", u.id, "kind", kind, "amount", amount, "what", what, "status", 0, "created_at", now()));
        return o("order_id", id, "params", o("appid", "", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "",
                "paysign", "", "signtype", "MD5", "timestamp", stamp, "prepayid", "wx" + stamp + id, "sign", ""),
                "pay", false, "pay_type", 1, "status", false);
    }

    private Object withdraw(ApiServer.Req r) {
        User u = r.user();
        double money = r.amount("money", "请输入正确的金额");
        if (u.wechat_nickname.isEmpty()) throw fail("你尚未绑定微信");
        double fee = Math.round(money * s.seed.fees.get(u.vip() ? "balance_draw_fee_vip" : "balance_draw_fee")) / 100.0;
        move(u, 1, money, false, 8, "提现(手续费" + fmt(fee) + ")");
        return "提现申请已提交，预计到账" + fmt(money - fee) + "元";
    }

    private Object creditWithdraw(ApiServer.Req r) {
        User u = r.user();
        double amount = r.amount("integral", "请输入提现积分");
        String url = r.need("url", "请输入提现地址");
        boolean vip = u.vip();
        double min = s.seed.fees.get(vip ? "integral_min_vip" : "integral_min"), rate = s.seed.fees.get(vip ? "rate_vip" : "rate");
        if (amount < min) throw fail("单次提现不能少于" + fmt(min) + "积分");
        double fee = Math.max(Math.round(amount * rate) / 100.0, min);
        move(u, 3, amount, false, 13, "积分提现");
        credits.add(0, o("id", String.valueOf(s.id()), "user_id", u.id, "created_at", now(),
                "integral", amount, "amount", amount - fee, "handline_fee", fee, "url", url, "status", 2, "reason", ""));
        return null;
    }
}
