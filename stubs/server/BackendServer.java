/*
 * Stand-in for the three servers that the app talks to and that are not part of it: the
 * leaderboard API (api.leaderboard.example), the backend (backend.example) and the ad server
 * (ads.apphost.example), all on port 9799. One small HTTP server on 127.0.0.1:9799 that keeps
 * its data in memory; stubs/hosts points the three names at it.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongPredicate;
import java.util.function.LongSupplier;

public class BackendServer {

    public static final int PORT = 9799;
    public static final long DAY = 24L * 60 * 60 * 1000;

    /** A leaderboard picture. Names and comments are kept URL-encoded, as the app sends them. */
    static class Item {
        int id;
        String name;
        String image_url;
        String user_id;
        int countFor;
        transient long created;
        transient Set<String> likers = new HashSet<>();
        transient byte[] image;
    }

    static class Comment {
        int id;
        int user_id;
        String user_name;
        String comment;
        transient int item_id;
    }

    private final Gson gson = new Gson();
    private final LongSupplier clock;
    private final List<Item> items = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    /** The ad server's records: each get_ad, send_review, save_impression and save_click, with its query. */
    public final List<String> adRecords = Collections.synchronizedList(new ArrayList<String>());
    private int lastItemId;
    private int lastCommentId;
    private int lastUserId;
    private HttpServer server;

    public BackendServer(LongSupplier clock) {
        this.clock = clock;
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(System::currentTimeMillis).start();
        System.out.println("Backend stand-in listening on 127.0.0.1:" + PORT);
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parse(rawQuery);
        byte[] body = exchange.getRequestBody().readAllBytes();
        long now = clock.getAsLong();
        String result;
        switch (path) {
            case "get_daily_leaderboard_items":
                result = gson.toJson(byLikes(age -> age <= DAY));
                break;
            case "get_weekly_leaderboard_items":
                result = gson.toJson(byLikes(age -> age <= 7 * DAY));
                break;
            case "get_old_leaderboard_items":
                result = gson.toJson(byLikes(age -> age > 7 * DAY));
                break;
            case "get_top_leaderboard_items":
                result = gson.toJson(byLikes(age -> true));
                break;
            case "get_new_leaderboard_items":
                List<Item> newest = new ArrayList<>(items);
                newest.sort(Comparator.comparingLong((Item item) -> item.created).reversed());
                result = gson.toJson(newest);
                break;
            case "add_leaderboard_rate":
                Item rated = item(query.get("item_id"));
                if (rated == null) {
                    result = "error";
                } else {
                    if (rated.likers.add(query.get("user_id"))) {
                        rated.countFor++;
                    }
                    result = String.valueOf(rated.countFor);
                }
                break;
            case "upload_leaderboard_item":
                Item uploaded = new Item();
                uploaded.id = ++lastItemId;
                uploaded.name = query.get("name");
                uploaded.user_id = query.get("user_id");
                uploaded.image_url = "selfie" + uploaded.id + ".jpg";
                uploaded.image = body;
                uploaded.created = now;
                items.add(uploaded);
                result = String.valueOf(uploaded.id);
                break;
            case "delete_leaderboard_item":
                final Item deleted = item(query.get("item_id"));
                result = deleted != null && items.remove(deleted) ? "ok" : "error";
                comments.removeIf(comment -> deleted != null && comment.item_id == deleted.id);
                break;
            case "add_comment":
                Comment added = new Comment();
                added.id = ++lastCommentId;
                added.user_id = "0".equals(query.get("user_id")) || !query.containsKey("user_id")
                        ? ++lastUserId : Integer.parseInt(query.get("user_id"));
                added.user_name = query.get("user_name");
                added.comment = query.get("comment");
                added.item_id = Integer.parseInt(query.get("item_id"));
                comments.add(added);
                result = String.valueOf(added.user_id);
                break;
            case "get_comments":
                List<Comment> found = new ArrayList<>();
                for (Comment comment : comments) {
                    if (String.valueOf(comment.item_id).equals(query.get("item_id"))) {
                        found.add(comment);
                    }
                }
                result = gson.toJson(found);
                break;
            case "delete_comment":
                result = comments.removeIf(comment -> String.valueOf(comment.id).equals(query.get("comment_id")))
                        ? "ok" : "error";
                break;
            case "get_ad":
            case "send_review":
            case "save_impression":
            case "save_click":
                adRecords.add(path + "?" + rawQuery);
                result = "ok";
                break;
            case "html_ad":
                respond(exchange, 200, "text/html", "<html><body style=\"background:#3b5998;color:#fff\">"
                        + "<h1>Sponsored</h1><p>An ad for " + query.get("package_name") + "</p></body></html>");
                return;
            default:
                respond(exchange, 404, "text/plain", "not found");
                return;
        }
        respond(exchange, 200, "application/json", gson.toJson(Collections.singletonMap("result", result)));
    }

    private List<Item> byLikes(LongPredicate age) {
        List<Item> found = new ArrayList<>();
        for (Item item : items) {
            if (age.test(clock.getAsLong() - item.created)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt((Item item) -> item.countFor).reversed());
        return found;
    }

    private Item item(String id) {
        for (Item item : items) {
            if (String.valueOf(item.id).equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The query's parameters, left URL-encoded. */
    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return query;
    }

    private static void respond(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
