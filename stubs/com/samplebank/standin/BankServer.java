/*
 * Stand-in for the bank's servers, which can't be had here: the online-banking web app page
 * (targetURLBase/targetPageName), its "mobilews" web-service API (Retrofit base {baseUrl}/mobilews/),
 * q2config, the vendor SSO pages, theme files, statement PDF download and the ad tracker.
 * Plain JDK HttpServer on 127.0.0.1. It serves only the calls the app's jobs make and computes each
 * answer from bank-data.json (beside this file) and from what was posted before; state is kept in
 * memory. Run: java -cp target/classes com.samplebank.standin.BankServer [port] (default 8765, or
 * -Dstandin.port); tests and launchers call BankServer.start(port) / BankServer.stop().
 */
package com.samplebank.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BankServer {
    public static final int DEFAULT_PORT = 8765;
    private static final String SESSION_COOKIE = "bank-session";
    private static BankServer current;
    /** Every mobilews request received, oldest first, as the bank's gateway sees it (tests read the headers). */
    public static final List<Received> received = new CopyOnWriteArrayList<>();

    public static final class Received {
        public final String method;
        public final String path;
        public final com.sun.net.httpserver.Headers headers;
        public final String body;

        Received(String method, String path, com.sun.net.httpserver.Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Object> data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> deposits = new HashMap<>();
    private final Map<String, Map<String, Object>> quickViews = new HashMap<>();
    private final Map<String, Map<String, Object>> pushTargets = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> sacRequests = new HashMap<>();
    private final Map<String, String[]> ssoTokens = new HashMap<>();
    private final Map<String, Integer> adEvents = new HashMap<>();
    private final Map<String, String> guardTokens = new HashMap<>();
    private long sequence = 1000;

    private static final class Session {
        final String id = UUID.randomUUID().toString();
        final String csrf = UUID.randomUUID().toString();
        final Map<String, Object> user;
        long expiresAt;

        Session(Map<String, Object> user) {
            this.user = user;
        }
    }

    private static final class Reply extends Exception {
        final int status;
        final String errorKey;

        Reply(int status, String errorKey) {
            super(errorKey, null, false, false);
            this.status = status;
            this.errorKey = errorKey;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        start(port);
        System.out.println("Stand-in bank server on http://127.0.0.1:" + current.http.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        current = new BankServer(port);
        return current.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    @SuppressWarnings("unchecked")
    private BankServer(int port) throws IOException {
        try (InputStream in = BankServer.class.getResourceAsStream("bank-data.json")) {
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object u : list(data.get("users"))) {
            List<Map<String, Object>> own = new ArrayList<>();
            for (Object d : list(map(u).get("deposits"))) {
                Map<String, Object> dep = new LinkedHashMap<>(map(d));
                dep.put("transactionId", ++sequence);
                dep.put("createdBy", map(u).get("name"));
                own.add(dep);
            }
            deposits.put(str(map(u).get("loginName")), own);
        }
        for (Object t : list(data.get("pushTargets"))) pushTargets.put(str(map(t).get("deviceString")), new LinkedHashMap<>(map(t)));
        for (Object r : list(data.get("sacRequests"))) sacRequests.put(str(map(r).get("guid")), new LinkedHashMap<>(map(r)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("/mobilews/")) {
                    received.add(new Received(method, path.substring("/mobilews/".length()), ex.getRequestHeaders(),
                            new String(body, StandardCharsets.UTF_8)));
                    mobilews(ex, method, path.substring("/mobilews/".length()), new String(body, StandardCharsets.UTF_8));
                } else {
                    site(ex, method, path, new String(body, StandardCharsets.UTF_8));
                }
            }
        } catch (Reply r) {
            Map<String, Object> e = map(map(data.get("errors")).get(r.errorKey));
            sendJson(ex, r.status, envelope(((Number) e.get("code")).intValue(), str(e.get("message")), null));
        } catch (RuntimeException e) {
            sendJson(ex, 400, envelope(-1, "Bad request", null));
        } finally {
            ex.close();
        }
    }

    private void site(HttpExchange ex, String method, String path, String body) throws IOException, Reply {
        Map<String, Object> inst = map(data.get("institution"));
        if (path.equals("/" + inst.get("pageName")) && method.equals("GET")) {
            sendText(ex, 200, "text/html", page(ex));
        } else if (path.equals("/q2config") && method.equals("GET")) {
            sendJson(ex, 200, q2config(ex));
        } else if (path.startsWith("/cdn/") && path.endsWith(".json") && method.equals("GET")) {
            theme(ex, path.substring(5, path.length() - 5));
        } else if (path.startsWith("/ads/") && path.endsWith(".png") && method.equals("GET")) {
            adImage(ex, path.substring(5, path.length() - 4));
        } else if (path.equals("/adtrack") && method.equals("POST")) {
            adTrack(ex, map(Json.parse(body)));
        } else if (path.equals("/adtrack") && method.equals("GET")) {
            String key = ex.getRequestURI().getQuery();
            sendJson(ex, 200, obj("key", key, "count", adEvents.getOrDefault(key, 0)));
        } else if (path.equals("/statement.pdf") && method.equals("GET")) {
            statement(ex, session(ex));
        } else if (path.startsWith("/vendor/") && method.equals("POST")) {
            vendorLanding(ex, path.substring(8), body);
        } else {
            throw new Reply(404, "notFound");
        }
    }

    private void mobilews(HttpExchange ex, String method, String path, String body) throws IOException, Reply {
        String[] p = path.split("/");
        switch (method + " " + path) {
            case "POST logonUser": logon(ex, map(Json.parse(body))); return;
            case "POST preLogonUser": guardToken(ex); // fall through
            case "GET preLogonUser": sendJson(ex, 200, envelope(0, "", obj("systemNotification", activeNotification()))); return;
            case "GET rdc/new": rdcForm(ex, session(ex)); return;
            case "POST rdc/new": rdcDeposit(ex, session(ex), map(Json.parse(body))); return;
            case "GET rdc": sendJson(ex, 200, envelope(0, "", obj("history", history(session(ex).user)))); return;
            case "GET previewbalance/configuration": quickViewOffer(ex, session(ex)); return;
            case "POST previewbalance/configuration": quickViewRegister(ex, session(ex), map(Json.parse(body))); return;
            case "POST previewbalance/configuration/delete": quickViewDelete(ex, map(Json.parse(body))); return;
            case "POST previewbalance": quickViewBalances(ex, map(Json.parse(body))); return;
            case "POST push": pushCreate(ex, session(ex), map(Json.parse(body))); return;
            case "POST accessCode/push/validate": sacValidate(ex, map(Json.parse(body))); return;
            default:
        }
        if (p[0].equals("push") && p.length == 2) {
            pushTarget(ex, method, session(ex), p[1], body.isEmpty() ? null : map(Json.parse(body)));
        } else if (p[0].equals("push") && p.length == 3 && p[2].equals("restore") && method.equals("POST")) {
            pushRestore(ex, session(ex), p[1], map(Json.parse(body)));
        } else if (path.startsWith("accessCode/push/") && p.length == 3 && method.equals("GET")) {
            sacStatus(ex, p[2]);
        } else if (path.startsWith("sso/vendor/") && p.length == 3 && method.equals("GET")) {
            ssoPage(ex, session(ex), Integer.parseInt(p[2]));
        } else if (p[0].equals("marketingMessage") && p.length == 2 && method.equals("GET")) {
            advert(ex, session(ex), p[1]);
        } else {
            throw new Reply(404, "notFound");
        }
    }

    // ---------------------------------------------------------------- login and session

    private void logon(HttpExchange ex, Map<String, Object> body) throws IOException, Reply {
        Map<String, Object> user = findUser(str(body.get("userId")));
        int max = ((Number) map(data.get("institution")).get("maxLoginAttempts")).intValue();
        String login = user == null ? "" : str(user.get("loginName"));
        int failures = failedLogins.getOrDefault(login, 0);
        if (user != null && failures >= max) throw new Reply(401, "locked");
        if (user == null || !str(user.get("password")).equals(str(body.get("password")))) {
            if (user != null) failedLogins.put(login, failures + 1);
            throw new Reply(401, user != null && failures + 1 >= max ? "locked" : "invalidCredentials");
        }
        failedLogins.remove(login);
        int status = user.get("httpStatus") == null ? 200 : ((Number) user.get("httpStatus")).intValue();
        if (status == 403) {
            sendText(ex, 403, "text/html", "<!DOCTYPE html><html><body><h2>Access blocked</h2><p>"
                    + html(str(user.get("blockPage"))) + "</p></body></html>");
            return;
        }
        if (status == 402) throw new Reply(402, "passwordExpired");
        Session s = new Session(user);
        touch(s);
        sessions.put(s.id, s);
        Map<String, Object> inst = map(data.get("institution"));
        int minutes = ((Number) inst.get("sessionMinutes")).intValue();
        Map<String, Object> d = obj("token", s.csrf, "initialUuxUrl", "#/landingPage",
                "userId", user.get("userId"), "userName", user.get("name"),
                "themeId", inst.get("themeName"), "unreadMessages", user.getOrDefault("unreadMessages", 0),
                "sessionLifeTime", minutes * 60, "sessionSlidingTimeOut", minutes * 60,
                "sessionExpiresAt", format("yyyy-MM-dd'T'HH:mm:ss.SSSZ", s.expiresAt),
                "capabilities", user.getOrDefault("capabilities", new LinkedHashMap<>()));
        ex.getResponseHeaders().add("q2token", s.id);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + s.id + "; Path=/; HttpOnly");
        sendJson(ex, status, envelope(0, "", d));
    }

    /** The API-protection edge in front of the bank: a device that sends its signals gets its session token back. */
    private void guardToken(HttpExchange ex) {
        String device = ex.getRequestHeaders().getFirst("Device-Id");
        if (device != null && ex.getRequestHeaders().getFirst("X-Guard-Signals") != null) {
            ex.getResponseHeaders().add("X-Guard-Token", guardTokens.computeIfAbsent(device, d -> UUID.randomUUID().toString()));
        }
    }

    private Map<String, Object> findUser(String loginName) {
        for (Object u : list(data.get("users"))) {
            if (str(map(u).get("loginName")).equalsIgnoreCase(loginName)) return map(u);
        }
        return null;
    }

    /** The session named by the q2token header or cookie, or the session cookie; x-csrf must match when sent. */
    private Session session(HttpExchange ex) throws Reply {
        String id = ex.getRequestHeaders().getFirst("q2token");
        Map<String, String> cookies = new HashMap<>();
        for (String line : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : line.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2) cookies.put(kv[0], kv[1]);
            }
        }
        if (id == null || id.isEmpty()) id = cookies.getOrDefault("q2token", cookies.get(SESSION_COOKIE));
        Session s = id == null ? null : sessions.get(id);
        String csrf = ex.getRequestHeaders().getFirst("x-csrf");
        if (s == null || s.expiresAt < System.currentTimeMillis() || (csrf != null && !csrf.isEmpty() && !csrf.equals(s.csrf))) {
            throw new Reply(401, "notLoggedIn");
        }
        touch(s);
        return s;
    }

    private void touch(Session s) {
        s.expiresAt = System.currentTimeMillis() + 60_000L * ((Number) map(data.get("institution")).get("sessionMinutes")).intValue();
    }

    private String activeNotification() {
        String today = format("yyyy-MM-dd", System.currentTimeMillis());
        for (Object n : list(data.get("notifications"))) {
            Map<String, Object> m = map(n);
            if (str(m.get("from")).compareTo(today) <= 0 && str(m.get("until")).compareTo(today) >= 0) return str(m.get("text"));
        }
        return null;
    }

    // ---------------------------------------------------------------- remote deposit

    private List<Map<String, Object>> rdcAccounts(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object a : list(user.get("accounts"))) {
            if (Boolean.TRUE.equals(map(a).get("rdc"))) out.add(map(a));
        }
        return out;
    }

    private Map<String, Object> rdcConfig(Map<String, Object> user) {
        Map<String, Object> rdc = map(data.get("rdc"));
        boolean valid = Boolean.TRUE.equals(map(user.get("capabilities")).get("hasRemoteDepositCaptureRights"));
        String today = format("yyyy-MM-dd", System.currentTimeMillis());
        double dayAmt = 0, monthAmt = 0;
        int dayCount = 0, monthCount = 0;
        for (Map<String, Object> d : deposits.get(str(user.get("loginName")))) {
            String date = str(d.get("date"));
            double amount = Double.parseDouble(str(d.get("amount")));
            if (date.startsWith(today)) { dayAmt += amount; dayCount++; }
            if (date.startsWith(today.substring(0, 7))) { monthAmt += amount; monthCount++; }
        }
        double dailyAmt = num(rdc.get("dailyAmount")), monthlyAmt = num(rdc.get("monthlyAmount"));
        int dailyCount = (int) num(rdc.get("dailyCount")), monthlyCount = (int) num(rdc.get("monthlyCount"));
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> a : rdcAccounts(user)) ids.append(ids.length() == 0 ? "" : ",").append(str(a.get("id")));
        List<Object> messages = new ArrayList<>();
        messages.add("Daily limit: " + money(dailyAmt) + " (" + money(dailyAmt - dayAmt) + " remaining)");
        messages.add("Monthly limit: " + money(monthlyAmt) + " (" + money(monthlyAmt - monthAmt) + " remaining)");
        return obj("MultiStep", false, "UserValid", valid,
                "ErrorMessage", valid ? "" : "Mobile deposit is not available for your login.",
                "LimitMessages", messages, "HostAccountIds", ids.toString(),
                "DailyAmt", amount(dailyAmt), "DailyAmtRemain", amount(dailyAmt - dayAmt),
                "DailyCount", dailyCount, "DailyCountRemain", dailyCount - dayCount,
                "MonthlyAmt", amount(monthlyAmt), "MonthlyAmtRemain", amount(monthlyAmt - monthAmt),
                "MonthlyCount", monthlyCount, "MonthlyCountRemain", monthlyCount - monthCount,
                "ItemAmt", num(rdc.get("itemAmount")));
    }

    private void rdcForm(HttpExchange ex, Session s) throws IOException {
        Map<String, Object> config = rdcConfig(s.user);
        List<Object> accounts = new ArrayList<>();
        for (Map<String, Object> a : rdcAccounts(s.user)) {
            accounts.add(obj("accountNumber", a.get("number"), "accountText", a.get("name") + " " + a.get("number"),
                    "balanceValue", a.get("available"), "display", a.get("name") + " " + a.get("number"),
                    "value", str(a.get("id")), "productId", a.get("id"), "hydraProductCode", a.get("product"),
                    "hydraProductTypeCode", a.get("productType"), "isExternal", false));
        }
        boolean valid = Boolean.TRUE.equals(config.get("UserValid"));
        Map<String, Object> rdc = map(data.get("rdc"));
        Map<String, Object> form = obj("accounts", valid ? accounts : new ArrayList<>(), "amountRequired", true,
                "checkNumberRequired", rdc.get("checkNumberRequired"), "config", base64(Json.write(config)));
        List<Object> disclaimers = new ArrayList<>();
        disclaimers.add(obj("id", 1, "disclaimerFormId", 1, "title", "Mobile deposit terms", "text", rdc.get("disclaimer"), "type", "text"));
        sendJson(ex, valid ? 200 : 403, envelope(0, "", obj("form", form, "history", history(s.user), "disclaimers", disclaimers)));
    }

    private void rdcDeposit(HttpExchange ex, Session s, Map<String, Object> body) throws IOException {
        Map<String, Object> config = rdcConfig(s.user);
        List<Object> fields = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        double amount = -1;
        try {
            amount = Double.parseDouble(str(body.get("amount")).replace("$", "").replace(",", ""));
        } catch (NumberFormatException ignored) {
        }
        if (amount <= 0) reject(fields, items, "amount", "Enter the amount of the check.");
        else if (amount > num(config.get("ItemAmt"))) reject(fields, items, "amount", "The amount is over the per-check limit of " + money(num(config.get("ItemAmt"))) + ".");
        else if (amount > Double.parseDouble(str(config.get("DailyAmtRemain")))) reject(fields, items, "amount", "The amount is over your remaining daily limit.");
        if (((Number) config.get("DailyCountRemain")).intValue() <= 0) reject(fields, items, "amount", "You have reached the daily number of deposits.");
        Map<String, Object> account = null;
        for (Map<String, Object> a : rdcAccounts(s.user)) {
            if (str(a.get("id")).equals(str(body.get("destinationAccountId")))) account = a;
        }
        if (account == null || !Boolean.TRUE.equals(config.get("UserValid"))) reject(fields, items, "account", "Choose an account that accepts deposits.");
        String check = str(body.get("checkNumber"));
        if (!check.matches("\\d*") || (check.isEmpty() && Boolean.TRUE.equals(map(data.get("rdc")).get("checkNumberRequired")))) {
            reject(fields, items, "checkNumber", "Enter the check number shown on the check.");
        }
        for (String side : new String[] {"front", "back"}) {
            if (!isImage(str(body.get(side + "Image")))) reject(fields, items, side, "The " + side + " image of the check could not be read.");
        }
        String vendorFront = str(body.get("vendorIdFront")).isEmpty() ? UUID.randomUUID().toString() : str(body.get("vendorIdFront"));
        String vendorBack = str(body.get("vendorIdBack")).isEmpty() ? UUID.randomUUID().toString() : str(body.get("vendorIdBack"));
        Map<String, Object> result = obj("warnCount", 0, "fatalCount", fields.size(), "vendorIdFront", vendorFront,
                "vendorIdBack", vendorBack, "validationFields", fields);
        Map<String, Object> form = obj("config", base64(Json.write(result)));
        if (!fields.isEmpty()) {
            Map<String, Object> e = map(map(data.get("errors")).get("depositRejected"));
            Map<String, Object> env = envelope(((Number) e.get("code")).intValue(), str(e.get("message")), obj("form", form));
            env.put("errorItems", items);
            sendJson(ex, 200, env);
            return;
        }
        Map<String, Object> dep = obj("accountId", account.get("id"), "amount", amount(amount),
                "checkNumber", check, "date", format("yyyy-MM-dd'T'HH:mm:ss", System.currentTimeMillis()),
                "status", "Submitted", "transactionId", ++sequence, "createdBy", s.user.get("name"));
        deposits.get(str(s.user.get("loginName"))).add(dep);
        Map<String, Object> detail = historyEntry(s.user, dep);
        detail.put("hostAccountId", str(account.get("id")));
        detail.put("checkNumber", check.isEmpty() ? 0 : Double.parseDouble(check));
        Map<String, Object> env = envelope(0, "", obj("form", form, "detail", detail, "history", history(s.user)));
        env.put("errorItems", items);
        sendJson(ex, 200, env);
    }

    private static void reject(List<Object> fields, List<Object> items, String field, String message) {
        fields.add(obj("isFatal", true, "field", field, "msg", message));
        items.add(obj("errorMessageField", message, "errorTypeField", field, "lineNumberField", String.valueOf(items.size() + 1), "severityField", "Error"));
    }

    private static boolean isImage(String b64) {
        try {
            return b64.length() > 0 && Base64.getMimeDecoder().decode(b64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private List<Object> history(Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : deposits.get(str(user.get("loginName")))) out.add(0, historyEntry(user, d));
        return out;
    }

    private Map<String, Object> historyEntry(Map<String, Object> user, Map<String, Object> d) {
        String accountText = "";
        for (Object a : list(user.get("accounts"))) {
            if (str(map(a).get("id")).equals(str(d.get("accountId")))) accountText = map(a).get("name") + " " + map(a).get("number");
        }
        return obj("accountText", accountText, "amount", d.get("amount"), "checkNumber", d.get("checkNumber"),
                "createdBy", d.get("createdBy"), "depositDate", d.get("date"), "description", "Mobile deposit",
                "hostAccountId", d.get("accountId"), "hostTranNumber", "RDC" + d.get("transactionId"),
                "status", d.get("status"), "transactionId", d.get("transactionId"));
    }

    // ---------------------------------------------------------------- quick view balances

    private static final String QV_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSzzz";

    private Map<String, Object> quickViewError(int code) {
        return envelope(code, "", null);
    }

    private List<Object> visibleAccountIds(Map<String, Object> user) {
        List<Object> ids = new ArrayList<>();
        for (Object a : list(user.get("accounts"))) {
            if (!Boolean.TRUE.equals(map(a).get("hidden"))) ids.add(map(a).get("id"));
        }
        return ids;
    }

    private void quickViewOffer(HttpExchange ex, Session s) throws IOException {
        if (!Boolean.TRUE.equals(s.user.get("quickView"))) { sendJson(ex, 200, quickViewError(-1504)); return; }
        Map<String, Object> qv = map(data.get("quickView"));
        sendJson(ex, 200, envelope(0, "", obj("acceptanceText", qv.get("acceptanceText"), "headerText", qv.get("headerText"),
                "footerText", qv.get("footerText"), "maxAccounts", qv.get("maxAccounts"), "accounts", visibleAccountIds(s.user))));
    }

    private void quickViewRegister(HttpExchange ex, Session s, Map<String, Object> body) throws IOException {
        Map<String, Object> qv = map(data.get("quickView"));
        List<Object> wanted = list(body.get("accounts"));
        List<Object> own = visibleAccountIds(s.user);
        int code = 0;
        if (!Boolean.TRUE.equals(s.user.get("quickView"))) code = -1504;
        else if (wanted.isEmpty()) code = -1508;
        else if (wanted.size() > num(qv.get("maxAccounts"))) code = -1507;
        for (Object id : wanted) {
            boolean found = false;
            for (Object o : own) found |= num(o) == num(id);
            if (!found && code == 0) code = -1506;
        }
        String device = str(body.get("deviceString"));
        if (device.isEmpty() && code == 0) code = -1505;
        if (code != 0) { sendJson(ex, 200, quickViewError(code)); return; }
        long expires = System.currentTimeMillis() + 86_400_000L * (long) num(qv.get("tokenDays"));
        Map<String, Object> reg = obj("deviceString", device, "loginName", s.user.get("loginName"), "accounts", wanted,
                "token", UUID.randomUUID().toString(), "expiresAt", expires);
        quickViews.put(device, reg);
        sendJson(ex, 200, envelope(0, "", obj("accounts", wanted, "deviceString", device, "token", reg.get("token"),
                "expiresAt", format(QV_DATE, expires))));
    }

    private void quickViewDelete(HttpExchange ex, Map<String, Object> body) throws IOException {
        sendJson(ex, 200, quickViewError(quickViews.remove(str(body.get("deviceString"))) == null ? -1505 : 0));
    }

    private void quickViewBalances(HttpExchange ex, Map<String, Object> body) throws IOException {
        Map<String, Object> reg = quickViews.get(str(body.get("deviceString")));
        if (reg == null) { sendJson(ex, 200, quickViewError(-1505)); return; }
        if (!str(reg.get("token")).equals(str(body.get("token"))) || num(reg.get("expiresAt")) < System.currentTimeMillis()) {
            sendJson(ex, 200, quickViewError(-1508));
            return;
        }
        Map<String, Object> user = findUser(str(reg.get("loginName")));
        List<Object> accounts = new ArrayList<>();
        String asOf = format(QV_DATE, System.currentTimeMillis());
        int order = 0;
        for (Object a : list(user.get("accounts"))) {
            Map<String, Object> acct = map(a);
            if (!list(reg.get("accounts")).contains(acct.get("id"))) continue;
            accounts.add(obj("accountDesc", acct.get("name"), "nickName", acct.get("name"), "productName", acct.get("product"),
                    "productTypeName", acct.get("productType"), "overviewAccountNumber", acct.get("number"),
                    "balance1", acct.get("balance"), "balanceType1", "Currency", "balanceName1", "Current",
                    "balanceDescription1", "Current balance", "balance2", acct.get("available"), "balanceType2", "Currency",
                    "balanceName2", "Available", "balanceDescription2", "Available balance",
                    "balanceToDisplay", acct.get("available"), "balanceToDisplayDescription", "Available balance",
                    "dataAsOfDate", asOf, "displayOrder", ++order, "userDisplayOrder", order,
                    "statusShortName", Boolean.TRUE.equals(acct.get("hidden")) ? "Hidden" : "Open"));
        }
        sendJson(ex, 200, envelope(0, "", obj("accounts", accounts, "expiresAt", format(QV_DATE, (long) num(reg.get("expiresAt"))))));
    }

    // ---------------------------------------------------------------- push targets and push access codes

    private static final String PUSH_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private void applyPushBody(Map<String, Object> t, Map<String, Object> body) {
        t.put("enabled", Boolean.TRUE.equals(body.get("enabled")));
        t.put("gcmToken", str(body.get("gcmToken")));
        t.put("nickName", str(body.get("nickname")));
        for (String k : new String[] {"useForAlerts", "useForSecAlerts", "useForSAC"}) t.put(k, Boolean.TRUE.equals(body.get(k)));
        t.put("statusChangedAt", format(PUSH_DATE, System.currentTimeMillis()));
    }

    private void sendPush(HttpExchange ex, int status, Map<String, Object> target) throws IOException {
        List<Object> list = new ArrayList<>();
        if (target != null) list.add(target);
        sendJson(ex, status, envelope(0, "", list));
    }

    private Map<String, Object> ownTarget(Session s, String device) {
        Map<String, Object> t = pushTargets.get(device);
        return t != null && num(t.get("userId")) == num(s.user.get("userId")) ? t : null;
    }

    private void pushCreate(HttpExchange ex, Session s, Map<String, Object> body) throws IOException, Reply {
        String device = str(body.get("deviceString"));
        Map<String, Object> existing = ownTarget(s, device);
        if (device.isEmpty() || (existing != null && !Boolean.TRUE.equals(existing.get("deleted")))) throw new Reply(409, "targetExists");
        String now = format(PUSH_DATE, System.currentTimeMillis());
        Map<String, Object> t = obj("id", ++sequence, "userId", s.user.get("userId"), "deviceString", device,
                "createdAt", now, "deleted", false, "deletedAt", "");
        applyPushBody(t, body);
        pushTargets.put(device, t);
        sendPush(ex, 200, t);
    }

    private void pushTarget(HttpExchange ex, String method, Session s, String device, Map<String, Object> body) throws IOException, Reply {
        Map<String, Object> t = ownTarget(s, device);
        if (method.equals("GET")) { sendPush(ex, 200, t); return; }
        if (t == null || Boolean.TRUE.equals(t.get("deleted"))) throw new Reply(404, "notFound");
        if (method.equals("PUT")) {
            applyPushBody(t, body);
        } else if (method.equals("DELETE")) {
            t.put("deleted", true);
            t.put("enabled", false);
            t.put("deletedAt", format(PUSH_DATE, System.currentTimeMillis()));
        } else {
            throw new Reply(405, "notFound");
        }
        sendPush(ex, 200, t);
    }

    private void pushRestore(HttpExchange ex, Session s, String device, Map<String, Object> body) throws IOException, Reply {
        Map<String, Object> t = ownTarget(s, device);
        if (t == null || !Boolean.TRUE.equals(t.get("deleted"))) throw new Reply(404, "notFound");
        t.put("deleted", false);
        t.put("deletedAt", "");
        applyPushBody(t, body);
        sendPush(ex, 200, t);
    }

    private void sacValidate(HttpExchange ex, Map<String, Object> body) throws IOException, Reply {
        Map<String, Object> req = sacRequests.get(str(body.get("guid")));
        if (req == null || req.containsKey("status") || !str(req.get("accessCode")).equals(str(body.get("accessCode")))) {
            throw new Reply(400, "sacRejected");
        }
        Map<String, Object> user = findUser(str(req.get("loginName")));
        boolean deviceAllowed = false;
        for (Map<String, Object> t : pushTargets.values()) {
            deviceAllowed |= num(t.get("userId")) == num(user.get("userId")) && str(t.get("gcmToken")).equals(str(body.get("deviceString")))
                    && Boolean.TRUE.equals(t.get("enabled")) && Boolean.TRUE.equals(t.get("useForSAC")) && !Boolean.TRUE.equals(t.get("deleted"));
        }
        if (!deviceAllowed) throw new Reply(403, "sacRejected");
        req.put("status", Boolean.TRUE.equals(body.get("accept")) ? "approved" : "denied");
        req.put("deviceString", body.get("deviceString"));
        sendJson(ex, 200, envelope(0, "", obj("guid", req.get("guid"), "status", req.get("status"))));
    }

    /** The waiting sign-in asks whether its push access-code request was answered ("pending", "approved", "denied"). */
    private void sacStatus(HttpExchange ex, String guid) throws IOException, Reply {
        Map<String, Object> req = sacRequests.get(guid);
        if (req == null) throw new Reply(404, "notFound");
        sendJson(ex, 200, envelope(0, "", obj("guid", guid, "status", req.getOrDefault("status", "pending"))));
    }

    // ---------------------------------------------------------------- SSO vendors

    private void ssoPage(HttpExchange ex, Session s, int vendorId) throws IOException, Reply {
        Map<String, Object> vendor = vendor(String.valueOf(vendorId));
        if (vendor == null) throw new Reply(404, "notFound");
        String token = UUID.randomUUID().toString();
        ssoTokens.put(token, new String[] {str(vendor.get("id")), str(s.user.get("loginName"))});
        sendText(ex, 200, "text/html", "<!DOCTYPE html><html><body onload=\"document.forms[0].submit()\">"
                + "<form method=\"post\" action=\"" + base(ex) + "/vendor/" + vendorId + "\">"
                + "<input type=\"hidden\" name=\"ssoToken\" value=\"" + token + "\">"
                + "<noscript><button>Continue to " + html(str(vendor.get("name"))) + "</button></noscript></form></body></html>");
    }

    private Map<String, Object> vendor(String id) {
        for (Object v : list(data.get("vendors"))) {
            if (str(map(v).get("id")).equals(id)) return map(v);
        }
        return null;
    }

    private void vendorLanding(HttpExchange ex, String vendorId, String form) throws IOException {
        String token = "";
        for (String kv : form.split("&")) {
            if (kv.startsWith("ssoToken=")) token = URLDecoder.decode(kv.substring(9), StandardCharsets.UTF_8);
        }
        String[] grant = ssoTokens.remove(token);
        Map<String, Object> vendor = vendor(vendorId);
        if (grant == null || vendor == null || !grant[0].equals(vendorId)) {
            sendText(ex, 401, "text/html", "<!DOCTYPE html><html><body><p>Sign-on failed.</p></body></html>");
            return;
        }
        sendText(ex, 200, "text/html", "<!DOCTYPE html><html><body><h2>" + html(str(vendor.get("name"))) + "</h2><p>Signed in as "
                + html(str(findUser(grant[1]).get("name"))) + ".</p></body></html>");
    }

    // ---------------------------------------------------------------- web app page, q2config, theme

    private Map<String, Object> q2config(HttpExchange ex) {
        Map<String, Object> inst = map(data.get("institution"));
        return obj("fiName", inst.get("fiName"), "version", inst.get("version"), "themeName", inst.get("themeName"),
                "languageCode", inst.get("languageCode"), "callUsNumber", inst.get("callUsNumber"),
                "cdnBaseUrl", base(ex) + "/cdn/", "clientIP", ex.getRemoteAddress().getAddress().getHostAddress(),
                "maintenance", obj("SYSTEM_MAINTENANCE", inst.get("maintenance")), "features", inst.get("features"));
    }

    private String page(HttpExchange ex) throws IOException {
        try (InputStream in = BankServer.class.getResourceAsStream("web-app.html")) {
            String template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return template.replace("/*Q2_CONFIG*/", "window.Q2_CONFIG = " + Json.write(q2config(ex)) + ";");
        }
    }

    /** Theme variables: each name takes its role's colour from the theme; hover shades are darker, "-l5" tints lighter. */
    private void theme(HttpExchange ex, String name) throws IOException, Reply {
        Map<String, Object> colours = map(map(data.get("themes")).get(name));
        if (colours == null) throw new Reply(404, "notFound");
        Map<String, Object> themeVars = new LinkedHashMap<>();
        Map<String, Object> paletteVars = new LinkedHashMap<>();
        for (Map.Entry<String, Object> role : map(data.get("themeRoles")).entrySet()) {
            Color c = Color.decode(str(colours.get(role.getKey())));
            boolean shade = !role.getKey().equals("contrast") && !role.getKey().equals("text");
            for (Object key : list(role.getValue())) {
                String k = str(key);
                Color v = shade && k.contains("Hover") ? mix(c, Color.BLACK, 0.15) : k.endsWith("-l5") ? mix(c, Color.WHITE, 0.5) : c;
                (k.startsWith("uux-color") ? paletteVars : themeVars).put(k, String.format("#%02x%02x%02x", v.getRed(), v.getGreen(), v.getBlue()));
            }
        }
        sendJson(ex, 200, obj("name", name, "themevars", themeVars, "palettevars", paletteVars));
    }

    private static Color mix(Color c, Color with, double f) {
        return new Color((int) Math.round(c.getRed() * (1 - f) + with.getRed() * f),
                (int) Math.round(c.getGreen() * (1 - f) + with.getGreen() * f), (int) Math.round(c.getBlue() * (1 - f) + with.getBlue() * f));
    }

    // ---------------------------------------------------------------- ads and statements

    private List<Map<String, Object>> ads(String slot) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object a : list(data.get("ads"))) {
            if (slot == null || str(map(a).get("slot")).equals(slot) || str(map(a).get("id")).equals(slot)) out.add(map(a));
        }
        return out;
    }

    private void advert(HttpExchange ex, Session s, String slot) throws IOException, Reply {
        List<Map<String, Object>> ads = ads(slot);
        if (ads.isEmpty()) throw new Reply(404, "notFound");
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> a : ads) {
            images.add(obj("imageId", a.get("id"), "imageSrc", base(ex) + "/ads/" + a.get("id") + ".png", "targetUrl", a.get("targetUrl"),
                    "apiUrl", base(ex) + "/adtrack", "dataImpressionEscaped", "{'adId':'" + a.get("id") + "','event':'impression'}",
                    "dataClickEscaped", "{'adId':'" + a.get("id") + "','event':'click'}"));
        }
        long interval = (long) num(ads.get(0).get("intervalMs"));
        String content = "<div id=\"ad\"></div><script>var images = " + Json.write(images) + ";"
                + " if (images.length > 1) { window.setInterval(showNextAd, " + interval + "); } else { showNextAd(); }</script>";
        Map<String, Object> ad = envelope(0, "", obj("id", slot, "shortName", slot, "messageName", slot, "contentType", "text/html",
                "contentData", base64(content), "width", str(ads.get(0).get("width")), "height", str(ads.get(0).get("height")),
                "targetNewWindow", "true", "targetUrl", ads.get(0).get("targetUrl")));
        sendJson(ex, 200, ad);
    }

    private void adImage(HttpExchange ex, String id) throws IOException, Reply {
        List<Map<String, Object>> ads = ads(id);
        if (ads.isEmpty()) throw new Reply(404, "notFound");
        Map<String, Object> a = ads.get(0);
        BufferedImage img = new BufferedImage((int) num(a.get("width")), (int) num(a.get("height")), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(str(a.get("color"))));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void adTrack(HttpExchange ex, Map<String, Object> body) throws IOException, Reply {
        String event = str(body.get("event"));
        if (ads(str(body.get("adId"))).isEmpty() || !(event.equals("impression") || event.equals("click"))) throw new Reply(404, "notFound");
        String key = body.get("adId") + "/" + event;
        adEvents.merge(key, 1, Integer::sum);
        sendJson(ex, 200, obj("adId", body.get("adId"), "event", event, "count", adEvents.get(key)));
    }

    /** A one-page PDF statement of the session user's accounts and deposits. */
    private void statement(HttpExchange ex, Session s) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(map(data.get("institution")).get("fiName") + " - statement for " + s.user.get("name"));
        lines.add("Prepared " + format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        lines.add("");
        for (Object a : list(s.user.get("accounts"))) {
            lines.add(map(a).get("name") + " " + map(a).get("number") + "   balance " + money(num(map(a).get("balance")))
                    + "   available " + money(num(map(a).get("available"))));
        }
        lines.add("");
        lines.add("Mobile deposits");
        for (Object h : history(s.user)) {
            Map<String, Object> d = map(h);
            lines.add(d.get("depositDate") + "  " + d.get("accountText") + "  " + money(num(d.get("amount"))) + "  " + d.get("status"));
        }
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 56 760 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"statement.pdf\"");
        send(ex, 200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> envelope(int code, String message, Object payload) {
        Map<String, Object> m = obj("auditId", ++sequence, "endUserMessage", message, "errorReturnCode", code,
                "exceptionMessage", "", "expectedWaitTime", 0);
        if (payload != null) m.put("data", payload);
        return m;
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : o.toString();
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
    }

    private static String amount(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String money(double v) {
        return String.format(Locale.US, "$%,.2f", v);
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }
}
