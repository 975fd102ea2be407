/*
 * Runs the login screen, offering ShareSDK sign-in through Sina Weibo, WeChat or QQ, buttons that
 * open phone, username and registration screens, and a sliding switch between the two button
 * panels. A platform login flows from loginByOthers through paListener's authorization callbacks
 * to loginSend, which posts the token to the server, stores the returned User in Realm and then
 * signs into the chat service. Results reach the UI as messages 0, 1 and 800 on mHandler. While
 * the loading dialog shows, touches and keys are swallowed, and every child screen's result
 * decides whether this screen stays or closes.
 */
package com.alvonor.main.Activity.LoginActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.alvonor.main.Activity.ChangeNameActivity.ChangeNameActivity;
import com.alvonor.main.Activity.RegisterActivity.RegisterActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.params.UserOauthParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.PhoneInfoUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.ShareUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends Activity {

    /**
     * Set before a panel switch starts and cleared only when the outgoing panel's animation ends,
     * so taps on the switch button in between are ignored.
     */
    private boolean isAnimating;
    /**
     * Static, so one flag is shared by every instance of this activity; it stays true from the
     * start of an authorization until a paListener callback fires, or until loginByOthers finds
     * more than 5 seconds have passed since lastOauthTime.
     */
    private static boolean isLogining = false;
    private static final int OTHERLOGINFIALED = 0;
    private long lastOauthTime;
    private Dialog dialog;
    /**
     * Server-side code for the chosen platform, set in loginByOthers and copied into
     * UserOauthParam in onComplete: 1 for Sina Weibo, 3 for WeChat, 2 for QQ.
     */
    private int Oauth_type;
    @OnClick({R.id.activity_login_cancel, R.id.activity_login_sina, R.id.activity_login_wechat, R.id.activity_login_qq, R.id.activity_login_phone, R.id.activity_login_username, R.id.activity_login_by_other_ways, R.id.activity_login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_by_other_ways :
                if (!isAnimating) {
                    isAnimating = true;
                    // Passes true when the third-party panel is showing, so the inner panel slides
                    // in; otherwise the third-party panel comes back.
                    cutscenes(activity_login_by_third_ways.getVisibility() == View.VISIBLE ? true : false);
                }
                break;
            case R.id.activity_login_cancel :
                // Cancel hides the dialog, deletes every stored User, posts "finishThis" to
                // registered observers, then closes this screen.
                dialog.dismiss();
                loginCancel();
                NotificationCenter.getInstance().postNotification("finishThis");
                finish();
                break;
            case R.id.activity_login_phone :
                // On devices that IsArm64 reports as 64-bit, phone login is refused with a toast
                // and NumberLoginActivity is not started.
                if (PhoneInfoUtils.IsArm64()){
                    ToastUtils.setToast("暂时不支持64位机型手机号登录,敬请期待下一版本");
                }else {
                    Intent intentPhone = new Intent();
                    intentPhone.setClass(this, NumberLoginActivity.class);
                    // Each child screen is started with request code 800, the only code
                    // onActivityResult acts on.
                    startActivityForResult(intentPhone, 800);
                }

                break;
            case R.id.activity_login_username :
                Intent intentUser = new Intent();
                intentUser.setClass(this, UsernameLoginActivity.class);
                startActivityForResult(intentUser, 800);
                break;
            case R.id.activity_login_sina :
                // The argument selects the platform in loginByOthers (1 Sina Weibo, 2 WeChat, 3
                // QQ); it is not the Oauth_type value sent to the server.
                loginByOthers(1);
                break;
            case R.id.activity_login_wechat :
                loginByOthers(2);
                break;
            case R.id.activity_login_qq :
                loginByOthers(3);
                break;
            case R.id.activity_login_register :
                Intent intentRegister = new Intent();
                intentRegister.setClass(this, RegisterActivity.class);
                startActivityForResult(intentRegister, 800);
                break;
            
        }
    }
    @InjectView(R.id.activity_login_by_third_ways)
    LinearLayout activity_login_by_third_ways;
    @InjectView(R.id.activity_login_by_inner_ways)
    LinearLayout activity_login_by_inner_ways;
    private Handler mHandler;
    private Realm realm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The layout must be set before inject, because the injector requires every bound id to
        // exist in it.
        ButterKnife.inject(this);
        ShareSDK.initSDK(ApplicationRunTime.getAppContext(), "YOUR_SHARESDK_APP_KEY");
        // This Realm instance lives as long as the activity, is used by loginCancel and is closed
        // in onDestroy.
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        // The dialog has to exist before any click, key or touch handler runs, since all of them
        // read it.
        dialog = DialogUtils.createLoadingDialog(this);
        // Created on the main thread in onCreate, so messages posted from SDK and network
        // callbacks are handled there: 0 shows a failure toast and hides the dialog, 1 only hides
        // it, and 800 asks observers to refresh, returns result 800 and closes the screen.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case OTHERLOGINFIALED :
                        ToastUtils.setToast(R.string.activity_login_fail_login);
                        dialog.dismiss();
                        break;
                    case 1 :
                        dialog.dismiss();
                        break;
                    case 800:
                        NotificationCenter.getInstance().postNotification("refreshWeb");
                        LoginActivity.this.setResult(800);
                        LoginActivity.this.finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the two panel fields through the injector's reset.
        ButterKnife.reset(this);
        ShareSDK.stopSDK(ApplicationRunTime.getAppContext());
        realm.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 801 leaves this screen open so another way can be chosen; any other code,
        // including RESULT_CANCELED (0) when a child closes without setting a result, hides the
        // dialog and closes this screen with result 501.
        if (requestCode == 800) {
            switch (resultCode) {
                case 801 :
                    break;
                default :
                    dialog.dismiss();
                    setResult(501);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval;
        // While the loading dialog shows, every key is consumed and does nothing, so the screen
        // cannot be left mid-login.
        if (dialog.isShowing()) {
            retval = true;
        } else {
            // Back without a dialog discards the stored users and posts "finishThis" before the
            // default back handling runs.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                loginCancel();
                NotificationCenter.getInstance().postNotification("finishThis");
            }
            retval = super.onKeyDown(keyCode, event);
        }
        return retval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dialog.isShowing()) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true swallows each touch before it reaches any view while the dialog shows;
        // onTouchEvent above only sees touches that no view handled.
        if (dialog.isShowing()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private void loginCancel() {
        // Deletes every stored User inside one transaction, which is committed even when nothing
        // was found, so begin and commit always pair.
        realm.beginTransaction();
        RealmResults<User> realmResults = realm.where(User.class).findAll();
        if (realmResults != null && realmResults.size() > 0){
            realmResults.clear();
        }
        realm.commitTransaction();
    }

    /**
     * Uses the huanxin name and password from User.currentUser(). It is called only from onNext,
     * after the user has been written. Login errors are logged and progress is ignored.
     */
    private void saveHuanxinMessage() {
        //登录环信，成功后加载群组和会话
        EMChatManager.getInstance().login(User.currentUser().getHuanxin().getName(), User.currentUser().getHuanxin().getPassword(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                 ShareUtils.saveTokenKey();
                 EMGroupManager.getInstance().loadAllGroups();
                 EMChatManager.getInstance().loadAllConversations();
                 EMChatManager.getInstance().updateCurrentUserNick(User.currentUser().getName());
            }

            @Override
            public void onError(int i, String s) {
                ATLog.e("huanxin-login-error", i + " " + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
    private String imagePath = "";
    private String gender = "";
    private String name = "";
    /**
     * Shared by all three platforms. onComplete reads the token and user id from the platform's
     * store, keeps the name, gender and avatar in fields for a possible rename step in loginSend,
     * and sends the token with Oauth_type to the server.
     */
    PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ATLog.e("shareSDK", "授权---------------------------onComplete");
            isLogining = false;
            String accessToken = platform.getDb().getToken();
            String userId = platform.getDb().getUserId();
            ATLog.e("QQ Login", "userId=" + userId);
            name = platform.getDb().getUserName();
            gender = platform.getDb().getUserGender();
            imagePath = platform.getDb().getUserIcon();
            UserOauthParam userOauthParam = new UserOauthParam();
            userOauthParam.setUid(userId);
            userOauthParam.setOauth_type(Oauth_type);
            userOauthParam.setOauth_token(accessToken);
            loginSend(userOauthParam);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ATLog.e("shareSDK", "授权---------------------------onError" + throwable.toString() + throwable.getCause());
            isLogining = false;
            // On failure or cancel the platform's stored account is removed and isLogining is
            // cleared so a new attempt can start; the dialog is changed only through mHandler.
            platform.removeAccount(true);
            mHandler.obtainMessage(OTHERLOGINFIALED).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ATLog.e("shareSDK", "授权---------------------------onCancel");
            isLogining = false;
            platform.removeAccount(true);
            mHandler.obtainMessage(1).sendToTarget();
        }
    };

    /**
     * Scans every installed package and compares names case-insensitively, returning false when
     * none match, including when the list is empty.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) return true;
        }
        return false;
    }

    private void loginByOthers(int wayNumber) {
        // Expires a stale lock: after a first attempt at 0 ms, a tap at 3000 ms only shows the
        // toast, while one at 6000 ms clears isLogining and starts over.
        if (System.currentTimeMillis() - lastOauthTime > 5 * 1000) {
            isLogining = false;
        }
        if (isLogining) {
            ToastUtils.setToast(R.string.toast_authorization_now);
        } else {
            // The timestamp and the dialog are set before the platform switch, so the dialog stays
            // visible throughout authorization.
            lastOauthTime = System.currentTimeMillis();
            dialog.show();
            switch (wayNumber){
                case 1:
                    isLogining = true;
                    Oauth_type = 1;
                    ATLog.e("shareSDK", "---------------------------sina");
                    Platform sina = ShareSDK.getPlatform(ApplicationRunTime.getAppContext(), SinaWeibo.NAME);
                    sina.setPlatformActionListener(paListener);
                    sina.SSOSetting(false);
                    // showUser(null) starts authorization, and the outcome arrives in paListener.
                    sina.showUser(null);
                    break;
                case 2:
                    isLogining = true;
                    Oauth_type = 3;
                    ATLog.e("shareSDK", "---------------------------wechat");
                    Platform weChat = ShareSDK.getPlatform(ApplicationRunTime.getAppContext(), Wechat.NAME);
                    // Without the WeChat client package the attempt is undone on the spot: the
                    // lock is released, Oauth_type is reset to 0, the dialog is hidden and no
                    // authorization starts.
                    if (!isAvilible(LoginActivity.this,"com.tencent.mm")) {
                        ToastUtils.setToast("对不起，请您先登录微信客户端");
                        isLogining = false;
                        Oauth_type = 0;
                        dialog.dismiss();
                    } else {
                        weChat.setPlatformActionListener(paListener);
                        weChat.showUser(null);
                    }
                    break;
                case 3:
                    isLogining = true;
                    Oauth_type = 2;
                    ATLog.e("shareSDK", "---------------------------qq");
                    Platform qq = ShareSDK.getPlatform(ApplicationRunTime.getAppContext(), QQ.NAME);
                    qq.setPlatformActionListener(paListener);
                    qq.SSOSetting(false);
                    qq.showUser(null);
                    break;
            }

        }
    }

    private void loginSend(final UserOauthParam userOauthParam) {
        // Posts the platform token to the server; observeOn moves every subscriber callback onto
        // the main thread.
        Request.adapter(userOauthParam).create(User.Action.class)
                .loginByOauth(userOauthParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext. Message 1 hides the dialog and 800 then closes this
                        // screen with result 800, and the handler processes them in that order.
                        SetData.putMessage();
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.obtainMessage(800).sendToTarget();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("login-send-error", e.toString());
                        // The class name is checked before the cast, so only Retrofit errors are
                        // inspected. Server status 416 opens ChangeNameActivity with the platform
                        // profile, sending gender "m" as 1 and anything else, such as "f" or "",
                        // as 0.
                        if (e != null && e.getClass().getName().toString().indexOf("RetrofitError") != -1) {
                            RetrofitError retrofitError = (RetrofitError) e;
                            if(!retrofitError.isNetworkError()){
                                if (retrofitError.getResponse().getStatus() == 416) {
                                    //跳转到修改用户名页面
                                    mHandler.obtainMessage(1).sendToTarget();
                                    Intent intent = new Intent(LoginActivity.this,ChangeNameActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name",name);
                                    bundle.putString("uid",userOauthParam.getUid());
                                    bundle.putString("oauth_token",userOauthParam.getOauth_token());
                                    bundle.putInt("oauth_type", userOauthParam.getOauth_type());
                                    bundle.putString("path",imagePath);
                                    if(gender.equals("m")){
                                        bundle.putInt("gender",1);
                                    }else{
                                        bundle.putInt("gender",0);
                                    }
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,800);
                                }
                            }

                        }
                        // Reached on every error, including after the rename screen starts, so the
                        // dialog is hidden whatever the failure.
                        mHandler.obtainMessage(1).sendToTarget();
                    }
                    @Override
                    public void onNext(User user) {
                        // Opens its own Realm instance rather than the activity's and closes it
                        // once the user is copied in, so the write is committed before
                        // saveHuanxinMessage runs.
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        realm.copyToRealm(user);
                        realm.commitTransaction();
                        realm.close();
                        mHandler.obtainMessage(1).sendToTarget();
                        saveHuanxinMessage();
                    }
                });
    }



    /**
     * With true, the inner panel is shown and slides in while the third-party panel slides out and
     * becomes GONE when its animation ends; false does the mirror image. isAnimating is cleared
     * only in the outgoing animation's end callback.
     */
    private void cutscenes(boolean isLeftIn) {
        if (isLeftIn) {
            Animation in = AnimationUtils.loadAnimation(this, R.anim.left_in);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.right_out);
            activity_login_by_inner_ways.setVisibility(View.VISIBLE);
            activity_login_by_inner_ways.startAnimation(in);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity_login_by_third_ways.setVisibility(View.GONE);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activity_login_by_third_ways.startAnimation(out);
        } else {
            Animation in = AnimationUtils.loadAnimation(this, R.anim.right_in);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.left_out);
            activity_login_by_third_ways.setVisibility(View.VISIBLE);
            activity_login_by_third_ways.startAnimation(in);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity_login_by_inner_ways.setVisibility(View.GONE);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activity_login_by_inner_ways.startAnimation(out);
        }
    }
}
