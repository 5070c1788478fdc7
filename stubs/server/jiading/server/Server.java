/*
 * Stand-in for the Jiading app's server (the real backend can't be had). JDK only, no framework.
 * It serves the action table (POST /s-common/getSystemApi, one URL /a/<code> per URLManager code),
 * signs in the accounts of seed.json, checks the access_token header, keeps in memory what forms
 * submit and answers list/detail actions from it, as declared in actions*.txt beside this file.
 *
 * Start (from the project root):  java stubs/server/jiading/server/Server.java [port]   (default 18080)
 * In a test:  int port = jiading.server.Server.start(0);
 *             System.setProperty("jiading.api", "http://127.0.0.1:" + port);
 */
package jiading.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Server {

    /** SMS code that every verify-code action accepts. */
    public static final String SMS_CODE = "123456";
    static final int EXPIRED = 10001, KICKED = 10002, REFUSED = 10003, UNUSUAL = 10004, NO_LINE = 10404;
    static volatile boolean log = Boolean.getBoolean("jiading.server.log");
    static final List<Server> running = new CopyOnWriteArrayList<>();
    static final List<String> PAGING = List.of("pageNum", "pageSize", "page", "size", "pageIndex", "rows", "limit", "current");

    /** One table line: action kind family [options] [json]. */
    record Line(String name, String kind, String family, Map<String, String> opts, Object json) {
        String opt(String k, String d) { return opts.getOrDefault(k, d); }
    }

    final HttpServer http;
    final Path dir;
    final Map<String, Integer> codes = new LinkedHashMap<>();          // URLManager name -> action code
    final Map<Integer, Line> table = new HashMap<>();                   // action code -> line
    final Map<Integer, List<Line>> alts = new HashMap<>();              // action code -> its if=f lines
    final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<>(); // family -> records
    final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();   // username -> {password, user}
    final Map<String, String> tokens = new ConcurrentHashMap<>();       // access/refresh token -> username
    final Map<String, String> kicked = new ConcurrentHashMap<>();       // superseded access token -> username
    final List<byte[]> files = new CopyOnWriteArrayList<>();
    final ThreadLocal<Object> signedIn = new ThreadLocal<>();          // the user of the request being answered ($user. in save's set:/def:, ask:)
    long nextId = 1000;

    /** Starts a fresh stand-in (own accounts and store) on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public static int start(int port) {
        try {
            Server s = new Server(port);
            running.add(s);
            return s.http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops every stand-in started in this JVM. */
    public static void stop() {
        for (Server s : running) s.http.stop(0);
        running.clear();
    }

    public static void main(String[] args) {
        log = true;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Server s = running.get(0);
        System.out.println("Jiading stand-in server on http://127.0.0.1:" + port + "  (" + s.codes.size() + " actions, "
                + s.table.size() + " table lines, accounts " + s.accounts.keySet() + ", password 123456)");
    }

    Server(int port) throws IOException {
        dir = findDir();
        loadCodes();
        Map<String, Object> seed = asMap(Json.parse(Files.readString(dir.resolve("seed.json"))));
        for (Object a : (List<?>) seed.get("accounts")) {
            Map<String, Object> acc = asMap(a);
            accounts.put(str(acc.get("username")), acc);
        }
        asMap(seed.get("families")).forEach((f, recs) -> ((List<?>) recs).forEach(r -> family(f).add(asMap(r))));
        try (Stream<Path> list = Files.list(dir)) {
            for (Path p : list.filter(p -> p.getFileName().toString().matches("actions.*\\.txt")).sorted().toList()) loadTable(p);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "jiading-server"); t.setDaemon(true); return t; }));
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- set-up

    static Path findDir() throws IOException {
        String d = System.getProperty("jiading.server.dir");
        if (d != null) return Paths.get(d);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path c = p.resolve("stubs/server/jiading/server");
            if (Files.isRegularFile(c.resolve("seed.json"))) return c;
        }
        throw new IOException("stubs/server/jiading/server/seed.json not found: start from the project root or set -Djiading.server.dir");
    }

    /** Action codes: URLManager.java of the project (or the URLManager class when it is on the class path). */
    void loadCodes() throws IOException {
        Path src = dir.resolve("../../../../src/main/java/com/selrelin/jiading/model/http/URLManager.java").normalize();
        if (Files.isRegularFile(src)) {
            Matcher m = Pattern.compile("(?m)^\\s*(\\w+)\\s*\\(\\s*(\\d+)\\s*,").matcher(Files.readString(src));
            while (m.find()) codes.put(m.group(1), Integer.parseInt(m.group(2)));
            return;
        }
        try {
            for (Object c : Class.forName("com.selrelin.jiading.model.http.URLManager").getEnumConstants())
                codes.put(((Enum<?>) c).name(), c.getClass().getField("action").getInt(c));
        } catch (ReflectiveOperationException e) {
            throw new IOException("URLManager not found at " + src, e);
        }
    }

    /** Reads one table file: "<Action|code> <kind> [family] [opt=value|set:field=value|open ...] [json]". */
    void loadTable(Path file) throws IOException {
        for (String raw : Files.readAllLines(file)) {
            String s = raw.strip();
            if (s.isEmpty() || s.startsWith("#")) continue;
            int j = jsonStart(s);
            Object json = j < 0 ? null : Json.parse(s.substring(j));
            String[] w = (j < 0 ? s : s.substring(0, j)).trim().split("\\s+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");   // a "quoted value" keeps its spaces
            Map<String, String> opts = new LinkedHashMap<>();
            boolean fam = List.of("save", "list", "get", "del", "sum", "face", "upd", "flow").contains(w.length > 1 ? w[1] : "");
            int first = fam ? 3 : 2;
            for (int i = first; i < w.length; i++) {
                int e = w[i].indexOf('=');
                opts.put(e < 0 ? w[i] : w[i].substring(0, e), e < 0 ? "" : w[i].substring(e + 1));
            }
            Integer code = w[0].matches("\\d+") ? Integer.valueOf(w[0]) : codes.get(w[0]);
            if (code == null) throw new IOException(file.getFileName() + ": no URLManager constant " + w[0]);
            if (opts.containsKey("if")) { alts.computeIfAbsent(code, k -> new ArrayList<>()).add(new Line(w[0], w[1], fam ? w[2] : null, opts, json)); continue; }
            if (table.containsKey(code) && log) System.out.println("note: " + w[0] + " (" + code + ") declared again in " + file.getFileName());
            table.put(code, new Line(w[0], w[1], fam ? w[2] : null, opts, json));
        }
    }

    /** The json part starts at the first word that begins with { or [ (an option's value may itself be JSON, e.g. def:f=[]). */
    static int jsonStart(String s) {
        for (int i = 0; i < s.length(); i++)
            if ((s.charAt(i) == '{' || s.charAt(i) == '[') && (i == 0 || Character.isWhitespace(s.charAt(i - 1)))) return i;
        return -1;
    }

    List<Map<String, Object>> family(String f) {
        return store.computeIfAbsent(f, k -> new CopyOnWriteArrayList<>());
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.equals("/s-common/getSystemApi")) {
                List<Object> items = new ArrayList<>();
                for (int code : Stream.concat(codes.values().stream(), Stream.concat(table.keySet().stream(), alts.keySet().stream())).distinct().sorted().toList())   // and codes only a table line names
                    items.add(Map.of("bussCode", "" + code, "perms", host + "/a/" + code));
                send(ex, 200, "application/json", ok(items));
            } else if (path.startsWith("/a/")) {
                send(ex, 200, "application/json", action(Integer.parseInt(path.substring(3)), ex, host));
            } else if (path.startsWith("/files/")) {
                String[] p = path.split("/");
                int n = Integer.parseInt(p[2]);
                if (n < files.size()) send(ex, 200, "application/octet-stream", files.get(n));
                else send(ex, 404, "text/plain", "no such file");
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", H5_PAGE);
            } else {
                send(ex, 404, "text/plain", "Jiading stand-in server: POST /s-common/getSystemApi, /a/<code>");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] bytes ? bytes : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** Envelope that SimpleResult.init reads: data last, no spaces after the colons. */
    static String ok(Object data) {
        return "{\"success\":true,\"code\":10000,\"msg\":\"执行成功\",\"sysTime\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\",\"data\":" + Json.write(data) + "}";
    }

    static String fail(int code, String msg) {
        return "{\"success\":false,\"code\":" + code + ",\"msg\":" + Json.write(msg) + ",\"data\":{}}";
    }

    String action(int code, HttpExchange ex, String host) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Line l = table.get(code);
        String name = l != null ? l.name() : codes.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey).findFirst().orElse("?");
        String token = ex.getRequestHeaders().getFirst("access_token");
        String user = token == null ? null : tokens.get(token);
        boolean open = l != null && (l.opts().containsKey("open") || List.of("login", "codelogin", "refresh").contains(l.kind()));
        String out;
        if (!open && user == null) {
            out = token != null && kicked.containsKey(token) ? fail(KICKED, "账号已在其他设备登录") : fail(EXPIRED, "登录过期，请重新登录");
        } else if (l == null && !alts.containsKey(code)) {
            out = fail(NO_LINE, "无此接口: " + name);
        } else {
            Map<String, Object> p = type.startsWith("multipart/") ? new LinkedHashMap<>() : params(new String(body, StandardCharsets.UTF_8));
            for (Line c : alts.getOrDefault(code, List.of())) {   // if=f: the line for a request that sends f; if=f=v: whose f is v
                String[] fv = c.opt("if", "").split("=", 2);
                if (fv.length > 1 ? str(p.get(fv[0])).equals(fv[1]) : !str(p.get(fv[0])).isEmpty()) { l = c; break; }
            }
            out = l == null ? fail(NO_LINE, "无此接口: " + name) : answer(l, p, user, body, type, host);
        }
        if (log) System.out.println(code + " " + name + (l == null ? " (no table line)" : " " + l.kind()) + " -> "
                + (out.length() > 160 ? out.substring(0, 160) + "..." : out));
        return out;
    }

    /** Request fields: the "content" of the {version, client, content} envelope, or the raw JSON (ValueHolder), or a form. */
    static Map<String, Object> params(String body) {
        String b = body.strip();
        if (b.startsWith("{") || b.startsWith("[")) {
            Object o = Json.parse(b);
            if (o instanceof Map<?, ?> m && m.containsKey("client")) o = m.get("content");
            if (o instanceof Map) return asMap(o);
            Map<String, Object> p = new LinkedHashMap<>();
            if (o != null) p.put("list", o);
            return p;
        }
        Map<String, Object> p = new LinkedHashMap<>();
        for (String kv : b.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---------------------------------------------------------------- actions

    String answer(Line l, Map<String, Object> p, String user, byte[] body, String type, String host) {
        Map<String, Object> acc = user == null ? null : accounts.get(user);
        signedIn.set(acc == null ? null : acc.get("user"));
        switch (l.kind()) {
            case "ok": return ok(l.json() == null ? Map.of() : l.json());
            case "save": {   // json: that answer (e.g. a message); wrap: [the stored record]; face=fam/g: the person of fam whose picture g is the request's img, its fields added
                if (l.opts().containsKey("face")) {   // face=fam[.list]/g[/f]: among fam's records (or the items of their array field list), the request's picture f (default img)
                    String[] fg = l.opt("face", "").split("/"), fl = fg[0].split("\\.");
                    Map<String, Object> who = (l.opts().containsKey("by") ? matching(new Line(l.name(), "list", fl[0], l.opts(), null), p) : family(fl[0])).stream().flatMap(r -> fl.length > 1 ? ml(r.get(fl[1])).stream() : Stream.of(r))
                            .filter(r -> samePicture(picture(r, fg[1]), p.get(fg.length > 2 ? fg[2] : "img"))).findFirst().orElse(null);
                    if (who == null) return fail(REFUSED, l.opts().containsKey("by") ? "人脸比对不一致" : "未识别到人员");   // by=f: only among those whose f is the request's
                    who.forEach(p::putIfAbsent);
                }
                if (l.opts().containsKey("report")) p.putAll(report(l.opt("report", ""), p, host));
                if (l.opts().containsKey("via")) for (String v : l.opt("via", "").split(",")) {   // via=Action: the fields it lacks from that action's answer to the request; Action>f: that answer as its field f
                    Object d = asMap(Json.parse(answer(table.get(codes.get(v.split(">")[0])), p, user, body, type, host))).get("data");
                    if (v.contains(">")) p.putIfAbsent(v.split(">")[1], d); else asMap(d).forEach(p::putIfAbsent);
                }
                Object r = save(l, p);
                if (l.opts().containsKey("doc")) asMap(r).putAll(doc(l.opt("doc", ""), asMap(r), host));
                return ok(l.json() != null ? l.json() : l.opts().containsKey("wrap") ? List.of(r) : r);
            }
            case "face": {   // the person (of those a list would give; pic=$user.g: the signed-in user) whose picture g is the request's img
                String g = l.opt("pic", "headImg");
                String[] img = l.opt("img", "img").split(",");   // img=f: the request's picture is its field f (f1,f2: each of them)
                if (str(p.get(img[0])).isEmpty()) return ok(l.opts().containsKey("wrap") ? List.of() : Map.of());   // no picture sent: no check (e.g. a closing call)
                List<Map<String, Object>> who = g.startsWith("$user.") ? List.of(asMap(signedIn.get())) : matching(l, p);
                for (Map<String, Object> r : who) {
                    if (Stream.of(img).anyMatch(f -> !samePicture(picture(r, g.replaceFirst("^\\$user\\.", "")), p.get(f)))) continue;
                    Map<String, Object> d = new LinkedHashMap<>(r);
                    d.putAll(asMap(l.json()));
                    l.opts().forEach((k, v) -> { if (k.startsWith("set:")) d.put(k.substring(4), value(r, v)); });
                    return ok(l.opts().containsKey("wrap") ? List.of(d) : d);
                }
                return fail(REFUSED, "人脸比对不一致");
            }
            case "flow": {   // a process's flow chart from its to-do records: start, 发起 (its starter), each to-do a step (done when closed), end; one column, linked
                List<Map<String, Object>> m = matching(l, p), steps = new ArrayList<>();
                List<Object> out = new ArrayList<>();
                if (m.isEmpty()) return ok(Map.of("list", out));
                boolean done = m.stream().allMatch(r -> same(r.get("state"), 1));
                steps.add(step("start", "开始", 1, 2, null, null));
                steps.add(step("launch", "发起", 2, 2, m.get(0).get("startName"), m.get(0).get("startTime")));
                for (Map<String, Object> r : m) steps.add(step(str(r.get("taskOdd")), str(r.get("taskName")), 2, same(r.get("state"), 1) ? 2 : 1, r.get("execName"), r.get("doneTime")));
                steps.add(step("end", "结束", 1, done ? 2 : 0, null, null));
                for (int i = 0; i < steps.size(); i++) {
                    steps.get(i).put("stepId", i);
                    steps.get(i).put("yvalue", 2 * i + 1);   // a row between nodes for the link
                    out.add(steps.get(i));
                    if (i > 0) out.add(Map.of("stepCode", "to" + i, "stepType", 5, "xvalue", 1, "yvalue", 2 * i, "prevStep", steps.get(i - 1).get("stepCode"), "nextStep", steps.get(i).get("stepCode")));
                }
                return ok(Map.of("list", out));
            }
            case "code": return SMS_CODE.equals(code(p)) ? ok(Map.of()) : fail(REFUSED, "验证码错误");   // an SMS code check
            case "upd": {   // every record a list would give gets the set: values (read from the request: $g); answers how many
                List<Map<String, Object>> m = matching(l, p);
                m.forEach(r -> l.opts().forEach((k, v) -> { if (k.startsWith("set:")) r.put(k.substring(4), value(p, v)); }));
                return ok(Map.of("count", m.size()));
            }
            case "sum": {   // totals over the matching records: count=<field>, sum:<field>=<record field>, on top of the json
                List<Map<String, Object>> m = l.opts().containsKey("items") ? new ArrayList<>(matching(l, p).stream().flatMap(r -> ml(r.get(l.opt("items", ""))).stream()).toList()) : matching(l, p);   // items=a: the items of their array field a instead
                for (String f : l.opt("also", "").split(",")) if (!f.isEmpty()) m.addAll(matching(new Line(l.name(), l.kind(), f, l.opts(), null), p));   // also=fam2,..: their matching records too
                Map<String, Object> d = asMap(Json.parse(Json.write(l.json() == null ? Map.of() : l.json())));
                String[] base = l.opt("base", "").split(":");   // base=fam:k: the totals go on top of fam's record with the request's k
                if (base.length > 1 && find(family(base[0]), base[1], p.get(base[1])) != null) d.putAll(asMap(Json.parse(Json.write(find(family(base[0]), base[1], p.get(base[1]))))));
                if (l.opts().containsKey("count")) put(d, l.opt("count", ""), m.size());
                Map<String, Object> ctx = new LinkedHashMap<>(p);   // set: values read the request's fields and the signed-in user ($user.realName)
                if (acc != null) ctx.put("user", acc.get("user"));
                d.forEach(ctx::putIfAbsent);   // and the base record's (e.g. a project's start day)
                l.opts().forEach((k, f) -> { if (k.startsWith("ask:") && str(ctx.get(k.substring(4))).isEmpty()) ctx.put(k.substring(4), value(ctx, f)); });   // ask: the request's f when it sends none
                Map<Object, List<Map<String, Object>>> members = new java.util.IdentityHashMap<>();   // a group's object -> its records (for a.f nested groups)
                l.opts().forEach((k, f) -> {
                    if (k.startsWith("count:")) put(d, k.substring(6), m.stream().filter(r -> str(r.get(f.split(":")[0])).equals(f.substring(f.indexOf(':') + 1))).count());
                    if (k.startsWith("set:")) put(d, k.substring(4), value(ctx, f));
                    if (k.startsWith("group:")) {   // group:f=k/n/t=g: one object per distinct k (its latest record's fields, n = how many share k, t = sum of their g); group:f=#k: how many distinct k
                        String path = k.substring(6), a = path.contains(".") ? path.substring(0, path.lastIndexOf('.')) : null;
                        if (a != null && d.get(a.split("\\.")[0]) instanceof List) {   // a.f: f of each object of the group list a (a.b: of each list b of its objects), grouped over that object's records
                            for (Object o : within(d, a)) asMap(o).put(path.substring(a.length() + 1), group(members.getOrDefault(o, List.of()), f, members));
                        } else put(d, path, group(m, f, members));
                    }
                    if (k.startsWith("span:")) {   // span:f=g: f = from the earliest to the latest HH:mm g of the records (0 when fewer than two), as "8小时30分"
                        java.util.IntSummaryStatistics t = m.stream().map(r -> str(r.get(f))).filter(x -> x.matches("\\d\\d:\\d\\d.*")).mapToInt(x -> Integer.parseInt(x.substring(0, 2)) * 60 + Integer.parseInt(x.substring(3, 5))).summaryStatistics();
                        int s = t.getCount() < 2 ? 0 : t.getMax() - t.getMin();
                        put(d, k.substring(5), s / 60 + "小时" + s % 60 + "分");
                    }
                    if (k.startsWith("least:") || k.startsWith("most:")) {   // least:f=g:n / most:f=g:n: f = the earliest / latest g of the records (its first n characters, e.g. a day), "" when none
                        List<String> xs = m.stream().map(r -> str(r.get(f.split(":")[0]))).filter(x -> !x.isEmpty()).map(x -> f.contains(":") ? x.substring(0, Math.min(x.length(), Integer.parseInt(f.split(":")[1]))) : x).sorted().toList();
                        put(d, k.substring(k.indexOf(':') + 1), xs.isEmpty() ? "" : xs.get(k.startsWith("least:") ? 0 : xs.size() - 1));
                    }
                    if (k.startsWith("tally:")) for (Object o : ml(d.get(k.substring(6).split("\\.")[0]))) tally(asMap(o), k.substring(6).split("\\.")[1], f, matching(new Line(l.name(), "list", f.split("/")[0], Map.of("by", l.opt("within", "").replaceAll(".*:", ""), "within", l.opt("within", "")), null), p));   // tally:a.f=fam/k: each object of the group list a gets f = how many of fam's records (within= the line's days) share its k
                    if (k.startsWith("also:")) { List<Map<String, Object>> rs = matching(new Line(l.name(), l.kind(), f.split("/")[0], l.opts(), null), p);   // also:f=fam: how many of fam's records match the request as the line's do; also:a.f=fam/k: of each object of the list a, those sharing its k
                        if (f.contains("/")) for (Object o : ml(d.get(k.substring(5).split("\\.")[0]))) tally(asMap(o), k.substring(5).split("\\.")[1], f, rs); else put(d, k.substring(5), rs.size()); }
                    if (k.startsWith("sum:") && f.startsWith("$")) {   // sum:f=$g-h: the answer's field g less the sum of h
                        double t = num(d.get(f.substring(1, f.indexOf('-'))), 0) - num(total(m, f.substring(f.indexOf('-') + 1)), 0);
                        put(d, k.substring(4), Math.round(t * 1e6) / 1e6);
                    } else if (k.startsWith("sum:") && f.split("\\.", 2).length > 1 && p.get(f.split("\\.", 2)[0]) instanceof List<?> xs) {   // sum:f=list.g: over the items of the request's array field list
                        put(d, k.substring(4), total(xs.stream().map(Server::asMap).toList(), f.split("\\.", 2)[1]));
                    } else if (k.startsWith("sum:")) put(d, k.substring(4), total(m, f.contains("=$") ? f.substring(0, f.indexOf("=$") + 1) + str(value(ctx, f.substring(f.indexOf("=$") + 1))) : f));   // g:k=$r: k equal to the request's r
                });
                l.opts().forEach((k, f) -> { if (k.startsWith("from:") && d.get(k.substring(5).split("\\.")[0]) instanceof List) within(d, k.substring(5)).forEach(o -> { for (String src : f.split(",")) lend(asMap(o), src); }); });   // from:a=fam:k[,fam2:j]: each object of the group list a (a.b: of the lists b of its objects), the fields it lacks from fam's record with its k
                l.opts().forEach((k, f) -> { if (k.startsWith("calc:")) { List<?> os = d.get(k.substring(5).split("\\.")[0]) instanceof List<?> xs ? xs : List.of(d); for (Object o : os) { Map<String, Object> v = new LinkedHashMap<>(f.startsWith("~") ? Map.of() : d); v.putAll(asMap(o)); put(asMap(o), o == d ? k.substring(5) : k.substring(5).split("\\.")[1], f.equals("#") ? os.indexOf(o) + 1 : calc(v, f)); } } });   // after the totals; calc:a.f=..: on each object of the list a, an operand it lacks read from the answer (calc:a.f=#: its place in a, 1, 2, ..)
                l.opts().forEach((k, f) -> { if (k.startsWith("cmp:")) put(d, k.substring(4), cmp(d, f)); });   // then the comparisons
                l.opts().forEach((k, f) -> { if (k.startsWith("cells:")) { String[] ag = f.split("/"); d.put(k.substring(6), ml(d.get(ag[0])).stream().map(o -> Stream.of(ag[1].split(",")).map(g -> Map.of("key", g, "value", str(o.get(g)))).toList()).toList()); } });   // cells:f=a/g1,g2: f = a row for each object of the list a, its cells {key: g, value: its g} (a table screen's rows)
                l.opts().forEach((k, f) -> { if (k.startsWith("into:")) for (Object o : ml(d.get(k.substring(5).split("\\.")[0]))) asMap(o).put(k.substring(5).split("\\.")[1], new LinkedHashMap<>(asMap(o))); });   // into:a.f: each object of the list a also as its own field f (e.g. a project's data as its info)
                if (d.get(l.opt("page", "")) instanceof List<?> xs) { int size = (int) num(first(p, "pageSize", "size"), xs.size()), page = Math.max(1, (int) num(first(p, "pageNum", "page"), 1)); d.put(l.opt("page", ""), size <= 0 ? xs : xs.subList(Math.min(xs.size(), (page - 1) * size), Math.min(xs.size(), page * size))); }   // page=a: the group list a, paged as list's
                return ok(l.opts().containsKey("out") ? d.get(l.opt("out", "")) : l.opts().containsKey("wrap") ? List.of(d) : d);   // out=f: the answer is that field (e.g. a group list); wrap: [the totals]
            }
            case "list": return ok(list(l, p));
            case "get": {   // with:<field>=<family>: that family's records matching the same request fields, as the field
                List<Map<String, Object>> m = matching(l, p);
                if (m.isEmpty() && !(l.json() instanceof Map)) return ok(l.json() == null ? Map.of() : l.json());
                Map<String, Object> d = dress(l, m.isEmpty() ? asMap(l.json()) : m.get(0), p);   // the line's json when none matches, answered as a record would be
                l.opts().forEach((k, f) -> { if (k.startsWith("count:")) tally(d, k.substring(6), f); });   // count:f=fam/k as list's
                l.opts().forEach((k, f) -> { if (k.startsWith("with:")) d.put(k.substring(5), f.matches("\\w+\\..*") ? unlisted(l, f, p) : f.matches(".*[/~].*") ? linked(f, p) : matching(new Line(l.name(), l.kind(), f, l.opts(), null), p)); });
                l.opts().forEach((k, f) -> { if (k.startsWith("group:") && l.opts().containsKey("with:" + k.substring(6))) d.put(k.substring(6), group(ml(d.get(k.substring(6))), f, new java.util.IdentityHashMap<>())); });   // group:f=k of a with: list f: one per distinct k, its latest record
                l.opts().forEach((k, f) -> { if (k.startsWith("total:")) {   // total:a.f=fam/k/g: each item of the array a gets f = the sum of g over fam's records whose k is the record's
                    String[] a = k.substring(6).split("\\."), s = f.split("/");
                    List<Map<String, Object>> rs = family(s[0]).stream().filter(x -> same(x.get(s[1]), d.get(s[1]))).toList();
                    Object t = total(rs, s[2]);
                    if (!(d.get(a[0]) instanceof List)) put(d, k.substring(6), t);   // a.f onto the object a (made when missing)
                    for (Object it : ml(d.get(a[0])))   // fam/k/b.g/j: the sum of g over the items of their array b whose j is the item's
                        asMap(it).put(a[1], s.length < 4 ? t : total(rs.stream().flatMap(x -> ml(x.get(s[2].split("\\.")[0])).stream()).filter(y -> same(y.get(s[3]), asMap(it).get(s[3]))).toList(), s[2].split("\\.")[1]));
                } });
                if (l.opts().containsKey("merge")) {   // merge=<family>.<field>: the latest matching record's array items, into the nested objects of the same id
                    String[] mf = l.opt("merge", "").split("\\.");
                    List<Map<String, Object>> sub = matching(new Line(l.name(), l.kind(), mf[0], Map.of(), null), p);
                    if (!sub.isEmpty()) for (Object it : ml(sub.get(sub.size() - 1).get(mf[1]))) d.values().forEach(v -> mergeById(v, asMap(it)));
                }
                if (l.opts().containsKey("fields")) {   // fields=fam/k=g: each object nested in the answer whose id names a field of fam's record (k = the request's g) gets that field as its recordText
                    String[] fk = l.opt("fields", "").split("[/=]");
                    Map<String, Object> rec = find(family(fk[0]), fk[1], p.get(fk[2]));
                    if (rec != null) rec.forEach((f, v) -> mergeById(d, Map.of("id", f, "recordText", str(v))));
                }
                return ok(l.opts().containsKey("as") ? Map.of(l.opt("as", ""), d) : d);   // as=<field>: the record as that field of the answer
            }
            case "del": {   // with json: that answer when a record was removed, else a failure; fam+fam2: from both families
                boolean gone = false;
                String[] fg = l.opt("key", "id").split("\\.");   // key=f.g: every record whose g is the g of one of the items of the request's array f (or its JSON text)
                if (l.opts().containsKey("by")) gone = family(l.family()).removeAll(matching(l, p));   // by=: every record a list would give
                else if (fg.length > 1) for (Object x : ml(p.get(fg[0]) instanceof String t ? Json.parse(t) : p.get(fg[0])))
                    for (String fam : l.family().split("\\+")) gone |= family(fam).removeIf(r -> same(r.get(fg[1]), x instanceof Map ? asMap(x).get(fg[1]) : x));   // a plain item: the g itself
                else for (String key : l.opt("key", "id").split(","))   // by the first key the request has
                    if (!str(p.get(key)).isEmpty()) {
                        Map<String, Object> r = find(family(l.family().split("\\+")[0]), key, p.get(key));
                        for (String fam : l.family().split("\\+")) gone |= family(fam).removeIf(x -> same(x.get(key), p.get(key)));
                        String[] o = l.opt("onto", "").split(":");   // onto=fam:k onto:f=a-b: on fam's records whose k is the removed record's, f = that figure (an operand they lack: the removed record's)
                        if (r != null && o.length > 1) for (Map<String, Object> t : family(o[0])) if (same(t.get(o[1]), r.get(o[1])))
                            l.opts().forEach((k, f) -> { if (k.startsWith("onto:")) { Map<String, Object> v = new LinkedHashMap<>(r); v.putAll(t); t.put(k.substring(5), calc(v, f)); } });
                        break;
                    }
                return l.json() == null ? ok(Map.of()) : gone ? ok(l.json()) : fail(REFUSED, "无此记录");
            }
            case "login": {
                Map<String, Object> a = accounts.get(str(p.get("username")));
                if (a == null || !str(a.get("password")).equals(str(p.get("password")))) return fail(REFUSED, "账号或密码错误");
                if (a.get("deviceId") != null && !same(a.get("deviceId"), p.get("deviceId"))) return fail(UNUSUAL, "非常规设备，请短信验证登录");
                return ok(signIn(str(p.get("username")), true));
            }
            case "codelogin": {
                String phone = str(p.get("phoneNum"));
                if (!accounts.containsKey(phone) || !SMS_CODE.equals(code(p))) return fail(REFUSED, "验证码错误");
                if (p.get("deviceId") != null) accounts.get(phone).put("deviceId", p.get("deviceId"));   // the device is now known
                return ok(signIn(phone, true));
            }
            case "refresh": {
                String who = tokens.get(str(p.get("refreshToken")));
                if (who == null) return fail(EXPIRED, "登录过期，请重新登录");
                tokens.remove(str(p.get("refreshToken")));
                return ok(signIn(who, false));
            }
            case "logout": tokens.values().removeIf(user::equals); return ok(Map.of());
            case "user": {   // the signed-in user, or one field of it (field=depts)
                Object u = acc.get("user");
                return ok(l.opts().containsKey("field") ? asMap(u).getOrDefault(l.opt("field", ""), List.of()) : u);
            }
            case "role": {
                Map<String, Object> u = asMap(acc.get("user"));
                for (Object r : (List<?>) u.getOrDefault("roles", List.of()))
                    if (str(asMap(r).get("roleCode")).equals(str(p.get("role")))) {
                        asMap(u.get("accountConfigure")).put("defaultRole", asMap(r).get("roleCode"));
                        asMap(u.get("accountConfigure")).put("defaultRoleName", asMap(r).get("roleName"));
                        ml(u.get("roles")).remove(r);   // the role in use comes first (the user tab shows roles[0])
                        ml(u.get("roles")).add(0, asMap(r));
                        return ok(Map.of());
                    }
                return fail(REFUSED, "没有该角色");
            }
            case "project": {   // switch to one of the user's depts (else a "project" record)
                Map<String, Object> u = asMap(acc.get("user")), cfg = asMap(u.get("accountConfigure"));
                Map<String, Object> dept = find(ml(u.get("depts")), "proCode", p.get("proCode"));
                Map<String, Object> pro = dept != null ? dept : find(family("project"), "proCode", p.get("proCode"));
                if (pro == null) return fail(REFUSED, "没有该项目");
                cfg.put("defaultProCode", str(pro.get("proCode")));
                cfg.put("defaultProName", pro.get("proName"));
                if (dept != null) {
                    u.put("proPoint", dept.get("proPoint"));
                    u.put("deptId", dept.get("proDeptId"));
                    u.put("deptName", dept.get("proDeptFullName"));
                }
                return ok(Map.of());
            }
            case "password": {
                if (!SMS_CODE.equals(code(p))) return fail(REFUSED, "验证码错误");
                Object pwd = p.containsKey("pwd") ? p.get("pwd") : p.get("password");
                acc.put("password", str(pwd));
                return ok(Map.of());
            }
            case "phone": {
                String phone = str(p.get("phoneNum"));
                if (!SMS_CODE.equals(code(p))) return fail(REFUSED, "验证码错误");
                if (accounts.containsKey(phone)) return fail(REFUSED, "该手机号已绑定");
                accounts.remove(user);
                acc.put("username", phone);
                asMap(acc.get("user")).put("username", phone);
                accounts.put(phone, acc);
                tokens.replaceAll((t, u) -> u.equals(user) ? phone : u);
                return ok(Map.of());
            }
            case "image": {   // the signed-in user's picture: type 3 the avatar, 1 and 2 the ID card's front and back, from imgUrl
                String f = switch ((int) num(p.get("type"), 0)) { case 3 -> "headImg"; case 1 -> "idCardFrontImg"; case 2 -> "idCardBackImg"; default -> ""; };
                if (f.isEmpty()) return fail(REFUSED, "图片类型错误");
                asMap(acc.get("user")).put(f, str(p.get("imgUrl")));
                return ok(Map.of());
            }
            case "upload": {
                Map<String, Object> f = multipart(body, type);
                files.add((byte[]) f.getOrDefault("bytes", new byte[0]));
                String url = host + "/files/" + (files.size() - 1) + "/" + URLEncoder.encode(str(f.getOrDefault("fileName", "file")), StandardCharsets.UTF_8).replace("+", "%20");
                return ok(Map.of("localUrl", url, "networkUrl", url, "fileName", f.getOrDefault("fileName", ""), "module", f.getOrDefault("module", "")));
            }
            default: return fail(500, "stand-in: unknown kind " + l.kind());
        }
    }

    /**
     * report=fam:f=k/d/g>h,..: a tab-separated text file (a served file) of fam's records whose k is one of the request's array f
     * (every record when it sends none) and whose day d lies within the request's startTime..endTime (d@a,b: its days a..b), a line each of their g
     * under the heading h; answers its fileName and filePath (URL).
     */
    Map<String, Object> report(String spec, Map<String, Object> p, String host) {
        String[] s = spec.split("[:/=]", 5), cols = s[4].split(","), d = (s[3] + "@startTime,endTime").split("[@,]");
        List<?> who = p.get(s[1]) instanceof List<?> l ? l : p.get(s[1]) == null ? List.of() : List.of(p.get(s[1]));   // f a plain value: that one
        StringBuilder b = new StringBuilder(String.join("\t", Stream.of(cols).map(c -> c.replaceAll(".*>", "")).toList())).append('\n');
        for (Map<String, Object> r : family(s[0]))
            if ((who.isEmpty() || who.stream().anyMatch(x -> same(x, r.get(s[2])))) && day(r.get(d[0])).compareTo(str(p.get(d[1]))) >= 0 && (!p.containsKey(d[2]) || day(r.get(d[0])).compareTo(str(p.get(d[2]))) <= 0))
                b.append(String.join("\t", Stream.of(cols).map(c -> str(r.get(c.replaceAll(">.*", "")))).toList())).append('\n');
        files.add(b.toString().getBytes(StandardCharsets.UTF_8));
        String name = (p.containsKey("endTime") ? p.get("startTime") + "至" + p.get("endTime") : s[0]) + ".txt";
        return Map.of("fileName", name, "filePath", host + "/files/" + (files.size() - 1) + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8));
    }

    /**
     * doc=g>h,..: a text file (a served file, .txt) of the saved record: a line "h: value" for each of its fields g; an array
     * g of objects: a line of each item's values, tab-separated, under the heading h; answers its fileName (also as name) and networkUrl (URL).
     */
    Map<String, Object> doc(String spec, Map<String, Object> rec, String host) {
        StringBuilder b = new StringBuilder();
        for (String gh : spec.split(",")) {
            String[] s = gh.split(">");
            Object v = rec.get(s[0]);
            if (v instanceof List<?> xs) { b.append(s[s.length - 1]).append('\n'); for (Object x : xs) b.append(String.join("\t", (x instanceof Map ? asMap(x).values().stream() : Stream.of(x)).map(Server::str).toList())).append('\n'); }
            else b.append(s[s.length - 1]).append(": ").append(str(v)).append('\n');
        }
        files.add(b.toString().getBytes(StandardCharsets.UTF_8));
        String name = rec.getOrDefault("id", files.size() - 1) + ".txt";
        return Map.of("fileName", name, "name", name, "networkUrl", host + "/files/" + (files.size() - 1) + "/" + name);
    }

    /** One node of a flow chart (stepType 1 a circle, 2 a box; status 2 done, 1 waiting, 0 not reached): who does it (execRoles) and when it was done. */
    static Map<String, Object> step(String code, String name, int type, int status, Object who, Object time) {
        Map<String, Object> s = new LinkedHashMap<>(Map.of("stepCode", code, "stepName", name, "stepType", type, "status", status, "xvalue", 1));
        if (who != null) s.put("execRoles", who);
        if (time != null) s.put("doneTime", time);
        return s;
    }

    static String code(Map<String, Object> p) {
        for (String k : List.of("verificationCode", "phoneCode", "code", "verifyCode"))
            if (p.get(k) != null) return str(p.get(k));
        return "";
    }

    /** Issues fresh tokens; on a sign-in (kick) the account's earlier access tokens then answer "kicked out". */
    Map<String, Object> signIn(String username, boolean kick) {
        if (kick) tokens.forEach((t, u) -> { if (u.equals(username) && !t.startsWith("r-")) { tokens.remove(t); kicked.put(t, u); } });
        String access = "a-" + UUID.randomUUID(), refresh = "r-" + UUID.randomUUID();
        tokens.put(access, username);
        tokens.put(refresh, username);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("accessToken", access);
        d.put("refreshToken", refresh);
        d.put("expireTime", 7200);
        d.put("username", username);
        return d;
    }

    /** form: a flow form's items become the record's fields (field, else parsKey = parsReallyValue). each[=field]: stores each element of that array field ("list": a bare JSON array; f.g: each element of its array field g) as its own record, the request's other fields copied onto each. */
    synchronized Object save(Line l, Map<String, Object> p) {
        if (l.opts().containsKey("form") && p.get("data") instanceof List<?> items) {   // flow form {"data":[{parsKey,parsReallyValue,field,..}]}: one field each
            p = new LinkedHashMap<>(p);
            p.remove("data");
            for (Object o : items) {
                Map<String, Object> it = asMap(o);
                p.put(str(it.get("field")).isEmpty() ? str(it.get("parsKey")) : str(it.get("field")), it.get("parsReallyValue"));
            }
        }
        if (l.opts().containsKey("all")) {   // all: every record whose key equals the request's takes its fields and set: values (e.g. a module's messages marked read)
            String k = l.opt("key", "id");
            for (Map<String, Object> r : family(l.family())) if (same(r.get(k), p.get(k))) { r.putAll(p); l.opts().forEach((o, v) -> { if (o.startsWith("set:")) r.put(o.substring(4), value(r, v)); }); }
            return Map.of();
        }
        for (Object x : p.get(l.opt("drop", "")) instanceof List<?> xs ? xs : List.of()) family(l.family()).removeIf(r -> same(r.get(l.opt("key", "id").split(",")[0]), x));   // drop=f: the records whose key is one of the request's array f go
        if (!l.opts().containsKey("each")) return save1(l, p);
        List<Object> out = new ArrayList<>();
        String[] es = (l.opt("each", "").isEmpty() ? "list" : l.opt("each", "")).split(",");
        for (String e : es) { Map<String, Object> q = new LinkedHashMap<>(p); for (String x : es) if (!x.equals(e)) q.remove(x.split("\\.")[0]); each(l, q, e, out); }   // each=f,g: each array's items in turn (the others left off)
        return out;
    }

    /** each=f.g: each element of the array field f (then of its array field g), with the fields around it; a plain value is the line's (first) key. */
    void each(Line l, Map<String, Object> p, String path, List<Object> out) {
        String[] f = path.split("\\.", 2);
        for (Object o : p.get(f[0]) instanceof List<?> items ? items : List.of()) {
            Map<String, Object> one = new LinkedHashMap<>(p);
            one.remove(f[0]);
            if (o instanceof Map) one.putAll(asMap(o)); else one.put(l.opt("key", "id").split(",")[0], o);
            if (f.length > 1) each(l, one, f[1], out); else out.add(save1(l, one));
        }
    }

    /**
     * Stores the request as a record of the family, merged into the stored record whose key equals the request's
     * (key=f1,f2: by the first of them the request has); a new record gets each key it lacks (a number, a string for
     * ...Odd fields). Then the line's set:f=value (def:f=value only where the record has no f; value $g: its field g;
     * ?g: 1 when its field g is true, else 0).
     */
    Map<String, Object> save1(Line l, Map<String, Object> p) {
        List<String> keys = List.of(l.opt("key", "id").split(","));
        l.opts().forEach((k, v) -> { if (k.startsWith("ask:") && str(p.get(k.substring(4))).isEmpty()) p.put(k.substring(4), value(asked(p), v)); });   // ask:f=value: the request's f when it has none
        Map<String, Object> rec = null;
        for (String k : keys) if (rec == null && !str(p.get(k)).isEmpty()) rec = find(family(l.family()), k, p.get(k));
        for (String k : keys) if (rec == null && k.contains("+")) rec = family(l.family()).stream().filter(r -> Stream.of(k.split("\\+")).allMatch(f -> same(r.get(f), p.get(f)))).findFirst().orElse(null);   // key=f1+f2: the record with both
        if (rec == null) {
            rec = new LinkedHashMap<>();
            for (String k : keys) if (str(p.get(k)).isEmpty() && !k.contains("+")) p.put(k, k.endsWith("Odd") ? (Object) ("" + nextId++) : (Object) nextId++);
            family(l.family()).add(rec);
        }
        for (String f : l.opt("hold", "").split(",")) if (str(p.get(f)).isEmpty() && !str(rec.get(f)).isEmpty()) p.remove(f);   // hold=f: an empty f sent keeps the stored one
        rec.putAll(p);
        for (Map.Entry<String, String> o : l.opts().entrySet()) {
            String k = o.getKey(), v = o.getValue(), f = k.substring(Math.min(4, k.length()));
            if (k.startsWith("set:") && f.contains(".")) for (Map<String, Object> it : ml(rec.get(f.split("\\.")[0]))) { Map<String, Object> in = new LinkedHashMap<>(rec); in.putAll(it); it.put(f.split("\\.")[1], value(in, v)); }   // set:a.f=value: on each item of the array a (read from the item; a field it lacks, from the record)
            else if (k.startsWith("set:") || k.startsWith("def:") && str(rec.get(f)).isEmpty())
                rec.put(f, value(v.startsWith("$user.") ? Map.of("user", asMap(signedIn.get())) : rec, v));
        }
        if (l.opts().containsKey("one")) for (Map<String, Object> r : family(l.family())) r.put(l.opt("one", ""), r == rec);   // one=f: f true on this record only
        if (l.opts().containsKey("keep")) {   // keep=fam: a copy of each save goes to fam (its history), addTime = now
            Map<String, Object> copy = new LinkedHashMap<>(rec);
            copy.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            String[] kk = l.opt("keep", "").split("/");   // keep=fam/k: the copy gets a key k of its own
            if (kk.length > 1) copy.put(kk[1], kk[1].endsWith("Odd") ? (Object) ("" + nextId++) : (Object) nextId++);
            family(kk[0]).add(copy);
        }
        for (String src : l.opt("from", "").split(",")) lend(rec, src);   // from=family[.list]:k[=g][/f[>h]..][,..]: fields the record lacks (or has empty), from the record (or list item) whose k is its k (or its g)
        for (Map.Entry<String, String> o : l.opts().entrySet())   // from:a=family[.list]:k: the same for each item of the record's array a (by the item's k)
            if (o.getKey().startsWith("from:")) for (Object it : ml(rec.get(o.getKey().substring(5)))) for (String src : o.getValue().split(",")) lend(asMap(it), src);
        for (Map.Entry<String, String> o : l.opts().entrySet())   // names:f=a/fam:k/g: f lists for each value of the record's array a (codes) the g of fam's record whose k it is
            if (o.getKey().startsWith("names:")) { String[] n = o.getValue().split("[/:]"); rec.put(o.getKey().substring(6), (rec.get(n[0]) instanceof List<?> xs ? xs : List.of()).stream().map(c -> family(n[1]).stream().filter(r -> same(r.get(n[2]), c)).map(r -> r.get(n[3])).findFirst().orElse(c)).toList()); }
        if (l.opts().containsKey("take")) {   // take=src:k>dest[/j]: a copy of each of src's records with the record's k goes to dest, with the record's keys and take:f=value (read from the copy)
            String[] t = l.opt("take", "").split("[:>/]");
            for (Map<String, Object> r : List.copyOf(family(t[0]))) if (same(r.get(t[1]), rec.get(t[1]))) {
                Map<String, Object> c = new LinkedHashMap<>(r);
                for (String k : keys) c.put(k, rec.get(k));
                l.opts().forEach((o, v) -> { if (o.startsWith("take:")) c.put(o.substring(5), value(c, v)); });
                if (t.length > 3) c.put(t[3], t[3].endsWith("Odd") ? (Object) ("" + nextId++) : (Object) nextId++);   // take=src:k>dest/j: then a key j of its own
                family(t[2]).add(c);
            }
        }
        for (Map.Entry<String, String> o : l.opts().entrySet())   // cmp:f=g>h?a:b: f = a when the record's field g sorts after its field h (as text), else b
            if (o.getKey().startsWith("cmp:")) rec.put(o.getKey().substring(4), cmp(rec, o.getValue()));
        for (Map.Entry<String, String> o : l.opts().entrySet())   // calc:f=a/b: figures from the record's fields, in line order (as sum's calc:)
            if (o.getKey().startsWith("calc:")) rec.put(o.getKey().substring(5), calc(rec, o.getValue()));
        boolean touch = l.opts().containsKey("touch");
        for (String target : l.opt(touch ? "touch" : "onto", "").split("\\+")) {   // onto=family:f1,f2[+fam2:g]: the record's fields also go onto that family's records with equal f1,f2 (else a copy is added); /g1,g2: only those fields, no copy
            if (target.isEmpty()) continue;
            String[] o = target.split("[:/]"), c = o[1].split("\\?", 2);   // fam:k?g>: only those whose g is above the record's (as numbers); fam:k?h=v: only those whose h is v
            Map<String, Object> r0 = rec, part = new LinkedHashMap<>(rec);
            if (o.length > 2) part.keySet().retainAll(List.of(o[2].split(",")));
            boolean names = c[0].contains("#");   // fam:k#: those whose k, "#id#" tokens joined by ",", names the record's k; only the onto: values go on them (nothing merged, no copy)
            List<Map<String, Object>> to = family(o[0]).stream().filter(r -> Stream.of(c[0].split(",")).allMatch(k -> k.endsWith("#") ? List.of(str(r.get(k.replace("#", ""))).split(",")).contains("#" + str(r0.get(k.replace("#", ""))) + "#") : same(r.get(k), r0.get(k)))
                    && (c.length < 2 || (c[1].endsWith(">") ? num(r.get(c[1].replace(">", "")), 0) > num(r0.get(c[1].replace(">", "")), 0) : str(r.get(c[1].split("=")[0])).equals(c[1].split("=", 2)[1])))).toList();
            List<Map<String, Object>> copies = new ArrayList<>(to);
            if (to.isEmpty() && o.length < 3 && !touch && !names) { copies.add(new LinkedHashMap<>()); family(o[0]).add(copies.get(0)); }
            for (Map<String, Object> r : copies) {   // onto:f=value: set on those records only (as set:); onto:fam.f=value: only on fam's (onto:fam:k.f=value: only on that target's, of two on one family); touch=: only those values
                if (!touch && !names) r.putAll(part);
                l.opts().forEach((k, v) -> {
                    String n = k.startsWith("onto:" + target.split("/")[0] + ".") ? target.split("/")[0] : o[0];
                    String f = k.startsWith("onto:" + n + ".") ? k.substring(6 + n.length()) : k.startsWith("onto:") && !k.substring(5).contains(".") ? k.substring(5) : null;
                    if (f != null) r.put(f, value(v.startsWith("$user.") ? Map.of("user", asMap(signedIn.get())) : r, v));
                });
            }
        }
        return rec;
    }

    /** from=family[.list]:k[=g][/f[>h]..]: the fields rec lacks (or has empty), from that family's record (or an item of its array field list) whose k is rec's k (or its g). */
    void lend(Map<String, Object> rec, String src) {
        lend(rec, src, Map.of());
    }

    /** As lend(rec, src); a family $g: the answer's (own's) object g instead (e.g. from:scpList=$theory.materialList:materialCode: the order's own ratio). */
    void lend(Map<String, Object> rec, String src, Map<String, Object> own) {
        if (src.isEmpty()) return;
        String[] o = src.split(":", 2), fp = o[0].split("\\."), kf = o[1].split("/"), kg = kf[0].split("="), ks = kg[0].split("\\+"), gs = kg[kg.length - 1].split("\\+");   // k1+k2=g1+g2: both
        for (Map<String, Object> r : fp[0].startsWith("$") ? List.of(asMap(own.get(fp[0].substring(1)))) : family(fp[0]))
            for (Object it : fp.length > 1 ? ml(r.get(fp[1])) : List.of(r)) {
                Object want = rec.get(gs[0]);   // of an array g: the record whose k is one of its items
                if (!(want instanceof List<?> xs ? xs.stream().anyMatch(x -> same(x, asMap(it).get(ks[0]))) : same(asMap(it).get(ks[0]), want)) || ks.length > 1 && !same(asMap(it).get(ks[1]), rec.get(gs[1]))) continue;
                if (kf.length == 1) asMap(it).forEach((k, v) -> { if (str(rec.get(k)).isEmpty()) rec.put(k, v); });   // lacks, or has empty
                for (int i = 1; i < kf.length; i++) {   // /f>h: only its field f, as the record's h
                    String[] fh = kf[i].split(">");
                    if (asMap(it).containsKey(fh[0]) && str(rec.get(fh[fh.length - 1])).isEmpty()) rec.put(fh[fh.length - 1], asMap(it).get(fh[0]));
                }
            }
    }

    /** cmp:f=g>h?a:b: a when rec's field g sorts after its field h (as text), else b; g=h?a:b: a when they are the same text (set: values read from rec); h 'v': the text v itself. */
    static Object cmp(Map<String, Object> rec, String spec) {
        String[] c = spec.split("\\?", 2), gh = c[0].split("[>=]", 2), ab = c[1].split(":", 2);
        String h = gh[1].startsWith("'") ? gh[1].replace("'", "") : str(rec.get(gh[1]));
        boolean yes = c[0].contains(">") ? str(rec.get(gh[0])).compareTo(h) > 0 : str(rec.get(gh[0])).equals(h);
        return value(rec, yes ? ab[0] : ab[1]);
    }

    /** Matching records, paged by pageNum/page/pageIndex/current and pageSize/size/rows/limit; as=[] (default) or as=<field> wraps them. */
    Object list(Line l, Map<String, Object> p) {
        if (l.opts().containsKey("fill")) return fill(l, p);
        if (l.opts().containsKey("months")) return months(l.opt("months", ""), p);
        List<Map<String, Object>> all = matching(l, p);
        l.opts().forEach((k, v) -> { if (k.startsWith("count:")) { List<Map<String, Object>> fam = l.opts().containsKey("within") ? matching(new Line(l.name(), "list", v.split("/")[0], Map.of("by", l.opt("within", "").replaceAll(".*:", ""), "within", l.opt("within", "")), null), p) : family(v.split("/")[0]);
            String spec = Pattern.compile("\\$(\\w+)").matcher(v).replaceAll(m -> Matcher.quoteReplacement(str(p.get(m.group(1)))));
            all.forEach(r -> tally(r, k.substring(6), spec, fam)); } });   // count:f=fam/k; with within=: only fam's records of the request's days (as sum's tally:); $r: the request's r
        String[] pick = l.opt("pick", ":").split(":", 2);   // pick=r:v>g,..: for the request's r = v, only the records whose answer's flag g is true (v>!g: false); another v: all
        Stream.of(pick[1].split(",")).map(x -> x.split(">", 2)).filter(x -> x.length > 1 && x[0].equals(str(p.get(pick[0])))).findFirst()
                .ifPresent(x -> all.removeIf(r -> "true".equals(str(dress(l, r, p).get(x[1].replace("!", "")))) == x[1].startsWith("!")));
        int size = (int) num(first(p, "pageSize", "size", "rows", "limit"), all.size());
        int page = Math.max(1, (int) num(first(p, "pageNum", "page", "pageIndex", "current"), 1));
        if (size <= 0) size = Math.max(1, all.size());
        List<Map<String, Object>> items = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        String as = l.opt("as", "[]");
        if (l.opts().containsKey("items")) return items.stream().flatMap(r -> ml(r.get(l.opt("items", ""))).stream()).toList();   // the items of each record's array field, in one list
        if (l.opts().containsKey("bare")) return items.stream().map(r -> {   // each record as its array field; bare=f/k1,k2: its items keyed k1, k2 valued as the record's k1, k2
            String[] fk = (l.opt("bare", "") + "/").split("/", -1);
            Map<String, Object> byKey = new HashMap<>();
            for (String k : fk[1].split(",")) if (r.containsKey(k)) byKey.put(k, str(r.get(k)));
            return given(r.get(fk[0]), byKey);
        }).toList();
        if (as.equals("[]")) return items.stream().map(r -> dress(l, r, p)).toList();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("total", all.size());
        d.put("pages", (all.size() + size - 1) / size);
        d.put("pageNum", page);
        d.put("pageSize", size);
        d.put("hasNextPage", page * size < all.size());
        d.put(as.substring(as.lastIndexOf('.') + 1), items.stream().map(r -> dress(l, r, p)).toList());
        if (!as.contains(".")) return d;
        Map<String, Object> w = new LinkedHashMap<>();   // as=a.b: the page object as field a
        put(w, as.substring(0, as.lastIndexOf('.')), d);
        return w;
    }

    /** months=b>f[/fam.g]: one row {year, month} per month that the request's days b..f touch; /fam.g: a month ends on the day of fam's first record's date g (a project month, e.g. the 26th to the 25th, is the month it ends in). */
    List<Map<String, Object>> months(String spec, Map<String, Object> p) {
        String[] s = spec.split("[>/]"), fg = s.length > 2 ? s[2].split("\\.") : null;
        int end = fg == null || family(fg[0]).isEmpty() ? 31 : java.time.LocalDate.parse(str(family(fg[0]).get(0).get(fg[1])).substring(0, 10)).getDayOfMonth();
        List<Map<String, Object>> out = new ArrayList<>();
        try {
            java.time.LocalDate a = java.time.LocalDate.parse(str(p.get(s[0])).substring(0, 10)), b = java.time.LocalDate.parse(str(p.get(s[1])).substring(0, 10));
            for (java.time.YearMonth m = java.time.YearMonth.from(a.getDayOfMonth() > end ? a.plusMonths(1) : a); !m.isAfter(java.time.YearMonth.from(b.getDayOfMonth() > end ? b.plusMonths(1) : b)); m = m.plusMonths(1))
                out.add(new LinkedHashMap<>(Map.of("year", m.getYear(), "month", m.getMonthValue(), "yearMonth", m.toString())));
        } catch (RuntimeException e) {   // no days sent: no months
        }
        return out;
    }

    /**
     * An answered record (a copy) with the line's join:, nest:, mark:, put: options, in line order. join:f=fam/k/g: f = fam's records whose
     * k is one of the record's g (an array or one value); nest:a.b=fam/k[/f1,f2]: each item of the array a gets b = the latest of
     * fam's records (of those the request gives, by= aside) with the item's k (only fields f1,f2); mark:a.h=k/g: each item of the
     * array a gets h = whether its k is the record's g; put:f=value: f = a set: value read from the request ($g, $data.g);
     * first:f=fam/k/g?h=v: f = the first of fam's records whose k is the record's g (and whose h is v); fam+fam2: fam's, else fam2's;
     * from=fam:k, from:a=fam:k: the fields the record (its object a, each item of its array a) lacks, as save's from=.
     * group:a=k//t=g: the record's array a, one item per distinct k (t = the sum of their g), as sum's group:.
     */
    Map<String, Object> dress(Line l, Map<String, Object> r, Map<String, Object> p) {
        Map<String, Object> d = asMap(Json.parse(Json.write(r)));
        l.opts().forEach((k, f) -> {
            String[] s = f.split("/"), a = k.substring(k.indexOf(':') + 1).split("\\.");
            if (k.startsWith("join:"))   // fam.list: the items of its records' array field list; fam+fam2: both families'; join:a.f=..: f of each item of the array a (by the item's g); g?h=v: only fam's records whose h is v; g1,g2: any of them; a.b: the b of the items of the array a
                for (Map<String, Object> o : a.length > 1 ? ml(d.get(a[0])) : List.of(d)) {
                    String[] gq = s[2].split("\\?"), hv = gq.length > 1 ? gq[1].split("=", 2) : null;
                    o.put(a[a.length - 1], Stream.of(s[0].split("\\+")).flatMap(n -> family(n.split("\\.")[0]).stream().flatMap(x -> n.contains(".") ? ml(x.get(n.split("\\.")[1])).stream() : Stream.of(x))).filter(x -> Stream.of(gq[0].split(",")).flatMap(g -> g.contains(".") ? Stream.of(str(value(o, "$" + g)).split("、")) : (o.get(g) instanceof List<?> xs ? xs : List.of(str(o.get(g)))).stream()).anyMatch(v -> same(v, x.get(s[1]))) && (hv == null || str(x.get(hv[0])).equals(hv[1]))).map(x -> asMap(Json.parse(Json.write(x)))).toList());
                }
            if (k.startsWith("mark:")) for (Object it : ml(d.get(a[0]))) asMap(it).put(a[1], same(asMap(it).get(s[0]), d.get(s[1])));
            if (k.startsWith("group:")) d.put(a[0], group(ml(d.get(a[0])), f, new java.util.IdentityHashMap<>()));   // group:a=k//t=g: the items of the array a, one per distinct k (t = the sum of their g), as sum's group:
            if (k.startsWith("put:")) d.put(a[0], value(p, f));
            if (k.equals("from") || k.startsWith("from:")) for (Object o : k.equals("from") ? List.of(d) : d.get(a[0]) instanceof Map ? List.of(d.get(a[0])) : ml(d.get(a[0]))) for (String src : f.split(",")) lend(asMap(o), src, d);   // from=fam:k as save's (from:a=fam:k: on the object a, or each item of the array a; fam $g: the answer's object g)
            if (k.startsWith("calc:")) { List<Map<String, Object>> os = a.length > 1 ? d.get(a[0]) instanceof Map ? List.of(asMap(d.get(a[0]))) : ml(d.get(a[0])) : List.of(d); for (Map<String, Object> o : os) { Map<String, Object> v = new LinkedHashMap<>(f.startsWith("~") ? Map.of() : d); v.putAll(o); o.put(a[a.length - 1], f.equals("#") ? os.indexOf(o) + 1 : calc(v, f)); } }   // calc:a.f=x-y: on each item of the array a (an operand it lacks: the record's); calc:a.f=#: its place in a
            if (k.startsWith("set:")) d.put(a[0], value(d, f));   // set:f=value: as save's, read from the record (e.g. $task.centerStump)
            if (k.startsWith("def:") && str(d.get(a[0])).isEmpty()) d.put(a[0], value(d, f));   // def:f=value: as set:, where the record has no (or an empty) f
            if (k.startsWith("cmp:")) d.put(a[0], cmp(d, f));   // cmp:f=g=h?a:b as save's (after the calc: before it)
            if (k.startsWith("first:")) {   // first:f=fam/k/g?h=v: f = the first of fam's records whose k is the record's g and whose h is v
                String[] gq = s[2].split("\\?"), hv = gq.length > 1 ? gq[1].split("=", 2) : null;
                Stream.of(s[0].split("\\+")).flatMap(n -> family(n).stream()).filter(x -> same(x.get(s[1]), d.get(gq[0])) && (hv == null || str(x.get(hv[0])).equals(hv[1])))
                        .findFirst().ifPresent(x -> d.put(a[0], asMap(Json.parse(Json.write(x)))));
            }
            if (!k.startsWith("nest:")) return;
            Map<String, String> o = new LinkedHashMap<>(l.opts());
            o.remove("by");
            List<Map<String, Object>> from = matching(new Line(l.name(), "list", s[0], o, null), p);
            for (Object it : ml(d.get(a[0]))) from.stream().filter(x -> same(x.get(s[1]), asMap(it).get(s[1]))).reduce((x, y) -> y).ifPresent(x -> {
                Map<String, Object> c = new LinkedHashMap<>(x);
                if (s.length > 2) c.keySet().retainAll(List.of(s[2].split(",")));
                asMap(it).put(a[1], c);
            });
        });
        return d;
    }

    /** Whether two pictures are the same: the stand-in's stored files (/files/n/..) by their bytes, else by their text. */
    boolean samePicture(Object a, Object b) {
        Matcher x = FILE.matcher(str(a)), y = FILE.matcher(str(b));
        if (x.find() && y.find() && Integer.parseInt(x.group(1)) < files.size() && Integer.parseInt(y.group(1)) < files.size())
            return java.util.Arrays.equals(files.get(Integer.parseInt(x.group(1))), files.get(Integer.parseInt(y.group(1))));
        return !str(a).isEmpty() && str(a).equals(str(b));
    }

    static final Pattern FILE = Pattern.compile("/files/(\\d+)/");

    /** The record's picture g; account.g: the g of its account (the user whose username is its field account, e.g. a staff member's 头像). */
    Object picture(Map<String, Object> r, String g) {
        if (!g.startsWith("account.")) return r.get(g);
        Map<String, Object> a = accounts.get(str(r.get("account")));
        return a == null ? null : asMap(a.get("user")).get(g.substring(8));
    }

    /** count:f=family/k1,k2[?g=v]: the record (and each object in its list fields) gets f = how many family records share the first of k1,k2 it has (and have g equal to v; ?g!=v: not equal; ?g=v&h!=w: both). */
    void tally(Map<String, Object> r, String f, String spec) {
        tally(r, f, spec, family(spec.split("/")[0]));
    }

    /** As tally, counting among these of the family's records only (e.g. those within the request's days). */
    void tally(Map<String, Object> r, String f, String spec, List<Map<String, Object>> records) {
        String[] fk = spec.split("/"), kq = fk[1].split("\\?"), conds = kq.length > 1 ? kq[1].split("&") : new String[0], hv = (fk.length > 2 ? fk[2] : "").split("\\^=", 2);   // ?g=v: only records whose g is v (?g!=v: is not; & joins conditions); /h^=v: each counts its ","-text h's items that start with v
        for (String gk : kq[0].split(",")) { String k = gk.replaceAll("=.*", ""), g = gk.replaceAll(".*=", "");   // k=g: fam's k, a ","-list, holds the object's g
            if (!str(r.get(g)).isEmpty()) { r.put(f, records.stream().filter(x -> (k.equals(g) ? same(x.get(k), r.get(g)) : List.of(str(x.get(k)).split(",")).contains(str(r.get(g)))) && Stream.of(conds).map(c -> c.split("=")).allMatch(gv -> str(x.get(gv[0].replace("!", ""))).equals(gv[1]) != gv[0].endsWith("!"))).mapToLong(x -> hv.length < 2 ? 1 : Stream.of(str(x.get(hv[0])).split(",")).filter(d -> !d.isEmpty() && d.startsWith(hv[1])).count()).sum()); break; } }
        for (Object v : r.values()) if (v instanceof List<?> xs) for (Object x : xs) if (x instanceof Map) tally(asMap(x), f, spec, records);
    }

    /**
     * fill: a flow template (the line's records, matched as a list) with each item's parsConfigValue set to a value of
     * the same field (else parsKey): the request's, or with fill=<family> that family's record of the request's processOdd
     * (its fields also choose the template, e.g. its templateCode).
     */
    List<Map<String, Object>> fill(Line l, Map<String, Object> p) {
        Map<String, Object> vals = new LinkedHashMap<>();
        if (!l.opt("fill", "").isEmpty()) {
            String[] ff = (l.opt("fill", "") + "/processOdd").split("/");   // fill=family/key: the record of the request's key
            Map<String, Object> rec = null;
            for (String fam : ff[0].split(",")) if (rec == null) rec = find(family(fam), ff[1], p.get(ff[1]));   // fill=a,b: the first family that holds it
            if (rec != null) vals.putAll(rec);
            if (rec != null) for (Object v : rec.values()) for (Object it : v instanceof List<?> xs ? xs : List.of())   // its submitted {parsKey,parsValue|parsReallyValue} items count as its fields
                if (asMap(it).containsKey("parsValue") || asMap(it).containsKey("parsReallyValue")) vals.putIfAbsent(str(asMap(it).get("parsKey")), asMap(it).getOrDefault("parsValue", asMap(it).get("parsReallyValue")));
        }
        vals.putAll(p);
        l.opts().forEach((k, v) -> { if (k.startsWith("ask:") && str(vals.get(k.substring(4))).isEmpty()) vals.put(k.substring(4), value(asked(vals), v)); });   // ask:f=value: a value the request lacks (e.g. the user's team)
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : matching(l, vals)) {
            Map<String, Object> c = new LinkedHashMap<>(item);
            Object v = vals.get(str(item.get("field")).isEmpty() ? str(item.get("parsKey")) : str(item.get("field")));
            if (v instanceof List<?> xs && item.get("parsConfigValue") instanceof List) {   // a stored item list (e.g. a roll call): the template's items, each with its stored value by parsKey
                Map<String, Object> byKey = new HashMap<>();
                stored(xs, byKey);
                v = given(item.get("parsConfigValue"), byKey);
            }
            if (v != null) c.put("parsConfigValue", v instanceof Map || v instanceof List ? v : str(v));
            out.add(c);
        }
        return out;
    }

    /** The submitted items' (nested ones too) parsReallyValue by their parsKey. */
    static void stored(Object o, Map<String, Object> byKey) {
        if (o instanceof List<?> xs) xs.forEach(x -> stored(x, byKey));
        if (!(o instanceof Map<?, ?> m)) return;
        if (m.containsKey("parsReallyValue")) byKey.put(str(m.get("parsKey")), m.get("parsReallyValue"));
        m.values().forEach(x -> stored(x, byKey));
    }

    /** A copy of template items (nested ones too), each whose parsKey was submitted with that value as its parsConfigValue. */
    static Object given(Object o, Map<String, Object> byKey) {
        if (o instanceof List<?> xs) return new ArrayList<>(xs.stream().map(x -> given(x, byKey)).toList());
        if (!(o instanceof Map<?, ?> m)) return o;
        Map<String, Object> c = new LinkedHashMap<>();
        m.forEach((k, x) -> c.put(str(k), given(x, byKey)));
        if (byKey.containsKey(str(c.get("parsKey")))) c.put("parsConfigValue", byKey.get(str(c.get("parsKey"))));
        return c;
    }

    /**
     * Records of the line's family whose fields equal the request's (fields a record lacks, empty values and paging are
     * ignored; a "data" object in the request counts as request fields; keyword fields and like=f match any value as a substring).
     * by=f1,f2 limits the comparison to those request fields.
     */
    List<Map<String, Object>> matching(Line l, Map<String, Object> p) {
        Map<String, Object> q = new LinkedHashMap<>(p);
        if (p.get("data") instanceof Map<?, ?> d) { q.remove("data"); asMap(d).forEach(q::putIfAbsent); }
        l.opts().forEach((k, v) -> { if (k.startsWith("ask:") && str(q.get(k.substring(4))).isEmpty()) q.put(k.substring(4), value(asked(q), v)); });   // ask:f=value: the request's f when it has none
        PAGING.forEach(q::remove);
        if (l.opts().containsKey("by")) q.keySet().retainAll(List.of(l.opt("by", "").split(",")));
        q.values().removeIf(v -> v == null || v instanceof Map || v instanceof List || str(v).isEmpty());
        List<Map<String, Object>> out = new ArrayList<>();
        String[] like = l.opt("like", "").split(":");   // like=f[:g1,g2]: the request's f as a substring of the record's g1 or g2 (else any value)
        String[] exact = l.opt("exact", "").split(",");   // exact=f1,f2: the record's f is the request's, an empty or missing one included
        for (Map<String, Object> r : family(l.family())) {
            boolean keep = Stream.of(exact).allMatch(f -> f.isEmpty() || str(q.get(f)).equals(str(r.get(f))))
                    && l.opts().entrySet().stream().allMatch(o -> !o.getKey().startsWith("only:") || str(r.get(o.getKey().substring(5))).equals(o.getValue()));   // only:f=v: the record's f is the text v
            if (!keep) continue;
            for (Map.Entry<String, Object> e : q.entrySet()) {
                String k = e.getKey().toLowerCase();
                if (k.contains("keyword") || k.contains("search") || e.getKey().equals(like[0])) {
                    keep = (like.length > 1 && e.getKey().equals(like[0]) ? Stream.of(like[1].split(",")).map(r::get) : r.values().stream()).anyMatch(v -> !(v instanceof Map) && str(v).contains(str(e.getValue())));
                } else if (r.get(l.opt("match:" + e.getKey(), "")) instanceof List<?> xs) {   // match:f=g: the request's f is one of the record's g
                    keep = xs.stream().anyMatch(x -> same(x, e.getValue()));
                } else if (r.containsKey(e.getKey()) && !same(r.get(e.getKey()), e.getValue())
                        && !(List.of(l.opt("num", "").split(",")).contains(e.getKey()) && num(r.get(e.getKey()), Double.NaN) == num(e.getValue(), Double.NaN))) {   // num=f: compared as numbers
                    keep = false;
                }
                if (!keep) break;
            }
            if (keep) out.add(r);
        }
        if (l.opts().containsKey("period")) {   // period=g: records whose day g lies in the request's period: its type day, month or year of its date (else of today); history (any other type): all
            int n = switch (str(p.get("type"))) { case "day" -> 10; case "month" -> 7; case "year" -> 4; default -> 0; };
            String d = str(p.get("date")).isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : str(p.get("date"));
            out.removeIf(r -> !str(r.get(l.opt("period", ""))).startsWith(d.substring(0, Math.min(n, d.length()))));
        }
        String[] within = l.opt("within", "").split("[:,]");   // within=f:a,b: the record's day f lies within the request's days a..b (each when sent; a month or year takes in its days); a record without f stays
        if (within.length > 2) out.removeIf(r -> { String day = str(r.get(within[0])).substring(0, Math.min(10, str(r.get(within[0])).length()));
            return r.containsKey(within[0]) && (!str(q.get(within[1])).isEmpty() && day.compareTo(str(q.get(within[1]))) < 0 || !str(q.get(within[2])).isEmpty() && day.compareTo(str(q.get(within[2]))) > 0 && !day.startsWith(str(q.get(within[2])))); });
        l.opts().forEach((k, v) -> { if (k.startsWith("not:")) out.removeIf(r -> List.of(v.split(",")).contains(str(r.get(k.substring(4))))); });   // not:f=v1,v2: records whose f is none of these
        for (String spec : l.opt("in", "").split(",")) {   // in=a,b: each of these
            String[] ig = spec.split(">");   // in=a>g: the request's a against the record's g
            Object iv = p.getOrDefault(ig[0], asMap(p.get("data")).get(ig[0]));   // (sent in its data object too)
            if (iv instanceof String t && !t.isEmpty()) iv = List.of(t.split(","));   // in=f: the request's text f, values joined by ","
            if (iv instanceof List<?> in && !in.isEmpty()) {   // in=fList: records whose f is one of the request's fList values
                String f = ig.length > 1 ? ig[1] : ig[0].replaceAll("List$", "");
                out.removeIf(r -> r.containsKey(f) && in.stream().noneMatch(v -> same(v, r.get(f))));
            }
        }
        return out;
    }

    /** What an ask: value reads: the request's fields ($g) and the signed-in user ($user.g). */
    Map<String, Object> asked(Map<String, Object> p) {
        Map<String, Object> c = new LinkedHashMap<>(p);
        c.put("user", asMap(signedIn.get()));
        return c;
    }

    /** The objects at the dotted path a of d, through its lists (a.b: the objects of the list b of each object of the list a). */
    static List<Object> within(Map<String, Object> d, String path) {
        List<Object> os = List.of(d);
        for (String k : path.split("\\.")) os = os.stream().map(o -> asMap(o).get(k)).flatMap(o -> o instanceof List<?> xs ? xs.stream() : Stream.ofNullable(o)).toList();
        return os;
    }

    /** group=k[>f][/n[/t=g..]]: one object per distinct k (its latest record's fields, n = how many share k, t = total of g); #k: how many distinct k; k>f,j>f: then one per distinct j too (e.g. a whole's row after its parts'). */
    static Object group(List<Map<String, Object>> m, String f, Map<Object, List<Map<String, Object>>> members) {
        String[] g = f.replace("#", "").split("/");
        Map<String, List<Map<String, Object>>> by = new LinkedHashMap<>();
        Map<List<Map<String, Object>>, String[]> keyOf = new java.util.IdentityHashMap<>();
        for (String spec : g[0].split(",")) {
            String[] k = spec.split(">");   // k>f: the key's value also as field f
            m.stream().filter(r -> !str(r.get(k[0])).isEmpty()).forEach(r -> { List<Map<String, Object>> rs = by.computeIfAbsent(k[0] + "|" + str(r.get(k[0])), x -> new ArrayList<>()); keyOf.put(rs, k); rs.add(r); });
        }
        if (f.startsWith("#")) return by.size();
        return by.values().stream().map(rs -> {
            Map<String, Object> o = new LinkedHashMap<>(rs.get(rs.size() - 1));
            String[] k = keyOf.get(rs);
            if (k.length > 1) o.put(k[1], o.get(k[0]));
            if (g.length > 1 && !g[1].isEmpty()) o.put(g[1], rs.size());
            for (int i = 2; i < g.length; i++) o.put(g[i].split("=", 2)[0], total(rs, g[i].split("=", 2)[1]));
            members.put(o, rs);
            return o;
        }).toList();
    }

    /** Sum of the records' numeric field g; g:k=v only over those whose k equals v; g:k^=v: whose k starts with v (e.g. a day of the month v). */
    static Object total(List<Map<String, Object>> rs, String spec) {
        String[] c = spec.split(":", 2);   // g:k=v,j=w: whose k is v and j is w (as numbers too: "01" is 1)
        double t = rs.stream().filter(r -> c.length < 2 || Stream.of(c[1].split(",")).allMatch(q -> { String[] kv = q.split("\\^?=", 2);
            return q.contains("^=") ? !kv[1].isEmpty() && str(r.get(kv[0])).startsWith(kv[1]) : same(r.get(kv[0]), kv[1]) || num(r.get(kv[0]), Double.NaN) == num(kv[1], Double.NaN); })).mapToDouble(r -> num(r.get(c[0]), 0)).sum();
        return t == Math.rint(t) ? (Object) (long) t : t;
    }

    /** with:f=fam.list/g1,g2-fam2:k1+k2: the items of the array field list of fam's records matching the request, each with its record's fields g1, g2, those that fam2 has a record of (the same k1 and k2) left out. */
    List<Map<String, Object>> unlisted(Line l, String spec, Map<String, Object> p) {
        String[] s = spec.split("[./:-]"), ks = s.length > 4 ? s[4].split("\\+") : new String[0];
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : matching(new Line(l.name(), l.kind(), s[0], l.opts(), null), p))
            for (Object it : ml(r.get(s[1]))) {
                Map<String, Object> o = asMap(Json.parse(Json.write(it)));
                for (String g : s[2].split(",")) o.putIfAbsent(g, r.get(g));
                if (family(s[3]).stream().noneMatch(x -> Stream.of(ks).allMatch(k -> same(x.get(k), o.get(k))))) out.add(o);
            }
        return out;
    }

    /**
     * with:f=fam/k=g: fam's records whose field k equals the request's field g (records without k left out);
     * with:f=fam+fam2~k1,k2=g: the records of those families whose k1 or k2 holds the request's g as a substring (a keyword search).
     */
    List<Map<String, Object>> linked(String spec, Map<String, Object> p) {
        String[] s = spec.split("[/~=]");
        String v = str(p.get(s[2]));
        return Stream.of(s[0].split("\\+")).flatMap(f -> family(f).stream())
                .filter(r -> Stream.of(s[1].split(",")).anyMatch(k -> spec.contains("~") ? !v.isEmpty() && str(r.get(k)).contains(v) : same(r.get(k), p.get(s[2])))).toList();
    }

    /** A set:/def: value: $g the record's field g (a.b: field b of its object a; g:n its first n characters; g:, split at ","), ?g 1 when g is true else 0, %pattern now, else JSON or text. */
    static Object value(Map<String, Object> rec, String v) {
        if (v.startsWith("?")) return Boolean.TRUE.equals(rec.get(v.substring(1))) ? 1 : 0;
        if (v.startsWith("#")) {   // #g: how many items the record's array field g has (as text); #g.h: how many of them hold a non-empty h
            String[] g = v.substring(1).split("\\.", 2);
            return String.valueOf((rec.get(g[0]) instanceof List<?> xs ? xs : List.of()).stream().filter(x -> g.length < 2 || filled(x, g[1])).count());
        }
        if (v.startsWith("%")) { String[] pd = v.substring(1).split("@"); return new SimpleDateFormat(pd[0].replace('_', ' ')).format(new Date(System.currentTimeMillis() + (pd.length > 1 ? Long.parseLong(pd[1]) : 0) * 86400000)); }   // _ stands for a space; @n: n days from now
        if (v.startsWith("~") && v.contains("..")) {   // ~g..h: the days from the record's date g to its date h, joined by "," (e.g. a leave's days, each found by a day or month search)
            String[] g = v.substring(1).split("\\.\\.");
            String a = str(rec.get(g[0])), b = str(rec.get(g[1])), day = "\\d{4}-\\d\\d-\\d\\d.*";
            if (!a.matches(day) || !b.matches(day) || b.compareTo(a) < 0) return "";   // no end yet, or one before the start: no days
            return String.join(",", java.time.LocalDate.parse(a.substring(0, 10)).datesUntil(java.time.LocalDate.parse(b.substring(0, 10)).plusDays(1)).map(String::valueOf).toList());
        }
        if (v.startsWith("~") && v.contains(">")) {   // ~g>h: days from the record's date g to its date h, both counted
            String[] g = v.substring(1).split(">");
            if (str(rec.get(g[0])).matches("\\d\\d:\\d\\d")) return str(rec.get(g[1])).matches("\\d\\d:\\d\\d") ? java.time.Duration.between(java.time.LocalTime.parse(str(rec.get(g[0]))), java.time.LocalTime.parse(str(rec.get(g[1])))).toMinutes() + "分钟" : "";   // of HH:mm times: the minutes between, as text ("" with no end yet)
            String dt = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?";   // of yyyy-MM-dd HH:mm times: the hours and minutes between, as "33小时0分"
            if (str(rec.get(g[0])).matches(dt)) { if (!str(rec.get(g[1])).matches(dt)) return ""; long m = java.time.Duration.between(java.time.LocalDateTime.parse(str(rec.get(g[0])).replace(' ', 'T')), java.time.LocalDateTime.parse(str(rec.get(g[1])).replace(' ', 'T'))).toMinutes(); return m / 60 + "小时" + m % 60 + "分"; }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try { return Math.round((f.parse(str(rec.get(g[1]))).getTime() - f.parse(str(rec.get(g[0]))).getTime()) / 86400000.0) + 1; } catch (java.text.ParseException e) { return 0; }
        }
        if (v.startsWith("~")) {   // ~g: seconds from the record's time g (yyyy-MM-dd HH:mm:ss, or a day yyyy-MM-dd) to now; ~g:ms in milliseconds, ~g:d in whole days, ~g:y in whole years (an age)
            String[] g = v.substring(1).split(":");
            if (g.length > 1 && g[1].equals("y")) return str(rec.get(g[0])).length() < 10 ? 0 : java.time.Period.between(java.time.LocalDate.parse(str(rec.get(g[0])).substring(0, 10)), java.time.LocalDate.now()).getYears();
            try { return (new Date().getTime() - new SimpleDateFormat(str(rec.get(g[0])).length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(str(rec.get(g[0]))).getTime()) / (g.length < 2 ? 1000 : g[1].equals("d") ? 86400000 : 1); } catch (java.text.ParseException e) { return 0; }
        }
        if (v.startsWith("*")) {   // *a.g*h: the sum over the items of the array field a of g times h (e.g. price times number)
            String[] a = v.substring(1).split("[.*]");
            double t = ml(rec.get(a[0])).stream().mapToDouble(x -> num(x.get(a[1]), 0) * num(x.get(a[2]), 0)).sum();
            return t == Math.rint(t) ? (Object) (long) t : t;
        }
        if (v.matches("\\$[\\w.]+-\\$[\\w.]+")) return String.join("-", Stream.of(v.split("-")).map(x -> str(value(rec, x))).toList());   // $g-$h: its g and h joined by "-" (e.g. a stump range)
        if (!v.startsWith("$")) return Json.parseValue(v);
        String[] g = v.substring(1).split(":");
        Object o = rec;
        for (String k : g[0].split("\\.")) o = o instanceof List<?> xs ? String.join("、", xs.stream().map(x -> str(asMap(x).get(k))).distinct().toList()) : asMap(o).get(k);   // $a.b over an array a: its items' b, joined
        if (g.length < 2) return o;
        if (!g[1].matches("\\d+")) return new ArrayList<>(List.of(str(o).split(Pattern.quote(g[1]), -1)));   // g:, the text split at ","
        return str(o).substring(0, Math.min(str(o).length(), Integer.parseInt(g[1])));
    }

    /** Whether o (or an object nested in it) holds a non-empty h: its field h, or a flow-form item's {"field":h,"parsReallyValue"}. */
    static boolean filled(Object o, String h) {
        if (o instanceof Map<?, ?> m) {
            if (!str(m.get(h)).isEmpty() || h.equals(m.get("field")) && !str(m.get("parsReallyValue")).isEmpty()) return true;
            return m.values().stream().anyMatch(x -> filled(x, h));
        }
        return o instanceof List<?> l && l.stream().anyMatch(x -> filled(x, h));
    }

    /** Puts v at a dotted path (a.b: field b of the object a, made when missing). */
    static void put(Map<String, Object> d, String path, Object v) {
        String[] k = path.split("\\.");
        for (int i = 0; i < k.length - 1; i++) d = asMap(d.computeIfAbsent(k[i], x -> new LinkedHashMap<>()));
        d.put(k[k.length - 1], v);
    }

    /** Merges item into every object nested in o whose id equals the item's (get ... merge=). */
    static void mergeById(Object o, Map<String, Object> item) {
        if (o instanceof Map<?, ?> m) {
            if (same(m.get("id"), item.get("id"))) asMap(m).putAll(item);
            m.values().forEach(v -> mergeById(v, item));
        } else if (o instanceof List<?> l) l.forEach(v -> mergeById(v, item));
    }

    static Map<String, Object> find(List<Map<String, Object>> recs, String key, Object v) {
        for (Map<String, Object> r : recs) if (same(r.get(key), v)) return r;
        return null;
    }

    static Object first(Map<String, Object> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !str(p.get(k)).isEmpty()) return p.get(k);
        return null;
    }

    /** calc:f=a-b: the answer's field a less its field b (a+b: plus it; a*b, a/b: times, by it; b may be a number, e.g. s/2); a\b: a by b to the nearest whole number; a%b: a as a share of b, a text with one decimal ("66.7%", "0.0%" when b is 0); ~g:y and $g (its field g) as set:'s. */
    static Object calc(Map<String, Object> d, String f) {
        if (f.startsWith("~") || f.startsWith("$")) return value(d, f);   // calc:f=~g:y: the whole years from its date g (an age); calc:f=$g: its field g
        String[] ab = f.split("[-%+*/\\\\]", 2);
        char op = f.charAt(ab[0].length());
        double a = operand(d, ab[0]), b = operand(d, ab[1]);
        if (op == '%') return String.format("%.1f%%", b == 0 ? 0 : a * 100 / b);
        if (op == '\\') return Math.round(b == 0 ? 0 : a / b);   // a\b: a whole number (e.g. a sum the app reads as int: mileage\1)
        double c = Math.round((op == '+' ? a + b : op == '*' ? a * b : op == '/' ? (b == 0 ? 0 : a / b) : a - b) * 1e6) / 1e6;
        return c == Math.rint(c) ? (Object) (long) c : c;
    }

    /** A calc operand: the object's field x, the sum of g over the items of its array a (x = a.g; a.g:k=$r: of those whose k is the object's r), else the number x. */
    static double operand(Map<String, Object> d, String x) {
        String[] ag = x.split("\\.", 2);
        if (ag.length > 1 && d.get(ag[0]) instanceof List) return num(total(ml(d.get(ag[0])), Pattern.compile("\\$(\\w+)").matcher(ag[1]).replaceAll(m -> Matcher.quoteReplacement(str(d.get(m.group(1)))))), 0);
        return num(d.containsKey(x) ? d.get(x) : x, 0);
    }

    static double num(Object o, double d) {
        if (o instanceof Boolean b) return b ? 1 : 0;   // a flag read as a number (e.g. num= against a request's 1/0)
        try { return o == null ? d : Double.parseDouble(str(o)); } catch (NumberFormatException e) { return d; }
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    /** Text form of a value; 3.0 and 3 read alike. */
    static String str(Object o) {
        if (o instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return Long.toString(d.longValue());
        return o == null ? "" : o.toString();
    }

    /** The day of a date or time: its first 10 characters (yyyy-MM-dd). */
    static String day(Object o) {
        return str(o).substring(0, Math.min(10, str(o).length()));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> ml(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    /** The "file" and "module" parts of HttpUtils' multipart uploads. */
    static Map<String, Object> multipart(byte[] body, String type) {
        Map<String, Object> out = new HashMap<>();
        int bi = type.indexOf("boundary=");
        if (bi < 0) return out;
        byte[] sep = ("--" + type.substring(bi + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String h = new String(body, start, Math.max(0, head - start), StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(h), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
            if (n.find() && n.group(1).equals("file")) {
                out.put("bytes", content);
                if (f.find()) out.put("fileName", URLDecoder.decode(f.group(1), StandardCharsets.UTF_8));
            } else if (n.find(0)) {
                out.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return out;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The plainest working page for BrowserActivity's index.html?model=M (and any other h5 file). */
    static final String H5_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Jiading</title></head><body>"
            + "<h3>Jiading</h3><p id=\"m\"></p><script>var q=new URLSearchParams(location.search);"
            + "document.getElementById('m').textContent='model='+(q.get('model')||'')+(q.get('id')?' id='+q.get('id'):'');</script></body></html>";

    // ---------------------------------------------------------------- tiny JSON

    /** JSON reader/writer: objects are LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i < text.length()) throw new IllegalArgumentException("JSON: trailing text at " + j.i + ": " + text);
            return v;
        }

        /** A table option value: JSON when it parses, else the plain text. */
        static Object parseValue(String text) {
            try { return parse(text); } catch (RuntimeException e) { return text; }
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = string(); ws(); expect(':');
                    m.put(k, value()); ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value()); ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + st);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("JSON: expected " + c + " at " + (i - 1));
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
            return b.toString();
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        static void write(Object o, StringBuilder b) {
            if (o == null) b.append("null");
            else if (o instanceof Map<?, ?> m) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List<?> l) {
                b.append('[');
                for (int k = 0; k < l.size(); k++) { if (k > 0) b.append(','); write(l.get(k), b); }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) b.append(o);
            else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    switch (c) {
                        case '"' -> b.append("\\\"");
                        case '\\' -> b.append("\\\\");
                        case '\n' -> b.append("\\n");
                        case '\r' -> b.append("\\r");
                        case '\t' -> b.append("\\t");
                        default -> { if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c); }
                    }
                }
                b.append('"');
            }
        }
    }
}
