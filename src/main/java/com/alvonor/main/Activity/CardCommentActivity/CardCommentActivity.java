/*
 * Shows one post's comments and a composer for adding a comment. onCreate reads ids from the
 * intent and requests the post detail. When it arrives, receivedId is set and setViews builds the
 * list, which loadData fills page by page using lastCommentId as the cursor. Publishing checks the
 * text, trims atList to the mentions still present, posts, then reloads the first page. Mentions
 * come back from TouchMeActivity (request 300, result 301), and a 401 result from
 * InnerCommentActivity (request 400) triggers a reload. Both paths set result 401 for the caller.
 * The title menu offers collect, report or, to the author, delete.
 */
package com.alvonor.main.Activity.CardCommentActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.CardMainAdapter.CardMainAdapter;
import com.alvonor.main.Activity.CardMainActivity.InnerCommentActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.response.DetailedPost;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.PostComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.RecentLikedPeople;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CardCommentActivity extends Activity {

    /**
     * Taken from the "post_id" extra and used for the detail request and for collect, report and
     * delete. receivedId holds the post id returned in the detail and is what the comment, publish
     * and liked-people requests use; it stays 0 until the detail arrives.
     */
    private int postId = 0;
    /**
     * Handed to the list view only; the comment request itself carries just the post id and the
     * cursor.
     */
    private int pageSize = 10;
    /**
     * handleMessage shows a share toast only while this is non-zero and then resets it to 0, so
     * each share outcome toasts at most once.
     */
    private int myShareType = 0;
    private int receivedId = 0;
    /**
     * Loading dialog shown for the whole publish request and dismissed on both completion and
     * error.
     */
    private Dialog dialog;
    private int currentImagePosition = 0;
    private long lastActionDownTime;
    private boolean attentionClicked;
    private boolean likeClicked;
    /**
     * reply_id, at_id and like_id come from the intent extras (default 0) and are passed unchanged
     * to getDetailedCard.
     */
    private int reply_id = 0;
    private int at_id = 0;
    private int like_id = 0;
    /**
     * Paging cursor: the id of the last comment in the most recent page. loadData(0) resets it to
     * 0 before requesting.
     */
    private int lastCommentId = 0;
    /**
     * Null until the detail request emits. Publishing and the title menu both do nothing while it
     * is null.
     */
    private DetailedPost detailedPost;
    /**
     * Kept so onDestroy can unsubscribe the detail request; the other requests are not tracked.
     */
    private Subscription detailSubscription;
    private CardMainAdapter adapter;
    /**
     * Shared with the adapter and always changed in place, so notifyDataSetChanged sees new rows
     * without a new adapter.
     */
    private List<PostComment> list;
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    private AlertDialog deleteAlertDialog;
    private AlertDialog updateAlertDialog;
    /**
     * Names picked through TouchMeActivity. Pruned against the text before publishing and cleared
     * after a successful publish.
     */
    private List<AtParam> atList=new ArrayList<>();
    /**
     * These three fields are filled by the view injector and set back to null by ButterKnife.reset
     * in onDestroy.
     */
    @InjectView(R.id.activity_card_main_body_listview)
    AutoListViewOnlyFooter activity_card_main_body_listview;
    @InjectView(R.id.activity_card_main_body_publish_comment_edittext)
    EmojiconEditText activity_card_main_body_publish_comment_edittext;
    @InjectView(R.id.activity_card_main_body_publish_comment_emojicons)
    EmojiView activity_card_main_body_publish_comment_emojicons;

    /**
     * The picked name returns through onActivityResult with result code 301 and a "username"
     * extra.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_touch)
    void activity_publish_comment_bottom_touch() {
        Intent intent = new Intent(CardCommentActivity.this, TouchMeActivity.class);
        startActivityForResult(intent, 300);
    }

    @OnClick(R.id.activity_card_main_body_publish_comment_emoji)
    void activity_publish_comment_bottom_emoji() {
        // The emoji panel and the keyboard are toggled opposite to each other, so only one of them
        // takes the bottom of the screen.
        if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
            inputMethodUp();
        } else {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }
    }

    @OnClick(R.id.activity_card_main_body_publish_comment_button)
    void activity_publish_comment_publish() {
        // A user who is not logged in is sent to the login screen, and the typed text stays in the
        // box.
        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(CardCommentActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            String commentString = activity_card_main_body_publish_comment_edittext.getText().toString();
            // Whitespace-only text is rejected, but the length limit is checked on the untrimmed
            // string. For example, 98 letters plus two spaces (100 chars) passes, while 101 chars
            // is rejected.
            if ("".equals(commentString.trim())) {
                ToastUtils.setToast(R.string.toast_publish_null);
            } else if (commentString.length() > 100) {
                ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
            } else {
                // Without the detail, receivedId is still 0, so publishing is silently skipped.
                if (detailedPost == null) {
                    return;
                }
                // Must run before setAt so only mentions still written in the text are sent.
                removeAtList(commentString);
                CommentParam commentParam = new CommentParam();
                commentParam.setText(commentString);
                commentParam.setAt(atList);
                dialog.show();
                // Callbacks are observed on the main thread so they can touch views and the dialog
                // directly.
                Request.adapter(commentParam).create(PostComment.Action.class).publishComment(receivedId, commentParam).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                                // Success path: reload the first page, empty the box, and add one
                                // to the locally held comment count instead of refetching the
                                // post. Then drop the keyboard, forget the mentions, hide the
                                // emoji panel, and report 401 to the caller.
                                ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-completed");
                                ToastUtils.setToast(R.string.toast_publish_success);
                                dialog.dismiss();

                                loadData(0);
                                activity_card_main_body_publish_comment_edittext.setText("");
                                detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
                                inputMethodDown();
                                atList.clear();
                                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                                CardCommentActivity.this.setResult(401);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ATLog.e("publish-send-post-error", e.toString());
                                dialog.dismiss();
                                inputMethodDown();
                            }

                            @Override
                            public void onNext(JsonElement result) {
                                ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-onNext");
                            }
                        });
            }
        }
    }

    private void removeAtList(String commentString) {
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
            AtParam atParam = iterator.next();
            if (!commentString.contains(" @" + atParam.getName() + " ")) {
                iterator.remove();
            }
        }
    }

    @OnClick(R.id.activity_card_main_body_back)
    public void backClick(View v) {
        finish();
    }

    @OnClick(R.id.activity_card_main_body_title_other)
    void activity_card_main_body_title_other() {
        if (detailedPost != null) {
            // The author check compares the current user's name with the post's author string. The
            // author sees the delete entry and others see report.
            if ((User.isLogin()) && (User.currentUser().getName().equals(detailedPost.getAuthor()))) {
                if (cardMainMoreBottomSheet != null) {
                    // show() on the builder returns the displayed sheet, whose entries are then
                    // switched on or off.
                    CardMainMoreBottomSheet sheet = cardMainMoreBottomSheet.show();
                    sheet.deleteText.setVisibility(View.VISIBLE);
                    sheet.reportText.setVisibility(View.GONE);
                }
            } else {
                if (cardMainMoreBottomSheet != null) {
                    CardMainMoreBottomSheet sheet = cardMainMoreBottomSheet.show();
                    sheet.deleteText.setVisibility(View.GONE);
                    sheet.reportText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_comment);
        ButterKnife.inject(this);
        // Starts with the keyboard hidden; it only opens when the user touches the input box.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Paired with stopSDK in onDestroy.
        ShareSDK.initSDK(CardCommentActivity.this, "YOUR_SHARESDK_APP_KEY");

        dialog = DialogUtils.createLoadingDialog(CardCommentActivity.this);
        // The intent must carry extras; getExtras() returns null otherwise, and getInt on it would
        // throw.
        postId = getIntent().getExtras().getInt("post_id", 0);
        reply_id = getIntent().getExtras().getInt("reply_id", 0);
        at_id = getIntent().getExtras().getInt("at_id", 0);
        like_id = getIntent().getExtras().getInt("like_id", 0);

        // Asynchronous: setViews and the comment list only appear once this request emits.
        getDetailedPostData();
        // Returning false lets the EditText still handle the touch, such as placing the cursor.
        // clickEvent replaces this listener once the detail has loaded.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodUp();
                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                return false;
            }
        });
        // Prefixes the layout's own hint text.
        activity_card_main_body_publish_comment_edittext.setHint("  ~" + activity_card_main_body_publish_comment_edittext.getHint());
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(CardCommentActivity.this).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which carries the id of the tapped sheet entry.
                switch (which) {
                    case R.id.activity_card_main_collect_card:
                        ATLog.e("CardMainActivity----Click", "-------------------share_keep");
                        if (!User.isLogin()) {
                            ToastUtils.setToast(R.string.toast_not_login);
                        } else {
                            // Collect reports success to the handler as 1 and anything else as 0.
                            // handleMessage acts on 1 only while myShareType is non-zero and
                            // ignores 0.
                            Request.adapter("1234567890987654321").create(Post.Action.class).putKeep(postId).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            ATLog.e("CardMainActivity-put", "share_keep-completed");
                                            ToastUtils.setToast(R.string.toast_collect_success);
                                            handler.sendEmptyMessage(1);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ATLog.e("CardMainActivity-put-error-share_keep", e.toString());
                                            handler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void onNext(JsonElement result) {
                                            ATLog.e("CardMainActivity-put", "share_keep-onNext");
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                        }
                        break;
                    case R.id.activity_card_main_report_card:
                        ATLog.e("CardMainActivity----Click", "-------------------share_report");
                        if (!User.isLogin()) {
                            ToastUtils.setToast(R.string.toast_not_login);
                        } else {
                            // Report sends 0 to the handler in every callback, which handleMessage
                            // ignores; the only visible result is the success toast.
                            Request.adapter("1234567890987654321").create(Post.Action.class).reportCard(postId).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            ATLog.e("CardMainActivity-put", "share_report-completed");
                                            ToastUtils.setToast(R.string.toast_report_success);
                                            handler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ATLog.e("CardMainActivity-put-error-share_report", e.toString());
                                            handler.sendEmptyMessage(0);
                                        }

                                        @Override
                                        public void onNext(JsonElement result) {
                                            ATLog.e("CardMainActivity-put", "share_report-onNext");
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                        }
                        break;
                    case R.id.activity_card_main_delete_card:
                        // The confirmation reuses the update_dialog layout, relabelling its two
                        // buttons as OK and Cancel.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CardCommentActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
                        alertDialogBuilder.setView(view);
                        deleteAlertDialog = alertDialogBuilder.create();
                        // The four zero ints remove the dialog's default spacing around the custom
                        // view.
                        deleteAlertDialog.setView(view, 0, 0, 0, 0);
                        TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
                        title.setText(getResources().getString(R.string.delete_content_title));
                        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
                        textView.setText(getResources().getString(R.string.delete_content_content));
                        TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
                        download.setText(getResources().getString(R.string.ok));
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAlertDialog.dismiss();
                                // The confirm dialog is dismissed before the request starts. On
                                // completion the two notifications let other screens refresh and
                                // this screen closes; on error only a toast is shown.
                                Request.adapter("1234567890987654321").create(DetailedPost.Action.class).deleteCard(postId).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        subscribe(new Subscriber<JsonElement>() {
                                            @Override
                                            public void onCompleted() {
                                                ATLog.e("CardMainActivity--Request", "onCompleted");
                                                ToastUtils.setToast(R.string.toast_delete_publish_succeed);
                                                NotificationCenter.getInstance().postNotification("refreshSquareData");
                                                NotificationCenter.getInstance().postNotification("getCardMessage");
                                                finish();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                                                ToastUtils.setToast(R.string.toast_delete_publish_failed);
                                            }

                                            @Override
                                            public void onNext(JsonElement result) {
                                            }
                                        });
                            }
                        });
                        TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
                        downloadNo.setText(getResources().getString(R.string.cancel));
                        downloadNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAlertDialog.dismiss();
                            }
                        });
                        deleteAlertDialog.show();
                        break;
                }
            }
        });
        // Lets emoji picked in the panel be written into the comment box.
        activity_card_main_body_publish_comment_emojicons.setEditText(activity_card_main_body_publish_comment_edittext);
    }

    /**
     * Replaces the touch listener set in onCreate. When the emoji panel is open, the first touch
     * only swaps it for the keyboard and is consumed (true). Otherwise the keyboard is requested
     * and the EditText handles the touch as usual.
     */
    private void clickEvent() {
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
                    activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                    inputMethodUp();
                    flag = true;
                } else {
                    inputMethodUp();
                }
                return flag;
            }
        });
    }

    /**
     * A null detail closes the screen. Otherwise the post id it carries becomes receivedId before
     * the liked-people and comment requests use it. Each emission rebuilds the list and adapter
     * through setViews.
     */
    private void getDetailedPostData() {
        detailSubscription = Request.adapter("1234567890987654321").create(DetailedPost.Action.class).getDetailedCard(postId, reply_id, at_id, like_id).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DetailedPost>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("CardMainActivity--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(DetailedPost theDetailedPost) {
                        detailedPost = theDetailedPost;
                        if (detailedPost == null) {
                            ATLog.e("CardMainActivity", "null detailedPost");
                            finish();
                        } else {
                            receivedId = detailedPost.getPost_id();
                            getPostv2RecentLikedPeople();
                            setViews();
                        }
                    }
                });
    }

    /**
     * The returned list is only logged; nothing on screen uses it.
     */
    private void getPostv2RecentLikedPeople() {
        Requestv2.adapter("1234567890987654321").create(CardAction.class).getPostv2RecentLikedPeople(receivedId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<RecentLikedPeople>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("CardCommentActivity--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("CardCommentActivity--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(List<RecentLikedPeople> theRecentLikedPeopleList) {
                        ATLog.e("CardCommentActivity--Request", "onNext---" + theRecentLikedPeopleList.size());

                    }
                });
    }

    /**
     * Creates the list and adapter, wires row taps and load-more, then loads the first page.
     * clickEvent is installed last, swapping the composer's touch handling.
     */
    private void setViews() {
        list = new ArrayList<PostComment>();
        adapter = new CardMainAdapter(CardCommentActivity.this, list);
        activity_card_main_body_listview.setPageSize(pageSize);
        activity_card_main_body_listview.setAdapter(adapter);
        activity_card_main_body_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions not backed by a comment, such as any row past the end of list, are
                // ignored.
                if (position < list.size()) {
                    Intent intent = new Intent();
                    intent.setClass(CardCommentActivity.this, InnerCommentActivity.class);
                    intent.putExtra("comment_id", list.get(position).getComment_id());
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.CardMainActivity);
                    // InnerCommentActivity may answer 401, which onActivityResult handles for
                    // request 400.
                    startActivityForResult(intent, 400);
                }
            }
        });
        activity_card_main_body_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        loadData(0);
        clickEvent();
    }

    /**
     * what 0 reloads from the start and replaces the list; what 1 appends the next page. The
     * request runs after 700 ms on a Handler bound to the calling thread's looper.
     */
    private void loadData(final int what) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    lastCommentId = 0;//0第一次看，1看更多
                }
                Request.adapter("1234567890987654321").create(PostComment.Action.class).getCardComment(receivedId, lastCommentId).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed first-page load leaves the old rows in place. Only
                                // load-more needs onLoadComplete to release the list's loading
                                // state.
                                if (what == 1) {
                                    activity_card_main_body_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {
                                // The response is expected to be a JSON array of comment objects,
                                // each converted to a PostComment.
                                JsonArray jsonObjects = jsonElement.getAsJsonArray();
                                List<PostComment> comments = new ArrayList<PostComment>();
                                for (JsonElement element : jsonObjects) {
                                    comments.add(Request.toObject(element, PostComment.class));
                                }
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(comments);
                                        break;
                                    case 1:
                                        list.addAll(comments);
                                        activity_card_main_body_listview.onLoadComplete();
                                        break;
                                }
                                // The page's size is passed to the list view even when it is
                                // empty.
                                activity_card_main_body_listview.setResultSize(comments.size());
                                // An empty page leaves the cursor unchanged. For example, a page
                                // of ids 50 down to 41 sets lastCommentId to 41, and the next
                                // load-more sends 41.
                                if (comments.size() > 0) {
                                    lastCommentId = comments.get(comments.size() - 1).getComment_id();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }, 700);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A duplicate name already written in the text is refused with a toast. A duplicate the
        // user has deleted is appended again without a second AtParam. A new name is recorded in
        // atList first. For example, text "hi" and name amy become "hi @amy ".
        if (requestCode == 300 && resultCode == 301) {
            String username = data.getExtras().getString("username");
            String userString = " @" + username + " ";
            boolean isAtExist = false;
            for (AtParam atParam : atList) {
                if (username.equals(atParam.getName())) {
                    isAtExist = true;
                }
            }
            if (isAtExist) {
                // Mentions are matched with the same " @name " spacing that removeAtList uses.
                if (activity_card_main_body_publish_comment_edittext.getText().toString().contains(userString)){
                    ToastUtils.setToast(R.string.toast_not_at_same_name);
                    return;
                }
                activity_card_main_body_publish_comment_edittext.setText(
                        activity_card_main_body_publish_comment_edittext.getText().toString() + userString);
                try {
                    // Restyles mentions in the box. A failure only loses the styling and is
                    // logged, leaving the plain text.
                    RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
                } catch (Exception e) {
                    ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                }
                CharSequence text = activity_card_main_body_publish_comment_edittext.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    Selection.setSelection(spanText, text.length());
                }
            } else {
                AtParam atParam = new AtParam();
                atParam.setName(username);
                atList.add(atParam);
                activity_card_main_body_publish_comment_edittext.setText(
                        activity_card_main_body_publish_comment_edittext.getText().toString() + userString);
                try {
                    RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
                } catch (Exception e) {
                    ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                }
                CharSequence text = activity_card_main_body_publish_comment_edittext.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        } else if (requestCode == 400 && resultCode == 401) {
            loadData(0);
            // detailedPost is set by then, since the rows that open InnerCommentActivity only
            // exist after setViews ran.
            detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
            setResult(401);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the detail request is cancelled. Other requests still in flight can deliver to this
        // activity after it closes.
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        // Nulls the injected view fields.
        ButterKnife.reset(this);
        ShareSDK.stopSDK(CardCommentActivity.this);
    }

    /**
     * Maps share outcomes to handler codes: 1 for complete, -1 for error and 0 for cancel.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onComplete");
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onError, i=" + i + ", throwable=" + throwable.toString());
            handler.sendEmptyMessage(-1);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onCancel");
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Created as a field while the activity is constructed on the main thread, so messages are
     * handled there. Only 1 and -1 have cases; 0 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功
                    if (myShareType != 0) {
                        ToastUtils.setToast(R.string.toast_share_success);
                        myShareType = 0;
                    }
                    break;
                case -1:
                    //失败
                    if (myShareType != 0) {
                        ToastUtils.setToast(R.string.toast_share_failed);
                        myShareType = 0;
                    }
                    break;
            }
        }
    };

    /**
     * Needs some view to hold focus, because the window token comes from getCurrentFocus().
     */
    private void inputMethodDown() {
        InputMethodManager m = (InputMethodManager) CardCommentActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Not forced, so inputMethodDown (HIDE_NOT_ALWAYS) can hide the keyboard again.
     */
    private void inputMethodUp() {
        InputMethodManager m = (InputMethodManager) CardCommentActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the system may not show the keyboard.
        m.showSoftInput(activity_card_main_body_publish_comment_edittext, InputMethodManager.SHOW_IMPLICIT);
    }
}
