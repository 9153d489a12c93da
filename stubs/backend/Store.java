// Stand-in for the app's server (not part of the app): the data, kept in memory, loaded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class Store {
    static final int PAGE_SIZE = 6;

    static class Member {
        int id;
        String UserName, Password, RealName, Avatar;
        boolean AllowPush, AllowLooking;
        String PushFalseUrl, LookingFalseUrl;
    }

    static class Friend {
        int member, friend;
        String Addtime;
    }

    static class Type {
        int id, parent;
        String text;
    }

    static class Product {
        int Product_ID, owner, Parent_ID, ProductGroup;
        String ProductName, Summary, ProductCover, PreviewUrl, SaveUrl, DIYUrl;
        int IsPeriodicals, IsCanDownload, PeriodicalsType, ProductSaleType;
        int IsFree, IsShare, IsFreeTryRead, CanLeaveMessage;
        String IncomeMoney, ProductPrice, ShareMoney;
        int ProductTypeBig, ProductTypeMid, ProductTypeSmall, ProductTypeDetail;
        String ExpireDate, UpdateTime;
    }

    static class Group {
        int ProductGroup_ID, suit, ParentID, ProductGroupLevel;
        String ProductGroupName;
    }

    static class Shelf {
        int Bookshelf_ID, member, product;
        String AddTime, ReadTime, ExpireDate, Via;
    }

    static class MachineCode {
        String code;
        int owner;
        List<Integer> products = new ArrayList<>();
        String ExpireDate;
        int usedBy;
        String usedAt;
    }

    static class Version {
        String appType, Version, MinVersion, Title, Content, Button, Name, File;
    }

    static class Limits {
        String FileType;
        int FileSize;
    }

    static class Message {
        int id, member, product;
        String text, time;
    }

    static class Assistant {
        int id, member;
        String ProductName, File, time;
    }

    List<Member> members = new ArrayList<>();
    List<Friend> friends = new ArrayList<>();
    List<Type> types = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Shelf> shelf = new ArrayList<>();
    List<MachineCode> machineCodes = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    Limits assistantLimits = new Limits();
    List<Message> messages = new ArrayList<>();
    List<Assistant> assistants = new ArrayList<>();

    static Store load(File seed) throws IOException {
        Reader r = new InputStreamReader(new FileInputStream(seed), "UTF-8");
        try {
            return new Gson().fromJson(r, Store.class);
        } finally {
            r.close();
        }
    }

    // ---- time (new Date(), not System.currentTimeMillis(), which Robolectric fakes in code it loads) ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long time(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static boolean expired(String date) {
        return time(date) != 0 && time(date) < new Date().getTime();
    }

    static String plusYear(String from) {
        Calendar c = Calendar.getInstance();
        if (time(from) > new Date().getTime()) {
            c.setTimeInMillis(time(from));
        }
        c.add(Calendar.YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    // ---- look-ups ----

    Member member(int id) {
        for (Member m : members) {
            if (m.id == id) return m;
        }
        return null;
    }

    Member memberByName(String name) {
        for (Member m : members) {
            if (m.UserName.equalsIgnoreCase(name)) return m;
        }
        return null;
    }

    Product product(int id) {
        for (Product p : products) {
            if (p.Product_ID == id) return p;
        }
        return null;
    }

    Group group(int id) {
        for (Group g : groups) {
            if (g.ProductGroup_ID == id) return g;
        }
        return null;
    }

    Shelf row(int member, int product) {
        for (Shelf s : shelf) {
            if (s.member == member && s.product == product) return s;
        }
        return null;
    }

    List<Product> items(int suit) {
        List<Product> list = new ArrayList<>();
        for (Product p : products) {
            if (p.Parent_ID == suit) list.add(p);
        }
        return list;
    }

    static boolean isPackage(Product p) {
        return p.IsCanDownload == 0;
    }

    // 1 single work, 2 standard package, 3 annual package (the bookcase's type filter)
    static int kind(Product p) {
        if (!isPackage(p)) return 1;
        return p.PeriodicalsType == 1 ? 3 : 2;
    }

    // the group's ancestor path ("" for a top group), and its own path
    String groupAry(Group g) {
        return g.ParentID == 0 || group(g.ParentID) == null ? "" : groupPath(group(g.ParentID));
    }

    String groupPath(Group g) {
        return groupAry(g) + "/" + g.ProductGroup_ID;
    }

    String groupNames(int id) {
        Group g = group(id);
        if (g == null) return "";
        return groupNames(g.ParentID) + "/" + g.ProductGroupName;
    }

    // latest change of a product, counting the works inside a package
    String updateTime(Product p) {
        String t = p.UpdateTime;
        for (Product i : items(p.Product_ID)) {
            if (time(i.UpdateTime) > time(t)) t = i.UpdateTime;
        }
        return t;
    }

    int isUpdate(Shelf s, Product p) {
        String seen = s.ReadTime != null && s.ReadTime.length() > 0 ? s.ReadTime : s.AddTime;
        return time(updateTime(p)) > time(seen) ? 1 : 0;
    }

    // may the member use a work of this package now
    int valid(int member, Product suit, Product item) {
        if (expired(item.ExpireDate)) return 0;
        if (suit.owner == member) return 1;
        Shelf s = row(member, suit.Product_ID);
        if (s == null) return suit.IsFree == 1 ? 1 : 0;
        return expired(s.ExpireDate) ? 0 : 1;
    }

    // ---- changes ----

    int nextProductId() {
        int max = 0;
        for (Product p : products) max = Math.max(max, p.Product_ID);
        return max + 1;
    }

    // puts a product on the member's shelf; an annual package already there is renewed for a year
    Shelf addToShelf(int member, Product p, String via) {
        Shelf s = row(member, p.Product_ID);
        if (s != null) {
            if (kind(p) == 3) s.ExpireDate = plusYear(s.ExpireDate);
            return s;
        }
        int max = 0;
        for (Shelf r : shelf) max = Math.max(max, r.Bookshelf_ID);
        s = new Shelf();
        s.Bookshelf_ID = max + 1;
        s.member = member;
        s.product = p.Product_ID;
        s.AddTime = now();
        s.ReadTime = "";
        s.ExpireDate = kind(p) == 3 ? plusYear("") : "";
        s.Via = via;
        shelf.add(s);
        return s;
    }

    // redeems a machine code; null when done, else the reason
    String redeem(int member, String code) {
        MachineCode mc = null;
        for (MachineCode c : machineCodes) {
            if (c.code.equalsIgnoreCase(code.trim())) mc = c;
        }
        if (mc == null) return "激活码不存在";
        if (mc.usedBy != 0) return "该激活码已使用";
        if (expired(mc.ExpireDate)) return "该激活码已过期";
        for (Integer id : mc.products) {
            Product p = product(id);
            if (p != null) addToShelf(member, p, "code");
        }
        mc.usedBy = member;
        mc.usedAt = now();
        return null;
    }

    boolean areFriends(int a, int b) {
        for (Friend f : friends) {
            if (f.member == a && f.friend == b) return true;
        }
        return false;
    }

    void addFriend(int a, int b) {
        String t = now();
        if (!areFriends(a, b)) friends.add(friend(a, b, t));
        if (!areFriends(b, a)) friends.add(friend(b, a, t));
    }

    private static Friend friend(int a, int b, String t) {
        Friend f = new Friend();
        f.member = a;
        f.friend = b;
        f.Addtime = t;
        return f;
    }
}
