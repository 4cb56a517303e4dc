// Stand-in for the app's PHP backend (ApiUrls.baseUrl + *.php), which can't be had here: a small HTTP server
// on 127.0.0.1 that does the endpoints' work in memory and refuses requests without BasicAuth's header.
package com.galdavo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    public static final String PATH = "/~service/backend/Modules/";
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Points a referral must earn within a day of joining before it counts (the rules screen's rule 1). */
    public static final long REFERRAL_TARGET = 200;
    /** Refer points that each counted referral gives the referrer. */
    public static final long REFER_POINTS_PER_REFERRAL = 50;
    public static final int TAPS_PER_DAY = 20;

    public static class User {
        public String deviceId, name, email, referId, referedBy = "";
        public long points, dailyPoints, tapPoints, referPoints, lastDaily, joined = System.currentTimeMillis();
        public int tapCount;
        public LocalDate tapDay;
        public boolean referralCounted;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<JSONObject> redeems = new ArrayList<>();
    public final List<JSONObject> messages = new ArrayList<>();
    public final List<JSONObject> alerts = new ArrayList<>();

    private final String authorization;
    private final HttpServer server;

    public Backend(String authorization) throws IOException {
        this.authorization = authorization;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String deviceId) {
        return users.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
            reply = "Unauthorized";
        } else {
            String name = exchange.getRequestURI().getPath().substring(PATH.length());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                synchronized (this) {
                    reply = name.equals("update_points.php") ? updatePoints(form(body)) : answer(name, body);
                }
            } catch (JSONException | RuntimeException e) {
                status = 400;
                reply = "Bad request: " + e;
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("success", false).put("error", message).toString();
    }

    // update_points takes a form and its reply is only searched for "success", so a refusal leaves that word out
    private String updatePoints(Map<String, String> form) throws JSONException {
        User user = users.get(form.get("device"));
        if (user == null) return "No such user";
        user.points = Long.parseLong(form.get("points"));
        countReferral(user);
        return new JSONObject().put("success", true).toString();
    }

    private String answer(String name, String body) throws JSONException {
        JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        JSONObject out = new JSONObject().put("success", true);
        switch (name) {
            case "verify_referId.php":
                return referrer(in.getString("referId")) == null ? error("No such referId found") : out.toString();
            case "add_user.php":
                return addUser(in, out);
            case "get_alerts.php":
                return out.put("alerts", new JSONArray(alerts)).toString();
            case "send_mail.php":
                messages.add(in);
                return out.toString();
        }
        User user = users.get(in.getString("deviceId"));
        if (user == null) return error("No such user");
        long now = System.currentTimeMillis();
        switch (name) {
            case "fetch_points.php":
                return out.put("points", user.points).toString();
            case "paytm_entry.php":
            case "paypal_entry.php":
                long amount = in.getLong("amount");
                if (amount > user.points) return error("Insufficient points");
                user.points -= amount;
                redeems.add(in.put("type", name.substring(0, name.indexOf('_'))));
                return out.toString();
            case "check_dailyLogin.php":
                return now - user.lastDaily < DAY_MILLIS ? error("Timestamp difference is less than 1 day") : out.toString();
            case "give_dailyPoints.php":
                if (now - user.lastDaily < DAY_MILLIS) return error("Timestamp difference is less than 1 day");
                user.lastDaily = now;
                user.dailyPoints += 50;
                addPoints(user, 50);
                return out.put("dailyPoints", user.dailyPoints).toString();
            case "fetch_dailyPoints.php":
                return out.put("dailyPoints", user.dailyPoints).toString();
            case "check_tapTime.php":
                if (!LocalDate.now().equals(user.tapDay)) {
                    user.tapDay = LocalDate.now();
                    user.tapCount = 0;
                }
                if (user.tapCount >= TAPS_PER_DAY) return error("Tap count is " + TAPS_PER_DAY);
                return out.put("count", user.tapCount).put("tapPoints", user.tapPoints).toString();
            case "give_tapPoints.php":
                if (!LocalDate.now().equals(user.tapDay) || user.tapCount >= TAPS_PER_DAY) return error("Tap count is " + TAPS_PER_DAY);
                user.tapCount++;
                user.tapPoints += 5;
                addPoints(user, 5);
                return out.put("count", user.tapCount).toString();
            case "fetch_referPoints.php":
                return out.put("referPoints", user.referPoints).toString();
            default:
                return error("No such endpoint");
        }
    }

    private String addUser(JSONObject in, JSONObject out) throws JSONException {
        String deviceId = in.getString("deviceId"), email = in.getString("email");
        for (User other : users.values()) {
            if (other.email.equalsIgnoreCase(email) && !other.deviceId.equals(deviceId)) return error("Email ID already used");
        }
        User user = users.get(deviceId);
        if (user == null) {
            user = new User();
            user.deviceId = deviceId;
            user.name = in.getString("name");
            user.email = email;
            user.referId = in.getString("referId");
            user.referedBy = in.getString("referedBy");
            users.put(deviceId, user);
        }
        return out.put("points", user.points).toString();
    }

    private User referrer(String referId) {
        for (User user : users.values()) {
            if (referId.equals(user.referId)) return user;
        }
        return null;
    }

    private void addPoints(User user, long points) {
        user.points += points;
        countReferral(user);
    }

    private void countReferral(User user) {
        User referrer = user.referedBy.isEmpty() ? null : referrer(user.referedBy);
        if (referrer != null && !user.referralCounted && user.points >= REFERRAL_TARGET
                && System.currentTimeMillis() - user.joined <= DAY_MILLIS) {
            user.referralCounted = true;
            referrer.referPoints += REFER_POINTS_PER_REFERRAL;
        }
    }
}
