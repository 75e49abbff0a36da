/*
 * Stand-in for the app's web API, which cannot be had: a small local HTTP server that answers
 * the app's endpoints from the JSON/HTML data in stubs/server/data (see its README.md).
 * Filters, paging and HTML pages are computed from that data; "{base}" in any data string is
 * replaced by http://127.0.0.1:PORT so that returned URLs point back at this server.
 * Java 8 compatible; uses only com.sun.net.httpserver and Gson.
 */
package com.zalvidor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/** Stand-in for the app's web API; see the comment at the top of this file. */
public final class StubApiServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String[] TEAM_KEYS =
            {"mongoId", "app_id", "teamId", "name", "country", "logo", "banner", "tickets", "stats"};
    private static final String[] REGISTER_KEYS = {"user_id", "first_name", "last_name", "email", "region"};
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");
    private static final Pattern EVENT_PAGE = Pattern.compile("(report|centre)-([A-Za-z0-9]+)\\.html");

    private final File dataDir;
    private final JsonArray teams;
    private final JsonArray players;
    private final JsonArray referees;
    private final JsonArray events;
    private final JsonArray news;
    private final JsonArray huddles;
    private final JsonArray vault;
    private final JsonObject checkins;
    private final JsonObject config;
    private final Map<String, Map<String, String>> registrations =
            new ConcurrentHashMap<String, Map<String, String>>();
    /**
     * Set by start once the bound port is known, since port 0 picks one only at bind; send puts it
     * in place of each {base}.
     */
    private volatile String base = "";

    private StubApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        teams = load("teams.json").getAsJsonArray();
        players = load("players.json").getAsJsonArray();
        referees = load("referees.json").getAsJsonArray();
        events = load("events.json").getAsJsonArray();
        news = load("news.json").getAsJsonArray();
        huddles = load("huddles.json").getAsJsonArray();
        vault = load("vault.json").getAsJsonArray();
        checkins = load("checkins.json").getAsJsonObject();
        config = load("config.json").getAsJsonObject();
    }

    /** Starts the stub on 127.0.0.1:port (0 = any free port) serving the data in dataDir. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        StubApiServer api = new StubApiServer(dataDir);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api.base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", api);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-web-api");
                // Daemon threads let the JVM, such as a test run, exit with the server still
                // started.
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        return server;
    }

    /** Args: [port (default 8089)] [data dir (default stubs/server/data)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, dir);
        System.out.println("Stub web API listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, JSON, bytes("{\"error\":\"method not allowed\"}"));
            } else {
                route(ex, ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            // Any exception while routing, such as data of an unexpected shape, becomes a 500
            // whose error field holds the exception's text.
            send(ex, 500, JSON, bytes(GSON.toJson(error(String.valueOf(e)))));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/attractions/list-teams": json(ex, wrap(teamList())); return;
            case "/attractions/list-players": json(ex, wrap(filterPlayers(param(q, "team_id")))); return;
            case "/attractions/list-referees": json(ex, wrap(referees)); return;
            case "/attractions/team-stadium": {
                JsonObject team = find(teams, "app_id", param(q, "team_id"));
                json(ex, wrap(team == null ? new JsonArray() : team.getAsJsonArray("venues")));
                return;
            }
            case "/attractions/single-player": json(ex, htmlResponse(playerHtml(find(players, "id", param(q, "player_id"))))); return;
            case "/attractions/single-referee": json(ex, htmlResponse(refereeHtml(find(referees, "id", param(q, "referee_id"))))); return;
            case "/attractions/team-info":
            case "/attractions/team-coaches":
            case "/attractions/team-kit":
            case "/attractions/team-history":
                // The kind is the part after the last hyphen: /attractions/team-kit gives kit,
                // which teamHtml reads as the team's field of that name.
                json(ex, htmlResponse(teamHtml(path.substring(path.lastIndexOf('-') + 1),
                        find(teams, "app_id", param(q, "team_id")))));
                return;
            case "/events/upcoming": json(ex, wrap(page(selectEvents(true, param(q, "group_id"), null, null), q))); return;
            case "/events/results": json(ex, wrap(page(selectEvents(false, param(q, "group_id"), null, null), q))); return;
            case "/events/by-attraction": json(ex, wrap(page(selectEvents(true, param(q, "group_id"), param(q, "attractionid"), null), q))); return;
            case "/events/results-by-attraction": json(ex, wrap(page(selectEvents(false, param(q, "group_id"), param(q, "attractionid"), null), q))); return;
            case "/user/checkins": json(ex, wrap(page(userEvents(true, q), q))); return;
            case "/user/results": json(ex, wrap(page(userEvents(false, q), q))); return;
            case "/events/details": eventDetails(ex, param(q, "event_id")); return;
            case "/events/results-vault": json(ex, wrap(vault)); return;
            case "/auth/sanzar-register": json(ex, wrap(register(q))); return;
            case "/app/config": json(ex, config); return;
            case "/news/item": newsItem(ex, param(q, "id")); return;
            case "/huddles/posts": json(ex, wrap(huddlePosts(param(q, "id"), param(q, "type")))); return;
            case "/maps": {
                String where = q.containsKey("q") ? q.get("q") : "";
                send(ex, 200, HTML, bytes(htmlPage("Map", "<p id=\"q\">" + esc(where) + "</p>")));
                return;
            }
            default: break;
        }
        if (path.startsWith("/pages/")) {
            servePage(ex, path.substring(7));
        } else if (path.startsWith("/images/") && path.endsWith(".png") && safe(path.substring(8))) {
            send(ex, 200, "image/png", png(path.substring(8)));
        } else if (path.startsWith("/files/") && safe(path.substring(7))
                && new File(new File(dataDir, "files"), path.substring(7)).isFile()) {
            send(ex, 200, "application/octet-stream",
                    Files.readAllBytes(new File(new File(dataDir, "files"), path.substring(7)).toPath()));
        } else {
            notFound(ex, "not found");
        }
    }

    // ---- teams and people ----

    private JsonArray teamList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : teams) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            for (String k : TEAM_KEYS) {
                o.add(k, t.get(k));
            }
            out.add(o);
        }
        return out;
    }

    private JsonArray filterPlayers(String teamId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : players) {
            if (teamId == null || teamId.equals(str(e.getAsJsonObject().getAsJsonObject("team"), "id"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static String playerHtml(JsonObject p) {
        if (p == null) {
            return null;
        }
        JsonObject meta = p.getAsJsonObject("meta");
        String name = str(p, "forename") + " " + str(p, "surname");
        return htmlPage(name, img(str(meta, "thumb_url"))
                + "<p>Position: " + esc(str(meta, "position")) + "</p>"
                + "<p>Team: " + esc(str(p.getAsJsonObject("team"), "name")) + "</p>"
                + "<p>" + esc(str(meta, "comments")) + "</p>");
    }

    private static String refereeHtml(JsonObject r) {
        if (r == null) {
            return null;
        }
        JsonObject meta = r.getAsJsonObject("meta");
        String name = str(r, "forename") + " " + str(r, "surname");
        return htmlPage(name, img(str(meta, "thumb_url"))
                + "<p>Country: " + esc(str(meta, "country")) + "</p>"
                + "<p>Born: " + esc(str(meta, "birth_date")) + "</p>"
                + "<p>" + esc(str(meta, "profile")) + "</p>");
    }

    private static String teamHtml(String kind, JsonObject t) {
        if (t == null) {
            return null;
        }
        String name = str(t, "name");
        StringBuilder b = new StringBuilder();
        if ("info".equals(kind)) {
            b.append("<p>Region: ").append(esc(str(t, "country"))).append("</p><p>Founded: ")
                    .append(esc(str(t, "founded"))).append("</p><h2>Venues</h2><ul>");
            for (JsonElement e : t.getAsJsonArray("venues")) {
                JsonObject v = e.getAsJsonObject();
                b.append("<li>").append(esc(str(v, "name"))).append(", ").append(esc(str(v, "location")))
                        .append(" (capacity ").append(esc(str(v, "capacity"))).append(")</li>");
            }
            b.append("</ul>");
            return htmlPage(name, b.toString());
        } else if ("coaches".equals(kind)) {
            b.append("<ul>");
            for (JsonElement e : t.getAsJsonArray("coaches")) {
                b.append("<li>").append(esc(e.getAsString())).append("</li>");
            }
            return htmlPage(name + " coaches", b.append("</ul>").toString());
        }
        return htmlPage(name + ("kit".equals(kind) ? " kit" : " history"), "<p>" + esc(str(t, kind)) + "</p>");
    }

    // ---- events ----

    private List<JsonObject> selectEvents(boolean upcoming, String group, String team, Set<String> ids) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : events) {
            JsonObject o = e.getAsJsonObject();
            // When upcoming is false, every status other than upcoming is kept, not only result; a
            // team matches as either the home or the away side.
            if (upcoming != "upcoming".equals(str(o, "status"))
                    || (group != null && !group.equals(str(o, "group_id")))
                    || (ids != null && !ids.contains(str(o, "id")))
                    || (team != null && !team.equals(str(o.getAsJsonObject("home_team"), "attraction_id"))
                        && !team.equals(str(o.getAsJsonObject("away_team"), "attraction_id")))) {
                continue;
            }
            out.add(o);
        }
        Comparator<JsonObject> byTime = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(a, "start_time").compareTo(str(b, "start_time"));
                return c != 0 ? c : str(a, "id").compareTo(str(b, "id"));
            }
        };
        // Upcoming events run earliest first and the rest latest first; start_time compares as
        // text, and ties fall back to id.
        Collections.sort(out, upcoming ? byTime : Collections.reverseOrder(byTime));
        return out;
    }

    private List<JsonObject> userEvents(boolean upcoming, Map<String, String> q) {
        String user = param(q, "user_id");
        if (user == null || !checkins.has(user)) {
            return new ArrayList<JsonObject>();
        }
        Set<String> ids = new HashSet<String>();
        for (JsonElement e : checkins.getAsJsonArray(user)) {
            ids.add(e.getAsString());
        }
        return selectEvents(upcoming, param(q, "group_id"), null, ids);
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> q) {
        int offset = Math.max(0, intParam(q, "offset", 0));
        int limit = Math.max(0, intParam(q, "limit", 10));
        JsonArray out = new JsonArray();
        // The long cast keeps offset plus limit from overflowing: offset 5 and limit 10 over 12
        // events give indexes 5 to 11, and a larger offset gives none.
        for (int i = offset; i < list.size() && i < (long) offset + limit; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private void eventDetails(HttpExchange ex, String id) throws IOException {
        JsonObject ev = find(events, "id", id);
        if (ev == null) {
            notFound(ex, "event not found");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(ev, "id"));
        // Only a result gets a report URL; other events get an empty one but still a match centre
        // page.
        o.addProperty("zalviDorReportURL", isResult(ev) ? "{base}/pages/report-" + id + ".html" : "");
        o.addProperty("zalviDorMatchURL", "{base}/pages/centre-" + id + ".html");
        json(ex, wrap(o));
    }

    private static boolean isResult(JsonObject ev) {
        return "result".equals(str(ev, "status"));
    }

    private static String eventHtml(boolean report, JsonObject ev) {
        String home = str(ev.getAsJsonObject("home_team"), "name");
        String away = str(ev.getAsJsonObject("away_team"), "name");
        String title = (report ? "Match report: " : "Match centre: ") + home + " v " + away;
        StringBuilder b = new StringBuilder();
        if (isResult(ev)) {
            b.append("<p class=\"score\">").append(esc(home)).append(' ').append(str(ev, "home_score"))
                    .append(" - ").append(str(ev, "away_score")).append(' ').append(esc(away)).append("</p>");
        } else {
            b.append("<p>Not played yet.</p>");
        }
        b.append("<p>Kick-off: ").append(esc(str(ev, "start_time"))).append("</p>");
        JsonElement md = ev.get("match_detail");
        if (md != null && md.isJsonObject()) {
            b.append("<p>").append(esc(str(md.getAsJsonObject(), "round"))).append(", ")
                    .append(esc(str(md.getAsJsonObject(), "venue"))).append("</p>");
        }
        return htmlPage(title, b.toString());
    }

    // ---- account, news, huddles ----

    private JsonObject register(Map<String, String> q) {
        JsonObject o = new JsonObject();
        for (String k : REGISTER_KEYS) {
            // One missing or blank required key fails the whole registration; team_id is optional
            // and kept as null, and a repeated user_id replaces the earlier entry.
            if (param(q, k) == null) {
                o.addProperty("registered", false);
                return o;
            }
        }
        Map<String, String> user = new LinkedHashMap<String, String>();
        for (String k : REGISTER_KEYS) {
            user.put(k, param(q, k));
        }
        user.put("team_id", param(q, "team_id"));
        registrations.put(user.get("user_id"), user);
        System.out.println("Stub web API: registered " + user);
        o.addProperty("registered", true);
        return o;
    }

    private void newsItem(HttpExchange ex, String id) throws IOException {
        JsonObject item = find(news, "id", id);
        if (item == null) {
            notFound(ex, "article not found");
            return;
        }
        JsonObject copy = item.deepCopy();
        // The ad block moves out of the item to sit beside response; working on a copy leaves the
        // loaded news unchanged for later requests.
        JsonElement ad = copy.remove("ad_marvel");
        JsonObject body = wrap(copy);
        if (ad != null) {
            body.add("ad_marvel", ad);
        }
        json(ex, body);
    }

    private JsonArray huddlePosts(String id, String type) {
        for (JsonElement e : huddles) {
            JsonObject h = e.getAsJsonObject();
            if (id != null && id.equals(str(h, "id")) && (type == null || type.equals(str(h, "type")))) {
                return h.getAsJsonArray("posts");
            }
        }
        return new JsonArray();
    }

    // ---- pages and images ----

    private void servePage(HttpExchange ex, String name) throws IOException {
        Matcher m = EVENT_PAGE.matcher(name);
        // report-ID.html and centre-ID.html are built from events; such a name with an unknown id
        // is not looked up in the pages folder and gives 404.
        JsonObject ev = m.matches() ? find(events, "id", m.group(2)) : null;
        File f = new File(new File(dataDir, "pages"), name);
        if (ev != null) {
            send(ex, 200, HTML, bytes(eventHtml("report".equals(m.group(1)), ev)));
        } else if (!m.matches() && name.endsWith(".html") && safe(name) && f.isFile()) {
            send(ex, 200, HTML, Files.readAllBytes(f.toPath()));
        } else {
            notFound(ex, "page not found");
        }
    }

    private static byte[] png(String name) throws IOException {
        // The colour comes from the name's hash, so a name always gives the same flat 64 by 64
        // image.
        int h = name.hashCode() * 0x9E3779B1;
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, h & 0xffffff);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String img(String url) {
        return url == null ? "" : "<img src=\"" + esc(url) + "\" width=\"100\" height=\"100\">";
    }

    // ---- helpers ----

    private JsonElement load(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
                StandardCharsets.UTF_8));
    }

    private static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("response", e);
        return o;
    }

    private static JsonObject htmlResponse(String html) {
        JsonObject o = new JsonObject();
        if (html != null) {
            o.addProperty("html", html);
        }
        return wrap(o);
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : arr) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean safe(String name) {
        return SAFE_NAME.matcher(name).matches() && !name.contains("..");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int i = part.indexOf('=');
                String k = decode(i < 0 ? part : part.substring(0, i));
                // Only the first value of a repeated key is kept, and a key without = gets an
                // empty value, which param then treats as absent.
                if (!k.isEmpty() && !m.containsKey(k)) {
                    m.put(k, i < 0 ? "" : decode(part.substring(i + 1)));
                }
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A query parameter, trimmed; null when absent or empty. */
    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            // A missing, blank or non-numeric value gives the default: limit=abc gives 10.
            return param(q, key) == null ? def : Integer.parseInt(param(q, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, JSON, bytes(GSON.toJson(body)));
    }

    private void notFound(HttpExchange ex, String message) throws IOException {
        send(ex, 404, JSON, bytes(GSON.toJson(error(message))));
    }

    /** Sends the body with {base} replaced (except for binary content) and Content-Length set. */
    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type.startsWith("application/json") || type.startsWith("text/")) {
            body = bytes(new String(body, StandardCharsets.UTF_8).replace("{base}", base));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, so nothing is written.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
