/*
 * Runs the phone-number login screen: the user types a number, requests an SMS code, enters the
 * code and submits. Requesting a code swaps the editable number for a read-only copy and starts a
 * one-minute Timer whose ticks reach the UI thread through handler. Submitting sends the shown
 * number and typed code through Requestv2 and stores the returned User in Realm. It then either
 * logs into the chat SDK or opens PhoneInfoChangeActivity for request 800. Result 801 is set on
 * leaving without login and 802 after a completed login.
 */
package com.alvonor.main.Activity.LoginActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.alvonor.main.Activity.ChangeNameActivity.PhoneInfoChangeActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.realm.Realm;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class NumberLoginActivity extends Activity {
    private static boolean isLogining = false;
    /**
     * MSG_FINISH (0) and MSG_SUCCESS (1) match the literal cases in handler's switch, so changing
     * either value without the switch leaves those messages unhandled.
     */
    private static int MSG_FINISH = 0;
    private int MSG_SUCCESS = 1;
    private Handler handler;

    @InjectView(R.id.activity_login_number_layout)
    RelativeLayout activity_login_number_layout;
    @InjectView(R.id.activity_login_number_get_verification_code_layout)
    RelativeLayout activity_login_number_get_verification_code_layout;
    @InjectView(R.id.activity_login_number_get_verification_code)
    TextView activity_login_number_get_verification_code;
    @InjectView(R.id.titlebar_left_image)
    ImageView titlebar_left_image;
    @InjectView(R.id.activity_login_number_num)
    TextView activity_login_number_num;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_login_number_text)
    TextView activity_login_number_text;
    @InjectView(R.id.activity_login_number)
    EmojiconEditText activity_login_number;
    @InjectView(R.id.activity_login_number_verification_code)
    EmojiconEditText activity_login_number_verification_code;


    private Dialog activity_login_dialog;
    private Realm realm;
    private Timer countdownTimer;
    /**
     * Set while PhoneInfoChangeActivity is open for request 800. It stops loginSend's onCompleted
     * from finishing the screen before that result arrives, and onActivityResult clears it.
     */
    private boolean awaitingProfile = false;
    private String imagePath = "";
    private String gender = "";
    private String name = "";

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        // 801 is the result for leaving without logging in, and the back key sets the same code in
        // onKeyDown.
        setResult(801);
        finish();
    }

    @OnClick(R.id.activity_login_number_get_verification_code_layout)
    void activity_login_number_get_verification_code_layout() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        activity_login_number_get_verification_code_layout.setBackgroundResource(R.drawable.getvlcode_gray_bg);
        activity_login_number_get_verification_code.setText("60s" + getResources().getString(R.string.login_send_again));
        String phone = activity_login_number.getText().toString();
        // The typed number is copied into the read-only text view and the edit field is hidden, so
        // the number cannot change while a code is pending. loginSend later reads the number from
        // this text view.
        activity_login_number_text.setText(phone);
        activity_login_number_text.setVisibility(View.VISIBLE);
        activity_login_number.setVisibility(View.GONE);
        setTime();
        // The code is requested for the trimmed number under zone "86", the same zone loginSend
        // submits with.
        SMSSDK.getVerificationCode("86", phone.trim());
    }

    @OnClick(R.id.activity_login_number_layout)
    void activity_login_number_layout() {
        // The loading dialog stays up until one of loginSend's callbacks or onActivityResult
        // dismisses it.
        activity_login_dialog.show();
        loginSend();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_number);
        ButterKnife.inject(this);
        init();
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        activity_login_dialog = DialogUtils.createLoadingDialog(this);
        // Created on the main thread in onCreate, so the Timer tasks in setTime can update views
        // only by posting messages here.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Countdown over: the number field becomes editable again, and the button
                    // returns to its initial label and colour.
                    case 0:
                        activity_login_number_get_verification_code_layout.setEnabled(true);
                        activity_login_number_text.setVisibility(View.GONE);
                        activity_login_number.setVisibility(View.VISIBLE);
                        activity_login_number_get_verification_code_layout.setBackgroundColor(Color.rgb(46, 163, 237));
                        activity_login_number_get_verification_code.setText(R.string.login_get_verification_code);
                        break;
                    case 1:
                        // Each tick keeps the button disabled and shows msg.obj as the remaining
                        // seconds. For example, 42 gives "42s" followed by the resend text.
                        activity_login_number_get_verification_code_layout.setEnabled(false);
                        activity_login_number_get_verification_code.setText("" + msg.obj + "s" + getResources().getString(R.string.login_send_again));
                        break;
                }
                super.handleMessage(msg);
            }

        };
        // Enables the code button only when the number has non-blank text; for example, "  " trims
        // to length 0 and keeps it disabled. init starts the button disabled for the same reason.
        activity_login_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (activity_login_number.getText().toString().trim().length() > 0) {
                    activity_login_number_get_verification_code_layout.setBackgroundColor(Color.rgb(46, 163, 237));
                    activity_login_number_get_verification_code_layout.setEnabled(true);
                } else {
                    activity_login_number_get_verification_code_layout.setBackgroundResource(R.drawable.getvlcode_gray_bg);
                    activity_login_number_get_verification_code_layout.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports 801, the same result as the title-bar cancel, and still lets the
        // default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(801);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued messages stops ticks from touching views after
        // the activity is gone. countdownTimer stays null if no code was ever requested.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 800, the profile screen opened from loginSend, is handled. Clearing
        // awaitingProfile first means a later onCompleted is no longer held back.
        if (requestCode == 800) {
            awaitingProfile = false;
            switch (resultCode) {
                // When the profile screen returns 801, the dialog closes and 801 is recorded, but
                // this screen stays open so the user can submit again.
                case 801:
                    activity_login_dialog.dismiss();
                    setResult(801);
                    break;
                // Any other result counts as a completed login and runs the same steps as
                // loginSend's onCompleted.
                default:
                    SetData.putMessage();
                    setResult(802);
                    activity_login_dialog.dismiss();
                    finish();
                    break;
            }
        }
    }

    private void init() {
        titlebar_center_text.setText(R.string.number_login);
        titlebar_left_image.setImageResource(R.drawable.activity_area_title_cancel);
        activity_login_number_get_verification_code_layout.setEnabled(false);
    }

    public void setTime() {
        // The countdown is measured against the wall-clock end time rather than a tick count, so a
        // late tick still shows the true remainder.
        final long start = System.currentTimeMillis();
        final long end = start + 60 * 1000;
        final Timer timer = new Timer();
        countdownTimer = timer;
        timer.schedule(new TimerTask() {
            public void run() {
                // Whole seconds left, truncated; for example, 42,700 ms left gives 42. The % 61
                // keeps values from 0 up to end within 0..60.
                long seconds = ((end - System.currentTimeMillis()) / 1000) % 61;
                Message msg = Message.obtain();
                msg.obj = seconds;
                msg.what = MSG_SUCCESS;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
        // A second task on the same Timer fires at end. It cancels both tasks and sends MSG_FINISH
        // to reset the button.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                handler.obtainMessage(MSG_FINISH).sendToTarget();
            }
        }, new Date(end));
    }

    private void loginSend() {
        String number = activity_login_number_text.getText().toString();
        String zone = "86";
        String code = activity_login_number_verification_code.getText().toString();
        ATLog.e("手机号上传登录", "number=" + number + "，zone=" + zone);
        // The reply is observed on the main thread, so every callback below may touch views and
        // start activities directly.
        Requestv2.adapter("1234567890987654321").create(User.Action.class)
                .loginByPhone(number, zone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                        if (awaitingProfile) {
                            return;
                        }
                        SetData.putMessage();
                        setResult(802);
                        activity_login_dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("login-send-error", e.toString());
                        activity_login_dialog.dismiss();
                    }

                    @Override
                    public void onNext(User user) {
                        // The returned user is written in its own short-lived Realm transaction
                        // before either branch below runs.
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        realm.copyToRealm(user);
                        realm.commitTransaction();
                        realm.close();
                        // A user without chat credentials is sent to PhoneInfoChangeActivity with
                        // its current name, and control comes back through request 800.
                        if (user.getHuanxin() == null) {
                            Intent intent = new Intent(NumberLoginActivity.this, PhoneInfoChangeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", user.getName());
                            intent.putExtras(bundle);
                            awaitingProfile = true;
                            startActivityForResult(intent, 800);
                        } else {
                            saveHuanxinMessage();
                        }
                    }
                });
    }

    private void saveHuanxinMessage() {
        // The chat login is asynchronous and reads its name and password through
        // User.currentUser(), so it runs only after the commit in onNext. Nothing in this class
        // waits for its callbacks.
        EMChatManager.getInstance().login(
                User.currentUser().getHuanxin().getName(),
                User.currentUser().getHuanxin().getPassword(),
                new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        ShareUtils.saveTokenKey();
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        EMChatManager.getInstance().updateCurrentUserNick(User.currentUser().getName());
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
