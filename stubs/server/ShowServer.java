/*
 * Stand-in for the show's web server, which can't be had here: a small HTTP
 * server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. It loads a sample show from
 * stubs/server/show-data.json (or the file named by -Dshow.data) and answers the app's endpoints:
 * getData.php (tables changed since a date), getTableDataUtf8.php (one table), getSharedId.php,
 * appAnalytics.php, insert.php / delete.php (My Show relations) and the My Show pushes syncNotes.php,
 * syncPersonalEvents.php, syncCheckins.php and syncLeads.php. Every request is a POST of JSON text;
 * the user's token comes in the "Authorization" header. State lives in memory for one run.
 * Run it alone (from the project folder): mvn -q compile exec:java -Dexec.mainClass=server.ShowServer
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class ShowServer {

    public static final int PORT = 8765;
    private static final String[] RELATION_TABLES = {"tb_user_exhibitor_relation", "tb_user_event_relation",
            "tb_user_destination_relation", "tb_user_attendee_relation", "tb_user_speaker_relation"};

    /** One user of the show: sign-in data, server-owned tables and what the app pushed. */
    private static final class User {
        String id;
        String attendeeId;
        String shareId;
        final Map<String, JsonArray> tables = new LinkedHashMap<>();
        final Map<String, Long> changed = new HashMap<>();
        final Map<String, Set<String>> relations = new HashMap<>();
        final Map<String, JsonArray> pushed = new HashMap<>();
    }

    private final HttpServer http;
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final Map<String, Long> changed = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Integer> clickCounts = new HashMap<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private long clock;
    private int nextEventId = 90001;

    private ShowServer(HttpServer http, JsonObject data) {
        this.http = http;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = tick();
        for (Map.Entry<String, JsonElement> table : data.getAsJsonObject("tables").entrySet()) {
            tables.put(table.getKey(), table.getValue().getAsJsonArray());
            changed.put(table.getKey(), now);
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject json = element.getAsJsonObject();
            User user = new User();
            user.id = json.get("user_id").getAsString();
            user.attendeeId = json.get("attendee_id").getAsString();
            if (json.has("tables")) {
                for (Map.Entry<String, JsonElement> table : json.getAsJsonObject("tables").entrySet()) {
                    user.tables.put(table.getKey(), table.getValue().getAsJsonArray());
                    user.changed.put(table.getKey(), now);
                }
            }
            usersByToken.put(json.get("token").getAsString(), user);
        }
        http.createContext("/", this::handle);
    }

    /**
     * Loads the show data and starts serving on 127.0.0.1:port.
     */
    public static ShowServer start(int port) throws IOException {
        String file = System.getProperty("show.data", "stubs/server/show-data.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        ShowServer server = new ShowServer(HttpServer.create(address, 0), data);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server alone on 127.0.0.1:8765 until the process is stopped. */
    public static void main(String[] args) throws IOException {
        ShowServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Show server on http://127.0.0.1:" + server.http.getAddress().getPort() + "/ ("
                + server.tables.size() + " tables, " + server.usersByToken.size() + " user)");
    }

    /** Adds a row to a show table, as the show's staff do between the app's syncs. */
    public synchronized void addRow(String table, JsonObject row) {
        tables.computeIfAbsent(table, t -> new JsonArray()).add(row);
        changed.put(table, tick());
    }

    /** The ids of a relation table the user holds on the server. */
    public synchronized Set<String> relations(String userId, String table) {
        User user = userById(userId);
        return user == null ? new LinkedHashSet<>() : new LinkedHashSet<>(relationsOf(user, table));
    }

    /** The rows the user pushed under a key (a notes table, "checkins", "leads") or a server table. */
    public synchronized JsonArray userRows(String userId, String key) {
        User user = userById(userId);
        if (user == null) {
            return new JsonArray();
        }
        JsonArray rows = user.tables.containsKey(key) ? user.tables.get(key) : user.pushed.get(key);
        return rows == null ? new JsonArray() : rows.deepCopy();
    }

    private User userById(String userId) {
        for (User user : usersByToken.values()) {
            if (user.id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The click counts received for one type and feature, summed over uploads. */
    public synchronized int clickCount(int typeId, int featureId) {
        Integer counts = clickCounts.get(typeId + "/" + featureId);
        return counts == null ? 0 : counts;
    }

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        User user = usersByToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        JsonObject reply;
        try {
            String body = read(exchange.getRequestBody()).trim();
            JsonElement request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            switch (name) {
                case "getData.php":
                    reply = getData(request.getAsJsonObject(), user);
                    break;
                case "getTableDataUtf8.php":
                    reply = getTable(request.getAsJsonObject(), user);
                    break;
                case "getSharedId.php":
                    reply = getSharedId(user);
                    break;
                case "appAnalytics.php":
                    reply = appAnalytics(request.getAsJsonObject());
                    break;
                case "insert.php":
                case "delete.php":
                    reply = changeRelations(request.getAsJsonArray(), user, name.equals("insert.php"));
                    break;
                case "syncNotes.php":
                case "syncCheckins.php":
                case "syncLeads.php":
                    reply = storePushed(request.getAsJsonObject(), user, name);
                    break;
                case "syncPersonalEvents.php":
                    reply = syncPersonalEvents(request.getAsJsonObject(), user);
                    break;
                default:
                    send(exchange, 404, "{\"error\":\"1\",\"result\":\"unknown endpoint " + name + "\"}");
                    return;
            }
        } catch (RuntimeException e) {
            reply = reply("1", "0");
        }
        send(exchange, 200, reply.toString());
    }

    /** getData.php: every table changed after the decoded updated_date ("" = all), as full replacements. */
    private JsonObject getData(JsonObject request, User user) {
        long since = since(request);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> table : tables.entrySet()) {
            if (changed.get(table.getKey()) > since) {
                list.add(tableEntry(table.getKey(), table.getValue()));
            }
        }
        if (user != null) {
            for (Map.Entry<String, JsonArray> table : user.tables.entrySet()) {
                if (user.changed.get(table.getKey()) > since) {
                    list.add(tableEntry(table.getKey(), table.getValue()));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("latest_date", dateFormat.format(clock));
        result.add("tables", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.add("result", result);
        return reply;
    }

    private static JsonObject tableEntry(String name, JsonArray rows) {
        JsonObject entry = new JsonObject();
        entry.addProperty("tableName", name);
        entry.addProperty("updated_date", "");
        entry.addProperty("data", rows.size() == 0 ? "0" : rows.toString());
        return entry;
    }

    /**
     * getTableDataUtf8.php: one table; "" for a table the server does not have, "0" for none or
     * unchanged rows.
     */
    private JsonObject getTable(JsonObject request, User user) {
        String name = request.has("tablename") ? request.get("tablename").getAsString() : "";
        JsonArray rows = tables.get(name);
        Long stamp = changed.get(name);
        if (rows == null && user != null) {
            rows = user.tables.get(name);
            stamp = user.changed.get(name);
        }
        JsonObject reply = new JsonObject();
        if (rows == null) {
            reply.addProperty("result", "");
        } else if (rows.size() == 0 || stamp <= since(request)) {
            reply.addProperty("result", "0");
        } else {
            reply.addProperty("result", rows.toString());
        }
        return reply;
    }

    private long since(JsonObject request) {
        String date = request.has("updated_date") ? request.get("updated_date").getAsString() : "";
        try {
            date = URLDecoder.decode(date, "UTF-8");
            return date.isEmpty() ? Long.MIN_VALUE : dateFormat.parse(date).getTime();
        } catch (ParseException | IOException | IllegalArgumentException e) {
            return Long.MIN_VALUE;
        }
    }

    /** getSharedId.php: a share id per user token, made on the first request. */
    private JsonObject getSharedId(User user) {
        if (user == null) {
            return reply("1", "0");
        }
        if (user.shareId == null) {
            user.shareId = user.id + "-" + UUID.randomUUID().toString().substring(0, 8);
        }
        return reply("0", user.shareId);
    }

    /** appAnalytics.php: adds the posted click counts to the totals per type and feature. */
    private JsonObject appAnalytics(JsonObject request) {
        for (JsonElement element : request.getAsJsonArray("countDetail")) {
            JsonObject count = element.getAsJsonObject();
            String key = count.get("type_id").getAsInt() + "/" + count.get("feature_id").getAsInt();
            clickCounts.merge(key, count.get("counts").getAsInt(), Integer::sum);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "1");
        return reply;
    }

    /**
     * insert.php / delete.php: adds or removes (user, id) relations; "data"/"value" holds one id or comma-joined ids.
     * The result names every relation table: "1" done (ids already there or already gone included), "0" failed.
     */
    private JsonObject changeRelations(JsonArray request, User user, boolean insert) {
        JsonObject result = new JsonObject();
        for (String table : RELATION_TABLES) {
            result.addProperty(table, user == null ? "0" : "1");
        }
        if (user != null) {
            for (JsonElement element : request) {
                JsonObject change = element.getAsJsonObject();
                String table = text(change, "tablename", "table");
                Set<String> ids = relationsOf(user, table);
                for (String id : text(change, "value", "data").split(",")) {
                    if (!id.trim().isEmpty()) {
                        if (insert) {
                            ids.add(id.trim());
                        } else {
                            ids.remove(id.trim());
                        }
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("error", user == null ? "1" : "0");
        reply.add("result", result);
        return reply;
    }

    private static Set<String> relationsOf(User user, String table) {
        return user.relations.computeIfAbsent(table, t -> new LinkedHashSet<>());
    }

    private static String text(JsonObject json, String key, String otherKey) {
        JsonElement value = json.has(key) ? json.get(key) : json.get(otherKey);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * My Show pushes: notes ({"tables":{notes table: rows}}, each table replaced), check-ins
     * ({"checkins": rows}, replaced per event and check-in time) and leads ({"leads": rows}, added).
     */
    private JsonObject storePushed(JsonObject request, User user, String endpoint) {
        if (user == null) {
            return reply("1", "0");
        }
        if (endpoint.equals("syncNotes.php")) {
            for (Map.Entry<String, JsonElement> table : request.getAsJsonObject("tables").entrySet()) {
                user.pushed.put(table.getKey(), table.getValue().getAsJsonArray());
            }
        } else {
            String key = endpoint.equals("syncCheckins.php") ? "checkins" : "leads";
            JsonArray stored = user.pushed.computeIfAbsent(key, k -> new JsonArray());
            for (JsonElement row : request.getAsJsonArray(key)) {
                if (key.equals("checkins")) {
                    for (int i = stored.size() - 1; i >= 0; i--) {
                        JsonObject old = stored.get(i).getAsJsonObject();
                        if (text(old, "event_id", "").equals(text(row.getAsJsonObject(), "event_id", ""))
                                && text(old, "checkin_time", "").equals(text(row.getAsJsonObject(), "checkin_time", ""))) {
                            stored.remove(i);
                        }
                    }
                }
                stored.add(row);
            }
        }
        return reply("0", "1");
    }

    /**
     * Personal events: "created" rows (made on the device) get a server event_id and join the
     * user's tb_sync_personal_events; "changed" rows (edited on the device, is_status "U") update the user's row with that event_id.
     * Replies with the user's tb_sync_personal_events rows (a JSON array as a string).
     */
    private JsonObject syncPersonalEvents(JsonObject request, User user) {
        if (user == null) {
            return reply("1", "0");
        }
        JsonArray rows = user.tables.computeIfAbsent("tb_sync_personal_events", t -> new JsonArray());
        boolean changedAny = false;
        if (request.has("changed")) {
            for (JsonElement element : request.getAsJsonArray("changed")) {
                JsonObject edit = element.getAsJsonObject();
                for (JsonElement stored : rows) {
                    JsonObject row = stored.getAsJsonObject();
                    if (row.get("event_id").getAsString().equals(edit.get("event_id").getAsString())) {
                        for (Map.Entry<String, JsonElement> field : edit.entrySet()) {
                            if (!text(edit, field.getKey(), "").equals(text(row, field.getKey(), ""))) {
                                row.add(field.getKey(), field.getValue());
                                changedAny = true;
                            }
                        }
                        if ("U".equals(text(row, "is_status", ""))) {
                            row.addProperty("is_status", "A"); // stored: no longer an edit to send
                        }
                    }
                }
            }
        }
        if (request.has("created")) {
            for (JsonElement element : request.getAsJsonArray("created")) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("event_id", String.valueOf(nextEventId++));
                row.addProperty("is_active", "1");
                row.addProperty("is_status", "A");
                rows.add(row);
                changedAny = true;
            }
        }
        if (changedAny) {
            user.changed.put("tb_sync_personal_events", tick());
        }
        return reply("0", rows.toString());
    }

    private static JsonObject reply(String error, String result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("result", result);
        return reply;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
