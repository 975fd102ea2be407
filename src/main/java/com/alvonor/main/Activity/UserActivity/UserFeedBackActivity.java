/*
 * Collects a feedback message and sends it. onCreate injects the views, and init builds a progress
 * dialog and sets the title bar texts. Tapping the right title bar item trims the input and shows
 * a toast if it is empty. Otherwise it shows the dialog, wraps the text in a CommentParam and
 * posts it. Replies are handled on the main thread: an error only dismisses the dialog, while
 * success also toasts and closes the screen; onDestroy cancels a pending request.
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
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserFeedBackActivity extends Activity {


    @InjectView(R.id.titlebar_right_layout)
    RelativeLayout titlebar_right_layout;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;


    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        // trim means input such as "   " becomes "" and gets the prompt toast instead of a
        // request.
        String data = user_feedback_text.getText().toString().trim();
        if (data.equals("")) {
            ToastUtils.setToast(R.string.toast_input_feedback_message);
        } else {
            // The dialog exists by now because init builds it during onCreate, before any click
            // can arrive.
            dialog.show();
            CommentParam commentParam = new CommentParam();
            commentParam.setText(data);
            putMessage(commentParam);
        }
    }

    @InjectView(R.id.user_feedback_text)
    EmojiconEditText user_feedback_text;

    /**
     * Built once in init and reused for every submission: shown before a request, dismissed in
     * onError or onNext.
     */
    private Dialog dialog;

    private Subscription subscription;

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a late reply from dismissing the dialog or
        // finishing an activity that is already closing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        ButterKnife.inject(this);
        init();
    }

    private void init(){
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        titlebar_center_text.setText(R.string.user_feedback);
        // The right title text is made visible and labelled finish, because its layout is the
        // submit trigger.
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.finish);
    }

    private void putMessage(CommentParam commentParam) {
        // The same CommentParam goes both to Request.adapter and, as the message, to
        // putFeedBackMessage.
        subscription = Request.adapter(commentParam).create(CommentParam.FeedBackAction.class)
                .putFeedBackMessage(commentParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the dialog is dismissed; the typed text stays in the field, so the
                        // user can tap submit again.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        dialog.dismiss();
                        ToastUtils.setToast(R.string.toast_feedback_finish);
                        // The screen closes only after a successful reply.
                        UserFeedBackActivity.this.finish();
                    }
                });
    }
}
