// Stand-in for the app's backend server: notices (system and activity ones from the seed, circle ones from what
// users do) with their unread counts, and chat: groups from the seed, history, and sending, which stores the message
// and pushes it over the chat socket to the group's other members.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Chat extends Area {
    Chat(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        // unread: sysCount type 1, annunciateCount type 2 (circle), announcementCount type 3
        r.put("/star/annunciate/qryAnnunciateCount", q -> {
            int[] n = new int[4];
            for (Store.Notice x : notices(q.num("userid", 0), 0)) if (!x.readBy.contains(q.num("userid", 0))) n[x.type]++;
            return data(Store.map("sysCount", n[1], "annunciateCount", n[2], "announcementCount", n[3]));
        });
        // newest first; the notices of the page answered are read
        r.put("/star/annunciate/qrySysNoticeByUserid", q -> {
            int userid = q.num("userid", 0);
            return page(notices(userid, q.num("type", 1)), q, x -> {
                if (!x.readBy.contains(userid)) x.readBy.add(userid);
                return Store.map("id", x.id, "title", x.title, "content", x.content, "createtime", x.createtime);
            });
        });
        r.put("/star/chat/qryChatGroupByUserId", q -> data(groups(q.num("userid", 0))));
        r.put("/star/hx/chatGroup/getChatGroupList", q -> page(groups(q.num("members", 0)), q, g -> g));
        r.put("/star/chat/qryChatInfo", this::history);
        r.put("/star/chat/sendChatInfo", this::send);
        r.put("/star/chat/saveChatGroup", q -> {
            Store.Group g = new Store.Group();
            g.id = st().newId();
            g.groupname = q.str("groupname");
            g.annoid = q.num("annoid", 0);
            g.desc = q.str("desc");
            g.createtime = Store.now();
            for (int id : Store.ids(q.num("userid", 0) + "," + q.str("members"))) {
                if (id != 0 && !g.members.contains(id)) g.members.add(id);
            }
            st().groups.add(g);
            return data(Store.map("id", g.id));
        });
    }

    private List<Store.Notice> notices(int userid, int type) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice x : st().notices) {
            if ((x.userid == 0 || x.userid == userid) && (type == 0 || x.type == type)) list.add(0, x);
        }
        return list;
    }

    // the user's groups, with their last message
    private List<Map<String, Object>> groups(int userid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Group g : st().groups) {
            if (!g.members.contains(userid)) continue;
            Store.Message last = null;
            for (Store.Message m : st().messages) if (m.groupid == g.id) last = m;
            String text = last == null ? "" : last.infoType == 2 ? last.txt : last.infoType == 4 ? "[图片]" : "[语音]";
            rows.add(Store.map("id", g.id, "groupname", g.groupname, "desc", g.desc, "annoid", g.annoid,
                    "imageurl", g.imageurl, "members", g.members, "unreadCount", 0, "lastmessage", text,
                    "createtime", last == null ? g.createtime : last.createtime));
        }
        return rows;
    }

    // page 1 holds the newest messages; each page runs oldest to newest
    private Object history(StandInServer.Req q) {
        Store.Group g = st().group(q.num("groupid", 0));
        if (g == null || !g.members.contains(q.num("userId", 0))) return fail(1, "您不在该群聊中");
        List<Store.Message> all = new ArrayList<>();
        for (Store.Message m : st().messages) if (m.groupid == g.id) all.add(m);
        int size = Math.max(1, q.num("pageSize", 10)), cur = Math.max(1, q.num("curPage", 1));
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(0, all.size() - cur * size); i < all.size() - (cur - 1) * size; i++) {
            Store.Message m = all.get(i);
            Store.User u = st().user(m.userId);
            rows.add(Store.map("id", m.id, "userId", m.userId, "groupid", m.groupid, "infoType", m.infoType,
                    "txt", m.txt, "url", m.url, "soundtime", m.soundtime, "createtime", m.createtime,
                    "nickname", u == null ? "" : u.nickname, "headImg", st().avatar(m.userId)));
        }
        Map<String, Object> ans = data(rows);
        ans.put("page", Store.map("counts", all.size(), "curPage", cur, "pageSize", size, "totalPage", (all.size() + size - 1) / size));
        return ans;
    }

    private Object send(StandInServer.Req q) {
        int userId = q.num("userId", 0), infoType = q.num("infoType", 0);
        Store.Group g = st().group(q.num("groupid", 0));
        Store.User u = st().user(userId);
        if (g == null || u == null || !g.members.contains(userId)) return fail(1, "您不在该群聊中");
        if (infoType == 2 ? !q.has("txt") : (infoType != 1 && infoType != 4) || !q.has("url")) return fail(2, "消息内容为空");
        Store.Message m = new Store.Message();
        m.id = st().newId();
        m.groupid = g.id;
        m.userId = userId;
        m.infoType = infoType;
        m.txt = q.str("txt");
        m.url = q.str("url");
        m.soundtime = q.num("soundtime", 0);
        m.createtime = Store.now();
        st().messages.add(m);
        List<Object> items = new ArrayList<>();
        items.add(Store.map("command", "chat", "id", m.id, "userId", userId, "groupid", g.id, "infoType", infoType,
                "text", m.txt, "url", m.url, "soundtime", m.soundtime, "createtime", m.createtime,
                "nickname", u.nickname, "headImg", Store.first(u.imageurl)));
        for (int member : g.members) if (member != userId) server.push(member, items);
        return ok("发送成功");
    }
}
