/*
 * Keeps the logged-in account in Realm and derives login state, request signatures and logout from
 * it. isLogin counts User rows and currentUser returns the first one, so a stored row stands for
 * the session. authorization signs a request body with that user's access token and key, and
 * returns a fixed anonymous value when no row exists. logout ends the push, chat and sharing
 * sessions, deletes every User and Draft row, then posts notifications so screens clear their
 * lists.
 */
package com.alvonor.main.Model.response;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonElement;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.RegisterAndLoginParam;
import com.alvonor.main.Model.params.UserOauthParam;
import com.alvonor.main.Model.params.UserParam;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.Utils.StringMd5Utils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class User extends RealmObject {

    private String name;
    private String last_login_at;
    private HuanXin huanxin;
    private AccessToken access_token;

    public HuanXin getHuanxin() {
        return huanxin;
    }

    public void setHuanxin(HuanXin huanxin) {
        this.huanxin = huanxin;
    }

    public String getName() {
        return name;
    }

    public void setName(String nick_name) {
        this.name = nick_name;
    }

    public String getLast_login_at() {
        return last_login_at;
    }

    public void setLast_login_at(String last_login_at) {
        this.last_login_at = last_login_at;
    }

    public AccessToken getAccess_token() {
        return access_token;
    }

    public void setAccess_token(AccessToken access_token) {
        this.access_token = access_token;
    }

    /**
     * Any stored User row counts as logged in. The Realm is closed in finally, so it is released
     * on both branches.
     */
    public static Boolean isLogin() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        try {
            if (realm.where(User.class).count() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Returns a live object from a Realm instance that is left open, so the object stays readable.
     * With no stored user, findFirst yields null and so does this method.
     */
    public static User currentUser() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        return realm.where(User.class).findFirst();
    }

    /**
     * External sessions end first. Then all User and Draft rows are cleared in one transaction, so
     * isLogin is false from that commit onward and authorization falls back to the anonymous
     * value. The notifications go out last, after the data is gone.
     */
    public static void logout() {
        cleanShareSDKSession();
        SetData.setJpushMessageNull();
        //退出出环信
        EMChatManager.getInstance().logout();
        ShareUtils.deleteTokenKey();
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        RealmResults<User> results = realm.where(User.class).findAll();
        results.clear();
        RealmResults<Draft> draftResults = realm.where(Draft.class).findAll();
        draftResults.clear();
        realm.commitTransaction();
        realm.close();
        NotificationCenter.getInstance().postNotification("setInformationBadgeGone");
        NotificationCenter.getInstance().postNotification("clearPrivateList");
        NotificationCenter.getInstance().postNotification("clearResponseList");
        NotificationCenter.getInstance().postNotification("clearTouchmeList");
    }

    private static void cleanShareSDKSession() {
        // ShareSDK is started only to list its platforms. Each platform's account is removed, and
        // then the SDK is stopped again.
        ShareSDK.initSDK(ApplicationRunTime.getAppContext(), "YOUR_SHARESDK_APP_KEY");
        Platform[] platforms = ShareSDK.getPlatformList();
        for (Platform platform : platforms) {
            platform.removeAccount(true);
        }
        ShareSDK.stopSDK(ApplicationRunTime.getAppContext());
    }

    public interface Action {
        @POST("/users")
        public Observable<User> register(@Body RegisterAndLoginParam login);

        @POST("/users/login")
        public Observable<User> loginBySelf(@Body RegisterAndLoginParam login);

        @POST("/users/login_by_phone")
        public Observable<User> loginByPhone(@Query("phone") String phone, @Query("zone") String zone, @Query("code") String code);

        @PUT("/users/update_profile_by_phone")
        public Observable<User> updateProfileByPhone(@Body UserParam UserPara);

        @POST("/users/oauthswithname")
        public Observable<User> loginByOauth(@Body UserOauthParam userOauthParam);

        @GET("/users/{user_name}/follows")
        public Observable<List<FriendUser>> getFollows(@Path("user_name") String username);

        @GET("/users/{user_name}/fans")
        public Observable<List<FriendUser>> getFans(@Path("user_name") String username);

        @GET("/users/{user_name}/keeps")
        public Observable<List<Postv2>> getKeeps(@Path("user_name") String username, @Query("post_id") int post_id);

        @GET("/users/search")
        public Observable<List<FriendUser>> searchUser(@Query("name") String name);

        @POST("/users/{user_name}/report")
        public Observable<JsonElement> reportUser(@Path("user_name") String user_name);

        @PUT("/users/{user_name}/follow")
        public Observable<JsonElement> putFollow(@Path("user_name") String user_name);

        @PUT("/users/{user_name}/not_follow")
        public Observable<JsonElement> putNotFollow(@Path("user_name") String user_name);
    }

    /**
     * Builds an Authorization value of the form token:secret:deadline. The deadline is the current
     * time in seconds plus 120, and the secret is the lowercase MD5 of key + body + deadline.
     * Example: at 1000000 s the deadline is "1000120", the secret is MD5(key + json + "1000120"),
     * and the result is token:secret:1000120.
     */
    public static String authorization(String json) {
        if (!isLogin()) {
            return "android";
        }
        // A body equal to this single quoted literal is signed as {} instead, so the server must
        // hash that same substitute.
        if (json.equals("\"1234567890987654321\"")) {
            json = "{}";
        }
        // Logs the exact body that is about to be signed, after the substitution.
        ATLog.e("json", json);
        User user = User.currentUser();
        String deadline = String.valueOf(System.currentTimeMillis() / 1000 + 120);
        String rawValue = user.getAccess_token().getKey() + json + deadline;
        String secret = StringMd5Utils.encode32LowercaseMd5(rawValue);
        String auth_string = user.getAccess_token().getToken() + ":" + secret + ":" + deadline;
        return auth_string;
    }
}
