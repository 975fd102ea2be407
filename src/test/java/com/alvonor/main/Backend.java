package com.alvonor.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.RegisterAndLoginParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Utils.StringMd5Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import io.realm.Realm;
import server.Server;

/**
 * Test support: the backend stand-in (stubs/server) on the port of the app's one setting
 * (api.host, which the pom points at a free port), and a way to let the app's background calls
 * and delayed posts finish.
 */
public final class Backend {

    private Backend() {
    }

    /** Starts the backend once per JVM (a second sandbox finds the port taken and uses it). */
    public static synchronized void start() {
        String host = System.getProperty("api.host", "http://127.0.0.1:8300");
        try {
            Server.start(URI.create(host).getPort());
        } catch (RuntimeException e) {
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
        Request.apiServerUrl = Request.apiHost + "/v1";
        Requestv2.apiServerUrl = Request.apiHost + "/v2";
        // ButterKnife lets one click through until the main looper runs again; a test that ends
        // right after a click would leave its static switch shut for the next test.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, moving its clock on, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for 3 s with the thread's crash handler catching what would end the
     * app on a device (Rx hands a callback's failure there, and the test would go on).
     */
    public static List<Throwable> crashesWhileIdling() {
        List<Throwable> crashes = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            thread.setUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /**
     * Registers the user on first use (password "secret"), then stores it and signs in to chat
     * the way the app's login screens do after a login.
     */
    public static User signIn(String name) {
        RegisterAndLoginParam param = new RegisterAndLoginParam();
        param.setName(name);
        param.setPassword(StringMd5Utils.encode32LowercaseMd5("secret"));
        User.Action users = Request.adapter(param).create(User.Action.class);
        User user;
        try {
            user = users.register(param).toBlocking().first();
        } catch (RuntimeException taken) {
            user = users.loginBySelf(param).toBlocking().first();
        }
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        realm.where(User.class).findAll().clear();
        realm.copyToRealm(user);
        realm.commitTransaction();
        EMChatManager.getInstance().login(user.getHuanxin().getName(), user.getHuanxin().getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return User.currentUser();
    }
}
