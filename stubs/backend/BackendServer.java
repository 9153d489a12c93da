// Stand-in for the app's server (not part of the app): the API on one port, the web pages on another,
// files at /files/<name> on both. Data from seed.json (Store), uploads kept in the data folder.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;
    final File home;     // stubs/backend: seed.json and the seed files
    final File dataDir;  // uploads
    private HttpServer api, web;
    private ExecutorService pool;
    private int uploadCount;

    /** An uploaded file part. */
    static class Upload {
        String fileName;
        byte[] data;
    }

    /** One request: normalised path, parameters from query and body, the member of the cookie. */
    static class Req {
        HttpExchange ex;
        String method, path, query, host;
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Map<String, Upload> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int member;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    BackendServer(File home, File dataDir) throws IOException {
        this.home = home;
        this.dataDir = dataDir;
        dataDir.mkdirs();
        File seed = new File(dataDir, "seed.json");
        store = Store.load(seed.exists() ? seed : new File(home, "seed.json"));
    }

    /** Starts both servers on 127.0.0.1. The seed folder is the system property istore.backend (default stubs/backend). */
    public static BackendServer start(int apiPort, int webPort, File dataDir) {
        try {
            final BackendServer s = new BackendServer(new File(System.getProperty("istore.backend", "stubs/backend")), dataDir);
            s.pool = Executors.newCachedThreadPool();
            s.api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
            s.api.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.serve(ex, true);
                }
            });
            s.api.setExecutor(s.pool);
            s.web = HttpServer.create(new InetSocketAddress("127.0.0.1", webPort), 0);
            s.web.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.serve(ex, false);
                }
            });
            s.web.setExecutor(s.pool);
            s.api.start();
            s.web.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        api.stop(0);
        web.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        File dir = new File(args.length > 0 ? args[0] : "target/backend-data");
        start(9001, 9008, dir);
        System.out.println("backend: API http://127.0.0.1:9001/api/app/, web http://127.0.0.1:9008/, data " + dir);
    }

    // ---- plumbing ----

    void serve(HttpExchange ex, boolean isApi) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.startsWith("/files/")) {
                file(r);
            } else if (isApi && r.path.startsWith("/api/")) {
                api(r);
            } else if (isApi) {
                send(ex, 404, "text/plain; charset=utf-8", "404".getBytes("UTF-8"));
            } else {
                synchronized (store) {
                    new WebPages(this, r).handle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod().toUpperCase();
        java.net.URI uri = ex.getRequestURI();
        // a target such as "//Home/ProductDetail" parses as authority "Home": put it back into the path
        String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        path = path.replaceAll("/+", "/");
        r.path = decode(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.query = uri.getRawQuery();
        parseForm(r.query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, r);
        } else if (body.length > 0) {
            parseForm(new String(body, "UTF-8"), r.params);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("Member_ID")) {
                    try {
                        int id = Integer.parseInt(kv[1].trim());
                        synchronized (store) {
                            if (store.member(id) != null) r.member = id;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    static void parseMultipart(byte[] body, String type, Req r) throws UnsupportedEncodingException {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, "UTF-8");
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (fileName != null) {
                    Upload u = new Upload();
                    u.fileName = fileName;
                    u.data = data;
                    r.files.put(name, u);
                } else {
                    r.params.put(name, new String(data, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static void json(Req r, Object o) throws IOException {
        send(r.ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes("UTF-8"));
    }

    static Map<String, Object> envelope(boolean ok, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", ok);
        m.put("Code", ok ? 0 : 1);
        m.put("Message", message);
        m.put("Data", data);
        return m;
    }

    // ---- files ----

    File findFile(String name) {
        if (name.length() == 0 || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        File f = new File(dataDir, name);
        if (f.isFile()) return f;
        f = new File(new File(home, "files"), name);
        return f.isFile() ? f : null;
    }

    void file(Req r) throws IOException {
        File f = findFile(r.path.substring("/files/".length()));
        if (f == null) {
            send(r.ex, 404, "text/plain; charset=utf-8", "404".getBytes("UTF-8"));
            return;
        }
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        InputStream in = new FileInputStream(f);
        try {
            send(r.ex, 200, type, readAll(in));
        } finally {
            in.close();
        }
    }

    /** Keeps an upload in the data folder and returns its file name. */
    synchronized String save(Upload u) throws IOException {
        String clean = u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "u" + new Date().getTime() + "_" + (++uploadCount) + "_" + (clean.length() == 0 ? "upload.bin" : clean);
        OutputStream out = new FileOutputStream(new File(dataDir, name));
        try {
            out.write(u.data);
        } finally {
            out.close();
        }
        return name;
    }

    // absolute URL of a stored file, on the host the request came to
    static String url(Req r, String name) {
        if (name == null || name.length() == 0) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return "http://" + (r.host == null ? "127.0.0.1:9001" : r.host) + "/files/" + name;
    }

    // ---- API ----

    void api(Req r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase();
        boolean known = r.path.toLowerCase().startsWith("/api/app/") || r.path.toLowerCase().startsWith("/api/appv2/");
        if (!known) {
            send(r.ex, 404, "text/plain; charset=utf-8", "404".getBytes("UTF-8"));
            return;
        }
        if (r.member == 0) {
            send(r.ex, 200, "text/plain; charset=utf-8", "401".getBytes("UTF-8"));
            return;
        }
        Object out;
        synchronized (store) {
            out = answer(name, r);
        }
        if (out == null) {
            send(r.ex, 404, "text/plain; charset=utf-8", "404".getBytes("UTF-8"));
        } else {
            json(r, out);
        }
    }

    private Object answer(String name, Req r) throws IOException {
        switch (name) {
            case "getappversion": return appVersion(r);
            case "querymemberfriend": return friends(r);
            case "queryproduct": return queryProduct(r);
            case "leavemessage": return leaveMessage(r);
            case "querysuitdetail": return suitDetail(r);
            case "getgrouplist": return groupTree(r);
            case "querysuitproducts": return suitProducts(r);
            case "uploadproduct": return uploadProduct(r);
            case "producttypelinkage": return types(r);
            case "queryauthorpackageproduct": return authorPackages(r);
            case "checkpushauthority": return pushAuthority(r);
            case "checkenablelookingassistanlimit": return assistantLimit(r);
            case "uploadlookingassistant": return uploadAssistant(r);
            case "delproductinbookshelf": return deleteShelf(r);
            case "querymemberfreebooks": return memberBooks(r, true);
            case "querymemberbooks": return memberBooks(r, false);
            case "querymemberbook": return memberBookAll(r);
            case "usemachinecode": return useMachineCode(r);
            default: return null;
        }
    }

    // Rank from the stored latest version of appType
    private Object appVersion(Req r) {
        Store.Version v = null;
        for (Store.Version x : store.versions) {
            if (x.appType.equals(r.get("appType").trim()) && (v == null || compareVersion(x.Version, v.Version) > 0)) v = x;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        if (v == null) {
            d.put("Rank", "");
            return envelope(false, "没有该应用的版本", d);
        }
        String app = r.get("appVersion");
        String rank = compareVersion(app, v.MinVersion) < 0 ? "强制更新" : compareVersion(app, v.Version) < 0 ? "可选更新" : "";
        d.put("Version", v.Version);
        d.put("Title", v.Title);
        d.put("Content", v.Content);
        d.put("Button", v.Button);
        d.put("Name", v.Name);
        d.put("DownUrl", url(r, v.File));
        d.put("Rank", rank);
        return envelope(true, rank.length() == 0 ? "已是最新版本" : "", d);
    }

    static int compareVersion(String a, String b) {
        String[] x = (a == null ? "" : a.trim()).split("\\.");
        String[] y = (b == null ? "" : b.trim()).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // the member's friends whose name or real name holds the keyword
    private Object friends(Req r) {
        String kw = r.get("keyword").trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Store.Friend f : store.friends) {
            Store.Member m = store.member(f.friend);
            if (f.member != r.member || m == null) continue;
            if (kw.length() > 0 && !m.UserName.toLowerCase().contains(kw) && !m.RealName.toLowerCase().contains(kw)) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Addtime", f.Addtime);
            o.put("Avatar", url(r, m.Avatar));
            o.put("FriendName", m.UserName);
            o.put("FriendRealName", m.RealName);
            o.put("MemberRef_Id", m.id);
            list.add(o);
        }
        return list;
    }

    Map<String, Object> bookInfo(Req r, Store.Shelf s, Store.Product p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Bookshelf_ID", s == null ? 0 : s.Bookshelf_ID);
        o.put("Product_ID", p.Product_ID);
        o.put("ProductName", p.ProductName);
        o.put("ProductCover", url(r, p.ProductCover));
        o.put("PreviewUrl", url(r, p.PreviewUrl));
        o.put("SaveUrl", url(r, p.SaveUrl));
        o.put("DIYUrl", url(r, p.DIYUrl));
        o.put("IsUpdate", s == null ? 0 : store.isUpdate(s, p));
        o.put("IsShare", String.valueOf(p.IsShare));
        o.put("IsPeriodicals", p.IsPeriodicals);
        o.put("PeriodicalsType", p.PeriodicalsType);
        o.put("IsCanDownload", p.IsCanDownload);
        o.put("CanLeaveMessage", p.CanLeaveMessage);
        o.put("ExpireDate", s == null || s.ExpireDate == null ? "" : s.ExpireDate);
        o.put("ProductSaleType", p.ProductSaleType);
        return o;
    }

    static Map<String, Object> page(List<?> all, int pageindex) {
        int total = all.size();
        int from = (Math.max(pageindex, 1) - 1) * Store.PAGE_SIZE;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("TotalPage", (total + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE);
        m.put("TotalCount", total);
        m.put("List", from < total ? all.subList(from, Math.min(total, from + Store.PAGE_SIZE)) : new ArrayList<Object>());
        return m;
    }

    // the member's shelf row of the product (or the product itself for its author or when free); marks it read
    private Object queryProduct(Req r) {
        Store.Product p = store.product(r.getInt("product_ID", 0));
        List<Object> rows = new ArrayList<>();
        if (p != null) {
            Store.Shelf s = store.row(r.member, p.Product_ID);
            if (s != null) {
                rows.add(bookInfo(r, s, p));
                s.ReadTime = Store.now();
            } else if (p.owner == r.member || p.IsFree == 1) {
                rows.add(bookInfo(r, null, p));
            }
        }
        return page(rows, 1);
    }

    private Object leaveMessage(Req r) {
        Store.Product p = store.product(r.getInt("product_ID", 0));
        if (p == null) return envelope(false, "作品不存在", "");
        Store.Message m = new Store.Message();
        m.id = store.messages.size() + 1;
        m.member = r.member;
        m.product = p.Product_ID;
        m.text = r.get("Message");
        m.time = Store.now();
        store.messages.add(m);
        return envelope(true, "留言成功", String.valueOf(m.id));
    }

    // groups of a suit in tree order
    private List<Store.Group> groupsOf(int suit, int parent) {
        List<Store.Group> list = new ArrayList<>();
        for (Store.Group g : store.groups) {
            if (g.suit == suit && g.ParentID == parent) {
                list.add(g);
                list.addAll(groupsOf(suit, g.ProductGroup_ID));
            }
        }
        return list;
    }

    private Map<String, Object> itemInfo(Req r, Store.Product suit, Store.Product p) {
        int valid = store.valid(r.member, suit, p);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Product_ID", p.Product_ID);
        o.put("ProductName", p.ProductName);
        o.put("ProductCover", url(r, p.ProductCover));
        o.put("PreviewUrl", valid == 1 ? url(r, p.PreviewUrl) : "");
        o.put("SaveUrl", valid == 1 ? url(r, p.SaveUrl) : "");
        o.put("DIYUrl", valid == 1 ? url(r, p.DIYUrl) : "");
        o.put("ProductGroup", p.ProductGroup);
        o.put("ProductGroupStr", store.groupNames(p.ProductGroup));
        o.put("IsShare", p.IsShare);
        o.put("Valid", valid);
        return o;
    }

    // the package with its groups ("全部" first) and works; marks it read
    private Object suitDetail(Req r) {
        Store.Product p = store.product(r.getInt("product_ID", 0));
        if (p == null || !Store.isPackage(p)) return null;
        Store.Shelf s = store.row(r.member, p.Product_ID);
        if (s != null) s.ReadTime = Store.now();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Bookshelf_ID", s == null ? 0 : s.Bookshelf_ID);
        o.put("Product_ID", p.Product_ID);
        o.put("ProductName", p.ProductName);
        o.put("ProductCover", url(r, p.ProductCover));
        o.put("EndTime", s == null || s.ExpireDate == null ? "" : s.ExpireDate);
        o.put("IsShare", p.IsShare);
        o.put("PeriodicalsType", p.PeriodicalsType);
        o.put("ExpireDate", s == null || s.ExpireDate == null ? "" : s.ExpireDate);
        o.put("CanLeaveMessage", p.CanLeaveMessage);
        List<Object> items = new ArrayList<>();
        for (Store.Product i : store.items(p.Product_ID)) items.add(itemInfo(r, p, i));
        o.put("Products", items);
        List<Object> groups = new ArrayList<>();
        groups.add(groupInfo(0, 0, "", 0, "全部"));
        for (Store.Group g : groupsOf(p.Product_ID, 0)) {
            groups.add(groupInfo(g.ProductGroup_ID, g.ParentID, store.groupAry(g), g.ProductGroupLevel, g.ProductGroupName));
        }
        o.put("Groups", groups);
        return o;
    }

    private static Map<String, Object> groupInfo(int id, int parent, String ary, int level, String name) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("ParentID", parent);
        o.put("ProductGroupAry", ary);
        o.put("ProductGroupLevel", level);
        o.put("ProductGroupName", name);
        o.put("ProductGroup_ID", id);
        return o;
    }

    // the group tree as NodeImpl; val is the path suitProducts filters on
    private Object groupTree(Req r) {
        Store.Product p = store.product(r.getInt("product_ID", 0));
        if (p == null || !Store.isPackage(p)) return null;
        return node(p.Product_ID, 0, "全部", "/");
    }

    private Map<String, Object> node(int suit, int id, String title, String val) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("title", title);
        o.put("val", val);
        List<Object> subs = new ArrayList<>();
        for (Store.Group g : store.groups) {
            if (g.suit == suit && g.ParentID == id) subs.add(node(suit, g.ProductGroup_ID, g.ProductGroupName, store.groupPath(g)));
        }
        o.put("subs", subs);
        return o;
    }

    // works of a package by keyword and group path, ordered by id (sort 1 = newest first), paged
    private Object suitProducts(Req r) {
        final Store.Product p = store.product(r.getInt("product_ID", 0));
        if (p == null || !Store.isPackage(p)) return null;
        String kw = r.get("keyword").trim().toLowerCase();
        String ary = r.get("groupary").trim();
        if (ary.equals("/")) ary = "";
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product i : store.items(p.Product_ID)) {
            if (kw.length() > 0 && !i.ProductName.toLowerCase().contains(kw)) continue;
            if (ary.length() > 0) {
                Store.Group g = store.group(i.ProductGroup);
                String path = g == null ? "" : store.groupPath(g);
                if (!path.equals(ary) && !path.startsWith(ary + "/")) continue;
            }
            found.add(i);
        }
        final boolean desc = r.getInt("sort", 0) == 1;
        Collections.sort(found, new Comparator<Store.Product>() {
            @Override
            public int compare(Store.Product a, Store.Product b) {
                return desc ? b.Product_ID - a.Product_ID : a.Product_ID - b.Product_ID;
            }
        });
        List<Object> list = new ArrayList<>();
        for (Store.Product i : found) list.add(itemInfo(r, p, i));
        return page(list, r.getInt("pageindex", 1));
    }

    // a new work of the member, inside its package when IsPeriodicals=1
    private Object uploadProduct(Req r) throws IOException {
        Upload file = r.files.get("SaveUrl");
        String name = r.get("ProductName").trim();
        if (file == null || file.data.length == 0) return envelope(false, "请选择作品", "");
        if (name.length() == 0) return envelope(false, "请输入作品名称", "");
        Store.Product p = new Store.Product();
        p.IsPeriodicals = r.getInt("IsPeriodicals", 0);
        if (p.IsPeriodicals == 1) {
            Store.Product suit = store.product(r.getInt("Parent_ID", 0));
            if (suit == null || !Store.isPackage(suit) || suit.owner != r.member) return envelope(false, "请选择套餐", "");
            p.Parent_ID = suit.Product_ID;
            p.PeriodicalsType = suit.PeriodicalsType;
            p.IsFreeTryRead = r.getInt("IsFreeTryRead", 0);
        } else {
            p.IncomeMoney = r.get("IncomeMoney");
            p.ProductPrice = r.get("ProductPrice");
            p.ShareMoney = r.get("ShareMoney");
            p.IsFree = r.getInt("IsFree", 0);
            p.IsShare = r.getInt("IsShare", 0);
            p.ProductSaleType = r.getInt("ProductSaleType", 0);
            p.ProductTypeBig = r.getInt("ProductTypeBig", 0);
            p.ProductTypeMid = r.getInt("ProductTypeMid", 0);
            p.ProductTypeSmall = r.getInt("ProductTypeSmall", 0);
            p.ProductTypeDetail = r.getInt("ProductTypeDetail", 0);
        }
        p.Product_ID = store.nextProductId();
        p.owner = r.member;
        p.ProductName = name;
        p.Summary = r.get("Summary");
        p.SaveUrl = save(file);
        p.PreviewUrl = r.files.get("PreviewUrl") == null ? "" : save(r.files.get("PreviewUrl"));
        p.ProductCover = r.files.get("ProductCover") == null ? "" : save(r.files.get("ProductCover"));
        p.DIYUrl = "";
        p.IsCanDownload = 1;
        p.CanLeaveMessage = 1;
        p.ExpireDate = "";
        p.UpdateTime = Store.now();
        store.products.add(p);
        return envelope(true, "制作成功", String.valueOf(p.Product_ID));
    }

    // children of parentID
    private Object types(Req r) {
        int parent = r.getInt("parentID", 0);
        List<Object> list = new ArrayList<>();
        for (Store.Type t : store.types) {
            if (t.parent != parent) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Text", t.text);
            o.put("Value", String.valueOf(t.id));
            o.put("IsChecked", 0);
            list.add(o);
        }
        return list;
    }

    // the member's packages (the app's fixed keyword is ignored)
    private Object authorPackages(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Product p : store.products) {
            if (p.owner != r.member || !Store.isPackage(p)) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Product_ID", p.Product_ID);
            o.put("ProductName", p.ProductName);
            list.add(o);
        }
        return list;
    }

    private Object pushAuthority(Req r) {
        Store.Member m = store.member(r.member);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("allow", m.AllowPush);
        push.put("falseUrl", m.PushFalseUrl);
        Map<String, Object> look = new LinkedHashMap<>();
        look.put("allow", m.AllowLooking);
        look.put("falseUrl", m.LookingFalseUrl);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("allowPush", push);
        d.put("allowLooking", look);
        return envelope(true, "", d);
    }

    private Object assistantLimit(Req r) {
        Store.Member m = store.member(r.member);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("EnableLookingAssistantLimitFileType", store.assistantLimits.FileType);
        d.put("EnableLookingAssistantFileSize", store.assistantLimits.FileSize);
        d.put("IsAllow", m.AllowLooking);
        d.put("FlaseUrl", m.LookingFalseUrl);
        return envelope(true, "", d);
    }

    // keeps the file; Data is the share page's web path
    private Object uploadAssistant(Req r) throws IOException {
        Store.Member m = store.member(r.member);
        Upload file = r.files.get("SaveUrl");
        if (!m.AllowLooking) return envelope(false, "没有代看权限", "");
        if (file == null || file.data.length == 0) return envelope(false, "请选择作品", "");
        if (file.data.length > store.assistantLimits.FileSize * 1024L * 1024L) return envelope(false, "该文件限制制作", "");
        Store.Assistant a = new Store.Assistant();
        a.id = store.assistants.size() + 1;
        a.member = r.member;
        a.ProductName = r.get("ProductName").trim();
        a.File = save(file);
        a.time = Store.now();
        store.assistants.add(a);
        return envelope(true, "制作成功", "Share/Assistant?id=" + a.id);
    }

    // Bookshelf_ID is a JSON array of ids
    private Object deleteShelf(Req r) {
        List<Integer> ids = new ArrayList<>();
        for (String s : r.get("Bookshelf_ID").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            try {
                ids.add(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
            }
        }
        int removed = 0;
        for (int i = store.shelf.size() - 1; i >= 0; i--) {
            Store.Shelf s = store.shelf.get(i);
            if (s.member == r.member && ids.contains(s.Bookshelf_ID)) {
                store.shelf.remove(i);
                removed++;
            }
        }
        return removed == 0 ? envelope(false, "没有可删除的作品", "0") : envelope(true, "删除成功", String.valueOf(removed));
    }

    // free or bought shelf rows; type 1 single/2 package/3 annual, mode 1 read only/2 editable,
    // sort 0 shelf order/1 recently read/2 recently bought/3 recently updated
    private Object memberBooks(final Req r, boolean free) {
        int type = r.getInt("type", 0);
        int mode = r.getInt("mode", 0);
        final int sort = r.getInt("sort", 0);
        List<Store.Shelf> rows = new ArrayList<>();
        for (Store.Shelf s : store.shelf) {
            Store.Product p = store.product(s.product);
            if (s.member != r.member || p == null || (p.IsFree == 1) != free) continue;
            if (type != 0 && Store.kind(p) != type) continue;
            boolean editable = p.DIYUrl != null && p.DIYUrl.length() > 0;
            if (mode == 1 && editable || mode == 2 && !editable) continue;
            rows.add(s);
        }
        Collections.sort(rows, new Comparator<Store.Shelf>() {
            @Override
            public int compare(Store.Shelf a, Store.Shelf b) {
                long x = 0, y = 0;
                if (sort == 1) {
                    x = Store.time(a.ReadTime);
                    y = Store.time(b.ReadTime);
                } else if (sort == 2) {
                    x = Store.time(a.AddTime);
                    y = Store.time(b.AddTime);
                } else if (sort == 3) {
                    x = Store.time(store.updateTime(store.product(a.product)));
                    y = Store.time(store.updateTime(store.product(b.product)));
                }
                if (x != y) return x > y ? -1 : 1;
                return a.Bookshelf_ID - b.Bookshelf_ID;
            }
        });
        List<Object> list = new ArrayList<>();
        for (Store.Shelf s : rows) list.add(bookInfo(r, s, store.product(s.product)));
        return page(list, r.getInt("pageindex", 1));
    }

    // the whole shelf, diyTypeId = a product type id (0 all)
    private Object memberBookAll(Req r) {
        int typeId = r.getInt("diyTypeId", 0);
        List<Object> list = new ArrayList<>();
        for (Store.Shelf s : store.shelf) {
            Store.Product p = store.product(s.product);
            if (s.member != r.member || p == null) continue;
            if (typeId != 0 && p.ProductTypeBig != typeId && p.ProductTypeMid != typeId && p.ProductTypeSmall != typeId && p.ProductTypeDetail != typeId) continue;
            list.add(bookInfo(r, s, p));
        }
        return list;
    }

    private Object useMachineCode(Req r) {
        String code = r.get("machineCodeValue");
        if (code.trim().length() == 0) return envelope(false, "请输入激活码", "请输入激活码");
        String err = store.redeem(r.member, code);
        return err == null ? envelope(true, "激活成功", "激活成功") : envelope(false, err, err);
    }
}
