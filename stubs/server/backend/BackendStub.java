// Stand-in for the app's backend server (the RxHttp API under ApiUrls.baseUrl) and for the Aliyun OSS object store,
// for local runs and tests. JDK only; state lives in memory and starts from data.json on every start.
//   run:   java stubs/server/backend/BackendStub.java [port, default 8090] [data file, default stubs/server/backend/data.json]
//   tests: BackendStub s = BackendStub.start(0); s.baseUrl(); s.makeVip("name"); s.stop();
// API: POST form or GET query under baseUrl(), JSON answers {code, msg, obj|data|object}; code 200 is success.
// OSS: path-style objects at <ossEndpoint()>/<bucket>/<key>. The OSS SDK uses path style for an IP-address endpoint,
// so the app's OSS endpoint must be an IP (http://127.0.0.1:PORT, or http://10.0.2.2:PORT from an emulator).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public final class BackendStub {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NO_USER = "用户不存在，请先登录";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>(); // appid|username -> User
    private final Map<String, String> passwords = new HashMap<>(); // user id -> pwd as the app sent it
    private final List<Map<String, Object>> cloudFiles = new ArrayList<>(); // users' cloud documents, oldest update first
    private final List<Map<String, Object>> feedback = new ArrayList<>(); // FeedbackHistoryModel
    private final Map<String, Long> uses = new HashMap<>(); // user -> free uses spent
    private final Map<String, Long> downloads = new HashMap<>(); // example id -> .ggb downloads
    private final Map<String, Blob> objects = new HashMap<>(); // bucket/key -> OSS object
    private long seq = 1000;

    private BackendStub(int port, Map<String, Object> data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the port (0 = a free one) with the shipped data.json. */
    public static BackendStub start(int port) {
        return start(port, null);
    }

    /** Starts on the port (0 = a free one) with the given data file (null = the shipped data.json). */
    public static BackendStub start(int port, Path dataFile) {
        try {
            String text;
            try (InputStream in = BackendStub.class.getResourceAsStream("data.json")) {
                text = dataFile != null ? Files.readString(dataFile)
                        : in != null ? new String(in.readAllBytes(), UTF_8)
                        : Files.readString(Path.of("stubs/server/backend/data.json"));
            }
            return new BackendStub(port, m(new Json(text).value()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's ApiUrls.baseUrl, with a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The OSS endpoint for the OSS SDK (objects at endpoint/bucket/key). */
    public String ossEndpoint() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * The only way to become VIP: gives every account with this user name the first VIP goods of the data file
     * (vipType = its productKey, vipDeadline = today + its cardDayNum). The app sees it at its next login.
     */
    public synchronized boolean makeVip(String userName) {
        Map<String, Object> goods = m(l(m(m(data.get("vipPrices")).values().iterator().next()).get("goods")).get(0));
        boolean found = false;
        for (Map<String, Object> u : users.values()) {
            if (u.get("username").equals(userName)) {
                u.put("vipType", goods.get("productKey"));
                u.put("vipDeadline", LocalDate.now().plusDays(n(goods.get("cardDayNum"))).toString());
                found = true;
            }
        }
        return found;
    }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("Backend and OSS stand-in at " + stub.baseUrl() + " (OSS endpoint " + stub.ossEndpoint() + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("api/") || path.startsWith("featureUse/")) {
                Map<String, String> q = params(ex);
                Object answer;
                synchronized (this) {
                    answer = api(path, q, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                }
                if (answer == null) send(ex, 404, "text/plain", "no such endpoint".getBytes(UTF_8));
                else send(ex, 200, "application/json;charset=utf-8", Json.write(answer).getBytes(UTF_8));
            } else if (path.startsWith("files/example/")) {
                example(ex, path.substring("files/example/".length()));
            } else if (path.startsWith("page/") && path.endsWith(".html")) {
                page(ex, path.substring(5, path.length() - 5));
            } else {
                oss(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), q);
        }
        return q;
    }

    /** Decodes a=b&c=d into the map; "null" (a null value sent as text) counts as empty. */
    private static void decode(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), "null".equals(value) ? "" : value);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }

    // ---- backend API ----

    private Object api(String path, Map<String, String> q, String root) {
        return switch (path) {
            case "api/queryAdIdByPackage" -> adConfig(str(q, "packageName"));
            case "api/getPolicyInfo" -> policy("policy");
            case "api/getPrivateSdkInfo" -> policy("sdk");
            case "api/getSwitchSet" -> ok("data", data.get("switchSet"));
            case "api/checkAppVersion" -> version(str(q, "versionName"));
            case "api/doRegisterOnNew" -> register(q);
            case "api/doLoginOnNew" -> login(q);
            case "api/delAccount" -> delAccount(q);
            case "api/queryVipPriceByKey" -> vipPrices(str(q, "key"));
            case "api/vip/queryActivityConfig" -> activity(str(q, "key"));
            case "api/order/queryStatus" -> obj("code", 200, "msg", "未支付", "data", 0);
            case "api/geogebra/getGeoGebra" -> ok("data", data.get("categories"));
            case "api/geogebra/getGeoGebraList" -> examples(q, root);
            case "api/bsCloudFile/getUserFileList" -> fileList(q);
            case "api/bsCloudFile/addCloudFile" -> addCloudFile(q);
            case "api/bsCloudFile/delCloudFile" -> delCloudFile(q);
            case "api/geogebra/save/url" -> saveShare(q, root);
            case "api/geogebra/get/fileId" -> findShare(str(q, "fileId"), root);
            case "api/geogebra/get/GeoGebraUrlList" -> shareList(q, root);
            case "api/geogebra/delete/Batch" -> deleteShares(q);
            case "api/baZi/saveUserContact" -> saveFeedback(q);
            case "api/baZi/getUserContactOnPage" -> feedbackList(q);
            case "api/featureUseConfig/getConfigNum" -> configNum(str(q, "type"));
            case "featureUse/getUserCount" -> userCount(q, str(q, "type"));
            case "featureUse/useCount" -> useCount(q);
            default -> null;
        };
    }

    private Object adConfig(String packageName) {
        Map<String, Object> ads = m(data.get("ads")), own = m(m(ads.get("packages")).get(packageName));
        Map<String, Object> answer = obj("code", 200, "msg", "成功", "status", own == null ? 0 : 1);
        answer.putAll(m(ads.get("common")));
        if (own != null) answer.putAll(own);
        return answer;
    }

    private Object policy(String name) {
        return ok("obj", obj("id", m(m(data.get("pages")).get(name)).get("id"), "pageUrl", "page/" + name + ".html"));
    }

    /** isRenew is 1 when the data file's version is newer than the versionName sent, else 0. */
    private Object version(String current) {
        Map<String, Object> latest = new LinkedHashMap<>(m(data.get("appVersion")));
        latest.put("isRenew", newer(s(latest.get("versionName")), current) ? 1 : 0);
        return ok("obj", latest);
    }

    private static boolean newer(String a, String b) {
        int[] x = Arrays.stream(a.split("\\D+")).filter(p -> !p.isEmpty()).mapToInt(Integer::parseInt).toArray();
        int[] y = Arrays.stream(b.split("\\D+")).filter(p -> !p.isEmpty()).mapToInt(Integer::parseInt).toArray();
        return Arrays.compare(x, y) > 0;
    }

    // ---- accounts ----

    private Object register(Map<String, String> q) {
        String name = str(q, "username"), pwd = str(q, "pwd"), key = str(q, "appid") + "|" + name;
        if (name.isEmpty() || pwd.isEmpty()) return fail("账号或密码为空");
        if (users.containsKey(key)) return obj("code", 1, "msg", "账号已存在");
        String id = String.valueOf(++seq), nick = str(q, "nickName");
        Map<String, Object> u = obj("id", id, "username", name, "nickName", nick.isEmpty() ? name : nick,
                "loginType", str(q, "loginType"), "vipType", "", "vipDeadline", "",
                "token", UUID.randomUUID().toString().replace("-", ""));
        users.put(key, u);
        passwords.put(id, pwd);
        return ok("obj", userView(u));
    }

    private Object login(Map<String, String> q) {
        Map<String, Object> u = users.get(str(q, "appid") + "|" + str(q, "username"));
        if (u == null || !passwords.get(u.get("id")).equals(str(q, "pwd"))) return fail("账号或密码错误");
        u.put("loginType", str(q, "loginType"));
        return ok("obj", userView(u));
    }

    private Object delAccount(Map<String, String> q) {
        Map<String, Object> u = users.get(str(q, "appid") + "|" + str(q, "username"));
        if (u == null || !passwords.get(u.get("id")).equals(str(q, "password"))) return fail("账号或密码错误");
        Object id = u.get("id");
        users.values().remove(u);
        passwords.remove(id);
        uses.remove(id);
        cloudFiles.removeIf(f -> id.equals(f.get("userId")));
        feedback.removeIf(f -> id.equals(f.get("userId")));
        return obj("code", 200, "msg", "注销成功");
    }

    /** The User as the app reads it: isVip and vipDay follow from vipDeadline (yyyy-MM-dd). */
    private static Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> view = new LinkedHashMap<>(u);
        String end = s(u.get("vipDeadline"));
        long days = end.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end));
        view.put("isVip", days > 0 ? 1 : 0);
        view.put("vipDay", String.valueOf(Math.max(0, days)));
        return view;
    }

    /** The user named by a userId parameter, which holds the user's id or token. */
    private Map<String, Object> user(Map<String, String> q) {
        String idOrToken = str(q, "userId");
        for (Map<String, Object> u : users.values()) {
            if (u.get("id").equals(idOrToken) || u.get("token").equals(idOrToken)) return u;
        }
        return null;
    }

    /** The user's id, or the userId parameter itself when no account has it. */
    private String uid(Map<String, String> q) {
        Map<String, Object> u = user(q);
        return u != null ? s(u.get("id")) : str(q, "userId");
    }

    // ---- VIP ----

    private Object vipPrices(String key) {
        Map<String, Object> prices = m(m(data.get("vipPrices")).get(key));
        if (prices == null) return fail("未知的key: " + key);
        Map<String, Object> answer = obj("code", 200, "msg", "成功");
        answer.putAll(prices);
        answer.put("obj", answer.remove("goods"));
        return answer;
    }

    /** Coupons start counting down (cDown minutes) from the time of the request. */
    private Object activity(String key) {
        Map<String, Object> activity = m(m(data.get("activities")).get(key));
        if (activity == null) return fail("未知的key: " + key);
        List<Object> coupons = new ArrayList<>();
        for (Object c : l(activity.get("coupons"))) {
            Map<String, Object> coupon = new LinkedHashMap<>(m(c));
            coupon.put("couponStartTime", System.currentTimeMillis());
            coupons.add(coupon);
        }
        return obj("code", 200, "msg", "成功", "obj", activity.get("config"), "couponList", coupons);
    }

    // ---- example gallery ----

    private Object examples(Map<String, String> q, String root) {
        String category = str(q, "id"), keyword = str(q, "keyword");
        List<Object> list = new ArrayList<>();
        for (Object o : l(data.get("examples"))) {
            Map<String, Object> e = m(o);
            if (!category.isEmpty() && !category.equals(s(e.get("category")))) continue;
            if (!s(e.get("title")).contains(keyword)) continue;
            String id = s(e.get("id")), file = root + "files/example/" + id;
            list.add(obj("id", e.get("id"), "title", e.get("title"), "titleId", e.get("titleId"),
                    "creatorName", e.get("creatorName"), "count", n(e.get("count")) + downloads.getOrDefault(id, 0L),
                    "imageUrl", file + ".png", "ggbUrl", file + ".ggb"));
        }
        return ok("data", slice(list, paging(q, "page", 1), paging(q, "limit", 20)));
    }

    private void example(HttpExchange ex, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        Map<String, Object> e = null;
        for (Object o : l(data.get("examples"))) if (s(m(o).get("id")).equals(id)) e = m(o);
        if (e == null || !(name.endsWith(".ggb") || name.endsWith(".png"))) {
            send(ex, 404, "text/plain", "no such example".getBytes(UTF_8));
        } else if (name.endsWith(".ggb")) {
            synchronized (this) {
                downloads.merge(id, 1L, Long::sum);
            }
            send(ex, 200, "application/vnd.geogebra.file", ggb(e));
        } else {
            send(ex, 200, "image/png", png(e));
        }
    }

    /** A .ggb file: a zip holding geogebra.xml with one expression per "label = expression" of the example. */
    private static byte[] ggb(Map<String, Object> e) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<geogebra format=\"5.0\">\n")
                .append("<construction title=\"").append(xml(s(e.get("title")))).append("\">\n");
        for (Object o : l(e.get("exprs"))) {
            String line = s(o), label = line.substring(0, line.indexOf('=')).trim();
            // A function keeps its whole definition: label "f", expression "f(x) = x^2".
            String exp = label.contains("(") ? line : line.substring(line.indexOf('=') + 1).trim();
            label = label.contains("(") ? label.substring(0, label.indexOf('(')) : label;
            xml.append("<expression label=\"").append(xml(label)).append("\" exp=\"").append(xml(exp)).append("\"/>\n");
        }
        xml.append("</construction>\n</geogebra>\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("geogebra.xml"));
            zip.write(xml.toString().getBytes(UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A thumbnail: axes and the polygon through the example's points, one grid unit = 20 px. */
    private static byte[] png(Map<String, Object> e) throws IOException {
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 160);
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(20, 0, 20, 160);
        g.drawLine(0, 140, 240, 140);
        Path2D shape = new Path2D.Double();
        Matcher point = Pattern.compile("\\((-?[\\d.]+),\\s*(-?[\\d.]+)\\)").matcher(String.valueOf(l(e.get("exprs"))));
        while (point.find()) {
            double x = 20 + 20 * Double.parseDouble(point.group(1)), y = 140 - 20 * Double.parseDouble(point.group(2));
            if (shape.getCurrentPoint() == null) shape.moveTo(x, y);
            else shape.lineTo(x, y);
        }
        if (shape.getCurrentPoint() != null) {
            shape.closePath();
            g.setColor(new Color(0x2E7DF6));
            g.setStroke(new BasicStroke(3));
            g.draw(shape);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void page(HttpExchange ex, String name) throws IOException {
        Map<String, Object> page = m(m(data.get("pages")).get(name));
        if (page == null) {
            send(ex, 404, "text/plain", "no such page".getBytes(UTF_8));
            return;
        }
        String title = xml(s(page.get("title")));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + s(page.get("body")) + "</body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(UTF_8));
    }

    // ---- cloud documents: one list, answered as FileModel by api/bsCloudFile/*, as FileCenterModel by api/geogebra/* ----

    /** The user's files whose name contains fileSuffix, newest update first unless isOrderAsc is 1. */
    private Object fileList(Map<String, String> q) {
        Map<String, Object> u = user(q);
        if (u == null) return fail(NO_USER);
        String text = str(q, "fileSuffix");
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> f : cloudFiles) {
            if (f.get("userId").equals(u.get("id")) && s(f.get("fileName")).contains(text)) mine.add(fileView(f));
        }
        if (!"1".equals(str(q, "isOrderAsc"))) Collections.reverse(mine);
        int page = paging(q, "page", 1), size = paging(q, "pageSize", 10);
        return ok("data", obj("current", page, "pages", (mine.size() + size - 1) / size, "size", size,
                "total", mine.size(), "records", slice(mine, page, size)));
    }

    /** Creates the file when fileId is new (within the cloud quota), else updates the fields sent (a rename). */
    private Object addCloudFile(Map<String, String> q) {
        Map<String, Object> u = user(q);
        String fileId = str(q, "fileId");
        if (u == null) return fail(NO_USER);
        if (fileId.isEmpty()) return fail("fileId为空");
        Map<String, Object> f = cloudFile(u, fileId);
        if (f == null) {
            if (cloudUsed(u) + num(q, "size", 0) > cloudQuota(u)) return fail("云空间不足");
            f = newFile(q, u, fileId);
        }
        cloudFiles.remove(f);
        for (String k : List.of("type", "fileName", "coverFileId", "topicFileId")) if (q.containsKey(k)) f.put(k, q.get(k));
        if (q.containsKey("size")) f.put("size", (long) num(q, "size", 0));
        f.put("updateTime", LocalDateTime.now().format(TIME));
        cloudFiles.add(f);
        return ok("data", obj("current", 1, "pages", 1, "size", 1, "total", 1, "records", List.of(fileView(f))));
    }

    private Object delCloudFile(Map<String, String> q) {
        Map<String, Object> u = user(q);
        if (u == null) return fail(NO_USER);
        Map<String, Object> f = cloudFile(u, str(q, "fileId"));
        if (f == null) return fail("文件不存在");
        cloudFiles.remove(f);
        return ok("data", obj("current", 1, "pages", 1, "size", 1, "total", 1, "records", List.of(fileView(f))));
    }

    private Map<String, Object> newFile(Map<String, String> q, Map<String, Object> u, String fileId) {
        return obj("id", ++seq, "appid", str(q, "appid"), "userId", u.get("id"), "userName", u.get("username"),
                "nickName", u.get("nickName"), "size", 0L, "type", "", "fileId", fileId, "fileName", "", "coverFileId", "",
                "topicFileId", "", "documentUrl", "", "titleId", "", "createTime", LocalDateTime.now().format(TIME));
    }

    private static Map<String, Object> fileView(Map<String, Object> f) {
        Map<String, Object> view = new LinkedHashMap<>();
        for (String k : List.of("userId", "userName", "nickName", "size", "type", "fileId", "fileName", "coverFileId",
                "topicFileId", "updateTime")) view.put(k, f.get(k));
        return view;
    }

    /** documentUrl is the URL it was saved with, else that of the OSS object whose key is its fileId. */
    private Map<String, Object> documentView(Map<String, Object> f, String root) {
        String url = s(f.get("documentUrl"));
        for (String k : objects.keySet()) if (url.isEmpty() && k.substring(k.indexOf('/') + 1).equals(f.get("fileId"))) url = root + k;
        return obj("id", f.get("id"), "appid", f.get("appid"), "userId", Long.parseLong(s(f.get("userId"))),
                "fileId", f.get("fileId"), "documentName", f.get("fileName"),
                "documentPath", url.replaceFirst("^\\w+://[^/]*", "").replaceFirst("\\?.*", ""), "documentSize", f.get("size"),
                "documentUrl", url, "type", f.get("type"), "titleId", f.get("titleId"), "status", 1,
                "createTime", f.get("createTime"), "updateTime", f.get("updateTime"));
    }

    private Map<String, Object> cloudFile(Map<String, Object> u, String fileId) {
        for (Map<String, Object> f : cloudFiles) if (f.get("userId").equals(u.get("id")) && f.get("fileId").equals(fileId)) return f;
        return null;
    }

    private long cloudUsed(Map<String, Object> u) {
        return cloudFiles.stream().filter(f -> f.get("userId").equals(u.get("id"))).mapToLong(f -> n(f.get("size"))).sum();
    }

    /** A VIP gets the cloudSpaceNum of the goods named by their vipType; anyone else the free allowance. */
    private long cloudQuota(Map<String, Object> u) {
        if (u != null && (int) userView(u).get("isVip") == 1) {
            for (Object prices : m(data.get("vipPrices")).values()) {
                for (Object g : l(m(prices).get("goods"))) {
                    if (m(g).get("productKey").equals(u.get("vipType"))) return n(m(g).get("cloudSpaceNum"));
                }
            }
        }
        return n(m(data.get("allowance")).get("freeCloudBytes"));
    }

    // ---- the same documents as FileCenterModel; the share code is the fileId ----

    private Object saveShare(Map<String, String> q, String root) {
        Map<String, Object> u = user(q);
        String fileId = str(q, "fileId"), url = str(q, "documentUrl");
        if (u == null) return fail(NO_USER);
        if (fileId.isEmpty() || url.isEmpty()) return fail("fileId或documentUrl为空");
        Map<String, Object> f = cloudFile(u, fileId);
        if (f == null) f = newFile(q, u, fileId);
        cloudFiles.remove(f);
        f.putAll(obj("fileName", str(q, "documentName"), "size", (long) num(q, "documentSize", 0), "documentUrl", url,
                "type", str(q, "type"), "titleId", str(q, "titleId"), "updateTime", LocalDateTime.now().format(TIME)));
        cloudFiles.add(f);
        return ok("data", documentView(f, root));
    }

    private Object findShare(String fileId, String root) {
        for (Map<String, Object> f : cloudFiles) if (f.get("fileId").equals(fileId)) return ok("data", documentView(f, root));
        return obj("code", 200, "msg", "分享码无效"); // the app reads an unknown code as 200 without data
    }

    private Object shareList(Map<String, String> q, String root) {
        Map<String, Object> u = user(q);
        if (u == null) return fail(NO_USER);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> f : cloudFiles) if (f.get("userId").equals(u.get("id"))) mine.add(0, documentView(f, root));
        return ok("data", slice(mine, paging(q, "page", 1), paging(q, "limit", 10)));
    }

    /** Deletes the user's documents among the comma-separated ids; data is the number deleted. */
    private Object deleteShares(Map<String, String> q) {
        Map<String, Object> u = user(q);
        if (u == null) return fail(NO_USER);
        List<String> ids = List.of(str(q, "ids").split(","));
        int before = cloudFiles.size();
        cloudFiles.removeIf(f -> f.get("userId").equals(u.get("id")) && ids.contains(s(f.get("id"))));
        return before == cloudFiles.size() ? fail("没有可删除的记录") : ok("data", before - cloudFiles.size());
    }

    // ---- feedback ----

    private Object saveFeedback(Map<String, String> q) {
        if (str(q, "contactData").isEmpty()) return fail("反馈内容为空");
        feedback.add(obj("id", ++seq, "userId", uid(q), "username", str(q, "username"), "channel", str(q, "channel"),
                "contactType", num(q, "contactType", 0), "contactData", str(q, "contactData"), "imgSrc", str(q, "imgSrc"),
                "replyMessage", "", "replyTime", "", "createTime", LocalDateTime.now().format(TIME), "status", 0));
        return obj("code", 200, "msg", "成功");
    }

    private Object feedbackList(Map<String, String> q) {
        String id = uid(q);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> f : feedback) if (f.get("userId").equals(id)) mine.add(0, f);
        int size = paging(q, "limit", 10);
        return obj("code", 200, "msg", "成功", "count", mine.size(), "pageCount", (mine.size() + size - 1) / size,
                "data", slice(mine, paging(q, "page", 1), size));
    }

    // ---- counters ----

    private Object configNum(String type) {
        Object minutes = m(data.get("configNum")).get(type);
        return minutes == null ? fail("未知的type: " + type) : ok("data", obj("configNum", minutes));
    }

    /** Type 1: free uses (freeCount allowed, useNumber spent); type 3: cloud bytes (haveNumber quota, useNumber used). */
    private Object userCount(Map<String, String> q, String type) {
        if ("1".equals(type)) {
            long free = n(m(data.get("allowance")).get("freeUses")), used = uses.getOrDefault(uid(q), 0L);
            long remain = Math.max(0, free - used);
            return ok("object", obj("remainCount", remain, "useNumber", used, "haveNumber", remain > 0 ? 1 : 0, "freeCount", free));
        }
        if ("3".equals(type)) {
            Map<String, Object> u = user(q);
            if (u == null) return fail(NO_USER);
            long quota = cloudQuota(u), used = cloudUsed(u);
            return ok("object", obj("remainCount", Math.max(0, quota - used), "useNumber", used, "haveNumber", quota,
                    "freeCount", n(m(data.get("allowance")).get("freeCloudBytes"))));
        }
        return fail("未知的type: " + type);
    }

    /** Spends one free use while any remain, then answers the type 1 counts. */
    private Object useCount(Map<String, String> q) {
        if (uses.getOrDefault(uid(q), 0L) < n(m(data.get("allowance")).get("freeUses"))) uses.merge(uid(q), 1L, Long::sum);
        return userCount(q, "1");
    }

    // ---- OSS object store ----

    /** Bytes of one object with the metadata OSS answers. */
    private record Blob(byte[] bytes, String type, String modified, String etag, String crc) {
        static Blob of(byte[] bytes, String type) {
            try {
                String md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
                return new Blob(bytes, type == null ? "application/octet-stream" : type,
                        DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)), "\"" + md5 + "\"",
                        Long.toUnsignedString(crc64(bytes)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, all bits set at start and end). */
    private static long crc64(byte[] bytes) {
        long crc = -1;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xC96C5795D7870F42L : 0);
        }
        return ~crc;
    }

    /** PUT stores, GET and HEAD read, DELETE removes the object at bucket/key; query parameters are ignored. */
    private void oss(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        // A path with no key, that is a bare bucket or one ending in '/', gets 400 here, whereas
        // OSS answers a GET on a bucket by listing its objects.
        if (path.indexOf('/') <= 0 || path.endsWith("/")) {
            send(ex, 400, "application/xml", ossError("InvalidObjectName", "Use http://host:port/bucket/key.", path));
            return;
        }
        Blob blob;
        synchronized (this) {
            // A PUT is stored without checking any Authorization signature and without checking
            // that the bucket exists; any bucket name is taken implicitly. OSS refuses unsigned
            // writes to a private bucket and answers NoSuchBucket for an unknown one.
            if (method.equals("PUT")) objects.put(path, Blob.of(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type")));
            blob = method.equals("DELETE") ? objects.remove(path) : objects.get(path);
        }
        if (method.equals("DELETE")) {
            send(ex, 204, null, null);
        } else if (!List.of("PUT", "GET", "HEAD").contains(method)) {
            send(ex, 405, "application/xml", ossError("MethodNotAllowed", "Only PUT, GET, HEAD and DELETE.", path));
        } else if (blob == null) {
            send(ex, 404, "application/xml", ossError("NoSuchKey", "The specified key does not exist.", path));
        } else {
            ex.getResponseHeaders().set("ETag", blob.etag());
            lowerCaseHeader(ex, "x-oss-hash-crc64ecma", blob.crc());
            if (method.equals("PUT")) {
                send(ex, 200, null, null);
                return;
            }
            ex.getResponseHeaders().set("Last-Modified", blob.modified());
            ex.getResponseHeaders().set("x-oss-object-type", "Normal");
            if (method.equals("HEAD")) ex.getResponseHeaders().set("Content-Length", String.valueOf(blob.bytes().length));
            send(ex, 200, blob.type(), blob.bytes());
        }
    }

    /**
     * The OSS SDK looks this header up in a case-sensitive map, while HttpServer's Headers capitalise every name;
     * the name goes into Headers' own map as OSS sends it.
     */
    @SuppressWarnings("removal")
    private static void lowerCaseHeader(HttpExchange ex, String name, String value) {
        try {
            java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
            Object headers = ex.getResponseHeaders();
            ((Map<String, List<String>>) unsafe.getObject(headers, unsafe.objectFieldOffset(headers.getClass().getDeclaredField("map")))).put(name, List.of(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] ossError(String code, String message, String path) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><Key>" + xml(path) + "</Key></Error>").getBytes(UTF_8);
    }

    // ---- helpers ----

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(String key, Object payload) {
        return obj("code", 200, "msg", "成功", key, payload);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", 400, "msg", msg);
    }

    private static List<Object> slice(List<Object> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String str(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    /** A whole-number parameter; the default when missing or not a number. */
    private static int num(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(str(q, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A page number or page size: at least 1. */
    private static int paging(Map<String, String> q, String key, int fallback) {
        return Math.max(1, num(q, key, fallback));
    }

    private static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    private static List<Object> l(Object o) {
        return o == null ? List.of() : (List<Object>) o;
    }

    private static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long n(Object o) {
        return o instanceof Number number ? number.longValue() : Long.parseLong(s(o));
    }

    /** A small JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    private static final class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            space();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                if (text.charAt(at) == '}') {
                    at++;
                    return map;
                }
                do {
                    space();
                    String key = string();
                    space();
                    at++; // ':'
                    map.put(key, value());
                    space();
                } while (text.charAt(at++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                if (text.charAt(at) == ']') {
                    at++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (text.charAt(at++) == ',');
                return list;
            }
            if (c == '"') return string();
            for (Object word : new Object[]{true, false, null}) {
                if (text.startsWith(String.valueOf(word), at)) {
                    at += String.valueOf(word).length();
                    return word;
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) at++;
            String number = text.substring(start, at);
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            at++;
            for (char c; (c = text.charAt(at++)) != '"'; ) {
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                c = text.charAt(at++);
                switch (c) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'r' -> out.append('\r');
                    case 'b' -> out.append('\b');
                    case 'f' -> out.append('\f');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                        at += 4;
                    }
                    default -> out.append(c);
                }
            }
            return out.toString();
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(out, value);
            return out.toString();
        }

        private static void write(StringBuilder out, Object value) {
            if (value instanceof Map<?, ?> map) {
                out.append('{');
                String comma = "";
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    out.append(comma);
                    write(out, String.valueOf(e.getKey()));
                    out.append(':');
                    write(out, e.getValue());
                    comma = ",";
                }
                out.append('}');
            } else if (value instanceof Collection<?> list) {
                out.append('[');
                String comma = "";
                for (Object item : list) {
                    out.append(comma);
                    write(out, item);
                    comma = ",";
                }
                out.append(']');
            } else if (value instanceof String text) {
                out.append('"');
                for (char c : text.toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
