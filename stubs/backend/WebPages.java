// Stand-in for the app's web site (not part of the app): plain HTML pages and forms on the web port.
// Routes and query keys are matched without regard to case (deep links arrive lower-cased).
package backend;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

class WebPages {
    private final Store store;
    private final BackendServer.Req r;
    private final Store.Member me;

    WebPages(BackendServer server, BackendServer.Req r) {
        this.store = server.store;
        this.r = r;
        this.me = store.member(r.member);
    }

    void handle() throws IOException {
        String path = r.path.toLowerCase();
        boolean post = r.method.equals("POST");
        if (path.equals("/") || path.equals("/home") || path.equals("/home/index")) {
            index();
        } else if (path.equals("/login/login")) {
            if (post) login(); else loginForm("");
        } else if (path.equals("/home/productdetail")) {
            productDetail(post);
        } else if (path.equals("/share/assistant")) {
            share();
        } else if (me == null) {
            // the remaining pages are the member's own
            String q = r.query;
            redirect("/Login/Login?ReturnUrl=" + enc(r.path + (q == null ? "" : "?" + q)), null);
        } else if (path.equals("/author/myshop")) {
            myShop();
        } else if (path.equals("/member/index")) {
            memberIndex();
        } else if (path.equals("/author/memberfriend")) {
            friends("");
        } else if (path.equals("/author/addfriend")) {
            addFriend(post);
        } else if (path.equals("/author/addoreditpackage")) {
            packages(post);
        } else if (path.equals("/member/mymachinecode")) {
            machineCodes(post);
        } else if (path.equals("/author/applypush") || path.equals("/author/applylooking")) {
            apply(path.endsWith("push"), post);
        } else {
            BackendServer.send(r.ex, 404, "text/html; charset=utf-8", page("页面不存在", "<p>页面不存在</p>").getBytes("UTF-8"));
        }
    }

    // ---- helpers ----

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>"
                + "<p><a href=\"/Home/index\">首页</a> | <a href=\"/Author/MemberFriend\">好友</a> | "
                + "<a href=\"/Author/AddOrEditPackage\">套餐</a> | <a href=\"/Member/MyMachineCode?isSelf=1\">激活码</a> | "
                + (me == null ? "<a href=\"/Login/Login\">登录</a>" : "当前用户: <span id=\"member\">" + esc(me.UserName) + "</span>")
                + "</p><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private void html(String title, String body) throws IOException {
        BackendServer.send(r.ex, 200, "text/html; charset=utf-8", page(title, body).getBytes("UTF-8"));
    }

    private void redirect(String to, String cookie) throws IOException {
        if (cookie != null) r.ex.getResponseHeaders().add("Set-Cookie", cookie);
        r.ex.getResponseHeaders().set("Location", to);
        BackendServer.send(r.ex, 302, "text/html; charset=utf-8", new byte[0]);
    }

    private static String msg(String text) {
        return text.length() == 0 ? "" : "<p id=\"msg\">" + esc(text) + "</p>";
    }

    private String productName(int id) {
        Store.Product p = store.product(id);
        return p == null ? "" : p.ProductName;
    }

    // ---- pages ----

    private void loginForm(String error) throws IOException {
        html("登录", msg(error)
                + "<form method=\"post\" action=\"/Login/Login\">"
                + "<input type=\"hidden\" name=\"ReturnUrl\" value=\"" + esc(r.get("ReturnUrl")) + "\">"
                + "<p>用户名 <input name=\"UserName\"></p><p>密码 <input type=\"password\" name=\"Password\"></p>"
                + "<p><button type=\"submit\">登录</button></p></form>");
    }

    private void login() throws IOException {
        Store.Member m = store.memberByName(r.get("UserName").trim());
        if (m == null || !m.Password.equals(r.get("Password"))) {
            loginForm("用户名或密码错误");
            return;
        }
        String back = r.get("ReturnUrl");
        redirect(back.startsWith("/") && !back.startsWith("//") ? back : "/Home/index", "Member_ID=" + m.id + "; Path=/");
    }

    private void index() throws IOException {
        StringBuilder b = new StringBuilder("<ul>");
        for (Store.Product p : store.products) {
            if (p.Parent_ID != 0) continue;
            b.append("<li><a href=\"/Home/ProductDetail?product_ID=").append(p.Product_ID).append("\">")
                    .append(esc(p.ProductName)).append("</a> ").append(price(p)).append("</li>");
        }
        html("书城", b.append("</ul>").toString());
    }

    private static String price(Store.Product p) {
        if (p.IsFree == 1) return "免费";
        return p.ProductPrice == null || p.ProductPrice.length() == 0 ? "" : "¥" + esc(p.ProductPrice);
    }

    private static String kindName(Store.Product p) {
        int k = Store.kind(p);
        return k == 1 ? "单个作品" : k == 2 ? "普通套餐" : "年套餐";
    }

    // the product; POST orders it (adds it to the member's shelf, renews an annual package)
    private void productDetail(boolean post) throws IOException {
        Store.Product p = store.product(r.getInt("product_ID", 0));
        if (p == null) {
            html("作品不存在", "<p>作品不存在</p>");
            return;
        }
        String done = "";
        if (post) {
            if (me == null) {
                redirect("/Login/Login?ReturnUrl=" + enc("/Home/ProductDetail?product_ID=" + p.Product_ID), null);
                return;
            }
            Store.Shelf s = store.addToShelf(me.id, p, "order");
            done = "订购成功" + (s.ExpireDate != null && s.ExpireDate.length() > 0 ? "，有效期至 " + s.ExpireDate : "");
        }
        Store.Shelf s = me == null ? null : store.row(me.id, p.Product_ID);
        StringBuilder b = new StringBuilder(msg(done));
        if (p.ProductCover != null && p.ProductCover.length() > 0) {
            b.append("<p><img src=\"/files/").append(esc(p.ProductCover)).append("\" width=\"120\"></p>");
        }
        b.append("<p>").append(kindName(p)).append(" ").append(price(p)).append("</p>");
        b.append("<p>").append(esc(p.Summary)).append("</p>");
        if (Store.isPackage(p)) {
            b.append("<ul>");
            for (Store.Product i : store.items(p.Product_ID)) b.append("<li>").append(esc(i.ProductName)).append("</li>");
            b.append("</ul>");
        }
        if (s != null) {
            b.append("<p id=\"shelf\">已在书架").append(s.ExpireDate != null && s.ExpireDate.length() > 0
                    ? "，有效期至 " + esc(s.ExpireDate) + (Store.expired(s.ExpireDate) ? "（已到期）" : "") : "").append("</p>");
        }
        boolean renew = s != null && Store.kind(p) == 3;
        if (me == null) {
            b.append("<p><a href=\"/Login/Login?ReturnUrl=").append(enc("/Home/ProductDetail?product_ID=" + p.Product_ID))
                    .append("\">登录后订购</a></p>");
        } else if (s == null || renew) {
            if (r.get("makeorder").equals("1")) b.append("<h2>确认订单</h2>");
            b.append("<form method=\"post\" action=\"/Home/ProductDetail?product_ID=").append(p.Product_ID).append("\">")
                    .append("<button type=\"submit\">").append(renew ? "续费" : p.IsFree == 1 ? "免费领取" : "订购").append("</button></form>");
        }
        b.append("<h2>留言</h2><ul>");
        for (Store.Message m : store.messages) {
            if (m.product != p.Product_ID) continue;
            Store.Member who = store.member(m.member);
            b.append("<li>").append(esc(who == null ? "" : who.UserName)).append(": ").append(esc(m.text)).append("</li>");
        }
        html(p.ProductName, b.append("</ul>").toString());
    }

    private void friends(String done) throws IOException {
        StringBuilder b = new StringBuilder(msg(done)).append("<p><a href=\"/Author/AddFriend\">添加好友</a></p><ul>");
        for (Store.Friend f : store.friends) {
            Store.Member m = store.member(f.friend);
            if (f.member != me.id || m == null) continue;
            b.append("<li>").append(esc(m.UserName)).append(" (").append(esc(m.RealName)).append(") ").append(esc(f.Addtime)).append("</li>");
        }
        html("我的好友", b.append("</ul>").toString());
    }

    private void addFriend(boolean post) throws IOException {
        String error = "";
        if (post) {
            Store.Member m = store.memberByName(r.get("UserName").trim());
            if (m == null) {
                error = "用户不存在";
            } else if (m.id == me.id) {
                error = "不能添加自己";
            } else if (store.areFriends(me.id, m.id)) {
                error = "已经是好友了";
            } else {
                store.addFriend(me.id, m.id);
                friends("添加成功");
                return;
            }
        }
        html("添加好友", msg(error) + "<form method=\"post\" action=\"/Author/AddFriend\">"
                + "<p>用户名 <input name=\"UserName\"></p><p><button type=\"submit\">添加</button></p></form>");
    }

    // creates a package (or edits one of the member's, product_ID given)
    private void packages(boolean post) throws IOException {
        Store.Product edit = store.product(r.getInt("product_ID", 0));
        if (edit != null && (edit.owner != me.id || !Store.isPackage(edit))) edit = null;
        String done = "";
        if (post) {
            String name = r.get("ProductName").trim();
            if (name.length() == 0) {
                done = "请输入套餐名称";
            } else {
                Store.Product p = edit;
                if (p == null) {
                    p = new Store.Product();
                    p.Product_ID = store.nextProductId();
                    p.owner = me.id;
                    p.IsPeriodicals = 1;
                    p.IsCanDownload = 0;
                    p.CanLeaveMessage = 1;
                    p.ProductCover = p.PreviewUrl = p.SaveUrl = p.DIYUrl = p.ExpireDate = "";
                    p.PeriodicalsType = r.getInt("PeriodicalsType", 0) == 1 ? 1 : 0;
                    store.products.add(p);
                    String[] names = r.get("Groups").split("[,，]");
                    for (String g : names) {
                        if (g.trim().length() == 0) continue;
                        Store.Group group = new Store.Group();
                        int max = 0;
                        for (Store.Group x : store.groups) max = Math.max(max, x.ProductGroup_ID);
                        group.ProductGroup_ID = max + 1;
                        group.suit = p.Product_ID;
                        group.ProductGroupLevel = 1;
                        group.ProductGroupName = g.trim();
                        store.groups.add(group);
                    }
                }
                p.ProductName = name;
                p.Summary = r.get("Summary");
                p.ProductPrice = r.get("ProductPrice").trim();
                p.IsFree = p.ProductPrice.length() == 0 || p.ProductPrice.matches("0+(\\.0*)?") ? 1 : 0;
                p.UpdateTime = Store.now();
                done = "保存成功";
                edit = p;
            }
        }
        StringBuilder b = new StringBuilder(msg(done)).append("<form method=\"post\" action=\"/Author/AddOrEditPackage")
                .append(edit == null ? "" : "?product_ID=" + edit.Product_ID).append("\">")
                .append("<p>套餐名称 <input name=\"ProductName\" value=\"").append(edit == null ? "" : esc(edit.ProductName)).append("\"></p>")
                .append("<p>描述 <textarea name=\"Summary\">").append(edit == null ? "" : esc(edit.Summary)).append("</textarea></p>")
                .append("<p>价格 <input name=\"ProductPrice\" value=\"").append(edit == null ? "" : esc(edit.ProductPrice)).append("\"></p>");
        if (edit == null) {
            b.append("<p>类型 <select name=\"PeriodicalsType\"><option value=\"0\">普通套餐</option><option value=\"1\">年套餐</option></select></p>")
                    .append("<p>分组(逗号分隔) <input name=\"Groups\"></p>");
        }
        b.append("<p><button type=\"submit\">保存</button></p></form><h2>我的套餐</h2><ul>");
        for (Store.Product p : store.products) {
            if (p.owner != me.id || !Store.isPackage(p)) continue;
            b.append("<li><a href=\"/Author/AddOrEditPackage?product_ID=").append(p.Product_ID).append("\">")
                    .append(esc(p.ProductName)).append("</a> ").append(kindName(p)).append("</li>");
        }
        html(edit == null ? "新建套餐" : "编辑套餐", b.append("</ul>").toString());
    }

    // the member's shop: the works and packages the member made
    private void myShop() throws IOException {
        StringBuilder b = new StringBuilder("<ul>");
        for (Store.Product p : store.products) {
            if (p.owner != me.id || p.Parent_ID != 0) continue;
            b.append("<li><a href=\"/Home/ProductDetail?product_ID=").append(p.Product_ID).append("\">")
                    .append(esc(p.ProductName)).append("</a> ").append(price(p)).append("</li>");
        }
        html("我的店铺", b.append("</ul>").toString());
    }

    // the member's own page
    private void memberIndex() throws IOException {
        html("我的", "<p>用户名 " + esc(me.UserName) + "</p><p>姓名 " + esc(me.RealName) + "</p>"
                + "<p><a href=\"/Author/MyShop\">我的店铺</a></p>");
    }

    // the member's machine codes; POST redeems one
    private void machineCodes(boolean post) throws IOException {
        String done = "";
        if (post) {
            String code = r.get("machineCodeValue").trim();
            String err = code.length() == 0 ? "请输入激活码" : store.redeem(me.id, code);
            done = err == null ? "激活成功" : err;
        }
        StringBuilder b = new StringBuilder(msg(done)).append("<form method=\"post\" action=\"/Member/MyMachineCode?isSelf=1\">")
                .append("<p>激活码 <input name=\"machineCodeValue\"></p><p><button type=\"submit\">激活</button></p></form><ul>");
        for (Store.MachineCode c : store.machineCodes) {
            if (c.owner != me.id && c.usedBy != me.id) continue;
            StringBuilder names = new StringBuilder();
            List<Integer> ids = c.products;
            for (Integer id : ids) names.append(names.length() > 0 ? "、" : "").append(productName(id));
            Store.Member user = store.member(c.usedBy);
            String state = user != null ? "已使用 (" + user.UserName + " " + c.usedAt + ")" : Store.expired(c.ExpireDate) ? "已过期" : "未使用";
            b.append("<li>").append(esc(c.code)).append(" ").append(esc(names.toString())).append(" ").append(esc(state)).append("</li>");
        }
        html("我的激活码", b.append("</ul>").toString());
    }

    // the share page of an assistant upload
    private void share() throws IOException {
        Store.Assistant a = null;
        for (Store.Assistant x : store.assistants) {
            if (x.id == r.getInt("id", 0)) a = x;
        }
        if (a == null) {
            html("分享不存在", "<p>分享不存在</p>");
            return;
        }
        Store.Member m = store.member(a.member);
        html(a.ProductName, "<p>" + esc(m == null ? "" : m.UserName) + " 分享于 " + esc(a.time) + "</p>"
                + "<p><a id=\"file\" href=\"/files/" + esc(a.File) + "\">下载作品</a></p><p>请在 App 中打开下载的作品</p>");
    }

    // the pages CheckPushAuthority names when a right is missing; a POST is an application, it grants nothing
    private void apply(boolean push, boolean post) throws IOException {
        String what = push ? "代发" : "代看";
        boolean has = push ? me.AllowPush : me.AllowLooking;
        html("开通" + what + "权限", has ? "<p id=\"msg\">已开通" + what + "权限</p>"
                : post ? "<p id=\"msg\">已收到您的" + what + "权限申请</p>"
                : "<p>您还没有" + what + "权限</p><form method=\"post\"><button type=\"submit\">申请开通</button></form>");
    }
}
