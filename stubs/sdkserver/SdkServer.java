/*
 * Runs an HTTP server on a free loopback port, with every exchange handled on one executor thread.
 * Each request has its leading slashes stripped and its query, form or multipart fields merged
 * into one ordered parameter map, and is then recorded. It is answered with the WAPURL HTML page,
 * a generated PNG for icon/ paths, an uploaded file for files/N paths, or the JSON that dispatch
 * gets from SdkAccounts or SdkService. Handling runs under the server's lock, which the seeding
 * and inspection methods also take, and any exception becomes HTTP 500 with the failure envelope.
 */
package sdkserver;

/*
 * Stand-in for the SDK's account / pay / customer-service server (the publisher's server, which
 * cannot be reached here). A loopback HTTP server on com.sun.net.httpserver that answers the
 * relative paths of com.common.lib.sdk.Constant from what it holds in memory. Replies use the
 * envelope {"code":1,"msg":"ok","data":...} on success and {"code":0,"msg":"<reason>"} on failure;
 * unknown paths get HTTP 404 with {"code":404,"msg":...}. Accounts, email codes, tokens and pay
 * are in SdkAccounts, customer service in SdkService.
 */

import com.alibaba.fastjson.JSONObject;
import com.common.lib.sdk.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SdkServer {

    /** One request the server got: method, path (relative, no leading '/') and its params. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** A file part of a multipart body. */
    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    final SdkAccounts accounts;
    final SdkService service;
    private final List<Request> requests = new ArrayList<>();
    private final List<Part> files = new ArrayList<>();

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        accounts = new SdkAccounts(baseUrl);
        service = new SdkService(accounts);
        executor = Executors.newSingleThreadExecutor();
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static SdkServer start() {
        try {
            SdkServer server = new SdkServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/": the base the SDK puts before the Constant paths. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    // ---- seeding and inspection for tests ----

    /** Adds a registered account; returns its uid. */
    public synchronized String addAccount(String name, String password) {
        return addAccount(name, password, "");
    }

    /** Adds a registered account with a bound email; returns its uid. */
    public synchronized String addAccount(String name, String password, String email) {
        return accounts.add(name, password, email).uid;
    }

    /** The last verification code sent to this email, or null. */
    public synchronized String lastCode(String email) {
        return accounts.codes.get(email);
    }

    /** A copy of the account's stored data (uid, name, password, email, profile, guest, bind), or null. */
    public synchronized JSONObject account(String name) {
        SdkAccounts.Account a = accounts.byName(name);
        return a == null ? null : a.toJson();
    }

    /** loginLimit sent with guest logins (0 = guest may play; other = must bind). */
    public synchronized void setGuestLoginLimit(int loginLimit) {
        accounts.guestLoginLimit = loginLimit;
    }

    /** Adds a tab to the login notice (Notice_Batch). */
    public synchronized void addNotice(String title, String html) {
        accounts.notices.put(title, html);
    }

    /** Orders created by pay/token, with their status ("created" or "paid"). */
    public synchronized List<JSONObject> orders() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : accounts.orders.values()) {
            list.add((JSONObject) o.clone());
        }
        return list;
    }

    /** The game exits recorded so far (uid, cpsid, time), oldest first. */
    public synchronized List<JSONObject> exits() {
        return new ArrayList<>(accounts.exits);
    }

    public synchronized void addServer(int id, String name, String cpsid) {
        service.addServer(id, name, cpsid);
    }

    public synchronized void addRole(String cpsid, String roleId, String nickname) {
        service.addRole(cpsid, roleId, nickname);
    }

    public synchronized void clearRoles(String cpsid) {
        service.clearRoles(cpsid);
    }

    public synchronized void addQuestionType(int id, String name) {
        service.types.put(id, name);
    }

    public synchronized void addFaq(int typeId, String title, String html) {
        service.addFaq(typeId, title, html);
    }

    /** Adds a question of the named account, answered once by the service; returns its id. */
    public synchronized int addQuestion(String name, int typeId, String title, String descript) {
        return service.addQuestion(accounts.byName(name), typeId, title, descript, "");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Part> parts = new HashMap<>();
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, contentType, params, parts);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                requests.add(new Request(ex.getRequestMethod(), path, params));
                if (path.equals(Constant.WAPURL)) {
                    type = "text/html; charset=utf-8";
                    out = page(params).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("icon/")) {
                    type = "image/png";
                    out = png(path.hashCode());
                } else if (path.startsWith("files/")) {
                    Part file = file(path);
                    if (file == null) {
                        status = 404;
                        out = fail(404, "no such file").toJSONString().getBytes(StandardCharsets.UTF_8);
                    } else {
                        type = file.type;
                        out = file.data;
                    }
                } else {
                    JSONObject reply = dispatch(path, params, parts);
                    if (reply == null) {
                        status = 404;
                        reply = fail(404, "unknown path: " + path);
                    }
                    out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = fail(500, "server error: " + e).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The JSON reply of a POST path, or null when the path is unknown. */
    private JSONObject dispatch(String path, Map<String, String> p, Map<String, Part> parts) {
        switch (path) {
            case Constant.DATA_SDK_REGISTER: return accounts.register(p);
            case Constant.DATA_SDK_LOGIN: return accounts.login(p);
            case Constant.DATA_SDK_Guest_Login: return accounts.guestLogin(p);
            case Constant.Guest_Edit: return accounts.guestEdit(p);
            case Constant.DATA_APP_LOGIN: return accounts.appLogin(p);
            case Constant.DATA_GAME_REFRESH_TOKEN: return accounts.refreshToken(p);
            case Constant.DATA_CHECK_EMAIL: return accounts.checkEmail(p);
            case Constant.DATA_SEND_EMAIL_VERIFICATION_CODE: return accounts.sendCode(p);
            case Constant.DATA_SEND_EMAIL_VCODE: return accounts.sendCode(p);
            case Constant.DATA_SEND_EMAIL_VERIFICATION_CODE_BY_USER: return accounts.sendCodeByUser(p);
            case Constant.DATA_BIND_EMAIL: return accounts.bindEmail(p);
            case Constant.RESET_PASSWORD_BY_CODE: return accounts.resetPasswordByCode(p);
            case Constant.User_Info: return accounts.userInfo(p);
            case Constant.User_Profile: return accounts.userProfile(p);
            case Constant.User_Reset_Pwd: return accounts.resetPwd(p);
            case Constant.Notice_Batch: return accounts.noticeBatch(p);
            case Constant.Package_Status: return accounts.packageStatus(p);
            case Constant.TOUCH_BAR: return accounts.touchBar(p);
            case Constant.DATA_PAY_TOKEN: return accounts.payToken(p);
            case Constant.DATA_PURCHASE_VERIFY: return accounts.purchaseVerify(p);
            case Constant.Game_Exit: return accounts.gameExit(p);
            case Constant.Active_Url: return active();
            case Constant.Question_Type: return service.types(p);
            case Constant.Server_Index: return service.servers(p);
            case Constant.Server_Role: return service.roles(p);
            case Constant.Question_Index: return service.faq(p);
            case Constant.Question_Ask: return service.ask(p);
            case Constant.Question_List: return service.list(p);
            case Constant.Question_Reply: return service.reply(p);
            case Constant.Question_Append: return service.append(p);
            case Constant.Question_Mark: return service.mark(p);
            case Constant.Upload_Index: return upload(p, parts);
            default: return null;
        }
    }

    /** Active_Url: the SDK's web addresses; the web pay page is the WAPURL page of this server. */
    private JSONObject active() {
        JSONObject d = new JSONObject(true);
        d.put("pay", baseUrl + Constant.WAPURL + "?page=pay");
        return ok(d);
    }

    /** Upload_Index: stores the "upfile" part and answers the URL that serves it back. */
    private JSONObject upload(Map<String, String> p, Map<String, Part> parts) {
        if (accounts.user(p) == null) {
            return fail("please log in first");
        }
        Part file = parts.get("upfile");
        if (file == null || file.data.length == 0) {
            return fail("no file uploaded");
        }
        files.add(file);
        String name = file.filename == null ? "" : file.filename.replaceAll("[^A-Za-z0-9._-]", "");
        return ok(baseUrl + "files/" + files.size() + "/" + (name.isEmpty() ? "upload" : name));
    }

    /** The stored file of "files/N/name", or null. */
    private Part file(String path) {
        String[] seg = path.split("/");
        try {
            int n = Integer.parseInt(seg[1]);
            return n >= 1 && n <= files.size() ? files.get(n - 1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** WAPURL and web notice items: a small page naming what was asked. */
    private static String page(Map<String, String> p) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>SDK</title></head><body>");
        sb.append("<h3>").append(esc(p.containsKey("page") ? p.get("page") : "wap")).append("</h3><ul>");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("token")) {
                sb.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
            }
        }
        return sb.append("</ul></body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- envelope ----

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("msg", "ok");
        o.put("data", data);
        return o;
    }

    static JSONObject fail(String msg) {
        return fail(0, msg);
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2 (URL-encoded UTF-8) into params. */
    private static void parseForm(String s, Map<String, String> params) throws UnsupportedEncodingException {
        if (empty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into params, file parts (with a filename) into parts. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, Part> parts) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps bytes 1:1 to chars, so indexes in the string are byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = raw.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (raw.startsWith("--", start)) {
                break;
            }
            int next = raw.indexOf("\r\n" + delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = raw.indexOf("\r\n\r\n", start);
            if (headEnd > 0 && headEnd < next) {
                String head = raw.substring(start, headEnd);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                byte[] data = raw.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (name != null && filename != null) {
                    Part part = new Part();
                    part.filename = new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    part.type = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            part.type = line.substring(13).trim();
                        }
                    }
                    part.data = data;
                    parts.put(name, part);
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    /** The value of name="..." in a part's headers, or null. */
    private static String attr(String head, String key) {
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = head.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int s = i + k.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    /** A 16x16 one-colour PNG (the colour taken from seed), for the float menu icons. */
    static byte[] png(int seed) throws IOException {
        int w = 16;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < w; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(seed >> 16);
                z.write(seed >> 8);
                z.write(seed | 0x40);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
