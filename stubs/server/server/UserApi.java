// Stands in for the app backend's user API: accounts and logins, profiles, follows, keeps, the
// chat name lookup and the messages (replies, @-mentions, likes, system notifications).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.Server.HttpError;
import server.Server.Req;
import server.Store.Msg;
import server.Store.Post;
import server.Store.User;

class UserApi {

    static void routes(Server s) {
        Store st = s.store;

        s.on("POST", "/users", r -> {
            JsonObject b = r.json();
            String name = Store.str(b, "name");
            if (name == null || name.trim().isEmpty() || Store.str(b, "password") == null) throw new HttpError(400, "name and password needed");
            User u = create(st, name.trim());
            u.password = Store.str(b, "password");
            return login(u);
        });
        s.on("POST", "/users/login", r -> {
            JsonObject b = r.json();
            User u = st.users.get(Store.str(b, "name"));
            if (u == null || u.password == null || !u.password.equals(Store.str(b, "password"))) throw new HttpError(403, "wrong name or password");
            return login(u);
        });
        s.on("POST", "/users/login_by_phone", r -> {
            String phone = r.q("phone");
            if (phone == null || r.q("code") == null) throw new HttpError(400, "phone and code needed");
            for (User u : st.users.values()) if (phone.equals(u.phone)) return login(u);
            User u = create(st, "rider" + phone);
            u.phone = phone;
            u.named = false;
            return login(u);
        });
        s.on("PUT", "/users/update_profile_by_phone", r -> {
            User u = r.needUser();
            JsonObject b = r.json();
            String name = Store.str(b, "name");
            if (name != null && !name.trim().isEmpty() && !name.trim().equals(u.name)) {
                if (st.users.containsKey(name.trim())) throw new HttpError(409, "name taken");
                st.rename(u, name.trim());
            }
            profile(u, b);
            u.named = true;
            return login(u);
        });
        s.on("POST", "/users/oauthswithname", r -> {
            JsonObject b = r.json();
            String oauth = Store.str(b, "oauth_type") + ":" + Store.str(b, "uid");
            for (User u : st.users.values()) if (oauth.equals(u.oauth)) return login(u);
            String name = Store.str(b, "name");
            if (name == null || name.trim().isEmpty()) throw new HttpError(416, "the account needs a name");
            User u = create(st, name.trim());
            u.oauth = oauth;
            profile(u, b);
            return login(u);
        });
        s.on("GET", "/users/search", r -> search(st, r.q("name"), r.user));
        s.on("GET", "/users/unread", r -> {
            User u = r.needUser();
            JsonObject o = new JsonObject();
            int all = 0;
            for (String k : new String[]{"reply", "like", "at", "notification"}) {
                int n = 0;
                for (Msg m : st.msgs(k, u.name)) if (!m.read) n++;
                o.addProperty("unread_" + k + "_count", n);
                all += n;
            }
            o.addProperty("unread_count", all);
            return o;
        });
        s.on("PUT", "/users/update_profile", r -> update(st, r, r.q("field") == null ? "" : r.q("field")));
        s.on("GET", "/users/friends", r -> friends(st, r));
        s.on("POST", "/users/huanxin_names", r -> chatNames(st, r));
        for (String[] k : new String[][]{{"replies", "reply"}, {"ats", "at"}, {"likes", "like"}}) {
            s.on("GET", "/users/" + k[0], r -> messages(st, r, k[1]));
            s.on("PUT", "/users/" + k[0] + "/read_all", r -> {
                for (Msg m : st.msgs(k[1], r.needUser().name)) m.read = true;
                return ok();
            });
        }
        // the app has no read call for system notifications: serving the list marks them read
        s.on("GET", "/users/notifications", r -> {
            Object page = messages(st, r, "notification");
            for (Msg m : st.msgs("notification", r.needUser().name)) m.read = true;
            return page;
        });
        s.on("GET", "/users/{name}/profile", r -> profile(st, st.user(r.p("name")), r.user));
        s.on("GET", "/users/discover", r -> {
            if (r.user == null) return new ArrayList<>();
            User me = r.user;
            return PostApi.postPage(st, PostApi.newest(st, p -> me.follows.contains(p.author) || p.author.equals(me.name)
                    || !Collections.disjoint(p.labels, me.labels)), r);
        });
        s.on("GET", "/users/{name}/posts", r -> {
            User u = st.user(r.p("name"));
            return PostApi.postPage(st, PostApi.newest(st, p -> p.author.equals(u.name)), r);
        });
        s.on("GET", "/users/{name}/follows", r -> friends(st, st.user(r.p("name")).follows, r.user));
        s.on("GET", "/users/{name}/fans", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (User u : st.fans(st.user(r.p("name")).name)) l.add(friend(u, r.user));
            return l;
        });
        s.on("GET", "/users/{name}/keeps", r -> {
            User u = st.user(r.p("name"));
            List<Post> l = new ArrayList<>();
            for (int i = u.keeps.size() - 1; i >= 0; i--) l.add(st.post(u.keeps.get(i))); // newest kept first
            return PostApi.postPage(st, l, r);
        });
        s.on("POST", "/users/{name}/report", r -> {
            r.needUser();
            st.user(r.p("name")).reports++;
            return ok();
        });
        s.on("PUT", "/users/{name}/follow", r -> {
            User me = r.needUser();
            User u = st.user(r.p("name"));
            if (u == me) throw new HttpError(400, "can't follow oneself");
            if (me.follows.add(u.name)) {
                st.notify(u.name, String.format(st.seed.getAsJsonObject("notifications").get("follow").getAsString(), me.name), 24, me.name);
            }
            return ok();
        });
        s.on("PUT", "/users/{name}/not_follow", r -> {
            r.needUser().follows.remove(st.user(r.p("name")).name);
            return ok();
        });
    }

    /** A user's profile as UserProfile reads it. */
    static JsonObject profile(Store st, User u, User viewer) {
        JsonObject o = friend(u, viewer);
        int posts = 0, rides = 0;
        double km = 0;
        for (Post p : st.posts) if (p.author.equals(u.name)) posts++;
        for (Store.Riding rd : st.ridings) {
            if (!rd.user.equals(u.name)) continue;
            rides++;
            km += Store.num(rd.data, "distance");
        }
        int integration = posts * 10 + rides * 20;
        o.addProperty("gender", u.gender);
        o.addProperty("phone_number", u.phone == null ? "0" : u.phone);
        o.addProperty("post_count", posts);
        o.addProperty("riding_count", rides);
        o.addProperty("followers_count", st.fans(u.name).size());
        o.addProperty("friends_count", u.follows.size());
        o.addProperty("favourites_count", u.keeps.size());
        o.addProperty("mileage", Math.round(km * 100) / 100.0);
        o.addProperty("integration", integration);
        o.addProperty("level", 1 + integration / 100);
        return o;
    }

    /** One field of the current user's profile (UserParam) by its name: password needs the old one. */
    static Object update(Store st, Req r, String field) {
        User u = r.needUser();
        JsonObject b = r.json();
        String v = Store.str(b, field);
        if (v == null) throw new HttpError(400, field + " needed");
        switch (field) {
            case "password":
                if (u.password != null && !u.password.equals(Store.str(b, "old_password"))) throw new HttpError(403, "wrong password");
                u.password = v;
                break;
            case "avatar":
                u.avatar = v;
                break;
            case "description":
                u.description = v;
                break;
            case "gender":
                u.gender = (int) Store.num(b, "gender");
                break;
            case "phone_number":
                u.phone = v;
                break;
            default:
                throw new HttpError(400, "no field " + field);
        }
        return profile(st, u, u);
    }

    /** The messages of one kind for the current user, newest first, after the cursor <kind>_id. */
    static Object messages(Store st, Req r, String kind) {
        List<Msg> l = st.msgs(kind, r.needUser().name);
        Collections.reverse(l);
        List<JsonObject> out = new ArrayList<>();
        for (Msg m : Store.page(l, m -> m.id, r.qi(kind + "_id", 0), Store.PAGE)) out.add(message(st, m));
        return out;
    }

    static JsonObject message(Store st, Msg m) {
        User from = st.users.get(m.from);
        JsonObject o = new JsonObject();
        o.addProperty(m.kind + "_id", m.id);
        o.addProperty("author_name", m.from);
        o.addProperty("author_avatar", from == null ? st.seeded("default_avatar").getAsString() : from.avatar);
        o.addProperty("is_read", m.read ? 1 : 0);
        o.addProperty("updated_at", Store.time(m.created));
        if (m.kind.equals("notification")) {
            o.addProperty("message", m.text);
            o.addProperty("redirect_status", m.redirectStatus);
            o.addProperty("url", m.url);
        } else {
            o.addProperty("post_id", m.postId);
            o.addProperty("comment_id", m.commentId);
            o.addProperty("inner_comment_id", m.innerId);
            o.addProperty("text", m.text);
            o.addProperty("from_text", m.fromText);
        }
        return o;
    }

    /** The people the current user follows and is followed by, for the @ picker. */
    static Object friends(Store st, Req r) {
        User u = r.needUser();
        Set<String> names = new LinkedHashSet<>(u.follows);
        for (User x : st.fans(u.name)) names.add(x.name);
        return friends(st, names, u);
    }

    static List<JsonObject> friends(Store st, Collection<String> names, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (String n : names) if (st.users.containsKey(n)) out.add(friend(st.users.get(n), viewer));
        return out;
    }

    /** Named users whose name holds the text, in any case. */
    static List<JsonObject> search(Store st, String text, User viewer) {
        String q = text == null ? "" : text.toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (User u : st.users.values()) if (u.named && u.name.toLowerCase().contains(q)) l.add(friend(u, viewer));
        return l;
    }

    /** Chat names (HuanXinUserParam names) to {name, avatar}. */
    static Object chatNames(Store st, Req r) {
        JsonObject out = new JsonObject();
        JsonElement names = r.json().get("names");
        if (names == null || !names.isJsonArray()) return out;
        for (JsonElement e : names.getAsJsonArray()) {
            for (User u : st.users.values()) {
                if (!Server.md5(u.name).equals(e.getAsString())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", u.name);
                o.addProperty("avatar", u.avatar);
                out.add(e.getAsString(), o);
            }
        }
        return out;
    }

    /** Drops the posts named in a Collect (post_ids) from the current user's keeps. */
    static Object deleteKeeps(Store st, Req r) {
        User u = r.needUser();
        JsonElement ids = r.json().get("post_ids");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) u.keeps.remove((Integer) e.getAsInt());
        return ok();
    }

    static User create(Store st, String name) {
        if (st.users.containsKey(name)) throw new HttpError(409, "name taken");
        User u = st.newUser(name);
        JsonObject n = st.seed.getAsJsonObject("notifications");
        st.notify(name, n.get("welcome").getAsString(), 53, "");
        return u;
    }

    /** The User JSON a login answers: name, access_token, huanxin (once the account has its name). */
    static JsonObject login(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("last_login_at", Store.time(System.currentTimeMillis()));
        JsonObject t = new JsonObject();
        t.addProperty("key", u.key);
        t.addProperty("token", u.token);
        o.add("access_token", t);
        if (u.named) {
            JsonObject h = new JsonObject();
            h.addProperty("name", Server.md5(u.name));
            h.addProperty("password", Server.md5(u.key));
            o.add("huanxin", h);
        }
        return o;
    }

    /** Profile fields a UserParam or UserOauthParam may carry. */
    static void profile(User u, JsonObject b) {
        if (Store.str(b, "avatar") != null) u.avatar = Store.str(b, "avatar");
        if (Store.str(b, "gender") != null) u.gender = (int) Store.num(b, "gender");
        if (Store.str(b, "description") != null) u.description = Store.str(b, "description");
        if (Store.str(b, "phone_number") != null) u.phone = Store.str(b, "phone_number");
    }

    static JsonObject friend(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar);
        o.addProperty("user_rank", u.rank);
        o.addProperty("user_description", u.description);
        o.addProperty("is_follow", viewer != null && viewer.follows.contains(u.name));
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("message", "ok");
        return o;
    }
}
