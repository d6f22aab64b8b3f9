// Stand-in for the app's backend server: what every area of its API shares (the answer envelope, paging, rows).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

abstract class Area {
    final StandInServer server;

    Area(StandInServer server) {
        this.server = server;
    }

    Store st() {
        return server.store;
    }

    abstract void routes(Map<String, StandInServer.Route> r);

    static Map<String, Object> ok(String message) {
        return Store.map("retCode", 0, "message", message);
    }

    static Map<String, Object> fail(int code, String message) {
        return Store.map("retCode", code, "message", message);
    }

    static Map<String, Object> data(Object data) {
        return Store.map("retCode", 0, "message", "成功", "data", data);
    }

    // one page (pageSize, curPage from 1) of rows, with page.totalPage and page.counts
    static <T> Map<String, Object> page(List<T> all, StandInServer.Req r, Function<T, Object> row) {
        int size = Math.max(1, r.num("pageSize", 10));
        int cur = Math.max(1, r.num("curPage", 1));
        List<Object> rows = new ArrayList<>();
        for (int i = (cur - 1) * size; i < Math.min(all.size(), cur * size); i++) rows.add(row.apply(all.get(i)));
        Map<String, Object> m = data(rows);
        m.put("page", Store.map("counts", all.size(), "curPage", cur, "pageSize", size,
                "totalPage", (all.size() + size - 1) / size));
        return m;
    }

    // the fields of a user that every row about a user or by a user shows
    Map<String, Object> person(Store.User u) {
        Store s = st();
        return Store.map("imageurl", u.imageurl, "nickname", u.nickname, "identity", u.identity, "crown", u.crown,
                "age", u.age, "sex", u.sex, "height", u.height, "weight", u.weight,
                "style", s.labelNames(u.stylestr), "jobname", s.jobNames(u.job));
    }

    // the ";" list of the avatars of those who liked a target
    String likers(int follow, int type) {
        StringBuilder sb = new StringBuilder();
        for (Store.Act a : st().acts(follow, type, 4)) {
            String img = st().avatar(a.userid);
            if (!img.isEmpty()) sb.append(img).append(';');
        }
        return sb.toString();
    }

    // a work as the feeds and the detail page show it; viewer 0 = a guest
    Map<String, Object> workRow(Store.Work w, int viewer) {
        Store s = st();
        Store.User u = s.user(w.userid);
        Map<String, Object> m = Store.map("id", w.id, "userid", w.userid);
        if (u != null) m.putAll(person(u));
        String topic = "";
        for (Store.Label l : s.labels) if (l.id == w.lableid) topic = l.lablename;
        m.putAll(Store.map("title", w.title, "content", w.content, "lablename", topic, "createtime", w.createtime,
                "filetype", w.filetype, "worksimg", w.worksurl, "videourl", w.videourl,
                "follownum", s.count(w.id, 2, 4), "collectionnum", s.count(w.id, 2, 2), "dznum", s.count(w.id, 2, 3),
                "like", s.has(viewer, w.id, 2, 4), "collect", s.has(viewer, w.id, 2, 2),
                "attention", s.has(viewer, w.userid, 1, 1), "fuser", likers(w.id, 2)));
        return m;
    }

    // a dynamic as the grid and the detail page show it: title is its text, worksimg its pictures
    Map<String, Object> dynamicRow(Store.Dynamic d, int viewer) {
        Store s = st();
        Store.User u = s.user(d.userid);
        Map<String, Object> m = Store.map("id", d.id, "userid", d.userid);
        if (u != null) m.putAll(person(u));
        m.putAll(Store.map("title", d.dynamic, "worksimg", d.dynamicurl, "activityDes", d.activityDes,
                "createtime", d.createtime, "time", d.createtime,
                "follownum", s.count(d.id, 3, 4), "collectionnum", s.count(d.id, 3, 2), "dznum", s.count(d.id, 3, 3),
                "like", s.has(viewer, d.id, 3, 4), "collect", s.has(viewer, d.id, 3, 2),
                "attention", s.has(viewer, d.userid, 1, 1), "fuser", likers(d.id, 3)));
        return m;
    }

    // an activity as the lists show it, with the viewer's collect flag and enrolment
    Map<String, Object> activityRow(Store.Activity a, int viewer) {
        Store s = st();
        String typename = "";
        for (com.google.gson.JsonObject t : s.annTypes) {
            if (t.get("id").getAsInt() == a.anntype) typename = t.get("typename").getAsString();
        }
        Store.Enrol e = s.enrol(viewer, a.id);
        return Store.map("id", a.id, "merchantid", a.merchantid, "logo", a.logo, "title", a.title, "status", a.status,
                "typename", typename, "jobname", s.jobNames("" + a.job), "artistname", a.artistname,
                "begintime", a.begintime, "endtime", a.endtime, "beforetime", a.beforetime, "region", a.region,
                "detailed", a.detailed, "number", a.number, "hourly", a.hourly, "createtime", a.createtime,
                "collect", s.has(viewer, a.id, 4, 2),
                "signstatus", e == null ? 0 : e.signstatus, "evaluation", e == null ? 0 : e.evaluation);
    }
}
