/*
 * Runs a phone-number login screen. The user types a number and taps to get an SMS code through
 * SMSSDK, which starts a 60-second countdown that a Timer feeds to a main-thread Handler. Tapping
 * login shows a dialog and sends the number, zone "86" and code through Requestv2's loginByPhone.
 * A returned User is stored in Realm, and then either PhoneInfoChangeActivity is opened with
 * request 800, when the user has no huanxin data, or the chat login starts. The caller receives
 * 801 when the user backs out and 802 after a login. The timer, handler and Realm are released in
 * onDestroy.
 */
package com.alvonor.main.Activity.RegisterActivity;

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
import com.alvonor.main.Utils.ShareUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import io.realm.Realm;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_login_number_num)
    TextView activity_login_number_num;
    @InjectView(R.id.titlebar_left_image)
    ImageView titlebar_left_image;
    @InjectView(R.id.activity_login_number_text)
    TextView activity_login_number_text;
    @InjectView(R.id.activity_login_number)
    EmojiconEditText activity_login_number;
    @InjectView(R.id.activity_login_number_verification_code)
    EmojiconEditText activity_login_number_verification_code;
    @InjectView(R.id.activity_login_number_layout)
    RelativeLayout activity_login_number_layout;
    @InjectView(R.id.activity_login_number_get_verification_code_layout)
    RelativeLayout activity_login_number_get_verification_code_layout;
    @InjectView(R.id.activity_login_number_get_verification_code)
    TextView activity_login_number_get_verification_code;
    /**
     * This dialog is shown while the login request runs and is dismissed on completion, on error,
     * or when this screen finishes after the info screen.
     */
    private Dialog activity_login_dialog;
    private static boolean isLogining = false;
    private Realm realm;
    /**
     * Created on the main thread in onCreate so that timer threads can post updates safely.
     * Message 1 updates the countdown label and 0 resets the button.
     */
    private Handler handler;
    private Timer countdownTimer;
    /**
     * These values match the literal cases 1 and 0 in the handler's switch.
     */
    private static int MSG_FINISH = 0;
    private int MSG_SUCCESS = 1;
    private String imagePath = "";
    private String gender = "";
    private String name = "";

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        // 801 tells the caller that the user left without logging in.
        setResult(801);
        finish();
    }

    @OnClick(R.id.activity_login_number_get_verification_code_layout)
    void activity_login_number_get_verification_code_layout() {
        // The SDK is initialised on every tap, before the code request.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // The button turns gray at once, and the first timer tick, which runs immediately,
        // disables it.
        activity_login_number_get_verification_code_layout.setBackgroundResource(R.drawable.getvlcode_gray_bg);
        activity_login_number_get_verification_code.setText("60s" + getResources().getString(R.string.login_send_again));
        // The number is read and copied to the read-only text view before the input is hidden.
        // loginSend later reads that text view, so the number cannot change until the countdown
        // restores the input.
        String phone = activity_login_number.getText().toString();
        activity_login_number_text.setText(phone);
        activity_login_number_text.setVisibility(View.VISIBLE);
        activity_login_number.setVisibility(View.GONE);
        setTime();
        // The zone "86" is fixed here and matches the zone sent in loginSend. trim drops
        // surrounding spaces from the number.
        SMSSDK.getVerificationCode("86", phone.trim());
    }

    @OnClick(R.id.activity_login_number_layout)
    void activity_login_number_layout() {
        // The dialog opens before the request, and both Subscriber callbacks in loginSend dismiss
        // it.
        activity_login_dialog.show();
        loginSend();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Injection must follow setContentView, and init must follow injection, because init
        // writes to the injected views.
        ButterKnife.inject(this);
        init();
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        activity_login_dialog = new Dialog(this, R.style.MyDialog);
        activity_login_dialog.setContentView(R.layout.dialog);
        // Dismissing the new dialog keeps it hidden until the login tap.
        activity_login_dialog.dismiss();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted when the 60 seconds end: the button is re-enabled, the editable
                    // number field returns, and the blue colour and original label come back.
                    case 0:
                        activity_login_number_get_verification_code_layout.setEnabled(true);
                        activity_login_number_text.setVisibility(View.GONE);
                        activity_login_number.setVisibility(View.VISIBLE);
                        activity_login_number_get_verification_code_layout.setBackgroundColor(Color.rgb(46, 163, 237));
                        activity_login_number_get_verification_code
                                .setText(R.string.login_get_verification_code);
                        break;
                    // Posted each second: the button stays disabled and shows the seconds left,
                    // for example 42 followed by "s" and the resend string.
                    case 1:
                        activity_login_number_get_verification_code_layout.setEnabled(false);
                        activity_login_number_get_verification_code.setText((msg.obj) + "s"
                                + getResources().getString(R.string.login_send_again));
                        break;
                }
                super.handleMessage(msg);
            }
        };

        activity_login_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only when the trimmed number is non-empty, so spaces
                // alone leave it gray and disabled.
                if (activity_login_number.getText().
                        toString().trim().length() > 0) {
                    activity_login_number_get_verification_code_layout.setBackgroundColor(Color.rgb(46, 163, 237));
                    activity_login_number_get_verification_code_layout.setEnabled(true);
                } else {
                    activity_login_number_get_verification_code_layout.setBackgroundResource(R.drawable.getvlcode_gray_bg);
                    activity_login_number_get_verification_code_layout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also reports 801 before the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(801);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 800 is the request code used when PhoneInfoChangeActivity is started from onNext.
        if (requestCode == 800) {
            switch (resultCode) {
                // If the info screen returns 801, this screen records 801 but stays open. Its
                // dialog was already dismissed in onCompleted.
                case 801:
                    setResult(801);
                    break;
                // Any other code, including the platform's cancel code 0, is treated as logged in:
                // the caller gets 802 and this screen closes.
                default:
                    setResult(802);
                    activity_login_dialog.dismiss();
                    finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops both of its tasks, and clearing the handler drops queued
        // messages, so no update reaches the views after destroy.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (realm != null) {
            // Closes the instance opened in onCreate. onNext opens and closes its own.
            realm.close();
        }
        super.onDestroy();
    }

    private void init() {
        titlebar_center_text.setText(R.string.number_register);
        titlebar_left_image.setImageResource(R.drawable.activity_area_title_cancel);
        activity_login_number_get_verification_code_layout.setEnabled(false);
    }

    // Counts down 60 seconds for the resend button, ticking once per second
    public void setTime() {
        // end is fixed once, so each tick computes time left from the clock rather than counting
        // ticks, and timing drift does not build up.
        final long start = System.currentTimeMillis();
        final long end = start + 60 * 1000;

        final Timer timer = new Timer();
        countdownTimer = timer;

        timer.schedule(new TimerTask() {
            public void run() {
                // Example: 42,300 ms left gives 42, and 60,000 ms gives 60. Any value from 0 to 60
                // passes through % 61 unchanged.
                long s = (end - System.currentTimeMillis()) / 1000 % 61;
                Message msg = Message.obtain();
                msg.obj = s;
                msg.what = MSG_SUCCESS;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
        // At end this task cancels the whole timer, which also stops the tick task, and then posts
        // the finish message.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handler.obtainMessage(MSG_FINISH).sendToTarget();
            }
        }, new Date(end));
    }

    private void loginSend() {
        // The text view holds the number only after a code has been requested. The zone must match
        // the one used for the SMS request.
        String number = activity_login_number_text.getText().toString();
        String zone = "86";
        String code = activity_login_number_verification_code.getText().toString();
        ATLog.e("手机号上传登录", "number=" + number + "，zone=" + zone);
        // observeOn moves the callbacks to the main thread, so they can touch views, the dialog
        // and startActivityForResult.
        Requestv2.adapter("1234567890987654321").create(User.Action.class)
                .loginByPhone(number, zone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    // Set in onNext when the info screen is launched, and read in onCompleted to
                    // avoid finishing this screen under it.
                    private boolean openedInfo;

                    @Override
                    public void onCompleted() {
                        // Runs after onNext: hides the dialog; unless the info screen was opened,
                        // sets 802 and closes this screen.
                        SetData.putMessage();
                        activity_login_dialog.dismiss();
                        if (openedInfo) {
                            return;
                        }
                        setResult(802);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error the dialog closes and the screen stays open for a retry, with
                        // no result set.
                        activity_login_dialog.dismiss();
                        ATLog.e("login-send-error", throwable.toString());
                    }

                    @Override
                    public void onNext(User user) {
                        // A separate Realm instance is opened for this write and closed right
                        // after the commit, so the returned user is stored before either next
                        // step.
                        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                        realm.beginTransaction();
                        realm.copyToRealm(user);
                        realm.commitTransaction();
                        realm.close();
                        // A user without huanxin data is sent to the info screen with their name.
                        // Otherwise the chat login starts, and onCompleted closes this screen
                        // without waiting for it.
                        if (user.getHuanxin() == null) {
                            Intent intent = new Intent(RegisterActivity.this, PhoneInfoChangeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", user.getName());
                            intent.putExtras(bundle);
                            openedInfo = true;
                            startActivityForResult(intent, 800);
                        } else {
                            saveHuanxinMessage();
                        }
                    }
                });
    }

    private void saveHuanxinMessage() {
        // The name and password come from User.currentUser().getHuanxin(). On success, the token
        // is saved, groups and conversations are loaded and the chat nickname is set to the user's
        // name. Errors are only logged.
        EMChatManager.getInstance().login(User.currentUser().getHuanxin().getName(),
                User.currentUser().getHuanxin().getPassword(),
                new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        ShareUtils.saveTokenKey();
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        EMChatManager.getInstance().updateCurrentUserNick(User.currentUser().getName());
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        ATLog.e("huanxin-login-error", code + " " + message);
                    }
                });
    }
}
