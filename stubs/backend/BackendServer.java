// Stand-in for the app's backend server (the maventsvoice web service, which can't be had): a stand-in
// that answers the 65 POST maventsvoice/<entity>/<op>.do endpoints of api.MyApiService from an in-memory
// store, and serves the uploaded and source files. Runs on the JDK's HTTP server on loopback. It sends what
// the server sends on its own through the IM and push stand-ins, in-process: each login's token registered
// as the account's IM token, the order card and pushes on payment, the appeal push, operator messages, and
// the IM blacklist kept in step with its own.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.LocalImServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Replies follow the app's convention {"result": int, "message": ..., extra keys}. Requests are JSON
 * objects (or multipart with a "json" part and "file" parts) carrying the session's user_phone and
 * token_num. Users are keyed by phone; a user's keys starting with "_" (password, points, balance,
 * linked WeChat/QQ openids) stay on the server. A WeChat code stands for its WeChat account: the
 * openid is "wx-" + code. SMS codes are printed instead of sent.
 * <p>
 * Payment is a billing service that answers unpaid: order/create.do leaves the order unpaid and out
 * of the order lists until the test's own {@link #markOrderPaid(long)}. Order ids count up from
 * 100001 in creation order.
 */
public class BackendServer {

    private static final Pattern API = Pattern.compile("^/maventsvoice/(\\w+)/(\\w+)\\.do$");
    private static final String[] EDITABLE = {"user_name", "user_customphone", "user_email", "user_gender", "user_age",
            "user_date", "user_address", "user_idcard", "user_idcard_img1", "user_idcard_img2", "user_alipay",
            "user_alipay_name", "user_remark", "user_good", "user_price"};
    // Endpoints that need no logged-in session
    private static final List<String> OPEN = Arrays.asList("token/gettoken", "token/gettokenfromwechat",
            "token/gettokenfromqq", "token/bindingphonefromwechat", "token/bindingphonefromqq", "sendsms/send",
            "user/reg", "user/updatepwd", "user/retrievedubberbyphone", "user/retrievetop10",
            "user/retrievedubberdescdatetime", "user/retrievedubber", "user/retrievesuper", "voice/retrievevoicetype",
            "voice/retrievepublicbytype", "voice/retrievepublicbykey", "voice/retrievepublicdescdatetime", "voice/play",
            "doc/retrievedocconsult", "publicmessage/retrieve", "suggestion/create", "version/retrieve");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Random random = new Random();
    private int lastId;
    private long lastOrderId = 100000;

    private final List<JSONObject> users = new ArrayList<>(), voices = new ArrayList<>(), shares = new ArrayList<>(),
            favVoices = new ArrayList<>(), favDubbers = new ArrayList<>(), friends = new ArrayList<>(),
            blacklist = new ArrayList<>(), docs = new ArrayList<>(), orders = new ArrayList<>(),
            appeals = new ArrayList<>(), cashlog = new ArrayList<>(), messages = new ArrayList<>(),
            suggestions = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, JSONObject> qqProfiles = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject voiceTypes, docConsult;
    private int version;

    private BackendServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:<port>", without a trailing "/": the value for the "torbetix.server" property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code last sent to the phone and not used yet (a code is used up when it is accepted), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * What the payment notification would do: marks the order paid (pay_datetime set), so it is listed,
     * and takes the order's points (order_jf) from the customer; then the order card (msg_type 4) goes from
     * the customer's IM account to the order's dubber, with the new-order push (type 2). False if no such order.
     */
    public synchronized boolean markOrderPaid(long orderId) {
        JSONObject o = order(orderId);
        if (o == null)
            return false;
        JSONObject customer = user(o.getString("customer_phone"));
        customer.put("_points", Math.max(0, customer.getIntValue("_points") - o.getIntValue("order_jf")));
        o.put("paid", 1);
        o.put("pay_state", 1);
        o.put("pay_datetime", now());
        o.put("update_datetime", now());
        LocalImServer.get().sendFrom(o.getString("customer_phone"), o.getString("dubber_phone"), new JSONObject(true)
                .fluentPut("sender_nick_name", o.getString("customer_name")).fluentPut("geter_nick_name", o.getString("dubber_name"))
                .fluentPut("msg_type", 4).fluentPut("json_extend", o.toJSONString()).toJSONString());
        push(o.getString("dubber_phone"), 2, null);
        return true;
    }

    /** What the back office does to send a system message: stores it publicly and pushes it (type 1) to every client. */
    public synchronized void publishMessage(String title, String body) {
        JSONObject m = row("user_phone", 13800000000L, "message_title", title, "message_body", body, "create_datetime", now());
        messages.add(m);
        push(null, 1, m.toJSONString());
    }

    // A pass-through push {"type", "data"} through the push service to alias, or to every client when alias is null
    private static void push(String alias, int type, String data) {
        PushManager.getInstance().deliver(alias, new JSONObject(true).fluentPut("type", type).fluentPut("data", data)
                .toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * What the back office does to publish a sample of a user (no endpoint creates one): a 2 s tone
     * under source/voicepublic/, subject 1 (商场促销). Returns its id.
     */
    public synchronized long publishSample(String phone, String voiceName) {
        JSONObject v = row("voice_name", voiceName, "voice_remark", "", "voice_type", 0, "voice_subject_matter", 1,
                "voice_language", 1, "voice_dialect", 1, "long_time", 2, "play_num", 0, "create_datetime", now(),
                "user_phone", Long.parseLong(phone));
        v.put("file_name", "p" + v.getLongValue("id") + ".wav");
        voices.add(v);
        files.put("maventsvoice/source/voicepublic/" + v.getString("file_name"), wav(2));
        return v.getLongValue("id");
    }

    /**
     * What the back office does when the dubber delivers: the order is completed with the file
     * (served under source/orderfile/, generated as a short tone), and the dubber is credited the amount.
     */
    public synchronized boolean completeOrder(long orderId, String fileName) {
        JSONObject o = order(orderId);
        if (o == null)
            return false;
        files.put("maventsvoice/source/orderfile/" + fileName, wav(2));
        o.put("order_state", 1);
        o.put("file_name", fileName);
        o.put("finish_datetime", now());
        o.put("update_datetime", now());
        JSONObject dubber = user(o.getString("dubber_phone"));
        dubber.put("_balance", dubber.getIntValue("_balance") + o.getIntValue("amount"));
        return true;
    }

    /** The id of the order created last (100000 before any), as the payment notification would name it. */
    public synchronized long lastOrderId() {
        return lastOrderId;
    }

    /** An order made the given number of days ago: moves its create_datetime back. False if no such order. */
    public synchronized boolean backdateOrder(long orderId, int days) {
        JSONObject o = order(orderId);
        if (o == null)
            return false;
        o.put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - days * 86400000L)));
        return true;
    }

    /** What the back office does when it attaches a file to a manuscript: serves it under /voiceservice/source/doc/user/. */
    public synchronized void putDocAttachment(String fileName, byte[] data) {
        files.put("voiceservice/source/doc/user/" + fileName, data);
    }

    /**
     * What the operator does to release a build: version/retrieve.do then answers versionCode, and the
     * build is served at down/SetupApp.apk (none when apk is null).
     */
    public synchronized void publishBuild(int versionCode, byte[] apk) {
        version = versionCode;
        if (apk == null)
            files.remove("down/SetupApp.apk");
        else
            files.put("down/SetupApp.apk", apk);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = readAll(ex.getRequestBody());
            Matcher m = API.matcher(path);
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] data;
                synchronized (this) {
                    // Repeated slashes count as one, as a servlet container normalises them
                    data = files.get(path.substring(1).replaceAll("/{2,}", "/"));
                }
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
            } else if (m.matches()) {
                JSONObject p = null;
                List<Object[]> uploads = new ArrayList<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    for (Object[] part : parts(in, type.substring(type.indexOf("boundary=") + 9))) {
                        if (part[1] != null)
                            uploads.add(new Object[]{part[1], part[2]});
                        else if ("json".equals(part[0]))
                            p = JSON.parseObject(new String((byte[]) part[2], StandardCharsets.UTF_8));
                    }
                } else if (in.length > 0) {
                    p = JSON.parseObject(new String(in, StandardCharsets.UTF_8));
                }
                JSONObject reply;
                synchronized (this) {
                    reply = dispatch(m.group(1) + "/" + m.group(2), p == null ? new JSONObject() : p, uploads);
                }
                if (reply == null)
                    send(ex, 404, "text/plain", new byte[0]);
                else
                    send(ex, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".png") ? "image/png"
                : p.endsWith(".wav") ? "audio/wav" : p.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    // Multipart parts as {name, filename or null, content}
    private static List<Object[]> parts(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Object[]> out = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0)
                break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            out.add(new Object[]{name.find() ? name.group(1) : "", file.find() ? file.group(1) : null,
                    Arrays.copyOfRange(body, headEnd + 4, next - 2)});
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++)
                if (a[i + j] != b[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    // ---- endpoints ----

    private JSONObject dispatch(String ep, JSONObject p, List<Object[]> uploads) {
        JSONObject me = session(p);
        if (me == null && !OPEN.contains(ep))
            return reply(0, "message", "登录已失效，请重新登录");
        String phone = me == null ? null : me.getString("user_phone");
        switch (ep) {
            // token
            case "token/gettoken": {
                JSONObject u = user(p.getString("phone"));
                if (u == null || !u.getString("_password").equals(p.getString("password")))
                    return reply(0, "message", "账号或密码错误");
                u.put("_systeminfo", p.getString("systeminfo"));
                return login(u);
            }
            case "token/gettokenfromwechat": {
                String openid = "wx-" + p.getString("code");
                JSONObject linked = find(users, u -> openid.equals(u.getString("_wx_openid")));
                if (me != null) {
                    if (linked != null && linked != me)
                        return reply(0, "message", "该微信已绑定其他账号");
                    me.put("_wx_openid", openid);
                    return reply(1, "message", "绑定成功");
                }
                if (linked == null)
                    return reply(100, "message", "请绑定手机号", "wechatjson", new JSONObject().fluentPut("openid", openid));
                linked.put("_systeminfo", p.getString("systeminfo"));
                return login(linked);
            }
            case "token/gettokenfromqq": {
                String openid = p.getString("openid");
                JSONObject linked = find(users, u -> openid.equals(u.getString("_qq_openid")));
                if (linked == null) {
                    qqProfiles.put(openid, p);
                    return reply(100, "message", "请绑定手机号", "openid", openid);
                }
                linked.put("_systeminfo", p.getString("systeminfo"));
                return login(linked);
            }
            case "token/bindingphonefromwechat":
            case "token/bindingphonefromqq": {
                String tel = p.getString("phone");
                if (!checkSms(tel, p.getString("code")))
                    return reply(0, "message", "验证码错误");
                JSONObject u = user(tel);
                if (u == null) {
                    u = newUser(tel, p.getString("password"));
                    JSONObject qq = qqProfiles.get(p.getString("openid"));
                    if (ep.endsWith("qq") && qq != null) {
                        u.put("user_name", qq.getString("nickname"));
                        u.put("user_address", qq.getString("area"));
                    }
                }
                u.put(ep.endsWith("qq") ? "_qq_openid" : "_wx_openid", p.getString("openid"));
                return login(u);
            }
            case "token/cleartoken":
                tokens.remove(phone);
                return reply(1, "message", "已退出");

            // sms
            case "sendsms/send": {
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(p.getString("phone"), code);
                System.out.println("[backend stand-in] SMS code for " + p.getString("phone") + ": " + code);
                return reply(1, "message", "验证码发送成功");
            }

            // user
            case "user/reg": {
                String tel = p.getString("phone");
                if (tel == null || tel.isEmpty() || p.getString("password") == null || p.getString("password").isEmpty())
                    return reply(0, "message", "手机号和密码不能为空");
                if (user(tel) != null)
                    return reply(0, "message", "该手机号已注册");
                if (!checkSms(tel, p.getString("code")))
                    return reply(0, "message", "验证码错误");
                JSONObject u = newUser(tel, p.getString("password"));
                u.put("user_email", p.getString("user_email"));
                u.put("user_gender", p.getIntValue("user_gender"));
                u.put("_invite_code", p.getString("invite_code"));
                return reply(1, "message", "注册成功");
            }
            case "user/updatepwd": {
                JSONObject u = user(p.getString("phone"));
                if (u == null)
                    return reply(0, "message", "该手机号未注册");
                if (!checkSms(p.getString("phone"), p.getString("code")))
                    return reply(0, "message", "验证码错误");
                u.put("_password", p.getString("password"));
                return reply(1, "message", "密码修改成功");
            }
            case "user/update": {
                JSONObject sent = p.getJSONObject("user");
                for (String key : EDITABLE)
                    if (sent != null && sent.containsKey(key))
                        me.put(key, sent.get(key));
                if (!uploads.isEmpty()) {
                    files.put("maventsvoice/source/images/user/" + md5(phone) + ".jpg", (byte[]) uploads.get(0)[1]);
                    me.put("user_portrait", md5(phone) + ".jpg");
                }
                me.put("user_update_datetime", now());
                return reply(1, "message", "修改成功");
            }
            case "user/updateworkstate":
                me.put("user_work_state", p.getIntValue("user_work_state"));
                return reply(1, "message", "修改成功");
            case "user/updatestate":
                me.put("user_state", p.getIntValue("user_state"));
                return reply(1, "message", "修改成功");
            case "user/retrievedubberbyphone": {
                JSONObject u = user(p.getString("phone"));
                if (u == null)
                    return reply(0, "message", "用户不存在");
                return reply(1, "dubbermodel", pub(u), "dobbervoice", voiceList(v -> eq(v, "user_phone", u.getString("user_phone"))));
            }
            case "user/retrievetop10": {
                List<JSONObject> top = voices.stream().sorted(Comparator.comparingInt((JSONObject v) -> -v.getIntValue("play_num")))
                        .limit(10).collect(Collectors.toList());
                return reply(1, "voicepath", voicePath(), "voicelist", out(top, this::voiceOut),
                        "dubberlist", out(page(dubbers(u -> true), "1", "10"), this::pub),
                        "hostdubberlist", out(dubbers(u -> u.getIntValue("user_state") == -1), this::pub));
            }
            case "user/retrievedubberdescdatetime":
                return reply(1, "voicelist", out(page(dubbers(u -> true), p.getString("page"), p.getString("size")), this::pub));
            case "user/retrievedubber": {
                String key = p.getString("key") == null ? "" : p.getString("key");
                return reply(1, "voicelist", out(page(dubbers(u -> u.getString("user_name").contains(key)
                        || u.getString("user_phone").contains(key)), p.getString("page"), p.getString("size")), this::pub));
            }
            case "user/retrievesuper":
                return reply(1, "message", pub(find(users, u -> u.getBooleanValue("_super"))));
            case "user/dubberjf":
            case "user/customerjf":
                return reply(1, "message", me.getIntValue("_points"));
            case "user/dubbermoney":
                return reply(1, "message", me.getIntValue("_balance"));
            case "user/dubbercash": {
                int amount = p.getIntValue("amount");
                if (amount <= 0 || amount % 100 != 0)
                    return reply(0, "message", "提现金额须为100的整数倍");
                if (amount > me.getIntValue("_balance"))
                    return reply(0, "message", "余额不足");
                if (!checkSms(phone, p.getString("code")))
                    return reply(0, "message", "验证码错误");
                me.put("_balance", me.getIntValue("_balance") - amount);
                cashlog.add(row("dubber_phone", me.getLongValue("user_phone"), "dubber_name", me.getString("user_name"),
                        "cash_state", 0, "create_datetime", now(), "remark", "提现", "amount", amount,
                        "alipay", me.getString("user_alipay"), "alipay_name", me.getString("user_alipay_name")));
                return reply(1, "message", "提现申请已提交");
            }
            case "user/retrievedubbercashlog":
            case "user/retrievedubbercashlogdatetime": {
                String month = ep.endsWith("datetime") ? p.getString("month") : "";
                return reply(1, "list", newest(cashlog, c -> eq(c, "dubber_phone", phone) && c.getString("create_datetime").startsWith(month)));
            }

            // voice
            case "voice/retrievevoicetype":
                return reply(1, "listsubjectmatter", voiceTypes.get("listsubjectmatter"),
                        "listlanguage", voiceTypes.get("listlanguage"), "listdialect", voiceTypes.get("listdialect"));
            case "voice/updatevoicetype":
                me.put("user_voice_type", p.getString("user_voice_type"));
                return reply(1, "message", "保存成功");
            case "voice/retrievepublicbytype": {
                String[] keys = {"voice_subject_matter", "voice_language", "voice_type", "voice_dialect"};
                Predicate<JSONObject> match = v -> Arrays.stream(keys).allMatch(k -> p.getString(k) == null || p.getString(k).isEmpty()
                        || Arrays.asList(p.getString(k).split(",")).contains(v.getString(k)));
                return reply(1, "voicepath", voicePath(), "voicelist", out(page(newest(voices, match), p.getString("page"), p.getString("size")), this::voiceOut));
            }
            case "voice/retrievepublicbykey": {
                String key = p.getString("key") == null ? "" : p.getString("key");
                return reply(1, "voicepath", voicePath(), "voicelist", out(page(newest(voices, v -> (voiceOut(v).getString("voice_name")
                        + "\n" + v.getString("voice_remark") + "\n" + voiceOut(v).getString("user_name")).contains(key)), p.getString("page"), p.getString("size")), this::voiceOut));
            }
            case "voice/retrievepublicdescdatetime":
                return reply(1, "voicepath", voicePath(), "voicelist", out(page(newest(voices, v -> true), p.getString("page"), p.getString("size")), this::voiceOut));
            case "voice/retrievepublicbyuserphone":
                return reply(1, "voicepath", voicePath(), "voicelist", voiceList(v -> eq(v, "user_phone", phone)));
            case "voice/deletepublic":
                return remove(voices, v -> eq(v, "id", p.getString("id")) && eq(v, "user_phone", phone));
            case "voice/play": {
                JSONObject v = find(voices, x -> eq(x, "id", p.getString("id")));
                if (v == null)
                    return reply(0, "message", "样音不存在");
                v.put("play_num", v.getIntValue("play_num") + 1);
                return reply(1, "message", v.getIntValue("play_num"));
            }
            case "voice/createvoiceshare": {
                JSONObject vs = p.getJSONObject("voiceshare");
                if (uploads.isEmpty() || vs == null)
                    return reply(0, "message", "上传失败");
                String fileName = System.currentTimeMillis() + (String) uploads.get(0)[0];
                files.put("maventsvoice/source/voiceshare/" + fileName, (byte[]) uploads.get(0)[1]);
                shares.add(row("user_phone", me.getLongValue("user_phone"), "user_name", me.getString("user_name"),
                        "voice_name", vs.getString("voice_name"), "voice_remark", vs.getString("voice_remark"),
                        "voice_type", vs.getIntValue("voice_type"), "voice_subject_matter", vs.getIntValue("voice_subject_matter"),
                        "voice_dialect", vs.getIntValue("voice_dialect"), "voice_language", vs.getIntValue("voice_language"),
                        "voice_num", vs.getIntValue("voice_num"), "create_datetime", now(), "file_name", fileName));
                return reply(1, "message", "上传成功", "path", baseUrl() + "/maventsvoice/source/voiceshare/" + fileName);
            }
            case "voice/retrievevoiceshare":
                return reply(1, "filepath", baseUrl() + "/maventsvoice/source/voiceshare", "message", newest(shares, s -> eq(s, "user_phone", phone)));
            case "voice/deletevoiceshare":
                return remove(shares, s -> eq(s, "id", p.getString("id")) && eq(s, "user_phone", phone));

            // favorite
            case "favorite/createvoice":
                if (find(favVoices, f -> eq(f, "user_phone", phone) && eq(f, "voice_id", p.getString("voice_id"))) != null)
                    return reply(0, "message", "已收藏");
                favVoices.add(row("user_phone", me.getLongValue("user_phone"), "voice_id", p.getIntValue("voice_id"),
                        "voice_name", p.getString("voice_name"), "voice_json", p.getString("voice_json"), "create_datetime", now()));
                return reply(1, "message", "收藏成功");
            case "favorite/retrievevoice":
                return reply(1, "list", newest(favVoices, f -> eq(f, "user_phone", phone)));
            case "favorite/deletevoice":
                return remove(favVoices, f -> eq(f, "id", p.getString("id")) && eq(f, "user_phone", phone));
            case "favorite/createdubber": {
                JSONObject d = user(p.getString("dubber_phone"));
                if (d == null)
                    return reply(-1, "message", "配音员不存在");
                if (find(favDubbers, f -> eq(f, "user_phone", phone) && eq(f, "dubber_phone", d.getString("user_phone"))) != null)
                    return reply(0, "message", "已收藏");
                favDubbers.add(row("user_phone", me.getLongValue("user_phone"), "dubber_phone", d.getLongValue("user_phone"), "create_datetime", now()));
                d.put("favorite_num", d.getIntValue("favorite_num") + 1);
                return reply(1, "message", "收藏成功");
            }
            case "favorite/retrievedubber":
                return reply(1, "list", out(newest(favDubbers, f -> eq(f, "user_phone", phone)),
                        f -> ((JSONObject) f.clone()).fluentPut("dubber_json", pub(user(f.getString("dubber_phone"))))));
            case "favorite/deletedubber": {
                JSONObject d = user(p.getString("dubber_phone"));
                if (d == null || !favDubbers.removeIf(f -> eq(f, "user_phone", phone) && eq(f, "dubber_phone", d.getString("user_phone"))))
                    return reply(-1, "message", "未收藏");
                d.put("favorite_num", Math.max(0, d.getIntValue("favorite_num") - 1));
                return reply(1, "message", "已取消收藏");
            }

            // friend / blacklist
            case "friend/create": {
                JSONObject f = p.getJSONObject("friend");
                String other = f.getString("friend_phone");
                blacklist.removeIf(b -> eq(b, "user_phone", phone) && eq(b, "friend_phone", other));
                LocalImServer.get().setBlackListed(phone, other, false);
                if (find(friends, x -> pair(x, phone, other)) != null)
                    return reply(0, "message", "已是好友");
                friends.add(row("user_phone", me.getLongValue("user_phone"), "friend_phone", f.getLongValue("friend_phone"),
                        "user_nickname", f.getString("user_nickname"), "friend_nickname", f.getString("friend_nickname"), "create_datetime", now()));
                return reply(1, "message", "添加成功");
            }
            case "friend/retrieve":
                return reply(1, "list", newest(friends, x -> eq(x, "user_phone", phone) || eq(x, "friend_phone", phone)));
            case "friend/delete":
                return remove(friends, x -> pair(x, phone, p.getString("friend_phone")));
            case "blacklist/create": {
                // The app sends the friend row as listed, and the user may be on either side of it
                JSONObject f = p.getJSONObject("friend");
                boolean mine = !phone.equals(f.getString("friend_phone"));
                String other = f.getString(mine ? "friend_phone" : "user_phone");
                friends.removeIf(x -> pair(x, phone, other));
                if (find(blacklist, b -> eq(b, "user_phone", phone) && eq(b, "friend_phone", other)) == null)
                    blacklist.add(row("user_phone", me.getLongValue("user_phone"), "friend_phone", Long.parseLong(other),
                            "user_nickname", f.getString(mine ? "user_nickname" : "friend_nickname"),
                            "friend_nickname", f.getString(mine ? "friend_nickname" : "user_nickname"), "create_datetime", now()));
                LocalImServer.get().setBlackListed(phone, other, true);
                return reply(1, "message", "已拉黑");
            }
            case "blacklist/retrieve":
                return reply(1, "list", newest(blacklist, b -> eq(b, "user_phone", phone)));
            case "blacklist/delete":
                LocalImServer.get().setBlackListed(phone, p.getString("friend_phone"), false);
                return remove(blacklist, b -> eq(b, "user_phone", phone) && eq(b, "friend_phone", p.getString("friend_phone")));
            case "blacklist/retrievebyphone": {
                String other = p.getString("friend_phone");
                if (find(blacklist, b -> eq(b, "user_phone", other) && eq(b, "friend_phone", phone)) != null)
                    return reply(1, "message", "对方已将你拉黑");
                if (find(blacklist, b -> eq(b, "user_phone", phone) && eq(b, "friend_phone", other)) != null)
                    return reply(2, "message", "你已将对方拉黑");
                return reply(-1, "message", "");
            }

            // doc
            case "doc/create": {
                JSONObject d = p.getJSONObject("doc");
                JSONObject r = row("user_phone", phone, "doc_name", d.getString("doc_name"), "doc_content", d.getString("doc_content"),
                        "create_datetime", now(), "attached_file", d.getString("attached_file") == null ? "" : d.getString("attached_file"));
                docs.add(r);
                return reply(1, "message", "保存成功", "id", r.getIntValue("id"));
            }
            case "doc/retrieve":
                return reply(1, "doclist", newest(docs, d -> eq(d, "user_phone", phone)));
            case "doc/update": {
                JSONObject d = find(docs, x -> eq(x, "id", p.getString("id")) && eq(x, "user_phone", phone));
                if (d == null)
                    return reply(-1, "message", "文稿不存在");
                d.put("doc_content", p.getString("doc_content"));
                d.put("doc_name", p.getString("doc_name"));
                return reply(1, "message", "保存成功");
            }
            case "doc/delete":
                return remove(docs, d -> eq(d, "id", p.getString("id")) && eq(d, "user_phone", phone));
            case "doc/retrievedocconsult":
                return reply(1, "doclist", docConsult);

            // order / appeal
            case "order/create": {
                JSONObject o = p.getJSONObject("order");
                JSONObject dubber = user(o.getString("dubber_phone"));
                if (dubber == null)
                    return reply(0, "message", "配音员不存在");
                if (o.getIntValue("amount") <= 0)
                    return reply(0, "message", "金额不正确");
                if (o.getIntValue("order_jf") > me.getIntValue("_points"))
                    return reply(0, "message", "积分不足");
                long orderId = ++lastOrderId;
                long tradeNo = Long.parseLong(new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + orderId);
                String trustee = o.getString("trusteeship_phone");
                orders.add(row("order_id", orderId, "out_trade_no", tradeNo, "customer_phone", me.getLongValue("user_phone"),
                        "customer_name", me.getString("user_name"), "dubber_phone", dubber.getLongValue("user_phone"),
                        "dubber_name", dubber.getString("user_name"), "trusteeship_phone", trustee == null ? "" : trustee,
                        "trusteeship_name", o.getString("trusteeship_name") == null ? "" : o.getString("trusteeship_name"),
                        "doc", o.getString("doc"), "remark", o.getString("remark"), "amount", o.getIntValue("amount"),
                        "order_jf", o.getIntValue("order_jf"), "pay_type", p.getIntValue("pay_type"), "paid", 0, "pay_state", 0,
                        "order_state", 0, "refund_state", 0, "appraise_state", 0, "look_up", 0, "dubber_look_up", 0,
                        "customer_delete", 0, "dubber_delete", 0, "file_name", "", "create_datetime", now(),
                        "update_datetime", now(), "pay_datetime", "", "finish_datetime", ""));
                // Unlike a real Alipay app-pay order string, this one has no sign or sign_type
                // parameter, and its app_id is a fixed value rather than a merchant's app id.
                if ("1".equals(p.getString("pay_type")))
                    return reply(1, "order_id", orderId, "message", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                            + tradeNo + "&total_amount=" + o.getIntValue("amount") + "&subject=dubbing");
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String prepay = "wx" + tradeNo;
                // Unlike WeChat Pay, which signs the sorted request fields with the merchant key,
                // this sign is an MD5 over the concatenation of fixed pieces, and partnerid is a
                // fixed value rather than a merchant id.
                return reply(1, "order_id", orderId, "partnerid", "stand-in", "prepayid", prepay, "noncestr", nonce,
                        "timestamp", timestamp, "sign", md5("stand-in" + prepay + nonce + timestamp).toUpperCase());
            }
            case "order/retrievebycustomer":
            case "order/retrievebydubber": {
                boolean customer = ep.endsWith("customer");
                String type = p.getString("type");
                return reply(1, "list", page(newest(orders, o -> o.getIntValue("pay_state") == 1
                        && (customer ? eq(o, "customer_phone", phone) && o.getIntValue("customer_delete") == 0
                        : (eq(o, "dubber_phone", phone) || eq(o, "trusteeship_phone", phone)) && o.getIntValue("dubber_delete") == 0)
                        && ("2".equals(type) || eq(o, "order_state", type))), p.getString("page"), "10"));
            }
            case "order/lookup":
            case "order/dubberlookup": {
                boolean customer = ep.equals("order/lookup");
                List<String> ids = Arrays.asList(String.valueOf(p.getString("order_ids")).split(","));
                for (JSONObject o : orders)
                    if (ids.contains(o.getString("order_id")) && (customer ? eq(o, "customer_phone", phone)
                            : eq(o, "dubber_phone", phone) || eq(o, "trusteeship_phone", phone)))
                        o.put(customer ? "look_up" : "dubber_look_up", 1);
                return reply(1, "message", "");
            }
            case "order/customerdelete": {
                JSONObject o = find(orders, x -> eq(x, "order_id", p.getString("order_id")) && eq(x, "customer_phone", phone));
                if (o == null)
                    return reply(0, "message", "订单不存在");
                o.put("customer_delete", 1);
                return reply(1, "message", "删除成功");
            }
            case "order/appraise": {
                JSONObject o = find(orders, x -> eq(x, "order_id", p.getString("order_id")) && eq(x, "customer_phone", phone));
                if (o == null)
                    return reply(0, "message", "订单不存在");
                if (o.getIntValue("appraise_state") == 1)
                    return reply(0, "message", "已评价");
                o.put("appraise_state", 1);
                String[] keys = {"server", "quality", "speed"};
                for (String k : keys)
                    o.put("appraise_" + k, p.getIntValue(k));
                JSONObject dubber = user(o.getString("dubber_phone"));
                List<JSONObject> rated = orders.stream().filter(x -> x.getIntValue("appraise_state") == 1
                        && eq(x, "dubber_phone", dubber.getString("user_phone"))).collect(Collectors.toList());
                for (String k : keys)
                    dubber.put("user_star_" + k, (int) (rated.stream().mapToInt(x -> x.getIntValue("appraise_" + k)).average().orElse(0) * 1000));
                return reply(1, "message", "评价成功");
            }
            case "order/appeal": {
                JSONObject a = p.getJSONObject("appeal");
                JSONObject o = a == null ? null : find(orders, x -> eq(x, "order_id", a.getString("order_id")) && eq(x, "customer_phone", phone));
                if (o == null)
                    return reply(-1, "message", "订单不存在");
                List<String> names = new ArrayList<>();
                for (Object[] up : uploads) {
                    String name = System.currentTimeMillis() + "_" + names.size() + (String) up[0];
                    files.put("maventsvoice/source/images/appealimage/" + name, (byte[]) up[1]);
                    names.add(name);
                }
                appeals.add(row("order_id", o.getLongValue("order_id"), "order_amout", o.getIntValue("amount"),
                        "pay_type", o.getIntValue("pay_type"), "appeal_result_state", 0, "customer_phone", o.getLongValue("customer_phone"),
                        "dubber_phone", o.getLongValue("dubber_phone"), "customer_name", o.getString("customer_name"),
                        "dubber_name", o.getString("dubber_name"), "appeal_content", a.getString("appeal_content"),
                        "appeal_result_content", "", "evidence_images", String.join(",", names),
                        "appeal_count", appeals.stream().filter(x -> eq(x, "order_id", o.getString("order_id"))).count() + 1,
                        "appeal_datetime", now(), "create_datetime", now(), "customer_refund_state", a.getIntValue("customer_refund_state")));
                o.put("refund_state", -1);
                push(o.getString("dubber_phone"), 3, null);
                return reply(1, "message", "申诉已提交，请等待处理");
            }
            case "order/retrieveappealbycphone":
                return reply(1, "list", newest(appeals, a -> eq(a, "customer_phone", phone)));
            case "order/retrieveappealbydphone":
                return reply(1, "list", newest(appeals, a -> eq(a, "dubber_phone", phone)
                        || eq(order(a.getLongValue("order_id")), "trusteeship_phone", phone)));

            // misc
            case "publicmessage/retrieve": {
                String since = p.getString("since") == null ? "" : p.getString("since");
                return reply(1, "list", newest(messages, x -> x.getString("create_datetime").compareTo(since) > 0));
            }
            case "suggestion/create": {
                JSONObject s = p.getJSONObject("suggestion");
                suggestions.add(row("suggestion", s, "create_datetime", now()));
                return reply(1, "message", "提交成功");
            }
            case "version/retrieve":
                return reply(1, "message", version);
            default:
                return null;
        }
    }

    // ---- store helpers ----

    private JSONObject session(JSONObject p) {
        String phone = p.getString("user_phone");
        String token = phone == null ? null : tokens.get(phone);
        return token != null && token.equals(p.getString("token_num")) ? user(phone) : null;
    }

    private JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.getString("user_phone"), token);
        LocalImServer.get().setToken(u.getString("user_phone"), token);
        return reply(1, "message", "登录成功", "token_num", token, "user", pub(u),
                "path", baseUrl() + "/maventsvoice/source/images/user/");
    }

    private boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private JSONObject newUser(String phone, String password) {
        JSONObject u = row("user_phone", Long.parseLong(phone), "_password", password, "_points", 0, "_balance", 0,
                "user_reg_datetime", now());
        for (String key : new String[]{"user_name", "user_customphone", "user_email", "user_date", "user_address",
                "user_portrait", "user_idcard", "user_idcard_img1", "user_idcard_img2", "user_alipay", "user_alipay_name",
                "user_voice_type", "user_remark", "user_good", "user_price", "user_update_datetime"})
            u.putIfAbsent(key, "");
        for (String key : new String[]{"user_gender", "user_age", "favorite_num", "user_type", "user_adminadd", "user_state",
                "user_work_state", "user_grade", "user_star_speed", "user_star_quality", "user_star_server"})
            u.putIfAbsent(key, 0);
        if (u.getString("user_name").isEmpty())
            u.put("user_name", phone);
        users.add(u);
        return u;
    }

    private JSONObject user(String phone) {
        return phone == null ? null : find(users, u -> eq(u, "user_phone", phone));
    }

    private JSONObject order(long orderId) {
        return find(orders, o -> o.getLongValue("order_id") == orderId);
    }

    // Dubbers, newest first; the service account is not listed
    private List<JSONObject> dubbers(Predicate<JSONObject> match) {
        return users.stream().filter(u -> u.getIntValue("user_type") == 1 && !u.getBooleanValue("_super") && match.test(u))
                .sorted(Comparator.comparing((JSONObject u) -> u.getString("user_reg_datetime")).reversed())
                .collect(Collectors.toList());
    }

    // The user without the server-only "_" keys
    private JSONObject pub(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : u.entrySet())
            if (!e.getKey().startsWith("_"))
                o.put(e.getKey(), e.getValue());
        return o;
    }

    // A public sample with its owner's current name and portrait
    private JSONObject voiceOut(JSONObject v) {
        JSONObject owner = user(v.getString("user_phone"));
        JSONObject o = (JSONObject) v.clone();
        o.put("user_name", owner == null ? "" : owner.getString("user_name"));
        o.put("user_portrait", owner == null ? "" : owner.getString("user_portrait"));
        return o;
    }

    private JSONArray voiceList(Predicate<JSONObject> match) {
        return out(newest(voices, match), this::voiceOut);
    }

    private String voicePath() {
        return baseUrl() + "/maventsvoice/source/voicepublic";
    }

    private JSONObject row(Object... nameValues) {
        JSONObject o = new JSONObject(true);
        o.put("id", ++lastId);
        for (int i = 0; i < nameValues.length; i += 2)
            o.put((String) nameValues[i], nameValues[i + 1]);
        return o;
    }

    private static JSONObject reply(int result, Object... nameValues) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        for (int i = 0; i < nameValues.length; i += 2)
            o.put((String) nameValues[i], nameValues[i + 1]);
        return o;
    }

    private static JSONObject remove(List<JSONObject> table, Predicate<JSONObject> match) {
        return table.removeIf(match) ? reply(1, "message", "删除成功") : reply(-1, "message", "删除失败");
    }

    private static JSONObject find(List<JSONObject> table, Predicate<JSONObject> match) {
        return table.stream().filter(match).findFirst().orElse(null);
    }

    private static boolean eq(JSONObject row, String key, String value) {
        return row != null && value != null && value.equals(row.getString(key));
    }

    private static boolean pair(JSONObject row, String a, String b) {
        return eq(row, "user_phone", a) && eq(row, "friend_phone", b) || eq(row, "user_phone", b) && eq(row, "friend_phone", a);
    }

    // Matching rows, the newest (highest id) first
    private static List<JSONObject> newest(List<JSONObject> table, Predicate<JSONObject> match) {
        return table.stream().filter(match).sorted(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("id")))
                .collect(Collectors.toList());
    }

    // 1-based page of the given size
    private static List<JSONObject> page(List<JSONObject> rows, String page, String size) {
        int n = Integer.parseInt(size), from = (Integer.parseInt(page) - 1) * n;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(Math.max(0, from), Math.min(rows.size(), from + n));
    }

    private static JSONArray out(List<JSONObject> rows, java.util.function.Function<JSONObject, JSONObject> f) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows)
            a.add(f.apply(r));
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- seed and generated files ----

    private void loadSeed() throws IOException {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        version = seed.getIntValue("version");
        voiceTypes = seed.getJSONObject("voicetypes");
        docConsult = seed.getJSONObject("docconsult");
        for (Object x : seed.getJSONArray("users")) {
            JSONObject s = (JSONObject) x;
            JSONArray samples = (JSONArray) s.remove("samples");
            String phone = s.getString("user_phone");
            JSONObject full = newUser(phone, s.getString("_password"));
            full.putAll(s);
            full.put("user_portrait", md5(phone) + ".jpg");
            files.put("maventsvoice/source/images/user/" + md5(phone) + ".jpg", jpeg(phone.hashCode()));
            for (Object y : samples == null ? new JSONArray() : samples) {
                JSONObject v = row();
                v.putAll((JSONObject) y);
                v.put("user_phone", full.getLongValue("user_phone"));
                voices.add(v);
                files.put("maventsvoice/source/voicepublic/" + v.getString("file_name"), wav(v.getIntValue("long_time")));
            }
        }
        for (Object x : seed.getJSONArray("publicmessages")) {
            JSONObject m = row();
            m.putAll((JSONObject) x);
            messages.add(m);
        }
    }

    // A tone of the given seconds: 8 kHz mono 16-bit PCM WAV
    private static byte[] wav(int seconds) {
        int rate = 8000, samples = rate * Math.max(1, seconds), dataLen = samples * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        for (int i = 0; i < samples; i++)
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return b.array();
    }

    // A small one-colour JPEG
    private static byte[] jpeg(int seed) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(seed & 0xffffff);
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
