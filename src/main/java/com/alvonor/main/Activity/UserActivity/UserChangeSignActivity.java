/*
 * Lets the user replace their sign text. The caller's current sign appears as the input's hint,
 * and the done button sends the trimmed new text to the server as the description. A loading
 * dialog made in init is shown while the request runs and closed on either outcome, and success
 * shows a toast and closes the screen.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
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
import com.alvonor.main.Utils.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserChangeSignActivity extends Activity {
    @InjectView(R.id.user_changesign_text)
    EmojiconEditText user_changesign_text;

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
        String data = user_changesign_text.getText().toString().trim();
        // Trimmed, so blank or spaces-only input only shows a toast and sends nothing.
        if(data.equals("")){
            ToastUtils.setToast(R.string.toast_input_sign_message);
        }else{
            dialog.show();
            UserParam param = new UserParam();
            param.setDescription(data);
            // Uses the same update call as the password screen, with "description" as the second
            // argument.
            putMessage(param, "description");
        }

    }
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_changesign);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        dialog = DialogUtils.createLoadingDialog(this);
        // The current sign, passed by the caller under "sign", is shown as a hint rather than
        // prefilled text. Tapping done without typing is therefore refused as empty.
        user_changesign_text.setHint(this.getIntent().getStringExtra("sign"));
        titlebar_center_text.setText(R.string.user_update_sign);
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.finish);
    }
    /**
     * Results are observed on the main thread because the callbacks touch the dialog and finish
     * the activity.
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
                        // On failure only the dialog closes; the screen stays open with the typed
                        // text so the user can try again.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(JsonElement response) {
                        // The response body is ignored; reaching onNext counts as success.
                        dialog.dismiss();
                        ToastUtils.setToast(R.string.toast_update_success);
                        finish();
                    }
                });
    }
}
