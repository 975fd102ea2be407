/*
 * Runs the app's request adapter against a local HTTP server on a free port. The server records
 * the Authorization header and body of each request and replies with an empty JSON object under a
 * settable status. Each test points Request.apiServerUrl at that server, makes a blocking call
 * through the comment API and checks what arrived. After each test the server stops and stored
 * users are cleared from Realm, so a login in one test does not sign the next test's requests.
 */
package com.alvonor.main.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.response.AccessToken;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.StringMd5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;

/**
 * What every request carries: the Authorization header the server uses to know the user, and the
 * HTTP status that reaches onError (and the toast ErrorUtils shows for it).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private HttpServer server;
    private String authorization;
    /**
     * Overwritten by every request, so each assertion sees only the most recent call.
     */
    private String body;
    /**
     * Back to 200 for every test because JUnit makes a new instance per test method; only the
     * error test changes it.
     */
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            body = bytes.toString("UTF-8");
            byte[] reply = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        Request.apiServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
    }

    @After
    public void stopServer() {
        server.stop(0);
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        // Clearing users makes the next test start logged out.
        realm.where(User.class).findAll().clear();
        realm.commitTransaction();
    }

    private static CommentParam comment() {
        CommentParam param = new CommentParam();
        param.setText("好车");
        return param;
    }

    @Test
    public void loggedOutRequestsSayAndroid() {
        CommentParam param = comment();
        // toBlocking().first() waits for the reply, so the handler has recorded the header by the
        // time the assertion runs.
        Request.adapter(param).create(PostComment.Action.class).publishComment(3, param).toBlocking().first();
        assertEquals("android", authorization);
    }

    @Test
    public void loggedInRequestsSignTheBodyTheyCarry() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        // A stored user with a key and token is what switches requests to the signed form.
        realm.copyToRealm(new Gson().fromJson("{\"name\":\"rider\",\"access_token\":{\"key\":\"k1\",\"token\":\"t1\"}}", User.class));
        realm.commitTransaction();

        CommentParam param = comment();
        Request.adapter(param).create(PostComment.Action.class).publishComment(3, param).toBlocking().first();
        assertSigned(body);

        // No body: the sentinel is signed as "{}"
        Request.adapter("1234567890987654321").create(PostComment.Action.class).getCardComment(3, 0).toBlocking().first();
        // An empty recorded body shows that nothing went over the wire, while the signature
        // checked next still covers fixed text.
        assertEquals("", body);
        assertSigned("{}");
    }

    private void assertSigned(String signedBody) {
        // A signed header has three colon-separated fields: token, hash, deadline.
        String[] parts = authorization.split(":");
        assertEquals(3, parts.length);
        assertEquals("t1", parts[0]);
        // The hash is the lowercase MD5 of key, then signed body, then the deadline text; with key
        // k1, body {} and deadline text D the input is k1{}D.
        assertEquals(StringMd5Utils.encode32LowercaseMd5("k1" + signedBody + parts[2]), parts[1]);
        long deadline = Long.parseLong(parts[2]);
        long now = System.currentTimeMillis() / 1000;
        // The deadline is in seconds and must lie in the future by at most 120 s; a deadline equal
        // to now fails.
        assertEquals(true, deadline > now && deadline <= now + 120);
    }

    @Test
    public void anHttpErrorReachesOnErrorWithItsStatusAndShowsItsToast() {
        // The handler reads this field on the server thread when the request arrives, so setting
        // it before the call is enough.
        status = 406;
        try {
            // A non-success status must make the blocking call throw RetrofitError instead of
            // returning; reaching fail() means it returned.
            Request.adapter("1234567890987654321").create(PostComment.Action.class).getCardComment(3, 0).toBlocking().first();
            fail();
        } catch (RetrofitError e) {
            assertEquals(406, e.getResponse().getStatus());
        }
        // The toast is posted to the main looper, so it only appears once the looper has been
        // idled.
        ShadowLooper.idleMainLooper();
        assertEquals(ApplicationRunTime.getAppContext().getString(R.string.toast_password_ago_dailed),
                ShadowToast.getTextOfLatestToast());
    }
}
