// Stands in for the app backend's database: everything the server stand-in knows, in memory,
// seeded only with the reference data of stubs/server/seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;

class Store {

    static class User {
        String name, password, phone, avatar, description = "", key, token, oauth;
        int gender = 1;
        /** 1 marks a special (verified) user */
        int rank;
        /** false while a phone or OAuth account still waits for its chosen name */
        boolean named = true;
        final Set<String> follows = new LinkedHashSet<>();
        final List<Integer> keeps = new ArrayList<>();
        final Set<String> labels = new LinkedHashSet<>();
        String city;
        int reports;
    }

    static class Post {
        /** the trade post types: a sale and a wanted post */
        static final int SELL = 4, BUY = 5;

        int id, type, motorInfoId;
        String author;
        /** what the app sent (PostParam, PostBuyParam or PostHandParam) */
        JsonObject p;
        final List<String> labels = new ArrayList<>();
        final LinkedHashMap<String, Long> likes = new LinkedHashMap<>();
        long created = System.currentTimeMillis();
        int reports;

        String text() {
            JsonElement c = p.get("content");
            if (c != null && c.isJsonPrimitive()) return c.getAsString();
            return str(p, "title");
        }

        String area() {
            return str(p, "area_name");
        }

        boolean trade() {
            return type == SELL || type == BUY;
        }
    }

    static class Comment {
        int id, postId;
        String author, text, replied;
        long created = System.currentTimeMillis();
        final List<Comment> inners = new ArrayList<>();
        /** for inner comments: the comment they belong to */
        int commentId;
    }

    /** A reply, at, like or system notification for a user. */
    static class Msg {
        int id, postId, commentId, innerId, redirectStatus;
        String kind, to, from, text, fromText, url;
        boolean read;
        long created = System.currentTimeMillis();
    }

    static class Riding {
        int id;
        String user;
        JsonObject data;
        long created = System.currentTimeMillis();

        double speed() {
            return num(data, "average_speed");
        }
    }

    static class Label {
        int id;
        String name, creator;
        boolean hot;
    }

    static class FileEntry {
        final String type;
        final byte[] bytes;

        FileEntry(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** the page size of the app's lists */
    static final int PAGE = 10;

    final JsonObject seed;
    String baseUrl = "";
    private final Map<String, Integer> ids = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Comment> inners = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Riding> ridings = new ArrayList<>();
    final Map<String, Label> labels = new LinkedHashMap<>();
    final Map<String, FileEntry> files = new HashMap<>();
    final List<JsonObject> advises = new ArrayList<>();

    Store(String seedPath) {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("seed file " + seedPath, e);
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), new FileEntry("image/png", Base64.getDecoder().decode(f.getValue().getAsString())));
        }
        for (JsonElement l : seed.getAsJsonArray("hot_labels")) label(l.getAsString(), null).hot = true;
    }

    int nextId(String kind) {
        int id = ids.getOrDefault(kind, 0) + 1;
        ids.put(kind, id);
        return id;
    }

    /** The seed's values with "file:<name>" turned into this server's file URLs. */
    JsonElement seeded(String name) {
        return expand(seed.get(name).deepCopy());
    }

    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(expand(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expand(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("file:")) {
            return new com.google.gson.JsonPrimitive(baseUrl + "/files/" + e.getAsString().substring(5));
        }
        return e;
    }

    // ---- users

    User newUser(String name) {
        User u = new User();
        u.name = name;
        u.key = UUID.randomUUID().toString().replace("-", "");
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.avatar = seeded("default_avatar").getAsString();
        users.put(name, u);
        return u;
    }

    User userByToken(String token) {
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    User user(String name) {
        User u = name == null ? null : users.get(name);
        if (u == null) throw new Server.HttpError(404, "no user " + name);
        return u;
    }

    /** The users who follow name. */
    List<User> fans(String name) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (u.follows.contains(name)) l.add(u);
        return l;
    }

    void rename(User u, String name) {
        users.remove(u.name);
        for (Post p : posts) if (p.author.equals(u.name)) p.author = name;
        for (Comment c : comments.values()) if (c.author.equals(u.name)) c.author = name;
        for (Comment c : inners.values()) if (c.author.equals(u.name)) c.author = name;
        for (Riding r : ridings) if (r.user.equals(u.name)) r.user = name;
        for (User o : users.values()) if (o.follows.remove(u.name)) o.follows.add(name);
        u.name = name;
        users.put(name, u);
    }

    // ---- posts and labels

    Post post(int id) {
        for (Post p : posts) if (p.id == id) return p;
        throw new Server.HttpError(404, "no post " + id);
    }

    Comment comment(int id) {
        Comment c = comments.get(id);
        if (c == null) throw new Server.HttpError(404, "no comment " + id);
        return c;
    }

    List<Comment> commentsOf(int postId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments.values()) if (c.postId == postId) l.add(c);
        return l;
    }

    int commentCount(Post p) {
        int n = 0;
        for (Comment c : commentsOf(p.id)) n += 1 + c.inners.size();
        return n;
    }

    Label label(String name, String creator) {
        Label l = labels.get(name);
        if (l == null) {
            l = new Label();
            l.id = nextId("label");
            l.name = name;
            l.creator = creator;
            labels.put(name, l);
        }
        return l;
    }

    // ---- messages

    Msg msg(String kind, String to, String from) {
        Msg m = new Msg();
        m.id = nextId(kind);
        m.kind = kind;
        m.to = to;
        m.from = from;
        msgs.add(m);
        return m;
    }

    /** The messages of one kind for a user, oldest first. */
    List<Msg> msgs(String kind, String to) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : msgs) if (m.kind.equals(kind) && m.to.equals(to)) l.add(m);
        return l;
    }

    void notify(String to, String text, int redirectStatus, String url) {
        Msg m = msg("notification", to, seed.getAsJsonObject("notifications").get("author_name").getAsString());
        m.text = text;
        m.redirectStatus = redirectStatus;
        m.url = url;
    }

    // ---- helpers

    /**
     * One page of a list in its order: the items after the one whose id is the cursor (the last
     * id the app saw; 0 or less: the first page). A cursor no longer in the list (deleted) starts
     * after where its id would stand in a list by id.
     */
    static <T> List<T> page(List<T> all, ToIntFunction<T> id, int cursor, int size) {
        int from = 0;
        if (cursor > 0) {
            from = all.size();
            boolean down = all.size() > 1 && id.applyAsInt(all.get(0)) > id.applyAsInt(all.get(all.size() - 1));
            for (int i = 0; i < all.size(); i++) {
                int x = id.applyAsInt(all.get(i));
                if (x == cursor) {
                    from = i + 1;
                    break;
                }
                // a feed not ordered by id (popular first) pages after the cursor post itself
                if (from == all.size() && (down ? x < cursor : x > cursor)) {
                    from = i;
                }
            }
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** Times as the app's DateUtils reads them: UTC yyyy-MM-dd'T'HH:mm:ss'Z'. */
    static String time(long ms) {
        return java.time.Instant.ofEpochMilli(ms).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String name) {
        return num(str(o, name));
    }

    /** A number as text; 0 for none or not a number. */
    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
