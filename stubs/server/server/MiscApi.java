// Stands in for the rest of the app's backend: ridings, reference data (cities, categories, start
// image, app version), feedback, user locations, the file upload endpoint and image host, and the
// web page of the square's recommendation tab.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.Server.HttpError;
import server.Server.Raw;
import server.Server.Req;
import server.Store.Riding;
import server.Store.User;

class MiscApi {

    static void routes(Server s) {
        Store st = s.store;
        st.baseUrl = s.url();

        // ---- ridings
        s.on("POST", "/ridings", r -> {
            User u = r.needUser();
            Riding rd = new Riding();
            rd.id = st.nextId("riding");
            rd.user = u.name;
            rd.data = r.json();
            if (Store.num(rd.data, "beat") == 0) rd.data.addProperty("beat", beat(st, rd.speed()));
            st.ridings.add(rd);
            return riding(st, rd);
        });
        s.on("GET", "/ridings/beat", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("beat", String.valueOf(beat(st, Store.num(r.q("average_speed")))));
            return o;
        });
        s.on("GET", "/ridings/{id}", r -> {
            for (Riding rd : st.ridings) if (String.valueOf(rd.id).equals(r.p("id"))) return riding(st, rd);
            throw new HttpError(404, "no riding " + r.p("id"));
        });
        s.on("GET", "/ridings", r -> {
            List<Riding> l = new ArrayList<>();
            for (int i = st.ridings.size() - 1; i >= 0; i--) {
                Riding rd = st.ridings.get(i);
                if (r.q("name") == null || rd.user.equals(r.q("name"))) l.add(rd);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Riding rd : Store.page(l, x -> x.id, r.qi("riding_id", 0), Store.PAGE)) out.add(riding(st, rd));
            return out;
        });

        // ---- reference data
        s.on("GET", "/cities/hot", r -> {
            JsonArray out = new JsonArray();
            int id = 0;
            for (JsonElement e : st.seed.getAsJsonArray("cities")) {
                id++;
                if (!e.getAsJsonObject().get("hot").getAsBoolean()) continue;
                JsonObject c = new JsonObject();
                c.addProperty("city_id", id);
                c.addProperty("city_name", e.getAsJsonObject().get("city_name").getAsString());
                out.add(c);
            }
            return out;
        });
        s.on("GET", "/categories", r -> st.seeded("categories"));
        s.on("GET", "/start_images/latest", r -> st.seeded("start_image"));
        s.on("GET", "/app_versions/lastest", r -> st.seeded("app_version"));
        s.on("POST", "/advises", r -> {
            JsonObject a = r.json();
            a.addProperty("user", r.user == null ? null : r.user.name);
            st.advises.add(a);
            return UserApi.ok();
        });
        s.on("DELETE", "/user_locations/{name}", r -> {
            User u = r.needUser();
            if (!u.name.equals(r.p("name"))) throw new HttpError(403, "not your location");
            u.city = null;
            return UserApi.ok();
        });

        // ---- uploads and files
        s.on("POST", "/upload", r -> upload(s, r));
        s.on("GET", "/files/{key}", r -> {
            String key = r.p("key");
            while (!st.files.containsKey(key) && key.lastIndexOf('-') > 0) key = key.substring(0, key.lastIndexOf('-'));
            Store.FileEntry f = st.files.get(key);
            if (f == null) throw new HttpError(404, "no file " + r.p("key"));
            return new Raw(f.type, f.bytes);
        });

        // ---- web page
        s.on("GET", "/web/recommend", r -> new Raw("text/html; charset=utf-8", page(st).getBytes(StandardCharsets.UTF_8)));
    }

    /** Share of stored rides with a lower average speed. */
    static double beat(Store st, double speed) {
        if (st.ridings.isEmpty()) return 0;
        int lower = 0;
        for (Riding rd : st.ridings) if (rd.speed() < speed) lower++;
        return (double) lower / st.ridings.size();
    }

    static JsonObject riding(Store st, Riding rd) {
        User u = st.users.get(rd.user);
        JsonObject o = new JsonObject();
        o.addProperty("riding_id", rd.id);
        o.addProperty("author", rd.user);
        o.addProperty("author_avatar", u == null ? null : u.avatar);
        o.addProperty("user_rank", u == null ? 0 : u.rank);
        o.addProperty("created_at", Store.time(rd.created));
        o.add("riding_content", rd.data);
        return o;
    }

    /**
     * QiniuUploader's multipart post (token, file, optional key): checks the upload token
     * (accessKey:urlsafe-base64(HMAC-SHA1(secret, policy)):policy, policy JSON with scope and
     * deadline), stores the file and answers its key and hash.
     */
    static Object upload(Server s, Req r) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> types = new HashMap<>();
        multipart(r, parts, types);
        String token = text(parts.get("token"));
        // Only the sign and the policy are checked: the access key t[0] is never looked at, while
        // Qiniu uses it to pick the account whose secret must have signed the token.
        String[] t = token == null ? new String[0] : token.replaceAll("\\s", "").split(":");
        if (t.length != 3) throw new HttpError(401, "bad upload token");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s.uploadSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(t[2].getBytes(StandardCharsets.UTF_8)));
        if (!sign.replace("=", "").equals(t[1].replace("=", ""))) throw new HttpError(401, "bad upload token");
        JsonObject policy = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        // The scope only has to be present here; Qiniu also requires its bucket to exist, and for
        // a bucket:key scope the upload key must equal that key.
        if (Store.str(policy, "scope") == null || Store.num(policy, "deadline") < System.currentTimeMillis() / 1000) throw new HttpError(401, "upload token expired");
        byte[] file = parts.get("file");
        if (file == null) throw new HttpError(400, "no file");
        // A hex SHA-1 of the bytes, where Qiniu answers its own etag in URL-safe base64 as the
        // hash and as the default key, so the same file gets other keys and hashes here.
        String hash = Server.hex("SHA-1", file);
        String key = text(parts.get("key")) != null ? text(parts.get("key")) : hash;
        s.store.files.put(key, new Store.FileEntry(types.getOrDefault("file", "application/octet-stream"), file));
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        return o;
    }

    /** A text part; Retrofit may send a String part as JSON (quoted). */
    private static String text(byte[] b) {
        if (b == null) return null;
        String v = new String(b, StandardCharsets.UTF_8).trim();
        if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
        return v;
    }

    private static void multipart(Req r, Map<String, byte[]> parts, Map<String, String> types) {
        String ct = r.contentType == null ? "" : r.contentType;
        int bi = ct.indexOf("boundary=");
        if (bi < 0) throw new HttpError(400, "multipart needed");
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = r.bytes;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = null, type = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(h);
                    if (m.find()) name = m.group(1);
                } else if (lower.startsWith("content-type:")) {
                    type = h.substring(13).trim();
                }
            }
            if (name != null) {
                parts.put(name, data);
                if (type != null) types.put(name, type);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * The recommendation page: recommended posts, hot labels and riders, each a link through the
     * app's JS bridge (window.android.bannerClickStatus("status/<code>/content/<value>")).
     */
    static String page(Store st) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>推荐</title>"
                + "<script>function go(s){if(window.android){window.android.bannerClickStatus(s);}}</script></head><body>");
        b.append("<h3>推荐卡片</h3><ul>");
        for (JsonObject p : PostApi.recommendPosts(st, null)) {
            String text = p.getAsJsonObject("content").get("text").getAsString();
            b.append("<li><a href=\"#\" onclick=\"go('status/").append(p.get("type").getAsInt()).append("/content/").append(p.get("post_id").getAsInt())
                    .append("');return false;\">").append(esc(p.get("author").getAsString())).append(": ").append(esc(text)).append("</a></li>");
        }
        b.append("</ul><h3>热门标签</h3><ul>");
        for (Store.Label l : PostApi.hotLabels(st)) {
            b.append("<li><a href=\"#\" onclick=\"go('status/22/content/").append(esc(l.name)).append("');return false;\">#").append(esc(l.name)).append("</a></li>");
        }
        b.append("</ul><h3>骑友</h3><ul>");
        for (User u : st.users.values()) {
            if (!u.named || u.city == null) continue;
            b.append("<li><a href=\"#\" onclick=\"go('status/24/content/").append(esc(u.name)).append("');return false;\">").append(esc(u.name))
                    .append(" · ").append(esc(u.city)).append("</a></li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
