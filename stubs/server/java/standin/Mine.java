// Stand-in for the app's backend server: the Mine tab's certification, points and their store, VIP (orders for
// WeChat Pay and Alipay are made and stay unpaid; the wallet pays at once), the wallet, its bills and withdrawals.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class Mine extends Area {
    Mine(StandInServer server) {
        super(server);
    }

    @Override
    void routes(Map<String, StandInServer.Route> r) {
        // status 0 rejected, 1 under review, 2 certified, 3 never applied
        r.put("/star/auth/qryStarAuthInfo", q -> {
            Store.User u = st().user(q.num("userid", 0));
            if (u == null) return fail(3, "用户不存在");
            String url = "";
            for (Store.Auth a : st().auths) if (a.userid == u.id) url = a.url;
            return data(Store.map("url", url, "crown", u.crown, "intagral", u.intagral, "identity", u.identity, "status", u.authStatus));
        });
        r.put("/star/auth/addStarAuth", q -> {
            Store.User u = st().user(q.num("userid", 0));
            if (u == null) return fail(3, "用户不存在");
            if (!q.has("url")) return fail(2, "请上传认证照片");
            if (u.authStatus == 2) return fail(1, "您已认证");
            Store.Auth a = new Store.Auth();
            a.id = st().newId();
            a.userid = u.id;
            a.url = q.str("url");
            a.status = 1;
            a.createtime = Store.now();
            st().auths.add(a);
            u.authStatus = 1;
            return ok("提交成功，等待审核");
        });
        // type 1: the VIP package, with the user's VIP period; none: the points store
        r.put("/star/intagral/qryIntegralStore", q -> {
            int type = q.num("type", 0);
            Store.User u = st().user(q.num("userid", 0));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st().storeItems) {
                if ((o.has("type") ? o.get("type").getAsInt() : 0) != type) continue;
                JsonObject row = o.deepCopy();
                if (type == 1 && u != null && u.identity == 1) {
                    row.addProperty("begintime", u.vipbegin);
                    row.addProperty("endtime", u.vipend);
                }
                rows.add(row);
            }
            return data(rows);
        });
        r.put("/star/intagral/saveIntegralExchange", q -> {
            Store.User u = st().user(q.num("userid", 0));
            JsonObject item = st().storeItem(q.num("intagraltype", 0), 0);
            if (u == null) return fail(3, "用户不存在");
            if (item == null) return fail(2, "商品不存在");
            int price = item.get("intagral").getAsInt();
            if (u.intagral < price) return fail(1, "积分不足");
            u.intagral -= price;
            Store.Exchange e = new Store.Exchange();
            e.id = st().newId();
            e.userid = u.id;
            e.intagralid = item.get("id").getAsInt();
            e.intagral = price;
            e.intagralname = item.get("content").getAsString();
            e.createtime = Store.now();
            st().exchanges.add(e);
            return ok("兑换成功");
        });
        r.put("/star/intagral/qryIntagraRecordlListByUserId", q -> {
            List<Store.Exchange> list = new ArrayList<>();
            for (Store.Exchange e : st().exchanges) if (e.userid == q.num("userid", 0)) list.add(0, e);
            return page(list, q, e -> e);
        });
        r.put("/star/order/starPlaceOrder", this::placeOrder);
        r.put("/star/order/starWalletPay", q -> {
            Store.User u = st().user(q.num("publishid", 0));
            JsonObject vip = st().storeItem(q.num("infoid", 0), 1);
            if (u == null) return fail(3, "用户不存在");
            if (vip == null) return fail(2, "套餐不存在");
            double price = vip.get("money").getAsDouble();
            if (u.balance < price) return fail(1, "余额不足");
            bill(u, 2, "购买" + vip.get("content").getAsString(), price);
            // a running VIP period is lengthened, else one starts now
            long now = System.currentTimeMillis(), from = Feeds.time(u.vipend);
            if (u.identity != 1 || from < now) {
                from = now;
                u.vipbegin = Store.now();
            }
            u.identity = 1;
            u.vipend = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(from + vip.get("days").getAsLong() * 24 * 3600 * 1000);
            return ok("支付成功");
        });
        // the wallet's id is the user's id
        r.put("/star/wallet/getWallet", q -> {
            Store.User u = st().user(q.num("userid", 0));
            return u == null ? fail(3, "用户不存在") : data(Store.map("id", u.id, "balance", money(u.balance)));
        });
        r.put("/star/wallet/qryWalletConByUserId", q -> {
            List<Store.Bill> list = new ArrayList<>();
            for (Store.Bill b : st().bills) if (b.userid == q.num("id", 0)) list.add(0, b);
            // times as a timestamp prints them ("….0"): the list cuts the last two characters
            return page(list, q, b -> Store.map("id", b.id, "billtype", b.billtype, "describes", b.describes,
                    "consumemoney", b.consumemoney, "createtime", b.createtime + ".0"));
        });
        r.put("/star/wallet/qryWithdrawRate", q -> data(Store.map("proceduref", st().withdrawRate)));
        // the amount plus the fee leaves the wallet; the request waits for the bank
        r.put("/star/wallet/addWithdrawDeposit", q -> {
            Store.User u = st().user(q.num("userid", 0));
            double amount = q.dbl("money", 0), fee = amount * st().withdrawRate / 100;
            if (u == null) return fail(3, "用户不存在");
            if (amount < 50) return fail(2, "提现金额不能少于50元");
            if (!q.has("bank") || !q.has("bankcode") || !q.has("username")) return fail(2, "请填写银行卡信息");
            if (u.balance < amount + fee) return fail(1, "余额不足");
            Store.Withdrawal w = new Store.Withdrawal();
            w.id = st().newId();
            w.userid = u.id;
            w.money = money(amount);
            w.fee = money(fee);
            w.bank = q.str("bank");
            w.bankcode = q.str("bankcode");
            w.username = q.str("username");
            w.createtime = Store.now();
            st().withdrawals.add(w);
            bill(u, 2, "提现到" + w.bank, amount + fee);
            return ok("提现申请已提交");
        });
    }

    private void bill(Store.User u, int billtype, String describes, double amount) {
        u.balance += billtype == 1 ? amount : -amount;
        Store.Bill b = new Store.Bill();
        b.id = st().newId();
        b.userid = u.id;
        b.billtype = billtype;
        b.describes = describes;
        b.consumemoney = money(amount);
        b.createtime = Store.now();
        st().bills.add(b);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // paytype 1 WeChat: the PayReq fields; 2 Alipay: the order string
    private Object placeOrder(StandInServer.Req q) throws Exception {
        Store.User u = st().user(q.num("publishid", 0));
        JsonObject vip = st().storeItem(q.num("infoid", 0), 1);
        if (u == null) return fail(3, "用户不存在");
        if (vip == null) return fail(2, "套餐不存在");
        Store.Order o = new Store.Order();
        o.id = st().newId();
        o.userid = u.id;
        o.infoid = q.num("infoid", 0);
        o.paytype = q.num("paytype", 1);
        o.money = vip.get("money").getAsString();
        o.status = "unpaid";
        o.createtime = Store.now();
        st().orders.add(o);
        String trade = "ON" + o.createtime.replaceAll("\\D", "") + o.id;
        if (o.paytype == 2) {
            // The order string uses a fixed app_id and is signed with an MD5 of itself. Alipay's
            // app payment instead expects a sign_type field and an RSA signature made with the
            // merchant's private key.
            String s = "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + o.createtime
                    + "&biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\"" + o.money
                    + "\",\"subject\":\"" + vip.get("content").getAsString() + "\"}";
            return Store.map("retCode", 0, "message", "成功", "data", s + "&sign=" + StandInServer.md5(s));
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = "" + System.currentTimeMillis() / 1000;
        String prepay = "wx" + StandInServer.md5(trade).substring(0, 24);
        // partnerid is a fixed value, and sign is the upper-cased MD5 of prepayid, noncestr and
        // timestamp joined. WeChat Pay computes the PayReq sign over all its fields, appid
        // included, sorted by name, with the merchant's API key appended.
        return data(Store.map("prepayid", prepay, "noncestr", nonce, "partnerid", "1900000109", "packagep", "Sign=WXPay",
                "timestamp", time, "sign", StandInServer.md5(prepay + nonce + time).toUpperCase(Locale.ROOT)));
    }
}
