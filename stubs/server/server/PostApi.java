// Stands in for the app backend's post API: cards, videos and trade posts, feeds, likes, keeps,
// comments and inner comments, labels and search.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import server.Server.HttpError;
import server.Server.Req;
import server.Store.Comment;
import server.Store.Label;
import server.Store.Msg;
import server.Store.Post;
import server.Store.User;

class PostApi {

    static void routes(Server s) {
        Store st = s.store;

        // ---- feeds; the three card feeds differ only in the filters the app sends to each
        for (String path : new String[]{"/posts", "/posts/home", "/posts/local"}) {
            s.on("GET", path, r -> postPage(st, feed(st, r.qi("type", 0), r.q("city_name"), r.qi("sort", 1)), r));
        }
        s.on("GET", "/posts/trade", r -> {
            String city = "全部".equals(r.q("city_name")) ? null : r.q("city_name"); // "全部": all cities
            return postPage(st, newest(st, p -> p.trade() && inCity(st, p, city)), r);
        });
        s.on("GET", "/posts/shake", r -> {
            List<Post> l = feed(st, 0, null, 1);
            Collections.shuffle(l);
            return posts(st, l.subList(0, Math.min(5, l.size())), r.user);
        });

        // ---- publishing
        s.on("POST", "/posts", r -> post(st, publish(st, r, 0), r.user));
        s.on("POST", "/posts/video", r -> post(st, publish(st, r, 0), r.user));
        s.on("PUT", "/posts/not_keep", r -> UserApi.deleteKeeps(st, r));

        // ---- one post
        s.on("GET", "/posts/{id}", r -> {
            Post p = st.post(id(r));
            markRead(st, r);
            return post(st, p, r.user);
        });
        s.on("DELETE", "/posts/{id}", r -> delete(st, r));
        s.on("GET", "/posts/{id}/comments", r -> comments(st, r));
        s.on("POST", "/posts/{id}/comments", r -> comment(st, r));
        s.on("GET", "/comments/{id}", r -> {
            Comment c = st.comment(id(r));
            markRead(st, r);
            return comment(st, c);
        });
        s.on("DELETE", "/comments/{id}", r -> deleteComment(st, r));
        s.on("GET", "/comments/{id}/inner_comments", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Comment c : Store.page(st.comment(id(r)).inners, c -> c.id, r.qi("inner_comment_id", 0), 50)) out.add(inner(st, c)); // InnerCommentActivity pages by 50
            return out;
        });
        s.on("POST", "/comments/{id}/inner_comments", r -> innerComment(st, r));
        s.on("DELETE", "/comments/{id}/inner_comments/{inner}", r -> deleteInner(st, r));
        s.on("PUT", "/posts/{id}/like", r -> like(st, r, true));
        s.on("PUT", "/posts/{id}/not_like", r -> like(st, r, false));
        s.on("PUT", "/posts/{id}/keep", r -> {
            User u = r.needUser();
            Post p = st.post(id(r));
            if (!u.keeps.contains(p.id)) u.keeps.add(p.id);
            return UserApi.ok();
        });
        s.on("PUT", "/posts/{id}/not_keep", r -> {
            r.needUser().keeps.remove((Integer) id(r));
            return UserApi.ok();
        });
        s.on("POST", "/posts/{id}/report", r -> {
            r.needUser();
            st.post(id(r)).reports++;
            return UserApi.ok();
        });
        s.on("GET", "/posts/{id}/recent_liked_people", r -> likers(st, st.post(id(r)), 0, 8));
        s.on("GET", "/posts/{id}/liked_people", r -> likers(st, st.post(id(r)), r.qi("page", 0) * 20, 20));

        // ---- trades
        s.on("GET", "/trades/brands", r -> {
            JsonArray out = new JsonArray();
            int id = 0, mid = 0;
            for (JsonElement e : st.seed.getAsJsonArray("brands")) {
                JsonObject b = new JsonObject();
                b.addProperty("motor_brand_id", ++id);
                b.addProperty("motor_brand_name", e.getAsJsonObject().get("motor_brand_name").getAsString());
                JsonArray models = new JsonArray();
                for (JsonElement m : e.getAsJsonObject().getAsJsonArray("models")) {
                    JsonObject mo = new JsonObject();
                    mo.addProperty("motor_brand_model_id", ++mid);
                    mo.addProperty("motor_name", m.getAsString());
                    models.add(mo);
                }
                b.add("brand_model", models);
                out.add(b);
            }
            return out;
        });
        s.on("GET", "/trades/types", r -> {
            JsonArray out = new JsonArray();
            int id = 0;
            for (JsonElement e : st.seed.getAsJsonArray("motor_types")) {
                JsonObject t = new JsonObject();
                t.addProperty("motor_type_id", ++id);
                t.addProperty("motor_type_name", e.getAsString());
                out.add(t);
            }
            return out;
        });
        // the lists send filters and no text, the searches a text and no filters
        s.on("GET", "/trades/buy", r -> trades(st, r, Post.BUY));
        s.on("GET", "/trades/sell", r -> trades(st, r, Post.SELL));
        s.on("GET", "/trades/buy_search", r -> trades(st, r, Post.BUY));
        s.on("GET", "/trades/sell_search", r -> trades(st, r, Post.SELL));
        s.on("POST", "/trades/buy", r -> post(st, publish(st, r, Post.BUY), r.user));
        s.on("POST", "/trades/sell", r -> post(st, publish(st, r, Post.SELL), r.user));
        s.on("GET", "/trades/{id}", r -> post(st, st.post(id(r)), r.user));

        // ---- labels
        s.on("GET", "/post_labels", r -> dynamicLabels(st, r, r.q("label_name")));
        s.on("GET", "/post_labels/hot", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Label lb : hotLabels(st)) l.add(label(lb));
            return l;
        });
        s.on("GET", "/post_labels/{marker}/posts", r -> {
            // a label nobody has used yet has no posts
            String name = st.labels.containsKey(r.p("marker")) || !r.p("marker").matches("\\d+") ? r.p("marker") : label(st, r.p("marker")).name;
            return postPage(st, newest(st, p -> p.labels.contains(name)), r);
        });
        s.on("GET", "/post_labels/{marker}", r -> {
            Label lb = label(st, r.p("marker"));
            JsonObject o = label(lb);
            User c = lb.creator == null ? null : st.users.get(lb.creator);
            o.addProperty("author", lb.creator);
            o.addProperty("author_avatar", c == null ? null : c.avatar);
            o.addProperty("is_follow_label", r.user != null && r.user.labels.contains(lb.name));
            int followers = 0;
            for (User u : st.users.values()) if (u.labels.contains(lb.name)) followers++;
            o.addProperty("follow_count", followers);
            o.addProperty("post_count", postsOf(st, lb).size());
            return o;
        });
        s.on("PUT", "/post_labels/{marker}/follow", r -> {
            r.needUser().labels.add(label(st, r.p("marker")).name);
            return UserApi.ok();
        });
        s.on("PUT", "/post_labels/{marker}/not_follow", r -> {
            r.needUser().labels.remove(label(st, r.p("marker")).name);
            return UserApi.ok();
        });

        // ---- search
        s.on("GET", "/search/recommend", r -> {
            JsonObject o = new JsonObject();
            o.add("recommend_tags", Server.GSON.toJsonTree(tags(st, "")));
            o.add("recommend_users", Server.GSON.toJsonTree(recommendUsers(st, r.user)));
            o.add("recommend_labels", Server.GSON.toJsonTree(dynamicLabels(st, hotLabels(st), r.user)));
            o.add("recommend_posts", Server.GSON.toJsonTree(recommendPosts(st, r.user)));
            return o;
        });
        s.on("GET", "/search/recommend_tags", r -> tags(st, ""));
        s.on("GET", "/search/recommend_users", r -> recommendUsers(st, r.user));
        s.on("GET", "/search/recommend_labels", r -> dynamicLabels(st, hotLabels(st), r.user));
        s.on("GET", "/search/recommend_posts", r -> recommendPosts(st, r.user));
        s.on("GET", "/search", r -> {
            String text = r.q("text") == null ? "" : r.q("text").toLowerCase();
            JsonObject o = new JsonObject();
            o.add("search_tags", Server.GSON.toJsonTree(tags(st, text)));
            o.add("search_users", Server.GSON.toJsonTree(UserApi.search(st, text, r.user)));
            List<JsonObject> labels = new ArrayList<>();
            for (Label lb : st.labels.values()) if (lb.name.toLowerCase().contains(text)) labels.add(label(lb));
            o.add("search_labels", Server.GSON.toJsonTree(labels));
            return o;
        });
    }

    // ---- publishing

    /** Stores a post from what the app sent (PostParam, PostBuyParam or PostHandParam). */
    static Post publish(Store st, Req r, int type) {
        User u = r.needUser();
        JsonObject b = r.json();
        Post p = new Post();
        p.id = st.nextId("post");
        p.type = type > 0 ? type : (int) Store.num(b, "type");
        p.author = u.name;
        p.p = b;
        if (p.trade()) p.motorInfoId = st.nextId("motor_info");
        JsonArray labels = b.has("labels") && b.get("labels").isJsonArray() ? b.getAsJsonArray("labels") : new JsonArray();
        for (JsonElement e : labels) {
            String name = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "label_name") : e.getAsString();
            if (name != null && !name.trim().isEmpty() && !p.labels.contains(name.trim())) {
                p.labels.add(st.label(name.trim(), u.name).name);
            }
        }
        if (p.area() == null && p.trade() && u.city != null) b.addProperty("area_name", u.city); // a sale post is in its author's city
        if (p.area() != null) u.city = p.area();
        st.posts.add(p);
        for (String name : mentioned(st, b.get("at"), p.text(), u.name)) {
            Msg m = st.msg("at", name, u.name);
            m.postId = p.id;
            m.text = p.text();
            m.fromText = p.text();
        }
        return p;
    }

    /** Users named in an at list ([{name}]) or as @name in the text, other than the writer. */
    static Set<String> mentioned(Store st, JsonElement at, String text, String writer) {
        Set<String> names = new LinkedHashSet<>();
        if (at != null && at.isJsonArray()) {
            for (JsonElement e : at.getAsJsonArray()) {
                String n = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "name") : e.getAsString();
                if (n != null) names.add(n.trim());
            }
        }
        for (int i = text == null ? -1 : text.indexOf('@'); i >= 0; i = text.indexOf('@', i + 1)) {
            String best = null;
            for (String n : st.users.keySet()) {
                if (text.startsWith(n, i + 1) && (best == null || n.length() > best.length())) best = n;
            }
            if (best != null) names.add(best);
        }
        names.remove(writer);
        names.retainAll(st.users.keySet());
        return names;
    }

    static Object like(Store st, Req r, boolean on) {
        User u = r.needUser();
        Post p = st.post(id(r));
        if (on && !p.likes.containsKey(u.name)) {
            p.likes.put(u.name, System.currentTimeMillis());
            if (!p.author.equals(u.name)) {
                Msg m = st.msg("like", p.author, u.name);
                m.postId = p.id;
                m.text = p.text();
            }
        } else if (!on) {
            p.likes.remove(u.name);
        }
        JsonObject o = new JsonObject();
        o.addProperty("like_count", p.likes.size());
        o.addProperty("is_like", on);
        return o;
    }

    static Object delete(Store st, Req r) {
        User u = r.needUser();
        Post p = st.post(id(r));
        if (!p.author.equals(u.name)) throw new HttpError(403, "not your post");
        st.posts.remove(p);
        st.msgs.removeIf(m -> m.postId == p.id);
        st.comments.values().removeIf(c -> c.postId == p.id);
        st.inners.values().removeIf(c -> !st.comments.containsKey(c.commentId));
        for (User o : st.users.values()) o.keeps.remove((Integer) p.id);
        return UserApi.ok();
    }

    /** The reply, at and like ids a post or comment detail is asked with mark those messages read. */
    static void markRead(Store st, Req r) {
        if (r.user == null) return;
        for (String kind : new String[]{"reply", "at", "like"}) {
            for (Msg m : st.msgs(kind, r.user.name)) if (m.id == r.qi(kind + "_id", 0)) m.read = true;
        }
    }

    // ---- comments

    static Object comments(Store st, Req r) {
        List<Comment> l = st.commentsOf(st.post(id(r)).id);
        Collections.reverse(l);
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : Store.page(l, c -> c.id, r.qi("comment_id", 0), Store.PAGE)) out.add(comment(st, c));
        return out;
    }

    static Object comment(Store st, Req r) {
        User u = r.needUser();
        Post p = st.post(id(r));
        JsonObject b = r.json();
        Comment c = write(st, "comment", u, b, p.id, 0);
        st.comments.put(c.id, c);
        tell(st, c, b, p.author, p.text());
        return comment(st, c);
    }

    static Object innerComment(Store st, Req r) {
        User u = r.needUser();
        Comment parent = st.comment(id(r));
        JsonObject b = r.json();
        Comment c = write(st, "inner_comment", u, b, parent.postId, parent.id);
        parent.inners.add(c);
        st.inners.put(c.id, c);
        tell(st, c, b, parent.author, parent.text);
        return inner(st, c);
    }

    /** A comment (commentId 0) or inner comment from what the app sent (CommentParam). */
    private static Comment write(Store st, String kind, User u, JsonObject b, int postId, int commentId) {
        Comment c = new Comment();
        c.id = st.nextId(kind);
        c.postId = postId;
        c.commentId = commentId;
        c.author = u.name;
        c.text = Store.str(b, "text");
        c.replied = Store.str(b, "replied_user_name");
        return c;
    }

    /**
     * Reply messages to the author of what c answers (owner) and to the user it replies to, at
     * messages to the users it mentions; fromText is the text it answers.
     */
    private static void tell(Store st, Comment c, JsonObject b, String owner, String fromText) {
        Set<String> to = new LinkedHashSet<>();
        to.add(owner);
        if (c.replied != null && !c.replied.isEmpty()) to.add(c.replied);
        to.remove(c.author);
        to.retainAll(st.users.keySet());
        for (String name : to) tell(st, "reply", name, c, fromText);
        for (String name : mentioned(st, b.get("at"), c.text, c.author)) tell(st, "at", name, c, fromText);
    }

    private static void tell(Store st, String kind, String to, Comment c, String fromText) {
        Msg m = st.msg(kind, to, c.author);
        m.postId = c.postId;
        m.commentId = c.commentId;
        m.innerId = c.commentId == 0 ? 0 : c.id;
        m.text = c.text;
        m.fromText = fromText;
    }

    static Object deleteComment(Store st, Req r) {
        User u = r.needUser();
        Comment c = st.comment(id(r));
        mayDelete(st, u, c);
        st.comments.remove(c.id);
        for (Comment i : c.inners) st.inners.remove(i.id);
        return UserApi.ok();
    }

    static Object deleteInner(Store st, Req r) {
        int commentId = id(r), innerId = Integer.parseInt(r.p("inner"));
        User u = r.needUser();
        Comment c = st.inners.get(innerId);
        if (c == null || c.commentId != commentId) throw new HttpError(404, "no inner comment " + innerId);
        mayDelete(st, u, c);
        st.inners.remove(c.id);
        st.comments.get(commentId).inners.remove(c);
        return UserApi.ok();
    }

    /** A comment is deleted by its author or the author of its post. */
    private static void mayDelete(Store st, User u, Comment c) {
        if (!c.author.equals(u.name) && !st.post(c.postId).author.equals(u.name)) throw new HttpError(403, "not your comment");
    }

    // ---- lists

    /** Card and video posts (type 0: all, else that type), of a city if given, by time (1) or popularity (0). */
    static List<Post> feed(Store st, int type, String city, int sort) {
        List<Post> l = newest(st, p -> !p.trade() && (type == 0 || p.type == type) && inCity(st, p, city));
        if (sort == 0) l.sort(Comparator.comparingInt((Post p) -> p.likes.size() * 2 + st.commentCount(p)).reversed());
        return l;
    }

    /** The posts keep takes, newest first. */
    static List<Post> newest(Store st, Predicate<Post> keep) {
        List<Post> l = new ArrayList<>();
        for (int i = st.posts.size() - 1; i >= 0; i--) if (keep.test(st.posts.get(i))) l.add(st.posts.get(i));
        return l;
    }

    /** The page of l after the post_id the app sent. */
    static List<JsonObject> postPage(Store st, List<Post> l, Req r) {
        return posts(st, Store.page(l, p -> p.id, r.qi("post_id", 0), Store.PAGE), r.user);
    }

    /**
     * A post is in a city (or region: a city or province name) by its area_name or location name;
     * "全国" (the app's whole-country choice) takes all.
     */
    static boolean inCity(Store st, Post p, String city) {
        if (city == null || city.equals("全国")) return true;
        String area = p.area() == null ? "" : p.area();
        JsonObject loc = p.p.has("location") && p.p.get("location").isJsonObject() ? p.p.getAsJsonObject("location") : null;
        String place = area + " " + (Store.str(loc, "name") == null ? "" : Store.str(loc, "name"));
        if (place.contains(city) || (!area.isEmpty() && city.contains(area))) return true;
        for (JsonElement e : st.seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            String province = Store.str(c, "province");
            if ((city.startsWith(province) || province.startsWith(city)) && area.contains(Store.str(c, "city_name"))) return true;
        }
        return false;
    }

    /** The trade posts of a type, by the filters (brand, model, motor type, region) and text the app sent. */
    static Object trades(Store st, Req r, int type) {
        String text = r.q("text");
        List<Post> l = new ArrayList<>();
        for (Post p : newest(st, p -> p.type == type)) {
            JsonObject mi = motorInfo(p);
            if (!match(r.q("motor_brand"), Store.str(mi, "motor_brand")) || !match(r.q("motor_brand_model"), Store.str(mi, "motor_brand_model"))
                    || !match(r.q("motor_type"), Store.str(mi, "motor_type")) || !inCity(st, p, r.q("region"))) continue;
            if (text != null) {
                String all = (p.text() + " " + Store.str(p.p, "title") + " " + Store.str(mi, "motor_brand") + " " + Store.str(mi, "motor_brand_model")
                        + " " + Store.str(mi, "motor_type") + " " + Store.str(mi, "vehicle_condition")).toLowerCase();
                if (!all.contains(text.toLowerCase())) continue;
            }
            l.add(p);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Post p : Store.page(l, p -> p.motorInfoId, r.qi("info_id", 0), 20)) out.add(sellItem(st, p)); // the market lists ask for pages of 20
        return out;
    }

    private static boolean match(String want, String have) {
        return want == null || want.equals(have);
    }

    static Label label(Store st, String marker) {
        Label l = st.labels.get(marker);
        if (l == null && marker.matches("\\d+")) {
            for (Label x : st.labels.values()) if (x.id == Integer.parseInt(marker)) l = x;
        }
        if (l == null) throw new HttpError(404, "no label " + marker);
        return l;
    }

    static List<Post> postsOf(Store st, Label lb) {
        return newest(st, p -> p.labels.contains(lb.name));
    }

    /** Seeded hot labels first, then by number of posts. */
    static List<Label> hotLabels(Store st) {
        List<Label> l = new ArrayList<>(st.labels.values());
        l.sort(Comparator.comparing((Label x) -> !x.hot).thenComparing(x -> -postsOf(st, x).size()));
        return l.subList(0, Math.min(10, l.size()));
    }

    /**
     * Labels with posts, the most recently used first, each with its newest posts; the page after
     * the label named by the cursor ("lastest": the first page).
     */
    static Object dynamicLabels(Store st, Req r, String cursor) {
        List<Label> l = new ArrayList<>();
        for (Post p : newest(st, p -> true)) {
            for (String n : p.labels) if (!l.contains(st.labels.get(n))) l.add(st.labels.get(n));
        }
        int from = 0;
        for (int i = 0; i < l.size(); i++) if (l.get(i).name.equals(cursor)) from = i + 1;
        return dynamicLabels(st, l.subList(from, Math.min(from + Store.PAGE, l.size())), r.user);
    }

    static List<JsonObject> dynamicLabels(Store st, List<Label> labels, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Label lb : labels) {
            JsonObject o = label(lb);
            List<Post> ps = postsOf(st, lb);
            o.addProperty("label_count", ps.size());
            o.add("inner_posts", Server.GSON.toJsonTree(posts(st, ps.subList(0, Math.min(3, ps.size())), viewer)));
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> tags(Store st, String text) {
        List<JsonObject> out = new ArrayList<>();
        for (Label lb : hotLabels(st)) {
            if (!lb.name.toLowerCase().contains(text)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("tag_name", lb.name);
            out.add(o);
        }
        return out;
    }

    /** Named users with the most fans. */
    static List<JsonObject> recommendUsers(Store st, User viewer) {
        List<User> l = new ArrayList<>();
        for (User u : st.users.values()) if (u.named) l.add(u);
        l.sort(Comparator.comparingInt((User u) -> -st.fans(u.name).size()));
        List<JsonObject> out = new ArrayList<>();
        for (User u : l.subList(0, Math.min(10, l.size()))) out.add(UserApi.friend(u, viewer));
        return out;
    }

    static List<JsonObject> recommendPosts(Store st, User viewer) {
        List<Post> l = feed(st, 0, null, 0);
        return posts(st, l.subList(0, Math.min(Store.PAGE, l.size())), viewer);
    }

    // ---- JSON the app reads

    static List<JsonObject> posts(Store st, List<Post> l, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Post p : l) out.add(post(st, p, viewer));
        return out;
    }

    /** A post as Postv2 / DetailedPost / HandCardMainHeader read it. */
    static JsonObject post(Store st, Post p, User viewer) {
        User a = st.users.get(p.author);
        JsonObject o = new JsonObject();
        o.addProperty("post_id", p.id);
        o.addProperty("type", p.type);
        o.addProperty("title", Store.str(p.p, "title") == null ? "" : Store.str(p.p, "title"));
        o.addProperty("author", p.author);
        o.addProperty("author_avatar", a == null ? null : a.avatar);
        o.addProperty("author_description", a == null ? null : a.description);
        o.addProperty("user_rank", a == null ? 0 : a.rank);
        o.addProperty("city_name", p.area());
        o.addProperty("area_name", p.area());
        JsonObject content = new JsonObject();
        content.addProperty("text", p.text() == null ? "" : p.text());
        content.addProperty("price", Store.num(p.p, "price"));
        content.addProperty("property", Store.str(p.p, "property") == null ? "" : Store.str(p.p, "property"));
        o.add("content", content);
        o.add("images", images(p));
        if (Store.str(p.p, "video_url") != null) {
            JsonObject v = new JsonObject();
            v.addProperty("video_url", Store.str(p.p, "video_url"));
            o.add("video", v);
            o.addProperty("video_url", Store.str(p.p, "video_url"));
        }
        JsonArray labels = new JsonArray();
        for (String n : p.labels) labels.add(label(st.labels.get(n)));
        o.add("labels", labels);
        if (p.p.has("location") && p.p.get("location").isJsonObject()) o.add("location", p.p.get("location"));
        JsonObject status = new JsonObject();
        status.addProperty("like_count", p.likes.size());
        status.addProperty("comment_count", st.commentCount(p));
        o.add("status", status);
        o.addProperty("is_like", viewer != null && p.likes.containsKey(viewer.name));
        o.addProperty("is_follow", viewer != null && viewer.follows.contains(p.author));
        o.addProperty("is_keep", viewer != null && viewer.keeps.contains(p.id));
        o.addProperty("created_at", Store.time(p.created));
        o.addProperty("updated_at", Store.time(p.created));
        o.addProperty("share_text", "");
        o.addProperty("share_url", "0"); // "0": no share link, the app makes its own
        if (p.trade()) {
            JsonObject mi = motorInfoOut(p);
            o.add("motor_info", mi);
            for (String f : new String[]{"motor_brands", "motor_types", "motor_brand_models", "is_new", "mileage"}) if (mi.has(f)) o.add(f, mi.get(f));
        }
        return o;
    }

    private static JsonArray images(Post p) {
        JsonArray out = new JsonArray();
        if (!p.p.has("images") || !p.p.get("images").isJsonArray()) return out;
        for (JsonElement e : p.p.getAsJsonArray("images")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("image_url", Store.str(i, "url") != null ? Store.str(i, "url") : Store.str(i, "image_url"));
            o.addProperty("size", (long) Store.num(i, "size"));
            o.addProperty("width", (int) Store.num(i, "width"));
            o.addProperty("height", (int) Store.num(i, "height"));
            out.add(o);
        }
        return out;
    }

    static JsonObject motorInfo(Post p) {
        return p.p.has("motor_info") && p.p.get("motor_info").isJsonObject() ? p.p.getAsJsonObject("motor_info") : new JsonObject();
    }

    /** The motor info of a trade post, under the names SellListItem, MotorInfo and HandCardMainHeader read. */
    private static JsonObject motorInfoOut(Post p) {
        JsonObject mi = motorInfo(p);
        JsonObject o = new JsonObject();
        o.addProperty("motor_info_id", p.motorInfoId);
        for (String f : new String[]{"motor_brand", "motor_type", "motor_brand_model"}) {
            o.addProperty(f, Store.str(mi, f));
            o.addProperty(f + "s", Store.str(mi, f));
        }
        o.addProperty("vehicle_condition", Store.str(mi, "vehicle_condition"));
        for (String f : new String[]{"manufacture_year", "mileage", "is_new"}) {
            if (Store.str(mi, f) != null && Store.str(mi, f).matches("-?\\d+")) o.addProperty(f, Integer.parseInt(Store.str(mi, f)));
        }
        return o;
    }

    /** A trade post as SellListItem reads it. */
    static JsonObject sellItem(Store st, Post p) {
        JsonObject o = motorInfoOut(p);
        o.addProperty("post_id", p.id);
        o.addProperty("city", p.area());
        o.addProperty("city_id", p.area());
        o.addProperty("created_at", Store.time(p.created));
        JsonObject full = post(st, p, null);
        JsonObject np = new JsonObject();
        np.addProperty("user_name", p.author);
        np.add("author_avatar", full.get("author_avatar"));
        np.add("user_rank", full.get("user_rank"));
        np.add("content", full.get("content"));
        np.add("images", full.get("images"));
        o.add("post", np);
        return o;
    }

    static JsonObject label(Label lb) {
        JsonObject o = new JsonObject();
        o.addProperty("post_label_id", lb.id);
        o.addProperty("label_name", lb.name);
        return o;
    }

    static List<JsonObject> likers(Store st, Post p, int from, int size) {
        List<String> names = new ArrayList<>(p.likes.keySet());
        Collections.reverse(names);
        List<JsonObject> out = new ArrayList<>();
        for (String n : names.subList(Math.min(from, names.size()), Math.min(from + size, names.size()))) {
            User u = st.users.get(n);
            JsonObject o = new JsonObject();
            o.addProperty("author", n);
            o.addProperty("avatar", u == null ? null : u.avatar);
            out.add(o);
        }
        return out;
    }

    /** A comment as PostComment / DetailedPostComment read it. */
    static JsonObject comment(Store st, Comment c) {
        JsonObject o = inner(st, c);
        o.remove("inner_comment_id");
        o.addProperty("comment_id", c.id);
        o.addProperty("inner_comment_count", c.inners.size());
        JsonArray in = new JsonArray();
        for (Comment i : c.inners.subList(0, Math.min(3, c.inners.size()))) in.add(inner(st, i));
        o.add("inner_comments", in);
        return o;
    }

    static JsonObject inner(Store st, Comment c) {
        User a = st.users.get(c.author);
        JsonObject o = new JsonObject();
        o.addProperty("inner_comment_id", c.id);
        o.addProperty("comment_id", c.commentId);
        o.addProperty("post_id", c.postId);
        o.addProperty("author", c.author);
        o.addProperty("author_avatar", a == null ? null : a.avatar);
        o.addProperty("user_rank", a == null ? 0 : a.rank);
        o.addProperty("text", c.text);
        o.addProperty("replied_user_name", c.replied);
        o.addProperty("created_at", Store.time(c.created));
        return o;
    }

    static int id(Req r) {
        try {
            return Integer.parseInt(r.p("id"));
        } catch (NumberFormatException e) {
            throw new HttpError(404, "no post " + r.p("id"));
        }
    }
}
