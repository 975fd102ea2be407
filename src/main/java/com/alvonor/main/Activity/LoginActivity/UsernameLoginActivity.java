/*
 * Runs the username-and-password login screen. A tap on the login button shows the loading dialog,
 * and when both fields are non-empty it posts the name and an MD5 hash of the password through
 * Request. The reply's User is stored in Realm and the chat SDK login starts. Completion then
 * records result 802 and closes the screen. Leaving by the title bar or the back key records 801
 * instead.
 */
package com.alvonor.main.Activity.LoginActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.params.RegisterAndLoginParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.realm.Realm;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UsernameLoginActivity extends Activity {
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_login_username_edit)
    EmojiconEditText activity_login_username_edit;
    @InjectView(R.id.activity_login_password_edit)
    EmojiconEditText activity_login_password_edit;

    private Dialog activity_login_dialog;
    private Realm realm;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        setResult(801);
        finish();
    }

    @OnClick(R.id.activity_login_btn)
    void activity_login_btn() {
        // loginSend dismisses the dialog on every outcome, including empty input.
        activity_login_dialog.show();
        loginSend();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_login);
        ButterKnife.inject(this);
        // This instance stays open until onDestroy, while onNext writes through its own instance.
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        activity_login_dialog = DialogUtils.createLoadingDialog(this);
        titlebar_center_text.setText(R.string.activity_login_by_username);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife.reset nulls the injected fields through the view injector's reset.
        ButterKnife.reset(this);
        realm.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(801);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loginSend() {
        String username = activity_login_username_edit.getText().toString();
        String password = activity_login_password_edit.getText().toString();
        // Both fields must be non-empty. Nothing is trimmed, so whitespace counts as content; for
        // example, a single space passes.
        if (username.length() > 0 && password.length() > 0) {
            activity_login_dialog.show();
            RegisterAndLoginParam registerAndLoginParam = new RegisterAndLoginParam();
            registerAndLoginParam.setName(username);
            // The param carries the lowercase MD5 hex of the password rather than the typed text,
            // while the username goes as typed.
            registerAndLoginParam.setPassword(StringMd5Utils.encode32LowercaseMd5(password));
            Request.adapter(registerAndLoginParam).create(User.Action.class)
                    .loginBySelf(registerAndLoginParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<User>() {
                        @Override
                        public void onCompleted() {
                            SetData.putMessage();
                            setResult(802);
                            activity_login_dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request keeps the screen open with a toast, so the user can
                            // correct the fields and tap again.
                            ATLog.e("register-send-error", e.toString());
                            ToastUtils.setToast(R.string.activity_login_fail_login);
                            activity_login_dialog.dismiss();
                        }

                        @Override
                        public void onNext(User user) {
                            // Persists the returned user and commits before saveHuanxinMessage
                            // reads the credentials through User.currentUser().
                            Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                            realm.beginTransaction();
                            realm.copyToRealm(user);
                            realm.commitTransaction();
                            realm.close();
                            saveHuanxinMessage();
                            activity_login_dialog.dismiss();
                        }
                    });
        } else {
            // Empty input never reaches the server: the dialog opened by the click is closed and a
            // blank-field toast is shown.
            activity_login_dialog.dismiss();
            ToastUtils.setToast(R.string.activity_register_blank);
        }
    }

    private void saveHuanxinMessage() {
        EMChatManager.getInstance().login(
                User.currentUser().getHuanxin().getName(),
                User.currentUser().getHuanxin().getPassword(),
                new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        ShareUtils.saveTokenKey();
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        // Unlike the phone-login screen, the nickname update is skipped when there
                        // is no current user or the user has no name.
                        if (User.currentUser() != null && User.currentUser().getName() != null) {
                            EMChatManager.getInstance().updateCurrentUserNick(User.currentUser().getName());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ATLog.e("huanxin-login-error", code + " " + message);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
    }
}
