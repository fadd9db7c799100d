/*
 * Stand-in for the app's HTTP API server; not part of the app.
 * It loads stubs/api/seed.json into memory, changes that data with the requests and answers
 * every form POST by the path of its URI alone (proxied requests carry absolute URLs).
 */
package stubs.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final int PAGE_SIZE = 5;
    private static int port = -1;
    private static JSONObject db;

    public static synchronized int start() {
        if (port < 0) {
            port = serve(0);
        }
        return port;
    }

    public static void main(String[] args) {
        System.out.println(serve(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    private static int serve(int p) {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/api/seed.json")),
                    StandardCharsets.UTF_8), Feature.OrderedField);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    reply(ex);
                }
            });
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void reply(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        JSONObject res;
        synchronized (ApiServer.class) {
            res = answer(ex.getRequestURI().getPath().replaceFirst("^/", ""), p);
        }
        if (res == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    // query string, then the urlencoded body
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8),
                    a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static JSONObject answer(String path, Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        JSONObject res = new JSONObject(true);
        res.put("code", 100);
        JSONObject data = new JSONObject(true);
        List<Object> rows = new ArrayList<>();
        switch (path) {
            case "circleV2/circle-list": {
                for (JSONObject c : all("circles")) {
                    if (c.getString("tag").equals(p.get("tag"))) {
                        rows.add(circle(c));
                    }
                }
                res.put("data", page(rows, p, res));
                return res;
            }
            case "circleV2/circle-view": {
                JSONObject c = find("circles", "ccid", p.get("ccid"));
                if (c == null) {
                    return fail(res);
                }
                JSONArray members = c.getJSONArray("members");
                List<Object> topics = new ArrayList<>();
                for (JSONObject t : all("topics")) {
                    if (t.getString("ccid").equals(c.getString("ccid"))) {
                        JSONObject o = row(user(t.getString("uid")), "nick_name", "user_head");
                        o.putAll(t);
                        topics.add(0, o);
                    }
                }
                data.put("cc_name", c.getString("cc_name"));
                data.put("cc_desc", c.getString("cc_desc"));
                data.put("cc_topics", String.valueOf(topics.size()));
                data.put("cc_members", String.valueOf(members.size()));
                data.put("is_in", members.contains(uid));
                data.put("pic_url", c.getString("cc_img"));
                data.put("member", people(members, "user_head"));
                data.put("topic", topics);
                break;
            }
            case "circleV2/member-add":
            case "circleV2/member-exit": {
                JSONObject c = find("circles", "ccid", p.get("ccid"));
                boolean ok = c != null && !uid.isEmpty()
                        && flip(c.getJSONArray("members"), uid, path.endsWith("add"));
                return ok ? res : fail(res);
            }
            case "circleV2/member-all":
            case "activityV2/activity-apply": {
                boolean circle = path.startsWith("circle");
                JSONObject c = circle ? find("circles", "ccid", p.get("ccid"))
                        : find("activities", "acid", p.get("acid"));
                if (c == null) {
                    return fail(res);
                }
                JSONObject u = user(c.getString(circle ? "creater" : "ac_creater"));
                data.put("creater", obj("user_head", u.getString("user_head"), "creater", u.getString("nick_name")));
                rows = people(c.getJSONArray(circle ? "members" : "apply"),
                        "uid", "nick_name", "user_head", "utype");
                data.put("member", page(rows, p, res));
                break;
            }
            case "activityV2/activity-view": {
                JSONObject a = find("activities", "acid", p.get("acid"));
                if (a == null) {
                    return fail(res);
                }
                data.putAll(a);
                data.remove("fav");
                JSONObject u = user(a.getString("ac_creater"));
                List<Object> eva = new ArrayList<>();
                for (Object o : a.getJSONArray("eva")) {
                    JSONObject e = (JSONObject) o;
                    JSONObject by = user(e.getString("uid"));
                    JSONObject r = row(e, "aeid", "content", "time");
                    r.put("head", by.getString("user_head"));
                    r.put("nick_name", by.getString("nick_name"));
                    eva.add(r);
                }
                data.put("ac_apply", String.valueOf(a.getJSONArray("apply").size()));
                data.put("ac_fav", String.valueOf(a.getJSONArray("fav").size()));
                data.put("ac_isfav", a.getJSONArray("fav").contains(uid));
                data.put("is_apply", a.getJSONArray("apply").contains(uid));
                data.put("creater", obj("creator_name", u.getString("nick_name"), "creator_area", text(u, "area"),
                        "creator_desc", text(u, "desc"), "creator_head", u.getString("user_head")));
                data.put("apply", people(a.getJSONArray("apply"), "user_head"));
                data.put("eva", eva);
                break;
            }
            case "activityV2/activity-fav": {
                JSONObject a = find("activities", "acid", p.get("acid"));
                JSONArray fav = a == null ? null : a.getJSONArray("fav");
                boolean ok = fav != null && !uid.isEmpty() && flip(fav, uid, !fav.contains(uid));
                return ok ? res : fail(res);
            }
            case "centerV2/apply-list": {
                JSONObject a = find("activities", "acid", p.get("acid"));
                if (a == null) {
                    return fail(res);
                }
                rows = people(a.getJSONArray("apply"), "nick_name", "user_head", "uid");
                data.put("total", String.valueOf(rows.size()));
                data.put("apply", page(rows, p, res));
                break;
            }
            case "centerV2/circle-share": {
                List<Object> join = new ArrayList<>();
                for (JSONObject c : all("circles")) {
                    if (c.getString("creater").equals(uid)) {
                        rows.add(circle(c));
                    } else if (c.getJSONArray("members").contains(uid)) {
                        join.add(circle(c));
                    }
                }
                data.put("create", page(rows, p, res));
                int pages = res.getIntValue("totalPage");
                data.put("join", page(join, p, res));
                res.put("totalPage", Math.max(pages, res.getIntValue("totalPage")));
                break;
            }
            case "userV2/user-share":
                return share(p, res);
            case "centerV2/focus-normal":
            case "centerV2/focus-expert":
            case "centerV2/focus-professor": {
                String utype = path.endsWith("normal") ? "1" : path.endsWith("expert") ? "2" : "3";
                for (Object to : follows(uid)) {
                    JSONObject u = user((String) to);
                    if (u.getString("utype").equals(utype)) {
                        JSONObject r = row(u, "nick_name", "user_head");
                        r.put("uid_to", to);
                        rows.add(r);
                    }
                }
                data.put("data", page(rows, p, res));
                break;
            }
            case "centerV2/my-fans": {
                for (String from : db.getJSONObject("follows").keySet()) {
                    if (follows(from).contains(uid)) {
                        JSONObject r = row(user(from), "nick_name", "user_head");
                        r.put("uid_from", from);
                        rows.add(r);
                    }
                }
                data.put("data", page(rows, p, res));
                break;
            }
            case "userV2/user-focus":
            case "userV2/focus-cancel": {
                String from = p.getOrDefault("uid_from", ""), to = p.getOrDefault("uid_to", "");
                JSONObject all = db.getJSONObject("follows");
                if (!from.isEmpty() && !all.containsKey(from)) {
                    all.put(from, new JSONArray());
                }
                boolean ok = !from.isEmpty() && !to.isEmpty()
                        && flip(all.getJSONArray(from), to, path.endsWith("focus"));
                return ok ? res : fail(res);
            }
            default:
                return null;
        }
        res.put("data", data);
        return res;
    }

    // one new topic linking the activity (acid) or course (cr_id) in each listed circle
    private static JSONObject share(Map<String, String> p, JSONObject res) {
        String acid = p.get("acid"), crId = p.get("cr_id");
        JSONObject a = acid == null ? null : find("activities", "acid", acid);
        List<JSONObject> circles = new ArrayList<>();
        for (String ccid : (p.get("ccids") == null ? "" : p.get("ccids")).split(",")) {
            if (!ccid.trim().isEmpty()) {
                circles.add(find("circles", "ccid", ccid.trim()));
            }
        }
        if (circles.isEmpty() || circles.contains(null) || (a == null && (acid != null || crId == null))) {
            return fail(res);
        }
        String title = a != null ? a.getString("ac_name") : "分享课程" + crId;
        int id = 0;
        for (JSONObject t : all("topics")) {
            id = Math.max(id, Integer.parseInt(t.getString("ctid")));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (JSONObject c : circles) {
            db.getJSONArray("topics").add(obj("ctid", String.valueOf(++id), "ccid", c.getString("ccid"),
                    "uid", p.getOrDefault("uid", ""), "ct_title", title, "ct_content", "<p>" + title + "</p>",
                    "ct_time", time, "ct_favs", "0", "ct_like", "0", "ct_reply", "0",
                    "ct_acid", a != null ? acid : "0", "ct_cr_id", a != null ? "0" : crId,
                    "topic_pics", new JSONArray()));
        }
        return res;
    }

    private static List<Object> page(List<Object> rows, Map<String, String> p, JSONObject res) {
        int n = rows.size();
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        res.put("totalPage", Math.max(1, (n + PAGE_SIZE - 1) / PAGE_SIZE));
        int from = Math.min(n, (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(n, from + PAGE_SIZE)));
    }

    // adds (add) or removes id; false when the list already was so
    private static boolean flip(JSONArray list, String id, boolean add) {
        if (list.contains(id) == add) {
            return false;
        }
        return add ? list.add(id) : list.remove(id);
    }

    private static JSONObject fail(JSONObject res) {
        res.put("code", 101);
        return res;
    }

    private static List<JSONObject> all(String table) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static JSONObject find(String table, String key, String id) {
        for (JSONObject o : all(table)) {
            if (o.getString(key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    // a uid the seed lacks still answers, as a plain user
    private static JSONObject user(String uid) {
        JSONObject u = find("users", "uid", uid);
        return u != null ? u : obj("uid", uid, "nick_name", "用户" + uid, "user_head", "", "utype", "1");
    }

    private static JSONArray follows(String from) {
        JSONArray f = db.getJSONObject("follows").getJSONArray(from);
        return f == null ? new JSONArray() : f;
    }

    // one field of each user (a string) or a row of their fields
    private static List<Object> people(JSONArray uids, String... keys) {
        List<Object> list = new ArrayList<>();
        for (Object uid : uids) {
            JSONObject r = row(user((String) uid), keys);
            list.add(keys.length == 1 ? r.get(keys[0]) : r);
        }
        return list;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject circle(JSONObject c) {
        return row(c, "ccid", "cc_img", "cc_name", "cc_desc");
    }

    private static JSONObject row(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) {
            r.put(k, text(o, k));
        }
        return r;
    }

    private static String text(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }
}
