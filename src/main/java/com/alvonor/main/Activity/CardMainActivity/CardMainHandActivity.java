/*
 * Shows one post fetched by postId through getHandCard, with a header describing the post and a
 * paged list of its comments below it. getDetailedPostData stores the server result in
 * detailedPost and calls setViews. setViews fills the header, builds the comment list and adapter,
 * loads the first page through loadData(0) and only then attaches the header click handlers in
 * clickEvent. detailedPost stays null until that first response arrives, so every handler
 * reachable earlier checks it first. The user can comment with @mentions collected from
 * TouchMeActivity, like, follow or message the author, share to several platforms, and collect,
 * report or delete the post from bottom sheets. Server changes to counts are mirrored locally and
 * broadcast to other screens through NotificationCenter.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.alvonor.main.Activity.Adapter.CardMainAdapter.CardMainAdapter;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishCommentActivity.PublishCommentActivity;
import com.alvonor.main.Activity.TouchMeActivity.TouchMeActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.Model.HandChoose.HandCardMainHeader;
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
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainBottomSheet;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ImageView.CardMainImageView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.alvonor.main.View.TagView.TagView;
import com.alvonor.main.View.TextView.EmojiTextViewInListItem;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Request code 300 launches the mention picker and 400 the inner comment screen. onActivityResult
 * reacts only when they return result codes 301 and 401 respectively; any other pairing is
 * ignored.
 */
public class CardMainHandActivity extends FragmentActivity {

    /**
     * These views belong to the content layout and are bound by ButterKnife.inject in onCreate,
     * then released by ButterKnife.reset in onDestroy. The header fields below are looked up by
     * hand because they live in a separately inflated header layout that is not part of the
     * content view.
     */
    @InjectView(R.id.activity_card_main_body_listview) AutoListViewOnlyFooter activity_card_main_body_listview;
    @InjectView(R.id.activity_card_main_body_title_text) TextView activity_card_main_body_title_text;
    @InjectView(R.id.activity_card_main_body_publish_comment_bottom) LinearLayout activity_card_main_body_publish_comment_bottom;
    @InjectView(R.id.activity_card_main_body_publish_comment_button) TextView activity_card_main_body_publish_comment_button;
    @InjectView(R.id.activity_card_main_body_publish_comment_edittext) EmojiconEditText activity_card_main_body_publish_comment_edittext;
    @InjectView(R.id.activity_card_main_body_publish_comment_emojicons) EmojiView activity_card_main_body_publish_comment_emojicons;

    /**
     * Header views, each assigned in onCreate by findViewById on the inflated list header; they
     * stay null until that block has run.
     */
    TextView activity_card_main_header_comment_v2;
    TextView activity_card_main_header_like_v2;
    ImageView activity_card_main_header_like_mark_v2;

    CircularImageView activity_card_main_header_avatar;
    TextView activity_card_main_header_attention;
    LinearLayout activity_card_main_header_attention_border;
    ImageView activity_card_main_header_sell;
    EmojiconTextView activity_card_main_header_brand;
    EmojiconTextView activity_card_main_header_is_new;
    EmojiconTextView activity_card_main_header_title;
    EmojiconTextView activity_card_main_header_property;
    EmojiconTextView activity_card_main_header_money;
    EmojiconTextView activity_card_main_header_username;
    EmojiconTextView activity_card_main_header_description;
    ImageView activity_card_main_header_username_v2_special;
    EmojiconTextView activity_card_main_header_location;
    EmojiTextViewInListItem activity_card_main_header_content;
    TextView activity_card_main_header_time;
    TagView activity_card_main_header_label;
    RelativeLayout activity_card_main_header_banner_border;
    LinearLayout activity_card_main_header_property_layout;
    LinearLayout activity_card_main_header_brand_layout;
    LinearLayout activity_card_main_header_label_layout;
    LinearLayout activity_card_main_header_location_border;
    LinearLayout activity_card_main_header_like_people;
    LinearLayout activity_card_main_header_like_people_layout;
    LinearLayout activity_card_main_header_like_layout_v2;
    LinearLayout activity_card_main_header_share_layout_v2;

    View activity_card_main_header_divide;

    CardMainImageView cardmainImageView;
    private ImageView activity_card_main_header_like_people_img;

    /**
     * list is created in setViews and shared with the adapter, so it is null until the post detail
     * has loaded. The publish handler uses list == null as one signal that the post is not ready
     * yet.
     */
    private CardMainAdapter adapter;
    private List<PostComment> list;
    private AlertDialog updateAlertDialog;
    private AlertDialog deleteAlertDialog;
    /**
     * Loading dialog shown while a comment is being published; it is dismissed in both the success
     * and error callbacks of that request.
     */
    private Dialog dialog;

    /**
     * Read from the intent extras in onCreate, each defaulting to 0 when the extra is absent.
     */
    private int reply_id = 0, at_id = 0 , like_id = 0;
    /**
     * Paging cursor for comments: 0 requests the first page, and after each non-empty batch it
     * becomes the id of the last comment received, so the next load continues after it.
     */
    private int lastCommentId = 0;
    /**
     * postId comes from the intent and drives the detail, comment, collect, report and delete
     * requests. receivedId is the id echoed back in the server response and drives the liker and
     * publish-comment requests.
     */
    private int postId = 0;
    /**
     * Page size handed to the list view so its footer can compare each batch size against it.
     */
    private int pageSize = 10;
    /**
     * Which share is waiting for a paListener result: 0 means none, and 1 to 5 identify the
     * platform chosen in the share sheet. The handler toasts only while this is non-zero, then
     * resets it to 0, so a second callback for the same share stays silent.
     */
    private int myShareType = 0;
    private int receivedId = 0;

    /**
     * Re-entry guards: each is set before a like or follow request is sent and cleared in that
     * request's onCompleted or onError, so repeated taps while a request is in flight send
     * nothing.
     */
    private boolean likeClicked;
    private boolean attentionClicked;

    /**
     * Post detail from the server; null until getDetailedPostData's onNext, and mutated locally
     * (like, follow and comment state) after successful actions.
     */
    private HandCardMainHeader detailedPost;
    private CardMainBottomSheet.Builder cardMainBottomSheet;
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;

    private View activity_card_main_body_listview_header;
    private int currentImagePosition = 0;
    private ArrayList<String> imageUrlList;
    private ArrayList<String> originalImageUrlList;

    //at联系人
    private List<AtParam> atList = new ArrayList<>();
    /** 帖子内容按下的时间，用于判断长按 */
    private long lastActionDownTime;

    /**
     * Turns share results into handler messages: completion sends 1, error sends -1 and cancel
     * sends 0. The handler was created on the main thread, so the resulting toast is shown there
     * whatever thread the listener is called on.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            {
                ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onComplete");
                handler.sendEmptyMessage(1);
            }
        }

        public void onError(Platform platform, int action, Throwable t) {
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onError, i="+action+", throwable="+t.toString());
            handler.sendEmptyMessage(-1);
        }

        public void onCancel(Platform platform, int action) {
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onCancel");
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Message -1 toasts a share failure and 1 a share success, each only when a share is pending,
     * and then clears myShareType. Message 0 and any other value are ignored. The collect and
     * report callbacks reuse this handler; collect success sends 1, which produces the
     * share-success toast only if a share is still pending at that moment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    if (myShareType != 0) {
                        ToastUtils.setToast(R.string.toast_share_failed);
                        myShareType = 0;
                    }
                    break;
                case 1:
                    if (myShareType != 0) {
                        ToastUtils.setToast(R.string.toast_share_success);
                        myShareType = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.activity_card_main_body_publish_comment_bottom_touch)
    void activity_publish_comment_bottom_touch() {
        Intent intent = new Intent(this, TouchMeActivity.class);
        startActivityForResult(intent, 300);
    }

    /**
     * Toggles between the emoji panel and the soft keyboard so that only one of them takes up
     * screen space: showing the panel hides the keyboard, and hiding the panel brings the keyboard
     * back.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_bottom_emoji)
    void activity_publish_comment_bottom_emoji() {
        if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
            inputMethodUp();
        } else {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }
    }

    /**
     * Publishes the typed comment. Users who are not logged in are sent to LoginActivity. If the
     * post has not loaded, a toast is shown instead. Text that is empty after trimming is
     * rejected, and so is text longer than 100 chars; String.length counts UTF-16 units, so an
     * emoji outside the basic plane counts as 2. For example, 101 units is refused and 100 is
     * accepted.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_button)
    void activity_publish_comment_publish() {

        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            CardMainHandActivity.this.startActivity(intent);
        } else if (detailedPost == null || list == null) {
            ToastUtils.setToast(R.string.toast_not_have);
        } else {
            String commentString = activity_card_main_body_publish_comment_edittext.getText().toString();

            if("".equals(commentString.trim())){
                ToastUtils.setToast(R.string.toast_publish_null);
            }else if(commentString.length() > 100){
                ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
            }else{
                // Mentions the user has since deleted from the text must be pruned before atList
                // is attached to the request; otherwise they would still be sent as mentioned
                // users.
                removeAtList(commentString);
                CommentParam commentParam = new CommentParam();
                commentParam.setText(commentString);
                commentParam.setAt(atList);
                dialog.show();
                // The comment is posted against receivedId, the id from the loaded detail, not the
                // intent's postId.
                Request.adapter(commentParam).create(PostComment.Action.class).
                        publishComment(receivedId, commentParam).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<JsonElement>() {
                            // On success the first page is reloaded, and the header count is
                            // incremented locally instead of being refetched. The input, mention
                            // list and emoji panel are then reset for the next comment.
                            @Override
                            public void onCompleted() {
                                ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-completed");
                                ToastUtils.setToast(R.string.toast_publish_success);

                                dialog.dismiss();
                                loadData(0);
                                activity_card_main_body_publish_comment_edittext.setText("");
                                detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
                                activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
                                inputMethodDown();
                                atList.clear();
                                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);

                                // Every update is sent under three notification names with the
                                // same payload: {post id, like count, comment count, liked flag}.
                                // For example, a liked post 42 with 3 likes that now has 8
                                // comments sends {42, 3, 8, 1}; the same post unliked sends {42,
                                // 3, 8, 0}.
                                if (detailedPost.isIs_like()) {
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                } else {
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                }
                            }

                            // On failure the typed text and atList are left untouched, so the user
                            // can send the same comment again.
                            @Override
                            public void onError(Throwable e) {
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
        }
    }

    @OnClick(R.id.activity_card_main_body_title_back)
    public void backClick(View view){
        this.finish();
    }

    /**
     * Opens the "more" sheet and does nothing until the post has loaded. A logged-in user whose
     * name equals the post author sees the delete item with report hidden; everyone else sees
     * report with delete hidden.
     */
    @OnClick(R.id.activity_card_main_body_title_other)
    void activity_card_main_body_title_other() {
        if (detailedPost != null) {
            if (User.isLogin() && User.currentUser().getName().equals(detailedPost.getAuthor())) {
                if (cardMainMoreBottomSheet != null) {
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

    /**
     * Builds the screen, starts loading the post, and creates both bottom sheets. Header click
     * handlers are not attached here; they are attached in clickEvent once setViews has data to
     * show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, because injection looks the
        // annotated ids up in the view that has just been set.
        setContentView(R.layout.activity_card_main_hand_body);
        ButterKnife.inject(this);

        // Keeps the keyboard closed when the screen opens, so the comment box does not grab input
        // before the user taps it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //init ShareSDK
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // The loading dialog cannot be dismissed by touching outside it, so it stays up until the
        // publish request reports back.
        dialog = DialogUtils.createLoadingDialog(CardMainHandActivity.this);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater factory = getLayoutInflater();
        // The header is inflated without a parent and added to the list as a header view. This
        // shifts comment rows down by one position, which onItemClick compensates for with
        // position - 1.
        activity_card_main_body_listview_header = LayoutInflater.from(CardMainHandActivity.this)
                .inflate(R.layout.activity_card_main_hand_body_header, null);

        activity_card_main_body_listview.addHeaderViews(activity_card_main_body_listview_header);

        activity_card_main_header_like_people_img = (ImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_img);

        activity_card_main_header_avatar = (CircularImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_avatar);
        activity_card_main_header_username = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username);
        activity_card_main_header_username_v2_special = (ImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username_v2_special);
        activity_card_main_header_description = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_description);
        activity_card_main_header_attention = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention);
        activity_card_main_header_attention_border = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention_border);
        activity_card_main_header_sell = (ImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_sell);
        activity_card_main_header_title = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_title);

        activity_card_main_header_banner_border = (RelativeLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_banner_border);
        activity_card_main_header_property_layout = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property_layout);
        activity_card_main_header_brand_layout = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_brand_layout);
        activity_card_main_header_share_layout_v2 = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_share_layout_v2);

        activity_card_main_header_like_v2 = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_v2);
        activity_card_main_header_like_mark_v2 = (ImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_mark_v2);
        activity_card_main_header_comment_v2 = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_comment_v2);
        activity_card_main_header_like_layout_v2  = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_layout_v2);
        activity_card_main_header_like_people_layout= (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_layout);
        activity_card_main_header_like_people = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people);

        activity_card_main_header_property = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property);
        activity_card_main_header_money = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_money);
        activity_card_main_header_brand = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_brand);
        activity_card_main_header_is_new = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_is_new);

        activity_card_main_header_divide = activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_divide);
        activity_card_main_header_content = (EmojiTextViewInListItem) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_content);

        activity_card_main_header_location_border = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location_border);
        activity_card_main_header_label_layout = (LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label_layout);
        activity_card_main_header_label = (TagView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label);
        activity_card_main_header_location = (EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location);
        activity_card_main_header_time = (TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_time);

        cardmainImageView = (CardMainImageView) activity_card_main_body_listview_header.findViewById(R.id.cardmainImageView);

        // getExtras() must be non-null, so callers must start this activity with extras. post_id
        // falls back to 0 when missing.
        postId = getIntent().getExtras().getInt("post_id", 0);
        reply_id = getIntent().getExtras().getInt("reply_id", 0);
        at_id = getIntent().getExtras().getInt("at_id", 0);
        like_id = getIntent().getExtras().getInt("like_id", 0);

        // Starts the detail request. Its results are delivered on the main thread, and only the
        // onNext path leads on to setViews.
        getDetailedPostData();

        //输入框的监听，用于关闭表情并打开键盘
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodUp();
                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                return false;
            }
        });

        activity_card_main_body_publish_comment_edittext.setHint("  ~" + activity_card_main_body_publish_comment_edittext.getHint());

        // Share sheet shown as a grid from a menu resource; the `which` argument is the menu item
        // id. Across the branches, a share_text or share_url equal to "0" means the server
        // supplied none, so the text is built from the post content and the link from the post id
        // instead.
        cardMainBottomSheet = new CardMainBottomSheet.Builder(this)
                .grid()
                .sheet(R.menu.cardmain_share_list)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (detailedPost != null) {
                            switch (which) {
                                case R.id.activity_card_main_body_share_sina:
                                    myShareType = 1;
                                    OnekeyShare oks = new OnekeyShare();
                                    oks.setPlatform(SinaWeibo.NAME);
                                    // This branch decides on share_text being "0", while the other
                                    // platform branches decide on share_url.
                                    if (detailedPost.getShare_text().equals("0")) {
                                        String str = detailedPost.getContent().getText();
                                        // Long content is cut to its first 19 chars plus six dots.
                                        // For example, a 25-char text becomes 19 + 6 = 25 chars,
                                        // while a text of exactly 20 chars is kept as it is.
                                        if (str != null && str.length() > 20) {
                                            str = str.substring(0, 19) + "......";
                                        }
                                        // Text that is non-empty and not a single space is quoted
                                        // in the share text; otherwise str is placed at the front
                                        // unquoted.
                                        if (str != null && str.length() > 0 && !str.equals(" ")) {
                                            oks.setText("\"" + str + "\" 来自 @骑友会 的分享: http://share.example/#/app/posts/" + detailedPost.getPost_id() + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @骑友会」");
                                        } else {
                                            oks.setText(str + " 来自 @骑友会 的分享: http://share.example/#/app/posts/" + detailedPost.getPost_id() + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @骑友会」");
                                        }
                                        // Only the first image of the post is attached to the
                                        // share.
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                    } else {
                                        oks.setText(detailedPost.getShare_text());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                    }
                                    // setSilent(false) makes the one-key share show its editing UI
                                    // before sending, instead of sharing directly.
                                    oks.setSilent(false);
                                    oks.show(CardMainHandActivity.this);
                                    myShareType = 0;//一键分享的结果不回到paListener，不再等它
                                    break;
                                // The Wechat platform is called directly with paListener attached,
                                // so myShareType stays 3 until the listener reports back through
                                // the handler.
                                case R.id.activity_card_main_body_share_wechat:
                                    if (detailedPost != null) {
                                        myShareType = 3;
                                        Platform.ShareParams wechat = new Platform.ShareParams();
                                        if (detailedPost.getShare_url().equals("0")) {
                                            // Null content becomes a single space, which the next
                                            // check treats as blank, so the generic title and text
                                            // are used instead of an empty share.
                                            String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                            if (str != null && str.length() > 20) {
                                                str = str.substring(0, 19) + "......";
                                            }
                                            if (str.equals(" ") || str.equals(" ")) {
                                                //如果是空，赋一般的内容
                                                wechat.setText("@骑友会");
                                                wechat.setTitle("分享");
                                            } else {
                                                wechat.setText(str);
                                                wechat.setTitle(str);
                                            }
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                wechat.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                            }
                                            wechat.setUrl(" http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                        } else {
                                            wechat.setText(detailedPost.getShare_text());
                                            wechat.setTitle(detailedPost.getShare_text());
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                wechat.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                            }
                                            wechat.setUrl(detailedPost.getShare_url());
                                        }
                                        // SHARE_WEBPAGE sends the share as a link card built from
                                        // the text, title, image and URL set above.
                                        wechat.setShareType(Platform.SHARE_WEBPAGE);
                                        Platform weixin = ShareSDK.getPlatform(CardMainHandActivity.this, Wechat.NAME);
                                        weixin.setPlatformActionListener(paListener);
                                        weixin.share(wechat);
                                    }
                                    break;
                                // Same flow as the Wechat branch, aimed at the WechatMoments
                                // platform, with pending type 2.
                                case R.id.activity_card_main_body_share_pengyouquan:
                                    ATLog.e("CardMainActivity----Click", "-------------------share_pengyouquan");
                                    if (detailedPost != null) {
                                        myShareType = 2;
                                        Platform.ShareParams wechatMoments = new Platform.ShareParams();
                                        if (detailedPost.getShare_url().equals("0")) {
                                            String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                            if (str != null && str.length() > 20) {
                                                str = str.substring(0, 19) + "......";
                                            }
                                            if (str.equals(" ") || str.equals(" ")) {
                                                //如果是空，赋一般的内容
                                                wechatMoments.setText("@骑友会");
                                                wechatMoments.setTitle("分享");
                                            } else {
                                                wechatMoments.setText(str);
                                                wechatMoments.setTitle(str);
                                            }
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                wechatMoments.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                            }
                                            wechatMoments.setUrl(" http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                        } else {
                                            wechatMoments.setText(detailedPost.getShare_text());
                                            wechatMoments.setTitle(detailedPost.getShare_text());
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                wechatMoments.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                            }

                                            wechatMoments.setUrl(detailedPost.getShare_url());
                                        }
                                        wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
                                        Platform weixinMoments = ShareSDK.getPlatform(CardMainHandActivity.this, WechatMoments.NAME);
                                        weixinMoments.setPlatformActionListener(paListener);
                                        weixinMoments.share(wechatMoments);
                                    }
                                    break;
                                // QQ goes through the one-key share UI. The post link is given as
                                // the title URL, and myShareType is reset right after show, just
                                // as in the Weibo branch.
                                case R.id.activity_card_main_body_share_qq:
                                    OnekeyShare qq = new OnekeyShare();
                                    qq.setPlatform(QQ.NAME);
                                    myShareType = 4;
                                    if (detailedPost.getShare_url().equals("0")) {
                                        String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                        if (str != null && str.length() > 20) {
                                            str = str.substring(0, 19) + "......";
                                        }
                                        if (str.equals(" ") || str.equals(" ")) {
                                            //如果是空，赋一般的内容
                                            qq.setText("@骑友会");
                                            qq.setTitle("分享");
                                        } else {
                                            qq.setText(str);
                                            qq.setTitle(str);
                                        }
                                        qq.setTitleUrl("http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            qq.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                    } else {
                                        qq.setText(detailedPost.getShare_text());
                                        qq.setTitle(detailedPost.getShare_text());
                                        qq.setTitleUrl(detailedPost.getShare_url());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            qq.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                    }
                                    qq.setSilent(false);
                                    qq.show(CardMainHandActivity.this);
                                    myShareType = 0;//一键分享的结果不回到paListener，不再等它
                                    break;
                                // QZone is shared directly through its Platform with paListener
                                // attached, so pending type 5 is resolved by the callback. Besides
                                // the title URL, a site name and site URL are also set.
                                case R.id.activity_card_main_body_share_qq_zone:
                                    myShareType = 5;
                                    Platform.ShareParams qqZone = new Platform.ShareParams();
                                    if (detailedPost.getShare_url().equals("0")) {
                                        String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                        if (str != null && str.length() > 20) {
                                            str = str.substring(0, 19) + "......";
                                        }
                                        if (str.equals(" ") || str.equals(" ")) {
                                            //如果是空，赋一般的内容
                                            qqZone.setText("@骑友会");
                                            qqZone.setTitle("分享");
                                        } else {
                                            qqZone.setText(str);
                                            qqZone.setTitle(str);
                                        }
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            qqZone.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                        qqZone.setTitleUrl("http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                        qqZone.setSite("骑友会");
                                        qqZone.setSiteUrl("http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                    } else {
                                        qqZone.setText(detailedPost.getShare_text());
                                        qqZone.setTitle(detailedPost.getShare_text());
                                        qqZone.setTitleUrl(detailedPost.getShare_url());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            qqZone.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                        qqZone.setSite("骑友会");
                                        qqZone.setSiteUrl(detailedPost.getShare_url());
                                    }
                                    Platform qqZoneplatform = ShareSDK.getPlatform(CardMainHandActivity.this, QZone.NAME);
                                    qqZoneplatform.setPlatformActionListener(paListener);
                                    qqZoneplatform.SSOSetting(false);
                                    qqZoneplatform.share(qqZone);
                                    break;
                                // Copies either the link built from the post id or the server
                                // share_url to the system clipboard, then confirms with a toast.
                                // Unlike the other items, no network request or callback is
                                // involved.
                                case R.id.activity_card_main_body_share_url:
                                    if (detailedPost.getShare_url().equals("0")) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(" http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                    } else {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(detailedPost.getShare_url());
                                    }
                                    ToastUtils.setToast(R.string.copy_success);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // Tapping the share area of the header opens the share grid built above.
        activity_card_main_header_share_layout_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardMainBottomSheet.show();
            }
        });

        // Handles the collect, report and delete items of the "more" sheet. Collect and report
        // require login and act on postId from the intent.
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.activity_card_main_collect_card:
                                ATLog.e("CardMainActivity----Click", "-------------------share_keep");
                                if (!User.isLogin()) {
                                    ToastUtils.setToast(R.string.toast_not_login);
                                } else {
                                    // Collect request: success toasts and sends handler message 1,
                                    // while error and onNext send 0, which the handler ignores.
                                    Request.adapter("1234567890987654321").create(Post.Action.class)
                                            .putKeep(postId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonElement>() {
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
                                                public void onNext(JsonElement jsonElement) {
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
                                    // Report request: every callback sends handler message 0, so
                                    // the only visible result is the success toast in onCompleted.
                                    Request.adapter("1234567890987654321").create(Post.Action.class)
                                            .reportCard(postId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonElement>() {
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
                                                public void onNext(JsonElement jsonElement) {
                                                    ATLog.e("CardMainActivity-put", "share_report-onNext");
                                                    handler.sendEmptyMessage(0);
                                                }
                                            });
                                }
                                break;
                            // Delete asks for confirmation first, using the shared update_dialog
                            // layout with its title, message and button texts replaced. A new
                            // dialog is built each time this item is chosen.
                            case R.id.activity_card_main_delete_card:
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CardMainHandActivity.this);
                                View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
                                alertDialogBuilder.setView(view);
                                deleteAlertDialog = alertDialogBuilder.create();
                                deleteAlertDialog.setView(view, 0, 0, 0, 0);
                                TextView title = (TextView)view.findViewById(R.id.update_dialog_title);
                                title.setText(getResources().getString(R.string.delete_content_title));
                                TextView textView = (TextView)view.findViewById(R.id.update_dialog_message);
                                textView.setText(getResources().getString(R.string.delete_content_content));
                                TextView download = (TextView)view.findViewById(R.id.update_dialog_button_download);
                                download.setText(getResources().getString(R.string.ok));
                                download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The dialog is closed before the request is sent. On
                                        // success the screen broadcasts refreshSquareData and
                                        // getCardMessage so other screens drop the post, and then
                                        // finishes. On failure it only toasts, and the post stays
                                        // on screen.
                                        deleteAlertDialog.dismiss();
                                        Request.adapter("1234567890987654321").create(DetailedPost.Action.class)
                                                .deleteCard(postId)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<JsonElement>() {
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
                                                    public void onNext(JsonElement jsonElement) {
                                                    }
                                                });
                                    }
                                });
                                TextView downloadNo = (TextView)view.findViewById(R.id.update_dialog_button_not_download);
                                downloadNo.setText(getResources().getString(R.string.cancel));
                                downloadNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteAlertDialog.dismiss();
                                    }
                                });
                                deleteAlertDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                });
        activity_card_main_body_publish_comment_emojicons.setEditText(activity_card_main_body_publish_comment_edittext);
    }

    /**
     * Attaches the header handlers. It is called at the end of setViews, so detailedPost has
     * already been set when these listeners can run.
     */
    private void clickEvent(){
        //用户
        activity_card_main_header_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailedPost == null) {
                    ToastUtils.setToast(R.string.toast_not_have);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainHandActivity.this, UserPeopleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", detailedPost.getAuthor());
                    bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                    intent.putExtras(bundle);
                    CardMainHandActivity.this.startActivity(intent);
                }
            }
        });


        //私信/关注者
        activity_card_main_header_attention_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (User.isLogin()) {
                    if (!attentionClicked) {
                        attentionClicked = true;
                        if (!detailedPost.getAuthor().equals(User.currentUser().getName())) {
                            if (detailedPost.getType() == 4 || detailedPost.getType() == 5) {
                                Intent intent = new Intent(CardMainHandActivity.this, ChatActivity.class);
                                intent.putExtra("userId", com.alvonor.main.Utils.StringMd5Utils.encode32LowercaseMd5(detailedPost.getAuthor()));
                                CardMainHandActivity.this.startActivity(intent);
                                attentionClicked = false;
                            } else {
                                // The follow state and its look change only after the server
                                // succeeds. Following shows the grey text with the pressed border;
                                // not following shows the blue rgb(46,163,237) text with the plain
                                // border, the same pairs setViews uses on first display.
                                if (detailedPost.isIs_follow()) {
                                    Request.adapter("1234567890987654321").create(User.Action.class)
                                            .putNotFollow(detailedPost.getAuthor())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonElement>() {
                                                @Override
                                                public void onCompleted() {
                                                    activity_card_main_header_attention.setText(R.string.activity_card_main_body_attention);
                                                    activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
                                                    activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border);
                                                    detailedPost.setIs_follow(false);
                                                    attentionClicked = false;
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    attentionClicked = false;
                                                }

                                                @Override
                                                public void onNext(JsonElement jsonElement) {
                                                }
                                            });
                                } else {
                                    Request.adapter("1234567890987654321").create(User.Action.class)
                                            .putFollow(detailedPost.getAuthor())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonElement>() {
                                                @Override
                                                public void onCompleted() {
                                                    activity_card_main_header_attention.setText(R.string.user_foucs_before);
                                                    activity_card_main_header_attention.setTextColor(Color.rgb(153, 153, 153));
                                                    activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
                                                    detailedPost.setIs_follow(true);
                                                    attentionClicked = false;
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    attentionClicked = false;
                                                }

                                                @Override
                                                public void onNext(JsonElement jsonElement) {
                                                }
                                            });
                                }
                            }

                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainHandActivity.this, LoginActivity.class);
                    CardMainHandActivity.this.startActivity(intent);
                    attentionClicked = false;
                }
            }
        });

        //赞
        activity_card_main_header_like_layout_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (User.isLogin()) {
                    if (!likeClicked) {
                        likeClicked = true;
                        if (detailedPost.isIs_like()) {
                            Request.adapter("1234567890987654321").create(Post.Action.class)
                                    .putNotLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_header_like_v2);
                                            activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_like_13);
                                            detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() - 1);
                                            activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
                                            detailedPost.setIs_like(false);
                                            likeClicked = false;
                                            NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                            getPostv2RecentLikedPeople();
                                            NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                            NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            likeClicked = false;
                                        }

                                        @Override
                                        public void onNext(JsonElement jsonElement) {

                                        }
                                    });
                        } else {
                            Request.adapter("1234567890987654321").create(Post.Action.class)
                                    .putLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_like_press);
                                            detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() + 1);
                                            activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_liked_13);
                                            activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
                                            detailedPost.setIs_like(true);
                                            likeClicked = false;
                                            NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                            getPostv2RecentLikedPeople();
                                            NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                            NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            likeClicked = false;
                                        }

                                        @Override
                                        public void onNext(JsonElement jsonElement) {
                                        }
                                    });
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainHandActivity.this, LoginActivity.class);
                    CardMainHandActivity.this.startActivity(intent);
                }
            }
        });


        //关闭表情，打开键盘
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE){
                    activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                    inputMethodUp();
                    return true;
                }else{
                    inputMethodUp();
                    return false;
                }
            }
        });
    }

    /**
     * Loads the post by postId. On error it toasts and closes the screen; a null result closes it
     * too. On success it stores the detail, records the server id in receivedId, sets the title to
     * the publish_card string, a middle dot and the city name, then loads the likers and fills the
     * header.
     */
    private void getDetailedPostData() {

        Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .getHandCard(postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HandCardMainHeader>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("CardMainActivity--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                        ToastUtils.setToast(R.string.toast_not_have);
                        finish();
                    }

                    @Override
                    public void onNext(HandCardMainHeader theDetailedPost) {
                        detailedPost = theDetailedPost;

                        if (detailedPost == null) {
                            ATLog.e("CardMainActivity", "null detailedPost");
                            finish();
                        } else {
                            receivedId = detailedPost.getPost_id();
                            activity_card_main_body_title_text.setText(CardMainHandActivity.this.getResources().getString(R.string.publish_card) + "·" + detailedPost.getCity_name());
                            getPostv2RecentLikedPeople();
                            setViews();
                        }
                    }
                });
    }

    /**
     * Fetches recent likers by receivedId and shows the likers row only on success. Errors are
     * only logged, so the row keeps whatever visibility and avatars it had before.
     */
    private void getPostv2RecentLikedPeople() {

        Requestv2.adapter("1234567890987654321").create(CardAction.class)
                .getPostv2RecentLikedPeople(receivedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecentLikedPeople>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("CardMainActivityv2--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("CardMainActivityv2--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(List<RecentLikedPeople> theRecentLikedPeopleList) {
                        activity_card_main_header_like_people_layout.setVisibility(View.VISIBLE);
                        setupLiked(theRecentLikedPeopleList);
                        ATLog.e("CardMainActivityv2--Request", "onNext---" + theRecentLikedPeopleList.size());
                    }
                });
    }

    /**
     * Fills the header from detailedPost and then sets up the comment list. It creates a new list
     * and adapter on every call and ends by loading page one and attaching the header click
     * handlers, so it assumes detailedPost is non-null.
     */
    private void setViews(){
        Picasso.with(this)
                .load(ImageUrlUtils.translateAvatar(detailedPost.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(activity_card_main_header_avatar);

        activity_card_main_header_username.setText(detailedPost.getAuthor());

        // user_rank 1 gets the special name color and badge; any other rank gets the normal color
        // with the badge hidden.
        if (detailedPost.getUser_rank() == 1) {
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.special_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(View.VISIBLE);
        } else {
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.normal_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(View.GONE);
        }
        activity_card_main_header_description.setText(detailedPost.getAuthor_description()  == null ? "" : detailedPost.getAuthor_description());

        // The title is shown only when it is non-null and non-blank after trimming; otherwise its
        // row is removed from the layout.
        if (detailedPost.getTitle() != null && !"".equals(detailedPost.getTitle().trim())) {
            activity_card_main_header_title.setVisibility(View.VISIBLE);
            activity_card_main_header_title.setText("" + detailedPost.getTitle());
        }else{
            activity_card_main_header_title.setVisibility(View.GONE);
        }

        if ((detailedPost.getImages() != null && detailedPost.getImages().size() > 0)) {
            activity_card_main_header_banner_border.setVisibility(View.VISIBLE);
            setupImages();
        }else{
            activity_card_main_header_banner_border.setVisibility(View.GONE);
        }

        // Content is hidden only when it is null or its text is exactly one space; other blank
        // strings are still shown.
        if (detailedPost.getContent() != null && !" ".equals(detailedPost.getContent().getText())) {
            activity_card_main_header_content.setVisibility(View.VISIBLE);
            activity_card_main_header_content.setText(detailedPost.getContent().getText());
        } else {
            activity_card_main_header_content.setVisibility(View.GONE);
        }

        // Mentions and links are styled only when the content is visible. A failure while styling
        // is logged, so the plain text still shows.
        if(activity_card_main_header_content.getVisibility() == View.VISIBLE){
            try{
                RegularMethod.setSuperLinkCardMain(activity_card_main_header_content, UserPeopleActivity.class, this);
            }catch (Exception e){
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:"+e.getMessage());
            }
            // Custom touch handling for the content. DOWN records the time and consumes the event.
            // On UP the touch point is moved into layout coordinates: padding is subtracted and
            // scroll is added. The line and then the char offset are found, and any ClickableSpan
            // at that offset is looked up. MOVE, CANCEL and other actions return false.
            activity_card_main_header_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CharSequence text = ((TextView) v).getText();
                    Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
                    TextView widget = (TextView) v;
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        if(action == MotionEvent.ACTION_DOWN) {
                            lastActionDownTime = System.currentTimeMillis();
                            return true;
                        }
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // For example, a touch at x = 120 with 20 px total left padding and no
                        // horizontal scroll becomes x = 100 in layout coordinates before the
                        // offset lookup.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();
                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        ClickableSpan[] link = sText.getSpans(off, off,
                                ClickableSpan.class);
                        if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                // A press counts as long when more than 1000 ms pass between DOWN
                                // and UP. For example, 1200 ms opens the copy dialog, while 300 ms
                                // on a link fires only the first span's click.
                                if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                    showCopyDialog(widget);
                                } else {
                                    link[0].onClick(widget);
                                }
                            }
                        }else if(action == MotionEvent.ACTION_UP) {
                            if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                showCopyDialog(widget);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // Each label becomes a tag in grey #8E8E8E at text size 14 and padding 4, separated by a
        // space. Touches go through spanClick, and a tapped tag opens LabelActivity with that
        // label_name.
        if(detailedPost.getLabels() != null && detailedPost.getLabels().size() > 0){
            activity_card_main_header_label_layout.setVisibility(View.VISIBLE);
            List<TagView.Tag> tags = new ArrayList<>();
            for(Label label : detailedPost.getLabels()){
                tags.add(new TagView.Tag(label.getLabel_name(), Color.parseColor("#8E8E8E")));
            }
            activity_card_main_header_label.setTextSise(14);
            activity_card_main_header_label.setTagPadding(4);
            activity_card_main_header_label.setNeedEllipsize(false);
            activity_card_main_header_label.setTags(tags, " ");
            activity_card_main_header_label.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean ret = false;
                    return spanClick(v, event, ret);
                }
            });
            activity_card_main_header_label.setListener(new TagView.OnSpanTextClickListener() {
                @Override
                public void onclick(String text) {
                    Intent intent = new Intent();
                    intent.setClass(CardMainHandActivity.this, LabelActivity.class);
                    intent.putExtra("label_name", text);
                    CardMainHandActivity.this.startActivity(intent);
                }
            });
        }else{
            activity_card_main_header_label_layout.setVisibility(View.GONE);
        }

        // The location row is shown only when a location object is present; its name is shown as
        // given.
        if (detailedPost.getLocation() != null) {
            activity_card_main_header_location_border.setVisibility(View.VISIBLE);
            activity_card_main_header_location.setText(detailedPost.getLocation().getName());
        }else{
            activity_card_main_header_location_border.setVisibility(View.GONE);
        }

        // Types 4 and 5 are the trade layouts: they show the badge, properties and the divider,
        // and the author button becomes a message button. Every other type hides those views and
        // shows the follow state instead, using the same colors the follow toggle uses.
        if(detailedPost.getType() != 4 && detailedPost.getType() != 5){
            activity_card_main_header_property_layout.setVisibility(View.GONE);
            activity_card_main_header_brand_layout.setVisibility(View.GONE);
            activity_card_main_header_sell.setVisibility(View.GONE);
            activity_card_main_header_money.setVisibility(View.GONE);
            activity_card_main_header_divide.setVisibility(View.GONE);
            activity_card_main_header_property.setVisibility(View.GONE);
            if(detailedPost.isIs_follow() && User.isLogin()){
                activity_card_main_header_attention.setText(R.string.user_foucs_before);
                activity_card_main_header_attention.setTextColor(Color.rgb(153, 153, 153));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
            }else{
                activity_card_main_header_attention.setText(R.string.activity_card_main_body_attention);
                activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border);
            }
        }else{
            activity_card_main_header_sell.setVisibility(View.VISIBLE);
            activity_card_main_header_property_layout.setVisibility(View.VISIBLE);
            if (detailedPost.getType() == 4) {
                activity_card_main_header_money.setVisibility(View.VISIBLE);
                // With the pattern "#.00" there are always two decimals and no forced integer
                // digit. For example, 1234.5 formats as "1234.50" and 0.5 as ".50", each shown
                // after the currency sign and a space.
                DecimalFormat format = new DecimalFormat("#.00");
                activity_card_main_header_money.setText("￥ " + format.format(detailedPost.getContent().getPrice()));

                // is_new 0 shows the used badge with the mileage and a km suffix, and 1 shows the
                // new badge. A missing motor_info or any other value leaves the badge and the text
                // as they were.
                if(detailedPost.getMotor_info() != null && detailedPost.getMotor_info().getIs_new() == 0){
                    activity_card_main_header_sell.setImageResource(R.drawable.card_main_hand_used_52);
                    activity_card_main_header_is_new.setText(getResources().getString(R.string.hand_used_distance) + detailedPost.getMotor_info().getMileage() + "km");
                }else if(detailedPost.getMotor_info() != null && detailedPost.getMotor_info().getIs_new() == 1){
                    activity_card_main_header_sell.setImageResource(R.drawable.card_main_hand_new_52);
                    activity_card_main_header_is_new.setText(R.string.hand_new);
                }

                // The property text shows when motor_types is non-blank. For type 4 the empty case
                // uses INVISIBLE, which keeps its space in the row; the type 5 branch below uses
                // GONE.
                if (detailedPost.getMotor_info() != null
                        && detailedPost.getMotor_info().getMotor_types() != null
                        && !"".equals(detailedPost.getMotor_info().getMotor_types().trim())) {
                    activity_card_main_header_property.setVisibility(View.VISIBLE);
                    activity_card_main_header_property.setText(detailedPost.getMotor_info().getMotor_types());
                }
                else {
                    activity_card_main_header_property.setVisibility(View.INVISIBLE);
                }
                // Brand shows when motor_brands is non-null and either it or the model is
                // non-blank. The text is the brand, a space, then the model unless the model is
                // null, empty or contains "所有". For example, brand "X" with a model containing
                // that word shows "X ".
                if (detailedPost.getMotor_info() != null
                        && detailedPost.getMotor_info().getMotor_brands() != null &&
                        (!"".equals(detailedPost.getMotor_info().getMotor_brands().trim())
                                || (detailedPost.getMotor_info().getMotor_brand_models() != null
                                && !"".equals(detailedPost.getMotor_info().getMotor_brand_models().trim())))) {
                    activity_card_main_header_brand.setText(detailedPost.getMotor_info().getMotor_brands()+
                            " "+(detailedPost.getMotor_info().getMotor_brand_models() != null && !"".equals(detailedPost.getMotor_info().getMotor_brand_models())
                            && !detailedPost.getMotor_info().getMotor_brand_models().contains("所有") ? detailedPost.getMotor_info().getMotor_brand_models() : ""));
                    activity_card_main_header_brand.setVisibility(View.VISIBLE);
                }
                else {
                    activity_card_main_header_brand.setVisibility(View.INVISIBLE);
                }

            } else {
                // Type 5 shows the buy badge and hides both the price and the new or used text.
                activity_card_main_header_money.setVisibility(View.GONE);
                activity_card_main_header_sell.setImageResource(R.drawable.card_main_hand_buy_52);
                activity_card_main_header_is_new.setVisibility(View.GONE);

                if (detailedPost.getMotor_info() != null
                        && detailedPost.getMotor_info().getMotor_types() != null
                        && !"".equals(detailedPost.getMotor_info().getMotor_types().trim())) {
                    activity_card_main_header_property.setVisibility(View.VISIBLE);
                    activity_card_main_header_property.setText(detailedPost.getMotor_info().getMotor_types());
                }
                else {
                    activity_card_main_header_property.setVisibility(View.GONE);
                }
                if (detailedPost.getMotor_info() != null
                        && detailedPost.getMotor_info().getMotor_brands() != null
                        && (!"".equals(detailedPost.getMotor_info().getMotor_brands().trim())
                                    || (detailedPost.getMotor_info().getMotor_brand_models() != null
                                && !"".equals(detailedPost.getMotor_info().getMotor_brand_models().trim())))) {
                    activity_card_main_header_brand.setText(detailedPost.getMotor_info().getMotor_brands()+
                            " "+(detailedPost.getMotor_info().getMotor_brand_models() != null && !"".equals(detailedPost.getMotor_info().getMotor_brand_models())
                            && !detailedPost.getMotor_info().getMotor_brand_models().contains("所有") ? detailedPost.getMotor_info().getMotor_brand_models() : ""));
                    activity_card_main_header_brand.setVisibility(View.VISIBLE);
                }
                else {
                    activity_card_main_header_brand.setVisibility(View.GONE);
                }
            }
            // In the trade layouts the author button reads as a message button; the matching click
            // in clickEvent opens ChatActivity rather than following.
            activity_card_main_header_divide.setVisibility(View.VISIBLE);
            activity_card_main_header_attention.setText(R.string.activity_card_main_body_letter);
            activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
            activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
        }

        // The author button is hidden on one's own post, whichever type it is, so the checks above
        // only set its text and color.
        if(User.isLogin() && User.currentUser().getName().equals(detailedPost.getAuthor())){
            activity_card_main_header_attention_border.setVisibility(View.GONE);
        }

        String headerTime = detailedPost.getCreated_at();
        headerTime = DateUtils.timestampToDeatil(headerTime);
        activity_card_main_header_time.setText(headerTime);

        // The liked icons are set only for a logged-in user who likes the post; otherwise the
        // icons from the layout remain.
        if (User.isLogin() && detailedPost.isIs_like()) {
            activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_like_press);
            activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_liked_13);
        }
        activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
        activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());

        list = new ArrayList<>();

        adapter = new CardMainAdapter(CardMainHandActivity.this, list);

        activity_card_main_body_listview.setPageSize(pageSize);

        activity_card_main_body_listview.setAdapter(adapter);

        // Position 0 is the header and position list.size() + 1 is the footer, so both are
        // ignored; any other position maps to comment position - 1. For example, with 10 comments,
        // position 1 opens list[0] and position 11 does nothing.
        activity_card_main_body_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position-1 == list.size() || position == 0){
                }else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainHandActivity.this, InnerCommentActivity.class);
                    intent.putExtra("comment_id", list.get(position - 1).getComment_id());
                    // ActivityStatus is passed here as the enum value itself, while the avatar
                    // click passes its ordinal int.
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.CardMainActivity);
                    CardMainHandActivity.this.startActivityForResult(intent, 400);
                }
            }
        });

        // The list footer's load-more calls mode 1, which appends a page after lastCommentId.
        activity_card_main_body_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });

        // The first page is requested before the header handlers are attached; both take effect on
        // the main thread.
        loadData(0);
        clickEvent();
    }

    /**帖子内容的超链接长按复制粘贴功能*/
    private void showCopyDialog(final TextView textView){
        // show() comes before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first shown.
        final Dialog copyDialog = new AlertDialog.Builder(CardMainHandActivity.this).create();
        copyDialog.show();
        copyDialog.setContentView(R.layout.dialog_copy_content);

        // Tapping the tip copies the whole text of the view, not just the link that was pressed.
        TextView tip = (TextView)copyDialog.findViewById(R.id.dialog_copy_tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringYouExtracted = textView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) CardMainHandActivity.this.getSystemService(CardMainHandActivity.this.CLIPBOARD_SERVICE);
                clipboard.setText(stringYouExtracted);
                copyDialog.dismiss();
                ToastUtils.setToast(R.string.copy_clipboard);
            }
        });
    }

    /**
     * Builds two URL lists from the post images, one from translateCardMainUrl and one from
     * translateCardMainSmallUrl, and hands both to the image view before initView is called.
     */
    private void setupImages() {
        imageUrlList = ImageUrlUtils.translateCardMainUrl(detailedPost.getImages());
        originalImageUrlList = ImageUrlUtils.translateCardMainSmallUrl(detailedPost.getImages());

        cardmainImageView.setImageUrlList(imageUrlList);
        cardmainImageView.setOriginalImageUrlList(originalImageUrlList);
        cardmainImageView.initView(this);

    }

    /**
     * Maps the touch point to a char offset the same way as the content listener, but with no
     * timing. A touch on a span returns true for both DOWN and UP, so the view keeps receiving the
     * gesture, and the span's click fires only on UP. Any other touch returns the ret passed in,
     * which the caller gives as false.
     */
    private boolean spanClick(View v, MotionEvent event, boolean ret) {
        CharSequence text = ((TextView) v).getText();
        Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = (TextView) v;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = sText.getSpans(off, off,
                    ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Rebuilds the likers row: it clears old children, adds at most 6 liker avatars, then always
     * adds one "more" tile. For example, 9 likers give 6 + 1 = 7 children, and a null or empty
     * list gives only the tile. Tapping the row opens LikedPeopleActivity for this post.
     */
    private void setupLiked(List<RecentLikedPeople> theRecentLikedPeopleList) {
        activity_card_main_header_like_people.removeAllViews();
        if(theRecentLikedPeopleList != null)
        {
            // The bound is min(size, 6), so only the first six likers in server order are shown.
            for (int i=0; i < (theRecentLikedPeopleList.size() >= 6 ? 6 : theRecentLikedPeopleList.size()); i++) {
                View convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_scrollview_image_avatar, null, false);
                CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
                Picasso.with(this)
                        .load(ImageUrlUtils.translateAvatar(theRecentLikedPeopleList.get(i).getAvatar()))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(xml_full_img_below_middleimg);

                activity_card_main_header_like_people.addView(convertView);
            }
        }

        View convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_scrollview_image_avatar, null, false);
        CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
        Picasso.with(this)
                .load(R.drawable.card_main_header_more_like_v2)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(xml_full_img_below_middleimg);
        activity_card_main_header_like_people.addView(convertView);

        activity_card_main_header_like_people_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CardMainHandActivity.this, LikedPeopleActivity.class);
                intent.putExtra("post_id_to_liked_activity", detailedPost.getPost_id());
                CardMainHandActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Loads comments after a 700 ms delay on a Handler created on the calling thread. Mode 0
     * resets the cursor and replaces the list; mode 1 appends a page after lastCommentId. The
     * cursor is reset inside run, after the delay, not at call time.
     */
    private void loadData(final int what) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    lastCommentId = 0;
                }
                Request.adapter("1234567890987654321").create(PostComment.Action.class).
                        getCardComment(postId, lastCommentId).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only mode 1 resets the footer on failure, since only the footer
                                // starts mode 1 loads.
                                if (what == 1) {
                                    activity_card_main_body_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {
                                JsonArray jsonObjects = jsonElement.getAsJsonArray();
                                List<PostComment> comments = new ArrayList<PostComment>();
                                for (JsonElement element : jsonObjects) {
                                    // Each array element is converted to a PostComment; a response
                                    // that is not a JSON array makes getAsJsonArray throw.
                                    comments.add(com.alvonor.main.Application.Request.toObject(element, PostComment.class));
                                }

                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(comments);
                                        break;
                                    case 1:
                                        list.addAll(comments);
                                        // onLoadComplete is only needed in append mode, because
                                        // only the footer's load-more triggers mode 1. Fetch
                                        // errors in that mode reset the footer in onError.
                                        activity_card_main_body_listview.onLoadComplete();
                                        break;
                                    default:
                                        break;
                                }
                                // The batch size is reported for both modes so the list footer can
                                // compare it with pageSize.
                                activity_card_main_body_listview.setResultSize(comments.size());

                                // An empty batch leaves the cursor unchanged, so a later load-more
                                // asks for the same position again.
                                if (comments.size() > 0) {
                                    lastCommentId = comments.get(comments.size() - 1).getComment_id();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }, 700);
    }

    /**
     * Handles the results of the two child screens started with request codes 300 and 400.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 300 && resultCode == 301){

            // The mention is wrapped in spaces, as " @name ", which is the exact pattern
            // removeAtList searches for when publishing.
            String username = data.getExtras().getString("username");
            String atUsername = " @" + username + " ";
            // A name already in atList is never added twice. If the box still contains the
            // mention, a toast explains it; if the user has erased it, the mention is appended
            // again without adding a second entry.
            for(AtParam atParam : atList){
                if(username.equals(atParam.getName())){
                    //已在at列表且输入框中已有，显示toast
                    if(activity_card_main_body_publish_comment_edittext.getText().toString().contains(atUsername)){
                        ToastUtils.setToast(R.string.toast_not_at_same_name);
                        return;
                    }else{
                        //已在at列表但输入框中没有，重新显示@
                        activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString() + atUsername);
                        try{
                            // Rewriting the text drops earlier styling, so mentions are re-linked.
                            // Failures are logged and the plain text stays. The cursor is then
                            // moved to the end of the text.
                            RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
                        }catch (Exception e){
                            ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:"+e.getMessage());
                        }
                        CharSequence text = activity_card_main_body_publish_comment_edittext.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                        return;
                    }
                }
            }

            //第一次加入at列表
            AtParam atParam = new AtParam();
            // First time this name is picked: it is recorded in atList and the mention is appended
            // to the comment box.
            atParam.setName(username);
            atList.add(atParam);
            activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString() + atUsername);
            try{
                RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
            }catch (Exception e){
                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:"+e.getMessage());
            }
            CharSequence text = activity_card_main_body_publish_comment_edittext.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }

        // The inner comment screen returns 401 after adding a comment, so the first page is
        // reloaded and the header count goes up by one locally.
        if(requestCode == 400 && resultCode == 401){
            loadData(0);
            detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
            activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
        }
    }

    /**
     * Releases the ButterKnife bindings and stops the ShareSDK instance that onCreate initialized.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        ShareSDK.stopSDK(this);
    }

    /** 删除@列表中不符合条件的项目*/
    private void removeAtList(String commentString){
        // Keeps an entry only if the text still contains " @name " with both spaces. For example,
        // with atList [a, b] and text "hi @a ok", b is removed and a is kept; a mention typed at
        // the very start of the text, with no leading space, would be dropped.
        Iterator<AtParam> iterator = atList.iterator();
        while(iterator.hasNext()){
            AtParam atParam = iterator.next();
            if(!commentString.contains(" @"+atParam.getName()+" ")){
                iterator.remove();
            }
        }
    }

    /**关闭键盘事件*/
    private void inputMethodDown(){
        // Hides the keyboard using the window token of whichever view currently has focus;
        // HIDE_NOT_ALWAYS leaves it up if the user opened it explicitly.
        InputMethodManager manager = ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**打开键盘事件*/
    private void inputMethodUp(){
        // Requests the keyboard for the focused view; SHOW_IMPLICIT marks it as not explicitly
        // requested by the user.
        InputMethodManager manager = ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE));
        manager.showSoftInput(
                getCurrentFocus(),
                InputMethodManager.SHOW_IMPLICIT);
    }
}
