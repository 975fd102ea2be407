/*
 * Comment composer where the user types text with emoji, adds @mentions chosen in TouchMeActivity,
 * and publishes either to a post (type 0) or to another comment (type 1). The launching intent's
 * extras, read in onCreate, fix the type and the target id. Chosen mentions collect in atList and
 * are pruned against the final text just before sending. A publish request reports through result
 * codes, 201 or 202 for post comments and 211 or 212 for inner comments, and its subscription is
 * cancelled in onDestroy.
 */
package com.alvonor.main.Activity.PublishCommentActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.Model.response.PostInnerComment;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PublishCommentActivity
        extends FragmentActivity
        implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {


    @InjectView(R.id.activity_publish_comment_edit)
    EmojiconEditText activity_publish_comment_edit;
    @InjectView(R.id.activity_publish_comment_bottom_emojicons)
    RelativeLayout activity_publish_comment_bottom_emojicons;

    /**
     * Mentions added by the picker; may hold names the user later deleted until removeAtList
     * prunes them at publish time.
     */
    private List<AtParam> atList = new ArrayList<>();
    /**
     * Stays -1 when the "type" extra is absent; only 0 and 1 select a request in the publish
     * switch.
     */
    private int type; //评论类型 0是给楼主   1是给楼下
    private Dialog activity_publish_comment_dialog;
    /**
     * Defaults to 0 when the matching id extra is absent.
     */
    private int receivedId; //被评论ID， 可以是postId， 也可以是commentId
    private Subscription publishSubscription;



    @OnClick(R.id.activity_publish_comment_back)
    void activity_publish_comment_back() {
        finish();
    }

    @OnClick(R.id.activity_publish_comment_bottom_touch)
    void activity_publish_comment_bottom_touch() {
        Intent intent = new Intent(PublishCommentActivity.this, TouchMeActivity.class);
        // Request code 300 is matched in onActivityResult together with result code 301.
        startActivityForResult(intent, 300);
    }

    @OnClick(R.id.activity_publish_comment_bottom_emoji)
    void activity_publish_comment_bottom_emoji() {
        // Showing the emoji panel hides the keyboard and hiding it brings the keyboard back, so
        // the two never cover the screen at once.
        if (activity_publish_comment_bottom_emojicons.getVisibility() == View.VISIBLE) {
            activity_publish_comment_bottom_emojicons.setVisibility(View.GONE);
            inputMethodUp();
        } else {
            activity_publish_comment_bottom_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }

    }

    //发布评论
    @OnClick(R.id.activity_publish_comment_publish)
    void activity_publish_comment_publish() {
        final String commentString = activity_publish_comment_edit.getText().toString();

        // Blank text after trimming is rejected, but the length check uses the untrimmed text, so
        // spaces and mention text count toward the limit; 100 characters pass and 101 fail.
        if ("".equals(commentString.trim())) {
            ToastUtils.setToast(R.string.toast_publish_null);

        } else if (commentString.length() > 100) {
            ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
        } else {
            // Pruning runs before setAt so only mentions still present in the text are sent.
            removeAtList(commentString);
            CommentParam commentParam = new CommentParam();
            commentParam.setText(commentString);
            commentParam.setAt(atList);
            // The progress dialog is dismissed in both onCompleted and onError of either request.
            activity_publish_comment_dialog.show();
            switch (type) {
                case 0: //如果是评论楼主
                    // observeOn moves the callbacks onto the main thread so they can touch the
                    // dialog, show toasts and call finish.
                    publishSubscription = Request.adapter(commentParam)
                            .create(PostComment.Action.class)
                            .publishComment(receivedId, commentParam)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JsonElement>() {
                                @Override
                                public void onCompleted() {
                                    ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-completed");
                                    ToastUtils.setToast(R.string.toast_publish_success);
                                    // The result is set before finish so the calling screen
                                    // receives 201 on success.
                                    PublishCommentActivity.this.setResult(201);
                                    activity_publish_comment_dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ATLog.e("publish-send-post-error", e.toString());
                                    activity_publish_comment_dialog.dismiss();
                                    // On failure 202 is set but the screen stays open with the
                                    // text intact, so the user can publish again.
                                    PublishCommentActivity.this.setResult(202);


                                }

                                @Override
                                public void onNext(JsonElement jsonElement) {
                                    ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-onNext");
                                }
                            });
                    break;

                case 1:  //如果是评论楼下
                    publishSubscription = Request.adapter(commentParam)
                            .create(PostInnerComment.Action.class)
                            .publishInnerComment(receivedId, commentParam)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JsonElement>() {
                                @Override
                                public void onCompleted() {
                                    ATLog.e("PublishCommentActivity-inner", "publish-information_c_response_icon-completed");
                                    // Inner-comment success sets 211 and shows no toast.
                                    PublishCommentActivity.this.setResult(211);
                                    activity_publish_comment_dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ATLog.e("publish-send-inner-error", e.toString());
                                    activity_publish_comment_dialog.dismiss();
                                    PublishCommentActivity.this.setResult(212);
                                }

                                @Override
                                public void onNext(JsonElement jsonElement) {
                                    ATLog.e("PublishCommentActivity-inner", "publish-information_c_response_icon-onNext");
                                }
                            });
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        ButterKnife.inject(this);

        //初始化对话框
        activity_publish_comment_dialog = new Dialog(PublishCommentActivity.this, R.style.MyDialog);
        activity_publish_comment_dialog.setContentView(R.layout.dialog);
        activity_publish_comment_dialog.dismiss();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (publishSubscription != null) {
            publishSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The launching intent must carry extras; "type" picks which id key is read, "post_id" for
        // 0 and "comment_id" for 1.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type", -1);
        switch (type) {
            case 0:
                receivedId = bundle.getInt("post_id", 0);
                break;
            case 1:
                receivedId = bundle.getInt("comment_id", 0);
                break;
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Emoji keyboard backspace and emoji taps are applied to the comment field, which handles
        // emoji spans correctly.
        EmojiconsFragment.backspace(activity_publish_comment_edit);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(activity_publish_comment_edit, emojicon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 300) {
            if (resultCode == 301) {
                // The name is appended as " @" + name + " ", the exact pattern removeAtList
                // searches for; picking "amy" after "hi" gives "hi @amy ".
                String username = data.getExtras().getString("username");
                AtParam atParam = new AtParam();
                atParam.setName(username);
                atList.add(atParam);

                activity_publish_comment_edit.setText(activity_publish_comment_edit.getText().toString() + " @" + username + " ");
                // setText puts the cursor at the start, so after the mention is restyled the
                // selection is moved back to the end of the text.
                RegularMethod.extractMentionToLink(activity_publish_comment_edit, PublishCommentActivity.class);
                CharSequence text = activity_publish_comment_edit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        }
    }


    //清除不存在的AT对象
    private void removeAtList(String s) {
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
            AtParam atParam = iterator.next();
            // A mention survives only if its space-delimited form is still present: with atList
            // [amy, bob] and text "hi @amy ", bob is removed, and so is amy if the trailing space
            // was deleted. A name picked twice stays as two entries while it is present.
            if (!s.contains(" @" + atParam.getName() + " ")) iterator.remove();
        }
    }

    /**
     * 收起键盘
     */
    private void inputMethodDown() {
        // The window token comes from getCurrentFocus, so a view must hold focus when the emoji
        // panel opens.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 唤起键盘
     */
    private void inputMethodUp() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard on the comment field without forcing it, so the
        // system may decline.
        imm.showSoftInput(activity_publish_comment_edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
