/*
 * Shows one comment with its replies in a list and lets the user reply, mention people, and delete
 * their own comment or reply. onCreate reads the ids from the intent extras, fills the list header
 * through getDetailedPostComment, and starts loadData(0) for the first page of replies. Scrolling
 * to the footer calls loadData(1), which fetches the page after lastInnerCommentId. Tapping a row
 * sets replyed_username, deleteId and isTop, which the bottom sheet and the publish button then
 * use. After a successful publish, showEnd makes loadData keep paging and scroll down until the
 * list reports it is full.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.CardMainAdapter.InnerCommentAdapter;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.params.CommentParam;
import com.alvonor.main.Model.response.DetailedPostComment;
import com.alvonor.main.Model.response.PostInnerComment;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.alvonor.main.View.TextView.EmojiTextViewInListItem;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 类名：InnerCommentActivity<br>
 * 功能：点击comment后的回复界面<br>
 * 使用说明：点击comment进入<br>
 */
public class InnerCommentActivity extends FragmentActivity {

    @InjectView(R.id.activity_inner_comment_listview)
    AutoListViewOnlyFooter activity_inner_comment_listview;
    @InjectView(R.id.activity_inner_comment_to_card_main)
    TextView activity_inner_comment_to_card_main;

    /**
     * Header row inflated in onCreate and added to the list; the row click handler treats position
     * 0 as this header and position n as list.get(n - 1).
     */
    private View activity_inner_comment_listview_header;
    /**
     * These header subviews are found by id in onCreate and filled in getDetailedPostComment's
     * onNext.
     */
    CircularImageView activity_inner_comment_header_avatar;
    EmojiconTextView activity_inner_comment_header_username;
    EmojiTextViewInListItem activity_inner_comment_header_content;
    TextView activity_inner_comment_header_time;
    /**
     * Loading dialog shown while a publish request runs; both onCompleted and onError of that
     * request dismiss it.
     */
    private Dialog dialog;
    /**
     * Rebuilt each time the bottom sheet's delete entry is chosen; its confirm and cancel buttons
     * both dismiss it.
     */
    private AlertDialog deleteCommentAlertDialog;

    /**
     * 回复的id
     */
    private int reply_id = 0;
    /**
     * 文章的id
     */
    private int post_id = 0;
    /**
     * “艾特”的id
     */
    private int at_id = 0;
    /**
     * “喜欢”的id
     */
    private int like_id = 0;
    /**
     * commentId
     */
    private int commentId;
    /**
     * lastInnerCommentId
     */
    private int lastInnerCommentId;
    /**
     * 文章的所有评论列表
     */
    private List<PostInnerComment> list;
    /**
     * InnerCommentAdapter
     */
    private InnerCommentAdapter adapter;
    /**
     * 显示最后一条评论
     */
    private boolean showEnd;
    /**
     * 评论Json
     */
    private DetailedPostComment detailedPostComment;
    /**
     * replyed_username
     */
    private String replyed_username;
    /**
     * EmojiconEditText
     */
    @InjectView(R.id.activity_inner_comment_publish_comment_edittext) EmojiconEditText activity_inner_comment_publish_comment_edittext;
    /**
     * EmojiView
     */
    @InjectView(R.id.activity_inner_comment_publish_comment_emojicons) EmojiView activity_inner_comment_publish_comment_emojicons;
    /**
     * RelativeLayout
     */
    @InjectView(R.id.activity_inner_comment_publish_comment_bottom) RelativeLayout activity_inner_comment_publish_comment_bottom;

    /**
     * Also wired to activity_publish_comment_publish by the injector.
     */
    @InjectView(R.id.activity_inner_comment_publish_comment_button)
    TextView activity_inner_comment_publish_comment_button;


    /**
     * True when the tapped row was the header, so a delete removes the whole comment; false for a
     * reply, whose id is then in deleteId.
     */
    private boolean isTop;
    /**
     * inner_comment_id of the last tapped reply row, read only when isTop is false.
     */
    private int deleteId;
    /**
     * Built at the end of onCreate; each tap on the user's own row calls show() on it, and the
     * returned sheet is kept in sheet.
     */
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;

    /**
     * Last sheet shown, null until a first show; dismissed after the reply choice or a successful
     * reply delete.
     */
    private CardMainMoreBottomSheet sheet = null;

    /**
     * Handed to the list view with setPageSize; the page request itself sends only commentId and
     * lastInnerCommentId.
     */
    private int pageSize = 50;

    /**
     * “艾特”人的列表
     */
    private List<AtParam> atList = new ArrayList<>();

    /**
     * loadData's delayed requests and the latest comment page request; onDestroy cancels both.
     */
    private Handler handler = new Handler();
    /**
     * Overwritten by every loadData run, so it refers to the most recent page request only.
     */
    private Subscription loadSubscription;

    /**
     * 选择要“艾特”的人
     */
    @OnClick(R.id.activity_inner_comment_publish_comment_touch)
    void activity_inner_comment_publish_comment_touch() {
        // Request code 300 is the one onActivityResult checks, together with result code 301,
        // before it reads the picked "username".
        Intent intent = new Intent(InnerCommentActivity.this, TouchMeActivity.class);
        startActivityForResult(intent, 300);
    }

    /**
     * 显示Emoji
     */
    @OnClick(R.id.activity_inner_comment_publish_comment_emoji)
    void activity_publish_comment_bottom_emoji() {
        // Keeps the emoji panel and the keyboard from showing at once: a visible panel is hidden
        // and the keyboard raised, otherwise the panel is shown and the keyboard lowered.
        if (activity_inner_comment_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
            activity_inner_comment_publish_comment_emojicons.setVisibility(View.GONE);
            inputMethodUp();
        } else {
            activity_inner_comment_publish_comment_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }
    }

    /**
     * 返回键
     */
    @OnClick(R.id.activity_inner_comment_back)
    void activity_inner_comment_back() {
        // Any setResult(401) made earlier by a publish or delete stays in effect for the caller.
        finish();
    }

    /**
     * 回复
     */
    @OnClick(R.id.activity_inner_comment_reply)
    void activity_inner_comment_reply() {
        // When logged in this click has no effect; only a logged-out user is sent to
        // LoginActivity.
        if (User.isLogin()) {
        } else {
            Intent intent=new Intent();
            intent.setClass(InnerCommentActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before inject, because inject looks the views up in it.
        setContentView(R.layout.activity_inner_comment);
        ButterKnife.inject(this);
        dialog = com.alvonor.main.Utils.DialogUtils.createLoadingDialog(this);


        getLayoutInflater();
        activity_inner_comment_listview_header = LayoutInflater.from(this).inflate(R.layout.activity_inner_comment_header, null);

        // Adding the header shifts every reply row down by one position.
        activity_inner_comment_listview.addHeaderViews(activity_inner_comment_listview_header);

        activity_inner_comment_header_avatar = (CircularImageView) activity_inner_comment_listview_header.findViewById(R.id.activity_inner_comment_header_avatar);
        activity_inner_comment_header_username = (EmojiconTextView) activity_inner_comment_listview_header.findViewById(R.id.activity_inner_comment_header_username);
        activity_inner_comment_header_content = (EmojiTextViewInListItem) activity_inner_comment_listview_header.findViewById(R.id.activity_inner_comment_header_content);
        activity_inner_comment_header_time = (TextView) activity_inner_comment_listview_header.findViewById(R.id.activity_inner_comment_header_time);
        // Each id defaults to 0 when the extra is absent; an empty replyed_username makes
        // getDetailedPostComment fall back to the comment's author.
        commentId = this.getIntent().getExtras().getInt("comment_id", 0);
        reply_id = this.getIntent().getExtras().getInt("reply_id", 0);
        post_id = this.getIntent().getExtras().getInt("post_id", 0);
        at_id = this.getIntent().getExtras().getInt("at_id", 0);
        like_id = this.getIntent().getExtras().getInt("like_id", 0);
        replyed_username = this.getIntent().getExtras().getString("replyed_username", "");
        // Publishing posts to receivedId, so replies go under the comment this screen was opened
        // for.
        receivedId = commentId;
        // The jump to the full post is offered only when a nonzero post_id was passed, since it is
        // the only value sent to CardMainActivityv2.
        if (post_id != 0) {
            activity_inner_comment_to_card_main.setVisibility(View.VISIBLE);
            activity_inner_comment_to_card_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(InnerCommentActivity.this, com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2.class);
                    intent.putExtra("post_id", post_id);
                    startActivity(intent);
                }
            });
        }

        // Runs at the same time as loadData(0) below; the two requests are independent and either
        // may finish first.
        getDetailedPostComment();

        list = new ArrayList<>();
        // The adapter holds this same list instance, so loadData changes it in place and then
        // calls notifyDataSetChanged.
        adapter = new InnerCommentAdapter(this, list);
        activity_inner_comment_listview.setAdapter(adapter);
        activity_inner_comment_listview.setPageSize(pageSize);

        activity_inner_comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ATLog.e("InnerCommentActivity", "listview : position----" + position);
                // Skips taps past the last reply, such as on the footer; with 3 replies and 1
                // header, positions 0 to 3 are handled and 4 is ignored.
                if (position < list.size() + activity_inner_comment_listview.getHeaderViewsCount()) {
                    if (position == 0) {
                        isTop = true;
                        // If the header comment has not loaded, the name is cleared and the fetch
                        // retried; that fetch's onNext then sets replyed_username to the author
                        // because it is empty.
                        if (detailedPostComment == null) {
                            replyed_username = "";
                            getDetailedPostComment();
                            return;
                        }
                        replyed_username = detailedPostComment.getAuthor();
                    } else {
                        // Position 2, for example, maps to list.get(1).
                        replyed_username = list.get(position - 1).getAuthor();
                        deleteId = list.get(position - 1).getInner_comment_id();
                        isTop = false;
                    }
                    if (User.isLogin()) {
                        // On the user's own row a sheet offers delete and reply, relabeled through
                        // deleteText and collectText; on anyone else's row only the reply hint is
                        // updated.
                        if (replyed_username.equals(User.currentUser().getName())) {
                            sheet = cardMainMoreBottomSheet.show();
                            sheet.deleteText.setText(R.string.delete_response);
                            sheet.collectText.setText(R.string.send_response);
                            sheet.deleteText.setVisibility(View.VISIBLE);
                            sheet.reportText.setVisibility(View.GONE);
                        } else {
                            showPublishComment();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(InnerCommentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        // Triggered by the list footer; appends the next page after lastInnerCommentId.
        activity_inner_comment_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });

        activity_inner_comment_publish_comment_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodUp();
                activity_inner_comment_publish_comment_emojicons.setVisibility(View.GONE);
            }
        });

        // While the emoji panel is showing, the first touch only swaps the panel for the keyboard
        // and is consumed; otherwise it returns false so the EditText still handles focus and
        // cursor placement.
        activity_inner_comment_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activity_inner_comment_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
                    activity_inner_comment_publish_comment_emojicons.setVisibility(View.GONE);
                    inputMethodUp();
                    return true;
                } else {
                    inputMethodUp();
                    return false;
                }
            }
        });

        // First page; loadData(0) resets lastInnerCommentId to 0 before the request.
        loadData(0);

        //初始化底部弹出框
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the view id of the chosen sheet row: delete opens a
                        // confirmation dialog, and collect, shown as "send response", only sets
                        // the reply hint.
                        switch (which) {
                            case R.id.activity_card_main_delete_card:
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InnerCommentActivity.this);
                                View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
                                alertDialogBuilder.setView(view);
                                deleteCommentAlertDialog = alertDialogBuilder.create();
                                deleteCommentAlertDialog.setView(view, 0, 0, 0, 0);
                                TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
                                title.setText(getResources().getString(R.string.delete_content_title));
                                TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
                                textView.setText(getResources().getString(R.string.delete_content_content));
                                TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
                                download.setText(getResources().getString(R.string.ok));
                                download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteCommentAlertDialog.dismiss();
                                        // Deleting the header deletes the whole comment, so on
                                        // success the screen reports 401 and closes. Deleting a
                                        // reply sends commentId with deleteId and then reloads
                                        // from the start.
                                        if (isTop) {
                                            Request.adapter("1234567890987654321").create(DetailedPostComment.Action.class)
                                                    .deleteDetailedPostComment(commentId)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<JsonElement>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            ATLog.e("CardMainActivity--Request", "onCompleted");
                                                            ToastUtils.setToast(R.string.toast_delete_publish_succeed);
                                                            setResult(401);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                                                            ToastUtils.setToast(R.string.toast_delete_publish_failed);
                                                        }

                                                        @Override
                                                        public void onNext(JsonElement jsonElement) {

                                                        }
                                                    });
                                        } else {
                                            Request.adapter("1234567890987654321").create(DetailedPostComment.Action.class)
                                                    .deleteDetailedPostInnerComment(commentId, deleteId)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<JsonElement>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            ATLog.e("CardMainActivity--Request", "onCompleted");
                                                            ToastUtils.setToast(R.string.toast_delete_publish_succeed);
                                                            // loadData(0) rebuilds the list from the first page
                                                            // so the deleted reply drops out.
                                                            loadData(0);
                                                            setResult(401);
                                                            if (sheet != null) {
                                                                sheet.dismiss();
                                                            }
                                                            activity_inner_comment_publish_comment_emojicons.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                                                            ToastUtils.setToast(R.string.toast_delete_publish_failed);
                                                        }

                                                        @Override
                                                        public void onNext(JsonElement jsonElement) {

                                                        }
                                                    });
                                        }
                                    }
                                });
                                TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
                                downloadNo.setText(getResources().getString(R.string.cancel));
                                downloadNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteCommentAlertDialog.dismiss();
                                    }
                                });
                                // The sheet stays open behind this dialog until a reply delete
                                // succeeds.
                                deleteCommentAlertDialog.show();
                                break;

                            case R.id.activity_card_main_collect_card:
                                showPublishComment();
                                if (sheet != null) {
                                    sheet.dismiss();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });

        activity_inner_comment_publish_comment_emojicons.setEditText(activity_inner_comment_publish_comment_edittext);

    }

    private void showPublishComment() {
        // Only the hint changes; the name to send is already in replyed_username, set by the row
        // click.
        activity_inner_comment_publish_comment_edittext.setHint("  " + getResources().getString(R.string.comment_reply) + " " + replyed_username);
    }

    /**
     * Fetches the comment using commentId together with reply_id, at_id and like_id from the
     * intent. onNext fills the header, sets the reply hint, and attaches mention links, a
     * link-aware touch handler and the avatar click. onError does nothing, so the header stays
     * empty and a later tap on row 0 retries.
     */
    private void getDetailedPostComment() {
        Request.adapter("1234567890987654321")
                .create(DetailedPostComment.Action.class)
                .getDetailedPostComment(commentId, reply_id, at_id, like_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        detailedPostComment = Request.toObject(jsonElement, DetailedPostComment.class);
                        activity_inner_comment_header_username.setText(detailedPostComment.getAuthor());
                        String innerHeaderTime = detailedPostComment.getCreated_at();
                        innerHeaderTime = DateUtils.getMonth_Time(innerHeaderTime);
                        activity_inner_comment_header_time.setText(innerHeaderTime);
                        activity_inner_comment_header_content.setText(detailedPostComment.getText());
                        // Both branches set the same hint; they differ only in whether a name
                        // passed through the intent is kept or the comment's author is used.
                        if (!"".equals(replyed_username)) {
                            activity_inner_comment_publish_comment_edittext.setHint("  " + getResources().getString(R.string.comment_reply) + " " + replyed_username);
                        } else {
                            replyed_username = detailedPostComment.getAuthor();
                            activity_inner_comment_publish_comment_edittext.setHint("  " + getResources().getString(R.string.comment_reply) + " " + replyed_username);
                        }
                        // Turns mentions in the header text into links to UserPeopleActivity; a
                        // failure is only logged, so the plain text still shows.
                        try {
                            RegularMethod.setSuperLink(activity_inner_comment_header_content, UserPeopleActivity.class, InnerCommentActivity.this);
                        }catch (Exception e){
                            ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                        }

                        // Maps a touch to a character offset and forwards it to a ClickableSpan
                        // there. Down and up are both consumed when they land on a link, but the
                        // click fires only on up. Touches elsewhere return false so the header
                        // row's item click still works.
                        activity_inner_comment_header_content.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                boolean ret = false;
                                CharSequence text = ((TextView) v).getText();
                                // newSpannable gives a SpannableString that carries the spans of
                                // the displayed text, so getSpans can see the mention links.
                                Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
                                TextView widget = (TextView) v;
                                int action = event.getAction();

                                if (action == MotionEvent.ACTION_UP ||
                                        action == MotionEvent.ACTION_DOWN) {
                                    int x = (int) event.getX();
                                    int y = (int) event.getY();

                                    // View coordinates become text coordinates: padding is taken
                                    // off and scroll added back, so a touch at x=50 with 10 left
                                    // padding and scrollX 0 gives x=40.
                                    x -= widget.getTotalPaddingLeft();
                                    y -= widget.getTotalPaddingTop();

                                    x += widget.getScrollX();
                                    y += widget.getScrollY();

                                    Layout layout = widget.getLayout();
                                    // The line is found from y first, then the character offset on
                                    // that line from x.
                                    int line = layout.getLineForVertical(y);
                                    int off = layout.getOffsetForHorizontal(line, x);

                                    ClickableSpan[] link = sText.getSpans(off, off, ClickableSpan.class);

                                    if (link.length != 0) {
                                        if (action == MotionEvent.ACTION_UP) {
                                            link[0].onClick(widget);
                                        }
                                        ret = true;
                                    }

                                }
                                return ret;
                            }
                        });

                        // White is used both while loading and when the image fails.
                        Picasso.with(InnerCommentActivity.this)
                                .load(ImageUrlUtils.translateAvatar(detailedPostComment.getAuthor_avatar()))
                                .placeholder(R.color.white)// PlaceHolder and error images.
                                .error(R.color.white)
                                .into(activity_inner_comment_header_avatar);

                        // Opens the author's profile, passing the ClickAvatar ordinal as
                        // ActivityStatus.
                        activity_inner_comment_header_avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (detailedPostComment == null) {
                                    ToastUtils.setToast(R.string.toast_not_have);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(InnerCommentActivity.this, UserPeopleActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("username", detailedPostComment.getAuthor());
                                    bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                });
    }

    private void loadData(final int what) {
        // Every load waits 700 ms on handler, which runs on the main thread. "what" 0 reloads
        // from the start and replaces the list; 1 fetches the page after lastInnerCommentId and
        // appends it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(what==0){
                    // Resets the cursor so the request starts from the first reply.
                    lastInnerCommentId=0;
                }
                // Each run replaces loadSubscription, which onDestroy unsubscribes.
                loadSubscription = Request.adapter("1234567890987654321")
                        .create(PostInnerComment.Action.class)
                        .getInnerComment(commentId,lastInnerCommentId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // For a footer load, onLoadComplete resets the footer so another
                                // load can start; a failed first load leaves the list unchanged.
                                if (what == 1) {
                                    activity_inner_comment_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {
                                // The body is a JSON array with one PostInnerComment per element.
                                JsonArray jsonObjects = jsonElement.getAsJsonArray();
                                List<PostInnerComment> innerComments = new ArrayList<>();
                                for (JsonElement jsonElement1 : jsonObjects) {
                                    innerComments.add(Request.toObject(jsonElement1, PostInnerComment.class));
                                }
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(innerComments);
                                        break;
                                    case 1:
                                        list.addAll(innerComments);
                                        activity_inner_comment_listview.onLoadComplete();
                                        break;
                                }
                                // The list view is told the page size; when the page is empty but
                                // the list already has items, 1 is reported instead of 0.
                                activity_inner_comment_listview.setResultSize(innerComments.size());
                                if(innerComments.size()>0){
                                    // Moves the cursor to the last reply just received, so the
                                    // next loadData(1) continues after it; an empty page leaves
                                    // the cursor where it was.
                                    lastInnerCommentId=innerComments.get(innerComments.size()-1).getInner_comment_id();
                                }else if(list.size()>0){
                                    activity_inner_comment_listview.setResultSize(1);
                                }
                                adapter.notifyDataSetChanged();
                                // Set after a publish. Each pass scrolls to the last visible row
                                // and chains another loadData(1), 700 ms later, until isLoadFull;
                                // then showEnd is cleared.
                                if(showEnd){
                                    activity_inner_comment_listview.setSelection(activity_inner_comment_listview.getLastVisiblePosition());
                                    if (!activity_inner_comment_listview.isLoadFull()) {
                                        loadData(1);
                                    } else {
                                        showEnd = false;
                                    }
                                }
                            }
                        });
            }
        },700);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result from TouchMeActivity (code 300, result 301) adds a mention. Others fall
        // through to the check for result 211, which ignores the request code.
        if (requestCode == 300 && resultCode == 301) {//艾特朋友圈
            String username = data.getExtras().getString("username");
            String atUsername = " @" + username + " ";
            //确保同名只有一人
            boolean alreadyAt = false;
            // Picking "amy" appends " @amy ". Picking her again while " @amy " is still in the
            // text is refused; if the text no longer has it, the existing atList entry is reused
            // instead of adding a duplicate.
            for (AtParam atParam : atList) {
                if (username.equals(atParam.getName())) {
                    if (activity_inner_comment_publish_comment_edittext.getText().toString().contains(atUsername)) {
                        ToastUtils.setToast(R.string.toast_not_at_same_name);
                        return;
                    } else {
                        alreadyAt = true;
                        break;
                    }
                }
            }
            if (!alreadyAt) {
                AtParam atParam = new AtParam();
                atParam.setName(username);
                atList.add(atParam);
            }
            // Setting the whole text again lets extractMentionToLink rebuild the spans over the
            // new text.
            activity_inner_comment_publish_comment_edittext.setText(activity_inner_comment_publish_comment_edittext.getText().toString() + atUsername);
            try {
                RegularMethod.extractMentionToLink(activity_inner_comment_publish_comment_edittext, PublishCommentActivity.class);
            }catch (Exception e){
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
            }
            CharSequence text = activity_inner_comment_publish_comment_edittext.getText();
            // The EditText's text is an Editable, which is Spannable, so the caret moves to the
            // end after the appended mention.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else {
            switch (resultCode) {
                case 211:
                    // Result 211 reloads the replies from the start.
                    loadData(0);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending load would reach the views reset below.
        handler.removeCallbacksAndMessages(null);
        // Unsubscribing stops pending callbacks from calling the adapter and the list view after
        // reset.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        ButterKnife.reset(this);
    }

    /**
     * Set to commentId in onCreate; publishInnerComment posts to this id.
     */
    private int receivedId;

    private void removeAtList(String commentString) {
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
            AtParam atParam = iterator.next();
            if (!commentString.contains(" @" + atParam.getName() + " ")) {
                iterator.remove();
            }
        }
    }

    /**
     * 隐藏
     */
    private void animationDown(final ViewGroup view) {
        // Only starts an animation on a visible view and never changes its visibility itself.
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(InnerCommentActivity.this, R.anim.bottom_out);
            view.startAnimation(animation);
        }
    }

    /**
     * 显示
     */
    private void animationUp(final ViewGroup view) {
        // Same rule as animationDown, with the slide-in animation.
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(InnerCommentActivity.this, R.anim.comment_bottom_in);
            view.startAnimation(animation);
        }
    }

    private void inputMethodDown() {//隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void inputMethodUp() {//显示输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the focused view; SHOW_IMPLICIT lets the system decline.
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }


    @OnClick(R.id.activity_inner_comment_publish_comment_button)
    void activity_publish_comment_publish() {
        // Checks run in this order: logged in, text not blank, at most 100 characters, a reply
        // target set. A 101-character text, for example, gets the too-long toast.
        if (User.isLogin()) {
            String commentString = activity_inner_comment_publish_comment_edittext.getText().toString();
            if ("".equals(commentString.trim())) {
                ToastUtils.setToast(R.string.toast_publish_null);
            } else if (commentString.length() > 100) {
                ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
            } else if (replyed_username == null || "".equals(replyed_username)) {
                ToastUtils.setToast(R.string.activity_publish_comment_no_replyed_username);
            } else {
                // Mentions removed from the text are pruned before atList goes into the request.
                removeAtList(commentString);
                CommentParam commentParam = new CommentParam();
                commentParam.setText(commentString);
                commentParam.setAt(atList);
                commentParam.setReplied_user_name(replyed_username);
                dialog.show();

                Request.adapter(commentParam)
                        .create(PostInnerComment.Action.class)
                        .publishInnerComment(receivedId,commentParam)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                                // On success, showEnd and setIsLoadFull(false) let loadData(1)
                                // fetch from lastInnerCommentId onward, pick up the new reply and
                                // scroll to it. The text and atList are cleared, and 401 is set as
                                // the result.
                                ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-completed");
                                ToastUtils.setToast(R.string.toast_publish_success);
                                dialog.dismiss();
                                showEnd = true;
                                activity_inner_comment_listview.setIsLoadFull(false);
                                loadData(1);
                                activity_inner_comment_publish_comment_edittext.setText("");
                                inputMethodDown();
                                setResult(401);
                                atList.clear();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the text and atList stay, so the same reply can be
                                // sent again.
                                ATLog.e("publish-send-post-error", e.toString());
                                dialog.dismiss();
                                inputMethodDown();
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {
                                ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-onNext");
                            }
                        });
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(InnerCommentActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }


}
