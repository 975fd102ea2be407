/*
 * Lets the user change their password. The done button in the title bar checks the three inputs
 * and, if they pass, sends the old and new passwords after running them through
 * StringMd5Utils.encode32LowercaseMd5. A loading dialog created in init is shown before the
 * request and dismissed on either outcome, and success shows a toast and closes the screen. init
 * must run in onCreate before any click, because the submit handler uses the dialog.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.params.UserParam;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.Utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserChangePasswordActivity extends Activity {
    @InjectView(R.id.user_changepassword_ago)
    EditText user_changepassword_ago;
    @InjectView(R.id.user_changepassword_new)
    EditText user_changepassword_new;
    @InjectView(R.id.user_changepassword_again)
    EditText user_changepassword_again;

    @InjectView(R.id.titlebar_right_layout)
    RelativeLayout titlebar_right_layout;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;

    @OnClick(R.id.titlebar_left_layout)void titlebar_left_layout() {
        finish();
    }
    @OnClick(R.id.titlebar_right_layout)void titlebar_right_layout() {
        String data = user_changepassword_ago.getText().toString().trim();
        String password_new = user_changepassword_new.getText().toString().trim();
        String password_again = user_changepassword_again.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast: old password
        // empty, new empty, repeat empty, then new and repeat differing. All values are trimmed,
        // so input of only spaces counts as empty.
        if(data.equals("")){
            ToastUtils.setToast(R.string.input_password_ago);
        }else if(password_new.equals("")){
            ToastUtils.setToast(R.string.input_password_new);
        }else if(password_again.equals("")){
            ToastUtils.setToast(R.string.input_password_again);
        }else if(!password_new.equals(password_again)){
            ToastUtils.setToast(R.string.input_password_different);
        }else{
            dialog.show();
            UserParam param = new UserParam();
            // Both passwords are hashed by StringMd5Utils before sending. The repeat field is only
            // compared and never sent.
            param.setOld_password(StringMd5Utils.encode32LowercaseMd5(data));
            param.setPassword(StringMd5Utils.encode32LowercaseMd5(password_new));
            // The second argument is "password" here and "description" in the sign screen; both go
            // through the same putUserMessage call.
            putMessage(param, "password");
        }

    }
    /**
     * Loading dialog: created in init, shown on submit, and dismissed by the request callbacks.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_changepassword);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        dialog = DialogUtils.createLoadingDialog(this);
        titlebar_center_text.setText(R.string.user_change_password);
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.finish);
    }

    /**
     * Observes on the main thread so the dialog, toast and finish run on the UI thread. On error
     * the dialog closes and the screen stays open with the typed input, so the user can retry.
     */
    private void putMessage(UserParam userParam, String data) {
        Request.adapter(userParam)
                .create(UserParam.Action.class)
                .putUserMessage(userParam, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(JsonElement response) {
                        // Success closes the screen after the toast; the response body is not
                        // read.
                        dialog.dismiss();
                        ToastUtils.setToast(R.string.toast_update_success);
                        finish();
                    }
                });
    }
}
