// Stands in for the backend's games, matches (sports) and tickets: ticket goods and purchases, the
// user's tickets, reservations, sign-ups, match group info, announcements and result screenshots. It makes
// and dismisses the match groups in the in-process IM (stubs/java), which the app in the same JVM uses.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.fmt;
import static stubserver.ApiServer.now;
import static stubserver.ApiServer.o;
import static stubserver.ApiServer.secs;

import com.tencent.imsdk.IMService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the seeded games, ticket goods and matches, plus in-memory tickets, entries, notices and
 * reservations, and registers the match, ticket and group-chat routes while it is built. Unknown
 * sport_id values fail, while unknown chat rooms mostly give empty answers. The constructor needs
 * Users to exist already, because it places the support account in each running match's IM group
 * and dismisses the groups of ended matches. Tickets expire lazily: status 1 becomes 3 only when a
 * route reads the ticket after its expire_in time.
 */
final class Matches {
    static final class Game {
        int id;
        String name = "", logo = "", created_at = "";
        List<String> positions = new ArrayList<>(), levels = new ArrayList<>();
    }

    static final class Price {
        int id, quantity;
        double price, price_vip;
    }

    static final class Goods {
        int id, game_id, pay_type, expire, quantity;
        String name = "", logo = "", describe = "", created_at = "";
        List<Price> price = new ArrayList<>();
    }

    static final class Award {
        int rank;
        String goods = "";
    }

    /** A match; status 1 signs up, 2 takes reservations; state 1 running, 2 ended (chat room dismissed). */
    static final class Sport {
        int id, game_id, type, zone, status, limit, state = 1;
        String name = "", logo = "", type_name = "", register_at = "", register_in = "", sport_in = "", rules = "",
                chat_room_id = "", created_at = "";
        List<Integer> tickets = new ArrayList<>();
        List<Award> awards = new ArrayList<>();
    }

    /** One user signed up to a match (by ticket, or as a team member). */
    static final class Entry {
        int id, sport_id, user_id, team_id, ticket_id, rank;
        String created_at = "", updated_at = "";
        List<String> images = new ArrayList<>();
    }

    private final ApiServer s;
    final List<Game> games;
    private final List<Goods> goods;
    private final List<Sport> sports;
    private final List<Entry> entries = new ArrayList<>();
    private final List<Map<String, Object>> tickets = new ArrayList<>(), notices = new ArrayList<>();
    private final Set<String> reserved = new HashSet<>();

    Matches(ApiServer s) {
        this.s = s;
        games = s.seed.games;
        goods = s.seed.tickets;
        sports = s.seed.sports;
        entries.addAll(s.seed.entries);
        // The match groups in the in-process IM, as the backend keeps them in Tencent IM:
        // a running match's group holds the support account, an ended match's group is dismissed.
        Users.User support = s.users.support();
        for (Sport sp : sports)
            if (sp.state == 2) IMService.dismissGroup(sp.chat_room_id);
            else if (support != null) IMService.joinGroup(sp.chat_room_id, String.valueOf(support.id));
        s.on("game/list", r -> {
            List<Object> l = new ArrayList<>();
            for (Game g : games) l.add(gameView(g));
            return l;
        });
        s.on("sport/list", r -> {
            Users.User me = r.me();
            List<Object> l = new ArrayList<>();
            for (Sport sp : sports)
                if ((r.str("status").isEmpty() || sp.status == r.num("status")) && (r.str("game_id").isEmpty() || sp.game_id == r.num("game_id"))
                        && (r.str("type").isEmpty() || sp.type == r.num("type"))) l.add(sportView(sp, me));
            return r.page(l);
        });
        s.on("sport/info", r -> sportView(sport(r), r.me()));
        s.on("sport/get_award_list", r -> {
            Sport sp = sport(r);
            List<Object> l = new ArrayList<>();
            for (Award a : sp.awards) l.add(awardView(sp, a));
            return r.page(l);
        });
        s.on("match/reserve", r -> {
            Users.User u = r.user();
            Sport sp = sport(r);
            if (sp.status != 2) throw fail("该赛事暂不可预约");
            if (!reserved.add(sp.id + " " + u.id)) throw fail("您已预约该赛事");
            return null;
        });
        s.on("match/get_user_ticket_group", r -> {
            Users.User u = r.user();
            Sport sp = sport(r);
            List<Object> l = new ArrayList<>();
            for (int gid : sp.tickets) {
                int n = unused(u, gid).size();
                if (n > 0) l.add(ticketsView(sp, goods(gid), n));
            }
            return l;
        });
        s.on("match/attend", this::attend);
        s.on("match/get_user_ticket", r -> {
            Users.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> t : Users.mine(tickets, u)) {
                expire(t);
                if (r.num("status") == 0 || t.get("status").equals(r.num("status"))) {
                    Map<String, Object> v = new LinkedHashMap<>(t);
                    v.put("ticket", goodsView(goods((Integer) t.get("ticket_id"))));
                    l.add(v);
                }
            }
            return r.page(l);
        });
        s.on("sport/user_attend_log", r -> {
            Users.User u = r.user();
            List<Object> l = new ArrayList<>();
            for (int i = entries.size() - 1; i >= 0; i--) {
                Entry e = entries.get(i);
                if (e.user_id != u.id) continue;
                Sport sp = sport(e.sport_id);
                Goods g = goods(e.ticket_id);
                l.add(o("created_at", e.created_at, "expire_in", "", "id", e.id, "source", 1,
                        "sport", sp == null ? null : o("id", sp.id, "logo", sp.logo, "name", sp.name, "type_name", sp.type_name,
                                "zone_name", zoneName(sp), "status", sp.state),
                        "sport_id", e.sport_id,
                        "ticket", g == null ? null : o("id", g.id, "logo", g.logo, "name", g.name),
                        "ticket_id", e.ticket_id, "updated_at", e.updated_at, "user_id", e.user_id));
            }
            return r.page(l);
        });
        s.on("sport/sportImInfo", this::groupInfo);
        s.on("sport/memberList", r -> {
            List<Object> l = new ArrayList<>();
            for (Entry e : entries(sport(r)))
                l.add(o("id", e.id, "member_id", e.id, "user", s.users.view(s.users.byId(e.user_id))));
            return r.page(l);
        });
        s.on("sport/sportNotifyList", r -> {
            Sport sp = sport(r);
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> n : notices)
                if (n.get("sport_id").equals(sp.id)) {
                    Map<String, Object> v = new LinkedHashMap<>(n);
                    v.put("user", s.users.view(s.users.byId((Integer) n.get("user_id"))));
                    l.add(v);
                }
            return r.page(l);
        });
        s.on("sport/storeNotify", r -> {
            Users.User u = r.user();
            Sport sp = sport(r);
            if (u.role != 2 && entry(sp, u) == null) throw fail("仅参赛成员可发布公告");
            notices.add(0, o("add_time", secs(), "content", r.need("content", "请输入公告内容"), "id", s.id(),
                    "sport_id", sp.id, "user_id", u.id));
            return null;
        });
        s.on("sport/storeMemberImages", r -> {
            Users.User u = r.user();
            Entry e = entry(sport(r), u);
            if (e == null) throw fail("您未报名该赛事");
            List<String> images = r.list("images");
            if (images.isEmpty()) throw fail("请上传截图");
            e.images = images;
            e.updated_at = now();
            return null;
        });
        s.on("service/sportImages", r -> {
            Sport sp = byRoom(r.str("chat_room_id"));
            List<Object> l = new ArrayList<>();
            if (sp != null) for (Entry e : entries(sp))
                if (!e.images.isEmpty())
                    l.add(o("award_id", 0, "created_at", e.created_at, "deleted_at", "", "id", e.id, "images", e.images,
                            "is_send", 0, "member_id", e.id, "rank", e.rank, "sport_id", e.sport_id, "type", sp.type,
                            "updated_at", e.updated_at, "user", s.users.view(s.users.byId(e.user_id))));
            return r.page(l);
        });
        s.on("service/destroyChatRoom", r -> {
            if (r.user().role != 2) throw fail("无权解散该群聊");
            Sport sp = byRoom(r.str("chat_room_id"));
            if (sp == null) throw fail("群聊不存在");
            sp.state = 2;
            IMService.dismissGroup(sp.chat_room_id);
            return null;
        });
        s.on("ticket/list", r -> {
            List<Object> l = new ArrayList<>();
            for (Goods g : goods) {
                Map<String, Object> v = goodsView(g);
                v.put("game", gameView(game(g.game_id)));
                v.put("price", g.price.isEmpty() ? null : priceView(g, g.price.get(0)));
                l.add(v);
            }
            return r.page(l);
        });
        s.on("ticket/info", r -> {
            Goods g = goods(r.num("ticket_id"));
            if (g == null) throw fail("商品不存在");
            Map<String, Object> v = goodsView(g);
            List<Object> prices = new ArrayList<>();
            for (Price p : g.price) prices.add(priceView(g, p));
            v.put("game", gameView(game(g.game_id)));
            v.put("price", prices);
            return v;
        });
        s.on("ticket/buy", this::buy);
    }

    // ---- look-ups and views ----

    Game game(int id) {
        for (Game g : games) if (g.id == id) return g;
        return null;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    Sport sport(int id) {
        for (Sport sp : sports) if (sp.id == id) return sp;
        return null;
    }

    private Sport sport(ApiServer.Req r) {
        Sport sp = sport(r.num("sport_id"));
        if (sp == null) throw fail("赛事不存在");
        return sp;
    }

    Sport byRoom(String room) {
        for (Sport sp : sports) if (sp.chat_room_id.equals(room)) return sp;
        return null;
    }

    private List<Entry> entries(Sport sp) {
        List<Entry> l = new ArrayList<>();
        for (Entry e : entries) if (e.sport_id == sp.id) l.add(e);
        return l;
    }

    private Entry entry(Sport sp, Users.User u) {
        for (Entry e : entries) if (e.sport_id == sp.id && e.user_id == u.id) return e;
        return null;
    }

    /** Matches a user played (game 0: all games). */
    int played(Users.User u, int game) {
        int n = 0;
        for (Entry e : entries) if (e.user_id == u.id && (game == 0 || sport(e.sport_id).game_id == game)) n++;
        return n;
    }

    /** Matches a user won (ranked first). */
    int won(Users.User u, int game) {
        int n = 0;
        for (Entry e : entries) if (e.user_id == u.id && e.rank == 1 && (game == 0 || sport(e.sport_id).game_id == game)) n++;
        return n;
    }

    /** {matches a team played, awards it won}. */
    int[] teamRecord(int team) {
        Set<Integer> played = new HashSet<>(), won = new HashSet<>();
        for (Entry e : entries) if (e.team_id == team && team != 0) {
            played.add(e.sport_id);
            if (e.rank > 0) won.add(e.sport_id);
        }
        return new int[]{played.size(), won.size()};
    }

    Map<String, Object> gameView(Game g) {
        if (g == null) return null;
        return o("id", g.id, "name", g.name, "logo", g.logo, "positions", g.positions, "levels", g.levels,
                "created_at", g.created_at, "created_by", 0, "deleted_at", "", "updated_at", g.created_at, "select", false,
                "play_count", 0, "win_count", 0, "qq", null, "wechat", null);
    }

    private Map<String, Object> goodsView(Goods g) {
        if (g == null) return null;
        return o("id", g.id, "name", g.name, "logo", g.logo, "describe", g.describe, "expire", g.expire,
                "game_id", g.game_id, "pay_type", g.pay_type, "quantity", g.quantity, "created_at", g.created_at,
                "created_by", 0, "deleted_at", "", "updated_at", g.created_at);
    }

    private Map<String, Object> priceView(Goods g, Price p) {
        return o("pay_type", g.pay_type, "id", p.id, "ticket_id", g.id, "quantity", p.quantity, "price", fmt(p.price),
                "price_vip", fmt(p.price_vip), "created_at", g.created_at, "created_by", 0, "updated_at", g.created_at,
                "deleted_at", "", "selected", false);
    }

    private Map<String, Object> ticketsView(Sport sp, Goods g, int quantity) {
        return o("id", sp.id * 1000 + g.id, "sport_id", sp.id, "ticket_id", g.id, "quantity", quantity,
                "ticket", goodsView(g), "created_at", sp.created_at, "created_by", 0, "deleted_at", "", "updated_at", sp.created_at);
    }

    private Map<String, Object> awardView(Sport sp, Award a) {
        return o("id", sp.id * 100 + a.rank, "sport_id", sp.id, "rank", a.rank, "goods", a.goods);
    }

    private static String zoneName(Sport sp) { return sp.zone == 1 ? "微信区" : "QQ区"; }

    /** A match as both the home list (MatchInfo) and the group chat (team.Sport) read it. */
    Map<String, Object> sportView(Sport sp, Users.User viewer) {
        List<Object> t = new ArrayList<>();
        for (int gid : sp.tickets)
            t.add(goods(gid) != null ? ticketsView(sp, goods(gid), 1) : o("ticket_id", gid, "quantity", 1, "ticket", null));
        return o("id", sp.id, "name", sp.name, "logo", sp.logo, "game_id", sp.game_id, "game", gameView(game(sp.game_id)),
                "type", sp.type, "type_name", sp.type_name, "zone", sp.zone, "zone_name", zoneName(sp), "status", sp.status,
                "limit", sp.limit, "register_at", sp.register_at, "register_in", sp.register_in, "sport_in", sp.sport_in,
                "rules", sp.rules, "chat_room_id", sp.chat_room_id, "master_account", "", "team_member_count", entries(sp).size(),
                "tickets", t, "first_award", sp.awards.isEmpty() ? null : awardView(sp, sp.awards.get(0)),
                "is_attend", viewer != null && entry(sp, viewer) != null ? 1 : 0,
                "is_reserve", viewer != null && reserved.contains(sp.id + " " + viewer.id) ? 1 : 0,
                "created_at", sp.created_at, "updated_at", sp.created_at);
    }

    // ---- tickets ----

    private void expire(Map<String, Object> t) {
        if (t.get("status").equals(1) && ((String) t.get("expire_in")).compareTo(now()) < 0) t.put("status", 3);
    }

    private List<Map<String, Object>> unused(Users.User u, int goodsId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : Users.mine(tickets, u)) {
            expire(t);
            if (t.get("status").equals(1) && t.get("ticket_id").equals(goodsId)) l.add(t);
        }
        return l;
    }

    /** Gives a user n tickets of one kind (bought, or from welfare); returns the kinds given. */
    List<Object> give(Users.User u, int goodsId, int n, double unitPrice, int payType, int source) {
        Goods g = goods(goodsId);
        List<Object> given = new ArrayList<>();
        if (g == null) return given;
        String expire = ApiServer.at(secs() + g.expire * 86400L);
        for (int i = 0; i < n; i++) {
            tickets.add(0, o("back_time", "", "created_at", now(), "expire_in", expire, "id", s.id(), "source", source,
                    "sport_id", 0, "status", 1, "pay_type", payType, "price", fmt(unitPrice), "ticket_id", g.id,
                    "updated_at", now(), "user_id", u.id));
            given.add(goodsView(g));
        }
        return given;
    }

    private Object buy(ApiServer.Req r) {
        Users.User u = r.user();
        for (Goods g : goods)
            for (Price p : g.price)
                if (String.valueOf(p.id).equals(r.str("ticket_price_id"))) {
                    if (g.quantity < p.quantity) throw fail("库存不足");
                    double amount = u.vip() ? p.price_vip : p.price;
                    Map<String, Object> log = s.users.spend(u, g.pay_type, amount, 2, "购买" + g.name + "x" + p.quantity);
                    g.quantity -= p.quantity;
                    give(u, g.id, p.quantity, amount / p.quantity, g.pay_type, 1);
                    return o("fund_log", log, "ticket", true);
                }
        throw fail("您尚未选择规格");
    }

    private Object attend(ApiServer.Req r) {
        Users.User u = r.user();
        Sport sp = sport(r);
        if (sp.status != 1 || sp.state != 1) throw fail("该赛事不在报名时间");
        if (entry(sp, u) != null) throw fail("您已报名该赛事");
        List<Users.User> who = new ArrayList<>();
        int ticket = 0, team = 0;
        if (sp.type == 2) {
            Teams.Team t = s.teams.team(u.team_id);
            if (t == null) throw fail("您还没有战队，请先加入战队");
            if (t.user_id != u.id) throw fail("您不是战队队长，需队长才可报名");
            team = t.id;
            who.add(u);
            for (String id : r.list("user_arr")) {
                Users.User m = s.users.byId(ApiServer.toInt(id));
                if (m == null || m.team_id != t.id) throw fail("所选成员不在您的战队");
                if (!who.contains(m)) who.add(m);
            }
            for (Users.User m : who) if (entry(sp, m) != null) throw fail(m.name + "已报名该赛事");
        } else {
            ticket = r.num("ticket_id");
            if (!sp.tickets.contains(ticket)) throw fail("该门票不能用于此赛事");
            List<Map<String, Object>> have = unused(u, ticket);
            if (have.isEmpty()) throw fail("您的门票不足");
            Map<String, Object> t = have.get(have.size() - 1);
            t.put("status", 2);
            t.put("sport_id", sp.id);
            t.put("updated_at", now());
            who.add(u);
        }
        if (sp.limit > 0 && entries(sp).size() + who.size() > sp.limit) throw fail("报名人数已满");
        for (Users.User m : who) {
            Entry e = new Entry();
            e.id = s.id();
            e.sport_id = sp.id;
            e.user_id = m.id;
            e.team_id = team;
            e.ticket_id = ticket;
            e.created_at = e.updated_at = now();
            entries.add(e);
        }
        return null;
    }

    /** A match's or a team's group chat; other groups (notices, legions) have neither. */
    private Object groupInfo(ApiServer.Req r) {
        String room = r.need("chat_room_id", "群聊不存在");
        Sport sp = byRoom(room);
        List<Object> members = new ArrayList<>();
        if (sp != null) {
            for (Entry e : entries(sp)) members.add(memberView(e.id, e.user_id, e.team_id, 0, e.created_at));
            return o("count", members.size(), "member", members, "sport", sportView(sp, r.me()), "team", null);
        }
        Teams.Team t = s.teams.byRoom(room);
        if (t == null) return o("count", 0, "member", members, "sport", null, "team", null);
        for (Teams.Member m : t.members) members.add(memberView(m.id, m.user_id, t.id, m.status, m.created_at));
        return o("count", members.size(), "member", members, "sport", null, "team", s.teams.teamView(t, r.me()));
    }

    private Map<String, Object> memberView(int id, int user, int team, int status, String at) {
        return o("created_at", at, "id", id, "is_leave", 0, "status", status, "team_id", team, "updated_at", at,
                "user", s.users.view(s.users.byId(user)), "user_id", user);
    }
}
