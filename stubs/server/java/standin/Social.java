// Stand-in for the app's backend server: artist, work and dynamic details, publishing and deleting works and
// dynamics, comments, follows, likes, collects and browses with their lists, and reports.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Social extends Area {
    private static final String[] KIND = {"", "用户", "作品", "动态", "通告", "商家"};

    Social(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        r.put("/star/star/qryStarDet", q -> {
            Store.User u = st().user(q.num("id", 0));
            if (u == null) return fail(1, "用户不存在");
            Map<String, Object> m = person(u);
            m.putAll(Store.map("id", u.id, "attention", st().has(q.num("userid", 0), u.id, 1, 1),
                    "circumference", u.circumference, "waistline", u.waistline, "hipline", u.hipline,
                    "shoesize", u.shoesize, "body", st().labelNames(u.bodystr), "temp", st().labelNames(u.tempstr)));
            return data(m);
        });
        r.put("/star/star/qryWorskDet", q -> {
            Store.Work w = st().work(q.num("id", 0));
            return w == null ? fail(1, "作品不存在") : data(workRow(w, q.num("userid", 0)));
        });
        r.put("/star/star/qryDynaDet", q -> {
            Store.Dynamic d = st().dynamic(q.num("id", 0));
            return d == null ? fail(1, "动态不存在") : data(dynamicRow(d, q.num("userid", 0)));
        });
        // cooperation intent: site, description, intended jobs (4) and intended styles (5)
        r.put("/star/star/qryStarCooperationDet", q -> {
            Store.User u = st().user(q.num("id", 0));
            if (u == null) return fail(1, "用户不存在");
            List<Object> jobs = new ArrayList<>(), lables = new ArrayList<>();
            for (int id : Store.ids(u.intjob)) jobs.add(Store.map("jobname", st().jobNames("" + id)));
            for (int id : Store.ids(u.intlabel)) lables.add(Store.map("lablename", st().labelNames("" + id), "labletype", "1"));
            return data(Store.map("site", u.site, "jobdescribe", u.jobdescribe, "jobs", jobs, "lables", lables));
        });
        // the six label groups: 1 style, 2 body, 3 temperament, 4 intended job, 5 intended style, 6 job
        r.put("/star/label/qryUserLabelList", q -> {
            Store.User u = st().user(q.num("userid", 0));
            if (u == null) return fail(1, "用户不存在");
            String[] ids = {u.stylestr, u.bodystr, u.tempstr, u.intjob, u.intlabel, u.job};
            List<Object> rows = new ArrayList<>();
            for (int t = 1; t <= 6; t++) {
                String names = t == 4 || t == 6 ? st().jobNames(ids[t - 1]) : st().labelNames(ids[t - 1]);
                rows.add(Store.map("labletype", "" + t, "lableids", ids[t - 1], "lablenames", names));
            }
            return data(rows);
        });
        r.put("/star/star/addStarWorks", this::addWork);
        r.put("/star/user/addDynamicInfo", this::addDynamic);
        // only the owner's items go: the app sends just the id, so the owner is the signed-in user
        r.put("/star/star/removeStarWorks", q -> {
            Store.Work w = st().work(q.num("id", 0));
            if (w == null) return fail(1, "作品不存在");
            if (w.userid != st().session) return fail(2, "只能删除自己的作品");
            st().works.remove(w);
            return ok("删除成功");
        });
        r.put("/star/star/removeDynamic", q -> {
            Store.Dynamic d = st().dynamic(q.num("id", 0));
            if (d == null) return fail(1, "动态不存在");
            if (d.userid != st().session) return fail(2, "只能删除自己的动态");
            st().dynamics.remove(d);
            return ok("删除成功");
        });
        // comments: type 1 activity, 2 work, 3 dynamic; newest first
        r.put("/star/comment/qryCommentList", q -> {
            List<Store.Comment> list = new ArrayList<>();
            for (Store.Comment c : st().comments) if (c.eventid == q.num("id", 0) && c.type == q.num("type", 0)) list.add(c);
            Collections.reverse(list);
            return page(list, q, c -> {
                Store.User u = st().user(c.userid);
                return Store.map("id", c.id, "userid", c.userid, "imageurl", u == null ? "" : u.imageurl,
                        "nickname", u == null ? "" : u.nickname, "content", c.content, "agree", c.likers.size(),
                        "createtime", c.createtime);
            });
        });
        r.put("/star/comment/saveComment", this::comment);
        r.put("/star/comment/upComment", q -> {
            Store.Comment c = st().comment(q.num("id", 0));
            if (c == null) return fail(1, "评论不存在");
            if (c.likers.contains(q.num("userid", 0))) return fail(-1, "不能重复点赞");
            c.likers.add(q.num("userid", 0));
            return ok("点赞成功");
        });
        r.put("/star/follow/saveFollow", this::saveFollow);
        r.put("/star/follow/cancelFollow", q -> {
            for (Store.Act a : st().acts) {
                if (a.id == q.num("id", 0) && a.ftype == 1) {
                    st().acts.remove(a);
                    return ok("已取消关注");
                }
            }
            return fail(1, "未关注");
        });
        r.put("/star/follow/cancelCollect", q -> {
            Store.Act a = st().act(q.num("userid", 0), q.num("follow", 0), q.num("type", 0), 2);
            if (a == null) return fail(1, "未收藏");
            st().acts.remove(a);
            return ok("已取消收藏");
        });
        // who liked a work (2), dynamic (3) or activity (4)
        r.put("/star/follow/qryFollowListByInfo", q -> {
            List<Store.Act> list = st().acts(q.num("follow", 0), q.num("type", 0), 4);
            Collections.reverse(list);
            return page(list, q, a -> {
                Store.User u = st().user(a.userid);
                return Store.map("userid", a.userid, "usertype", u == null ? 1 : u.usertype,
                        "imageurl", u == null ? "" : u.imageurl, "nickname", u == null ? "" : u.nickname);
            });
        });
        // whom I follow (users, usertype 1; merchants, usertype 2); id is the follow record's
        r.put("/star/follow/qryUserFollowList", q -> {
            List<Store.Act> list = new ArrayList<>();
            for (Store.Act a : st().acts) {
                if (a.userid == q.num("userid", 0) && a.ftype == 1 && (a.type == 1 || a.type == 5)) list.add(0, a);
            }
            return page(list, q, a -> followRow(a, a.type == 5 ? -a.follow : a.follow, q.num("userid", 0)));
        });
        // my fans
        r.put("/star/follow/qryFollowUesrList", q -> {
            List<Store.Act> list = new ArrayList<>();
            for (Store.Act a : st().acts) {
                if (a.follow == q.num("userid", 0) && a.type == 1 && a.ftype == 1) list.add(0, a);
            }
            return page(list, q, a -> followRow(a, a.userid, q.num("userid", 0)));
        });
        r.put("/star/star/qryCollectRecommendWorks", q -> {
            List<Store.Work> list = new ArrayList<>();
            for (Store.Act a : st().acts) {
                if (a.userid == q.num("userid", 0) && a.type == 2 && a.ftype == 2 && st().work(a.follow) != null) list.add(0, st().work(a.follow));
            }
            return page(list, q, w -> workRow(w, q.num("userid", 0)));
        });
        r.put("/star/star/qryCollectRecommendDyna", q -> {
            List<Store.Dynamic> list = new ArrayList<>();
            for (Store.Act a : st().acts) {
                if (a.userid == q.num("userid", 0) && a.type == 3 && a.ftype == 2 && st().dynamic(a.follow) != null) list.add(0, st().dynamic(a.follow));
            }
            return page(list, q, d -> dynamicRow(d, q.num("userid", 0)));
        });
        r.put("/star/report/qryReportTypeList", q -> data(st().reportTypes));
        r.put("/star/report/saveReport", q -> {
            if (Store.ids(q.str("reporttypeid")).isEmpty()) return fail(2, "请选择举报类型");
            if (q.num("type", 0) < 1 || q.num("type", 0) > 4) return fail(2, "举报对象不存在");
            Store.Report rep = new Store.Report();
            rep.id = st().newId();
            rep.reinfoid = q.num("reinfoid", 0);
            rep.reuserid = q.num("reuserid", 0);
            rep.type = q.num("type", 0);
            rep.reporttypeid = q.str("reporttypeid");
            rep.content = q.str("content");
            rep.createtime = Store.now();
            st().reports.add(rep);
            return ok("举报成功");
        });
    }

    // a row of the follow lists: other > 0 a user, < 0 a merchant
    private Map<String, Object> followRow(Store.Act a, int other, int me) {
        if (other < 0) {
            Store.Merchant m = st().merchant(-other);
            return Store.map("id", a.id, "userid", -other, "usertype", 2, "imageurl", m == null ? "" : m.logo,
                    "nickname", m == null ? "" : m.merchantname, "identity", 0, "crown", 0, "attention", 1);
        }
        Store.User u = st().user(other);
        Map<String, Object> m = Store.map("id", a.id, "userid", other, "usertype", 1);
        if (u != null) m.putAll(person(u));
        m.put("attention", st().has(me, other, 1, 1));
        return m;
    }

    private boolean exists(int type, int id) {
        Store s = st();
        switch (type) {
            case 1: return s.user(id) != null;
            case 2: return s.work(id) != null;
            case 3: return s.dynamic(id) != null;
            case 4: return s.activity(id) != null;
            case 5: return s.merchant(id) != null;
            default: return false;
        }
    }

    // type: 1 user, 2 work, 3 dynamic, 4 activity, 5 merchant; ftype: 1 follow, 2 collect, 3 browse, 4 like;
    // -1 = already done
    private Object saveFollow(StandInServer.Req q) {
        int follow = q.num("follow", 0), userid = q.num("userid", 0), type = q.num("type", 0), ftype = q.num("ftype", 0);
        boolean follows = ftype == 1 && (type == 1 || type == 5);
        boolean acts = ftype >= 2 && ftype <= 4 && type >= 2 && type <= 4;
        if (!follows && !acts) return fail(2, "参数错误");
        if (st().user(userid) == null) return fail(3, "请先登录");
        if (!exists(type, follow)) return fail(1, KIND[type] + "不存在");
        if (type == 1 && follow == userid) return fail(2, "不能关注自己");
        String[] done = {"", "已关注", "已收藏", "", "已点赞"};
        if (ftype != 3 && st().act(userid, follow, type, ftype) != null) return fail(-1, done[ftype]);
        Store.Act a = new Store.Act();
        a.id = st().newId();
        a.userid = userid;
        a.follow = follow;
        a.type = type;
        a.ftype = ftype;
        a.createtime = Store.now();
        st().acts.add(a);
        if (type == 1) st().circleNotice(follow, userid, "关注了你");
        if ((type == 2 || type == 3) && ftype != 3) {
            int owner = type == 2 ? st().work(follow).userid : st().dynamic(follow).userid;
            st().circleNotice(owner, userid, (ftype == 4 ? "赞了你的" : "收藏了你的") + KIND[type]);
        }
        return ok("成功");
    }

    private Object comment(StandInServer.Req q) {
        int type = q.num("type", 0), eventid = q.num("eventid", 0), userid = q.num("userid", 0);
        if (!q.has("content")) return fail(2, "评论内容不能为空");
        if (st().user(userid) == null) return fail(3, "请先登录");
        int kind = type == 1 ? 4 : type;
        if (type < 1 || type > 3 || !exists(kind, eventid)) return fail(1, "评论对象不存在");
        Store.Comment c = new Store.Comment();
        c.id = st().newId();
        c.type = type;
        c.eventid = eventid;
        c.userid = userid;
        c.content = q.str("content");
        c.createtime = Store.now();
        st().comments.add(c);
        if (type != 1) {
            int owner = type == 2 ? st().work(eventid).userid : st().dynamic(eventid).userid;
            st().circleNotice(owner, userid, "评论了你的" + KIND[type] + "：" + c.content);
        }
        return ok("评论成功");
    }

    private Object addWork(StandInServer.Req q) {
        if (st().user(q.num("userid", 0)) == null) return fail(3, "请先登录");
        int filetype = q.num("filetype", 0);
        if (filetype == 1 ? !q.has("videourl") : !q.has("worksurl")) return fail(2, filetype == 1 ? "请上传视频" : "请上传图片");
        Store.Work w = new Store.Work();
        w.id = st().newId();
        w.userid = q.num("userid", 0);
        w.title = q.str("title");
        w.content = q.str("content");
        w.worksurl = q.str("worksurl");
        w.filetype = filetype;
        w.videourl = q.str("videourl");
        w.lableid = q.num("lableid", 0);
        w.createtime = Store.now();
        st().works.add(w);
        return ok("发布成功");
    }

    private Object addDynamic(StandInServer.Req q) {
        if (st().user(q.num("userid", 0)) == null) return fail(3, "请先登录");
        if (!q.has("dynamic") && !q.has("dynamicurl")) return fail(2, "动态内容不能为空");
        Store.Dynamic d = new Store.Dynamic();
        d.id = st().newId();
        d.userid = q.num("userid", 0);
        d.dynamic = q.str("dynamic");
        d.dynamicurl = q.str("dynamicurl");
        d.type = q.num("type", 1);
        d.filetype = q.num("filetype", 0);
        d.createtime = Store.now();
        st().dynamics.add(d);
        return ok("发布成功");
    }
}
