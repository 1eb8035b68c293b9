// Stand-in for the game's API server and its log host (logs.example, reached as an HTTP proxy).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The app's server, plain and in memory: users by device, balance, level, reward codes, SMS codes
 * (printed on stdout), phone and WeChat binding, withdrawals. Requests are POST form fields; replies
 * are {"code":1,"msg":"..","data":{..}}, code 1 = success. It also answers as the HTTP proxy for
 * the log host: requests with absolute URIs such as http://logs.example/wglogs.json. The update's
 * download is the app's own package, target/app.ap_, so it runs from the project's folder.
 * <p>
 * Knobs for tests:
 * <ul>
 * <li>a device_id starting with "blocked" gets its login refused (code 0 with a message);</li>
 * <li>{@link #forceUpdate}: user/version_compare offers a forced update (compel_update 1);</li>
 * <li>{@link #offerUpdate} false: user/version_compare answers the version sent, so nothing newer;</li>
 * <li>{@link #refuseLogs}: the log host answers code 0 with a message.</li>
 * </ul>
 * Withdrawal amounts: 0.3 (no SMS code, no level needed), 1 and 5 (SMS code of the bound phone,
 * and level 2 or more, else an interception).
 */
public class StubServer {
    public volatile boolean offerUpdate = true;
    public volatile boolean forceUpdate;
    public volatile boolean refuseLogs;

    private static final String LIMIT_MONEY = "0.3";
    private static final String LIMIT_TIPS = "满0.3元即可提现";
    private static final int WITHDRAW_LEVEL = 2;//提现1元及以上需达到的关卡
    private static final BigDecimal PASS_REWARD = new BigDecimal("0.05");
    private static final BigDecimal REDBAG_REWARD = new BigDecimal("0.10");
    private static final BigDecimal NEWBIE_REWARD = new BigDecimal("0.30");
    private static final List<String> USER_PATHS = Arrays.asList("user/get_user_info", "game/pass",
            "game/receive", "game/cancel_red_packet", "money/with_draw", "money/withdrawals_record",
            "user/bind_mobile", "user/bind_weixinpay_nonephone");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private int nextUserId = 10001;
    private int nextCode = 1;

    private static class User {
        String id, token, appid, appsecret, phone = "", newbieCode, doubleCode;
        int level = 1, claimed;
        boolean wx;
        BigDecimal money = BigDecimal.ZERO;
        List<String> codes = new ArrayList<>();
        List<Map<String, Object>> records = new ArrayList<>();
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public static StubServer start() {
        return start(0);
    }

    private static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts on the port given (or a free one) and prints the base URL.
     */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Form fields of every request received on the path, e.g. "user/login" or "/wglogs.json".
     */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path.startsWith("/") ? path.substring(1) : path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> form = form(ex);
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
            if ("service.html".equals(path)) {
                type = "text/html; charset=utf-8";
                body = "<html><head><title>在线客服</title></head><body>客服在线，请留言</body></html>"
                        .getBytes(StandardCharsets.UTF_8);
            } else if ("download/app.apk".equals(path)) {
                type = "application/vnd.android.package-archive";
                body = Files.readAllBytes(Paths.get("target", "app.ap_")); // the app's own package, made by aapt
            } else {
                Map<String, Object> reply = answer(path, form);
                if (reply == null) {
                    status = 404;
                }
                body = gson.toJson(reply == null ? fail("not found") : reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> f) {
        User u = usersById.get(f.get("userid"));
        if (u != null && !u.token.equals(f.get("login_token"))) {
            u = null;
        }
        if (u == null && USER_PATHS.contains(path)) {
            return fail("登录已失效，请重新登录");
        }
        switch (path) {
            case "user/login":
                return login(f);
            case "user/get_config":
                return ok(map("ad_config", map(),
                        "ad_strategy_config", map("insert_ad", map(), "back_ad", "1", "delayed_second", 0),
                        "service_identity", baseUrl() + "service.html",
                        "red_packet_level", Arrays.asList("1", "3", "5"),
                        "withdraw_limit_tips", LIMIT_TIPS, "withdraw_limit_money", LIMIT_MONEY));
            case "user/version_compare":
                int sent = number(f.get("version_code"), 0);
                return ok(map("version_code", offerUpdate ? sent + 1 : sent, "version", "2.0",
                        "compel_update", forceUpdate ? 1 : 0, "wifi_auto_down", 0,
                        "desc", "1. 修复已知问题\n2. 优化游戏体验", "down_url", baseUrl() + "download/app.apk"));
            case "user/send_sms":
                return sendSms(f.get("phone"));
            case "wglogs.json":
            case "wguplogs.json":
                return refuseLogs ? fail("日志上报失败") : ok(map());
            case "ad/report_simulation_click":
                return ok(map());
            case "user/get_user_info":
                return ok(map("money", money(u.money), "current_level", "" + u.level,
                        "withdraw_limit_tips", LIMIT_TIPS, "withdraw_limit_money", LIMIT_MONEY,
                        "normal_red_packet", redPackets(u)));
            case "game/pass":
                u.level = Math.max(u.level, number(f.get("lid"), u.level) + 1);
                u.money = u.money.add(PASS_REWARD);
                u.codes.add(newCode());//每过一关发一个红包
                return ok(map("money", money(u.money), "current_level", "" + u.level));
            case "game/receive":
                return receive(u, "" + f.get("reward_code"), f.get("type"));
            case "game/cancel_red_packet":
                return u.codes.remove(f.get("reward_code")) ? ok(map("money", money(u.money))) : fail("红包不存在");
            case "money/with_draw":
                return withDraw(u, f.get("apply_amount"), "" + f.get("code"));
            case "money/withdrawals_record":
                int from = Math.max(0, (number(f.get("page"), 1) - 1) * 10);
                return ok(map("list", new ArrayList<>(u.records.subList(Math.min(from, u.records.size()),
                        Math.min(from + 10, u.records.size())))));
            case "user/bind_mobile":
                String mobile = f.get("mobile");
                if (mobile == null || f.get("code") == null || !f.get("code").equals(smsCodes.get(mobile))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(mobile);
                u.phone = mobile;
                return reply(1, "绑定成功", map());
            case "user/bind_weixinpay_nonephone":
                String auth;
                try {
                    auth = new String(Base64.getDecoder().decode("" + f.get("auth_info")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    auth = "";
                }
                if (!auth.startsWith(u.appid + ":")) {
                    return fail("微信授权失败，请重试");
                }
                u.wx = true;
                return reply(1, "绑定成功", map());
            default:
                return null;
        }
    }

    /**
     * An unseen device gets a new user with the newbie red packet and a couple of reward codes; a
     * known device gets its own user back.
     */
    private Map<String, Object> login(Map<String, String> f) {
        String device = f.get("device_id") == null ? "" : f.get("device_id");
        if (device.startsWith("blocked")) {
            return fail("该设备已被禁止登录");
        }
        User u = usersByDevice.get(device);
        boolean register = u == null;
        if (register) {
            u = new User();
            u.id = "" + nextUserId++;
            u.token = Long.toHexString(random.nextLong());
            u.appid = "wx" + u.id;
            u.appsecret = Long.toHexString(random.nextLong());
            u.newbieCode = newCode();
            u.codes.add(newCode());
            u.codes.add(newCode());
            usersByDevice.put(device, u);
            usersById.put(u.id, u);
        }
        Map<String, Object> data = map("userid", u.id, "usertoken", u.token, "nickname", "玩家" + u.id,
                "phone", u.phone, "avatar", "", "current_level", "" + u.level,
                "is_register", register ? "1" : "0", "money", money(u.money),
                "bind_wx", map("wx_bind", u.wx ? "1" : "0", "appid", u.appid, "appsecret", u.appsecret),
                "normal_red_packet", redPackets(u));
        if (u.newbieCode != null) {
            data.put("new_red_packet", map("img_url", baseUrl() + "img/redpacket.png",
                    "reward_code", u.newbieCode, "ad_video", "1"));
        }
        return ok(data);
    }

    /**
     * type 1: a red packet code the user holds; 2: the newbie packet, answering a code for the
     * double; 3: that double. Each code counts once.
     */
    private Map<String, Object> receive(User u, String code, String type) {
        String next = "";
        BigDecimal reward;
        if ("1".equals(type) && u.codes.remove(code)) {
            reward = REDBAG_REWARD;
            u.claimed++;
        } else if ("2".equals(type) && code.equals(u.newbieCode)) {
            reward = NEWBIE_REWARD;
            u.newbieCode = null;
            u.doubleCode = next = newCode();
        } else if ("3".equals(type) && code.equals(u.doubleCode)) {
            reward = NEWBIE_REWARD;
            u.doubleCode = null;
        } else {
            return fail("红包不存在或已领取");
        }
        u.money = u.money.add(reward);
        return ok(map("money", money(u.money), "reward_code", next,
                "settlement_template", map("reward_coin", money(reward))));
    }

    private Map<String, Object> withDraw(User u, String amount, String code) {
        if (amount == null || amount.isEmpty()) {
            return ok(account(u));
        }
        if (u.phone.isEmpty()) {
            return reply(1114, "请先绑定手机号", null);
        }
        if (!u.wx) {
            return reply(1118, "请先绑定微信", account(u));
        }
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            return fail("提现金额不正确");
        }
        Map<String, Object> option = null;
        for (Map<String, Object> normal : amounts()) {
            if (new BigDecimal((String) normal.get("money")).compareTo(value) == 0) {
                option = normal;
            }
        }
        if (option == null) {
            return fail("提现金额不正确");
        }
        if (u.level < WITHDRAW_LEVEL && value.compareTo(BigDecimal.ONE) >= 0) {
            return ok(map("withdraw_interception", map("title", "再闯" + (WITHDRAW_LEVEL - u.level) + "关即可提现",
                    "task_txt", "闯到第" + WITHDRAW_LEVEL + "关即可提现" + amount + "元")));
        }
        if (u.money.compareTo(value) < 0) {
            return fail("余额不足");
        }
        if ("1".equals(option.get("bind_phone"))) {
            if (!code.equals(smsCodes.get(u.phone))) {
                return fail("验证码错误");
            }
            smsCodes.remove(u.phone);
        }
        u.money = u.money.subtract(value);
        u.records.add(0, map("money", amount, "status_txt", "审核中",
                "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return reply(1, "提现申请成功", account(u));
    }

    private Map<String, Object> account(User u) {
        return map("money", money(u.money), "account", u.wx ? "微信(" + u.id + ")" : "",
                "normal", amounts(), "bind_payment", map("wx_payment", u.wx ? "1" : "0"));
    }

    private List<Map<String, Object>> amounts() {
        return Arrays.asList(map("money", "0.3", "label_txt", "新人专享", "bind_phone", "0"),
                map("money", "1", "label_txt", "", "bind_phone", "1"),
                map("money", "5", "label_txt", "", "bind_phone", "1"));
    }

    private Map<String, Object> sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS code for " + phone + ": " + code);
        return ok(map("delay_time", "60"));
    }

    private Map<String, Object> redPackets(User u) {
        return map("reward_code_list", new ArrayList<>(u.codes), "wait_reward_code", "", "receive_tips", "",
                "receive_config", new ArrayList<>(), "red_packet_num", "" + u.claimed);
    }

    private String newCode() {
        return "rp" + nextCode++;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : Arrays.asList(query == null ? "" : query, body)) {
            for (String pair : part.split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        return reply(1, "success", data);
    }

    private static Map<String, Object> fail(String msg) {
        return reply(0, msg, null);
    }

    private static Map<String, Object> reply(int code, String msg, Map<String, Object> data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
