/*
 * Shows one post in full. A header inflated into the comment list holds the author, text, images,
 * labels, location, price and the like and comment counts, and the list below it pages through
 * comments. onCreate binds views, reads the post and notification ids from the intent and requests
 * the post; only when it arrives does setViews fill the header, build the adapter, start the first
 * comment load and attach the header listeners through clickEvent. Publishing, liking and
 * following change the server first, then update the shared detailedPost and the header, and post
 * the new counts to other screens through NotificationCenter.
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
import android.text.Editable;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fields and clicks on the activity layout come from the generated injector. The header views are
 * looked up by hand in onCreate because they live in the separately inflated list header, not in
 * the activity layout.
 */
public class CardMainActivityv2 extends FragmentActivity {
    @InjectView(R.id.activity_card_main_body_listview)
    AutoListViewOnlyFooter activity_card_main_body_listview;
    /**
     * Inflated from its own layout and added to the list as a header, so its child views scroll
     * with the comments and have to be found through it rather than through the activity.
     */
    private View activity_card_main_body_listview_header;
    @InjectView(R.id.activity_card_main_body_title_text)
    TextView activity_card_main_body_title_text;

    @InjectView(R.id.activity_card_main_body_publish_comment_button)
    TextView activity_card_main_body_publish_comment_button;

    @InjectView(R.id.activity_card_main_body_publish_comment_edittext)
    EmojiconEditText activity_card_main_body_publish_comment_edittext;
    @InjectView(R.id.activity_card_main_body_publish_comment_bottom)
    LinearLayout activity_card_main_body_publish_comment_bottom;
    @InjectView(R.id.activity_card_main_body_publish_comment_emojicons)
    EmojiView activity_card_main_body_publish_comment_emojicons;

    /**
     * The header views from here down are assigned in onCreate with findViewById. The injector
     * neither sets nor clears them.
     */
    CircularImageView activity_card_main_header_avatar;
    EmojiconTextView activity_card_main_header_username;
    TextView activity_card_main_header_attention;
    LinearLayout activity_card_main_header_attention_border;
    EmojiconTextView activity_card_main_header_description;
    EmojiconTextView activity_card_main_header_title;
    CardMainImageView cardmainImageView;
    EmojiconTextView activity_card_main_header_location;
    TagView activity_card_main_header_label;
    EmojiTextViewInListItem activity_card_main_header_content;
    LinearLayout activity_card_main_header_like_people_layout;
    /**
     * Built in setViews over list. Comment loads change list and then call notifyDataSetChanged on
     * this adapter.
     */
    private CardMainAdapter adapter;
    TextView activity_card_main_header_like_v2;
    TextView activity_card_main_header_comment_v2;
    TextView activity_card_main_header_time;
    /**
     * Shared with the adapter. A refresh replaces its contents, a load-more appends to it, and
     * item clicks index into it at position minus one to skip the header.
     */
    private List<PostComment> list;
    ImageView activity_card_main_header_username_v2_special;
    LinearLayout activity_card_main_header_property_layout;
    LinearLayout activity_card_main_header_label_layout;
    LinearLayout  activity_card_main_header_location_border;
    LinearLayout activity_card_main_header_share_layout_v2;

    LinearLayout activity_card_main_header_like_layout_v2;
    LinearLayout activity_card_main_header_like_people;
    ImageView activity_card_main_header_like_mark_v2;
    private ImageView activity_card_main_header_like_people_img;
    EmojiconTextView activity_card_main_header_property;
    EmojiconTextView activity_card_main_header_money;
    View activity_card_main_header_divide;   //  分割竖
    ImageView activity_card_main_header_sell;

    /**
     * Null until the detail request delivers. Every header listener and every share branch reads
     * it, which is why those listeners are attached only after it arrives.
     */
    private DetailedPost detailedPost;//当前摩托车帖数据
    /**
     * reply_id, at_id and like_id come from the intent extras (0 when absent) and are sent with
     * postId in the detail request.
     */
    private int reply_id = 0;
    private int at_id = 0;
    private int like_id = 0;
    /**评论*/
    private int lastCommentId = 0;
    /**
     * postId is the intent's id and keys the comment, collect, report and delete requests.
     * receivedId is the id the server returns in the detail, and it keys publishing and the
     * recent-likers request.
     */
    private int postId = 0;
    /**
     * Handed to the list view in setViews. Each page's actual count is reported to the list view
     * separately through setResultSize.
     */
    private int pageSize = 10;


    /**
     * Display and small-size URL lists built from the post's images in setupImages and handed to
     * the image view.
     */
    private ArrayList<String> imageUrlList;
    private ArrayList<String> originalImageUrlList;

    private Dialog dialog;
    /**
     * The direct share currently waiting for a result: 1 Weibo, 2 moments, 3 chat, 4 QQ, 5 zone, 0
     * none. The handler shows a share toast only while this is non-zero and then resets it, so one
     * share produces at most one toast.
     */
    private int myShareType = 0;
    private int receivedId=0;
    /**
     * Both sheet builders are created once in onCreate and reused every time a sheet is shown.
     */
    private CardMainBottomSheet.Builder cardMainBottomSheet;
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    private AlertDialog deleteAlertDialog;
    /**
     * Each flag blocks a second request while one is still running. Every completion and error
     * callback of those requests clears its flag again.
     */
    private boolean likeClicked;
    private boolean attentionClicked;
    private AlertDialog updateAlertDialog;
    private int currentImagePosition=0;
    private List<AtParam> atList=new ArrayList<>();
    /** The latest comment page request; onDestroy cancels it. */
    private Subscription loadSubscription;


    /**
     * Forwards share outcomes from the direct-share platforms to the handler as 1 for complete, -1
     * for error and 0 for cancel. Sending a message means the toast is raised from the handler's
     * main-thread looper, not from the SDK's callback.
     */
    private PlatformActionListener paListener = new PlatformActionListener(){
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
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
     * Time of the last ACTION_DOWN on the content text. The content touch listener uses it to tell
     * a press longer than 1000 ms from a tap.
     */
    private long lastActionDownTime;

    /**
     * Created with the activity on the main thread, so both the share results and the delayed
     * comment loads run there. onDestroy removes everything still queued on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 matches no case and does nothing. That covers cancel as well as the messages
            // sent by the report callbacks and by some collect callbacks. -1 and 1 toast only
            // while a direct share is pending, then clear myShareType.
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
            }
        }
    };

    /**
     * Opens the mention picker. The chosen name comes back to onActivityResult with request 300
     * and result 301.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_touch)
    void activity_publish_comment_bottom_touch(){
        Intent intent = new Intent(CardMainActivityv2.this, TouchMeActivity.class);
        startActivityForResult(intent, 300);
    }

    /**
     * Switches between the emoji panel and the soft keyboard so only one of them covers the input.
     * Hiding the panel raises the keyboard; showing the panel lowers it.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_emoji)
    void activity_publish_comment_bottom_emoji(){
        if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
            inputMethodUp();
        } else {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }
    }

    /**
     * Sends the comment box text as a comment on the post. A logged-out user is sent to login
     * instead. Blank text, text longer than 100 characters and a post not yet loaded each stop
     * with a toast. The length is checked on the untrimmed text, so 101 characters are refused
     * even if trimming spaces would leave 100.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_button)
    void activity_publish_comment_publish(){
        if(!User.isLogin()){
            Intent intent = new Intent();
            intent.setClass(CardMainActivityv2.this, LoginActivity.class);
            startActivity(intent);
        }else{
            String commentString = activity_card_main_body_publish_comment_edittext.getText().toString();
            if("".equals(commentString.trim())){
                ToastUtils.setToast(R.string.toast_publish_null);
            }else if(commentString.length() > 100){
                ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
            }else if(detailedPost == null){
                ToastUtils.setToast(R.string.toast_not_have);
            }else{
                // Pruning first keeps mentions the user has deleted from the text out of the
                // request. The checks above guarantee that detailedPost is loaded when the
                // callback uses it.
                removeAtList(commentString);
                CommentParam commentParam=new CommentParam();
                commentParam.setText(commentString);
                commentParam.setAt(atList);
                // The loading dialog stays up until onCompleted or onError dismisses it. onCreate
                // made it ignore touches outside it.
                dialog.show();
                // The comment is addressed with receivedId, the id returned in the detail, not
                // with the intent's postId.
                Request.adapter(commentParam)
                        .create(PostComment.Action.class)
                        .publishComment(receivedId,commentParam)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            // On success, the first page of comments is reloaded, the box, mention
                            // list and emoji panel are cleared, and the header's comment count
                            // goes up by one locally instead of the post being fetched again.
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
                                // Each notification carries the post id, like count, comment count
                                // and then 1 if the post is liked or 0 if not, so listing screens
                                // can update their copy of this post. The two branches differ only
                                // in that last element.
                                if (detailedPost.isIs_like()) {
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(),detailedPost.getStatus().getLike_count(),detailedPost.getStatus().getComment_count(),1});
                                } else {
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(),detailedPost.getStatus().getLike_count(),detailedPost.getStatus().getComment_count(),0});
                                }
                            }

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
    /** 返回*/
    @OnClick(R.id.activity_card_main_body_back)
    public void backClick(View v) {
        // Closing through finish leads to onDestroy, which cancels any pending comment load.
        finish();
    }
    /**
     * 点击右上角事件
     */
  @OnClick(R.id.activity_card_main_body_title_other)
    void activity_card_main_body_title_other() {
        // Nothing happens until the post is loaded or if the sheet was never built. The post's
        // author sees delete but not report; everyone else, including logged-out users, sees
        // report but not delete.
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
     * Binding has to follow setContentView, and the header has to be inflated and added before its
     * children are looked up. The post request starts before the sheets are built, but its result
     * is delivered through the main thread, so it can't run before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_main_body_v2);
        ButterKnife.inject(this);
        // Keeps the keyboard closed when the screen opens, even though the comment box can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // One loading dialog is reused for every publish. Touches outside it don't close it while
        // a request runs.
        dialog = DialogUtils.createLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater=getLayoutInflater();
        activity_card_main_body_listview_header=LayoutInflater.from(this).inflate(R.layout.activity_card_main_body_header_v2, null);
        // The header is added to the list rather than placed above it. The item click handler in
        // setViews treats position 0 as this header and starts comments at position 1.
        activity_card_main_body_listview.addHeaderViews(activity_card_main_body_listview_header);

        activity_card_main_header_like_people_img=(ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_img);
        activity_card_main_header_avatar=(CircularImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_avatar);
        activity_card_main_header_username=(EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username);
        activity_card_main_header_username_v2_special=(ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username_v2_special);
        activity_card_main_header_description=(EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_description); //description
        activity_card_main_header_attention=(TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention);
        activity_card_main_header_attention_border=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention_border);
        /*买卖摩托车带来的*/
        activity_card_main_header_sell=(ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_sell);
        activity_card_main_header_title=(EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_title);
        activity_card_main_header_property_layout=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property_layout);
        activity_card_main_header_share_layout_v2= (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_share_layout_v2);
        activity_card_main_header_like_v2=(TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_v2);
        activity_card_main_header_like_mark_v2= (ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_mark_v2);
        activity_card_main_header_comment_v2= (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_comment_v2);
        activity_card_main_header_like_layout_v2=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_layout_v2);
        activity_card_main_header_like_people_layout=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_layout);
        activity_card_main_header_like_people=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people);

        activity_card_main_header_property=(EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property);
        activity_card_main_header_money=(EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_money);
        activity_card_main_header_divide=activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_divide);
        activity_card_main_header_content=(EmojiTextViewInListItem)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_content);
        activity_card_main_header_location_border=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location_border);
        activity_card_main_header_label_layout=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label_layout);
        activity_card_main_header_label=(TagView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label);
        activity_card_main_header_location=(EmojiconTextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location);
        activity_card_main_header_time=(TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_time);
        cardmainImageView=(CardMainImageView)activity_card_main_body_listview_header.findViewById(R.id.cardmainImageView);
        /** 跳转数据*/
        postId = getIntent().getExtras().getInt("post_id", 0);
        // Each of these ids, like post_id above, is read from the intent extras and defaults to 0.
        // getExtras is used directly, so the starting intent must carry an extras bundle.
        reply_id = getIntent().getExtras().getInt("reply_id", 0);
        at_id = getIntent().getExtras().getInt("at_id", 0);
        like_id = getIntent().getExtras().getInt("like_id", 0);

        // Runs asynchronously. The header, the comment list and the header listeners are set up
        // when it delivers.
        getDetailedPostData();
        // Raises the keyboard and hides the emoji panel on any touch, returning false so the edit
        // text still handles the touch itself. Once the post has loaded, the listener set in
        // clickEvent replaces this one.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                inputMethodUp();
                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                return false;
            }
        });
        // Puts two spaces and a tilde in front of the layout's hint; for example, a hint "Say
        // something" becomes "  ~Say something".
        activity_card_main_body_publish_comment_edittext.setHint("  ~" + activity_card_main_body_publish_comment_edittext.getHint());
        // The sheet lists share targets from the menu resource and reports the picked item's id as
        // which. The whole switch is skipped until detailedPost is loaded.
        cardMainBottomSheet = new CardMainBottomSheet.Builder(this).grid().sheet(R.menu.cardmain_share_list)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (detailedPost != null) {
                            switch (which) {
                                case R.id.activity_card_main_body_share_sina:
                                    // Weibo chooses between generated text and the server's share
                                    // text by testing share_text against "0". The other targets
                                    // test share_url instead.
                                    myShareType = 1;
                                    OnekeyShare oks = new OnekeyShare();
                                    oks.setPlatform(SinaWeibo.NAME);

                                    // With share_text "0", the text is built from the post
                                    // content. Content longer than 20 characters is cut to its
                                    // first 19 plus six dots, so 30 characters become 19 +
                                    // "......", while exactly 20 stay whole. Text that is not
                                    // empty and not a single space is wrapped in quotes, and the
                                    // post link and author line are appended.
                                    if (detailedPost.getShare_text().equals("0")) {
                                        String str = detailedPost.getContent().getText();
                                        if (str != null && str.length() > 20) {
                                            str = str.substring(0, 19) + "......";
                                        }
                                        if (str != null && str.length() > 0 && !str.equals(" ")) {
                                            oks.setText("\"" + str + "\"" + " 来自 @骑友社 的分享: http://share.example/#/app/posts/" + detailedPost.getPost_id() + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @骑友社」");
                                        } else {
                                            oks.setText("" + str + " 来自 @骑友社 的分享: http://share.example/#/app/posts/" + detailedPost.getPost_id() + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @骑友社」");
                                        }
                                        // Only the first image is shared, however many the post
                                        // holds.
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                    } else {
                                        oks.setText(detailedPost.getShare_text());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                    }
                                    oks.setSilent(false);
                                    // 启动分享GUI
                                    oks.show(CardMainActivityv2.this);
                                    myShareType = 0;//一键分享的结果不回到paListener，不再等它

                                    break;
                                // Moments, zone and chat shares go through a platform object with
                                // paListener attached. Their outcome reaches the handler and,
                                // while myShareType is set, produces a toast.
                                case R.id.activity_card_main_body_share_pengyouquan:
                                    ATLog.e("CardMainActivity----Click", "-------------------share_pengyouquan");
                                    if (detailedPost != null) {
                                        myShareType = 2;
                                        Platform.ShareParams wechatMoments = new Platform.ShareParams();
                                        if (detailedPost.getShare_url().equals("0")) {
                                            // A null content text becomes a single space. After
                                            // the same 20-character cut as above, a single space
                                            // picks the fixed fallback text and title instead of
                                            // the post text.
                                            String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                            if (str != null && str.length() > 20) {
                                                str = str.substring(0, 19) + "......";
                                            }
                                            if (str.equals(" ") || str.equals(" ")) {
                                                wechatMoments.setText("@骑友社");
                                                wechatMoments.setTitle("分享");
                                            } else {
                                                wechatMoments.setText(str);
                                                wechatMoments.setTitle(str);
                                            }
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                wechatMoments.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                            }
                                            // The generated post link is used when share_url is
                                            // "0". Otherwise the server's share text and share URL
                                            // are used unchanged for text, title and link.
                                            wechatMoments.setUrl(" http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                        } else {
                                            wechatMoments.setText(detailedPost.getShare_text());
                                            wechatMoments.setTitle(detailedPost.getShare_text());
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                wechatMoments.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                            }
                                            wechatMoments.setUrl(detailedPost.getShare_url());
                                        }
                                        // A web-page share is always requested, whatever the post
                                        // contains.
                                        wechatMoments.setShareType(Platform.SHARE_WEBPAGE); // 无论分享的是什么类型，分享形式均为网页
                                        Platform weixinMoments = ShareSDK.getPlatform(CardMainActivityv2.this, WechatMoments.NAME);
                                        weixinMoments.setPlatformActionListener(paListener);
                                        weixinMoments.share(wechatMoments);
                                    }
                                    break;
                                // The zone share passes the link through setTitleUrl and
                                // setSiteUrl and gives an image URL, where the chat shares use
                                // setUrl and setImagePath.
                                case R.id.activity_card_main_body_share_qq_zone:
                                    myShareType = 5;
                                    Platform.ShareParams qqZone = new Platform.ShareParams();
                                    if (detailedPost.getShare_url().equals("0")) {
                                        String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                        if (str != null && str.length() > 20) {
                                            str = str.substring(0, 19) + "......";
                                        }
                                        if (str.equals(" ") || str.equals(" ")) {
                                            qqZone.setText("@骑友社");
                                            qqZone.setTitle("分享");
                                        } else {
                                            qqZone.setText(str);
                                            qqZone.setTitle(str);
                                        }
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            qqZone.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                        qqZone.setTitleUrl("http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                        qqZone.setSite("骑友社");

                                        qqZone.setSiteUrl("http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                    } else {
                                        qqZone.setText(detailedPost.getShare_text());
                                        qqZone.setTitle(detailedPost.getShare_text());
                                        qqZone.setTitleUrl(detailedPost.getShare_url());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            qqZone.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                        qqZone.setSite("骑友社");

                                        qqZone.setSiteUrl(detailedPost.getShare_url());
                                    }

                                    Platform qqZoneplatform = ShareSDK.getPlatform(CardMainActivityv2.this, QZone.NAME);
                                    qqZoneplatform.setPlatformActionListener(paListener);
                                    qqZoneplatform.SSOSetting(false);
                                    qqZoneplatform.share(qqZone);
                                    break;
                                case R.id.activity_card_main_body_share_wechat://微信
                                    if (detailedPost != null) {
                                        myShareType = 3;
                                        Platform.ShareParams wechat = new Platform.ShareParams();
                                        if (detailedPost.getShare_url().equals("0")) {
                                            String str = detailedPost.getContent().getText() == null ? " " : detailedPost.getContent().getText();
                                            if (str != null && str.length() > 20) {
                                                str = str.substring(0, 19) + "......";
                                            }
                                            if (str.equals(" ") || str.equals(" ")) {
                                                wechat.setText("@骑友社");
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
                                        wechat.setShareType(Platform.SHARE_WEBPAGE); // 无论分享的是什么类型，分享形式均为网页

                                        Platform weixin = ShareSDK.getPlatform(CardMainActivityv2.this, Wechat.NAME);
                                        weixin.setPlatformActionListener(paListener);
                                        weixin.share(wechat);
                                    }
                                    break;
                                // QQ goes through the one-key share UI like Weibo, but builds its
                                // text the same way as the chat shares, keyed on share_url being
                                // "0".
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
                                            qq.setText("@骑友社");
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
                                    qq.show(CardMainActivityv2.this);
                                    myShareType = 0;//一键分享的结果不回到paListener，不再等它
                                    break;
                                // Copies the generated post link when share_url is "0", otherwise
                                // the server's URL, and confirms with a toast in both cases.
                                case R.id.activity_card_main_body_share_url:
                                    if (detailedPost.getShare_url().equals("0")) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cmb.setText(" http://share.example/#/app/posts/" + detailedPost.getPost_id());
                                    } else {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cmb.setText(detailedPost.getShare_url());
                                    }
                                    ToastUtils.setToast(R.string.copy_success);
                                    break;
                            }
                        }
                    }
                });

        // The share button sits in the header and only opens the sheet. The sheet's listener
        // checks detailedPost itself.
        activity_card_main_header_share_layout_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardMainBottomSheet.show();
            }
        });




        // Actions in the more sheet. Which of delete and report is visible is decided each time
        // the title-bar handler shows the sheet.
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.activity_card_main_collect_card://收藏卡片
                                ATLog.e("CardMainActivity----Click", "-------------------share_keep");
                                // Collect and report need a login but not a loaded post, because
                                // both use the intent's postId.
                                if (!User.isLogin()) {
                                    ToastUtils.setToast(R.string.toast_not_login);
                                } else {
                                    Request.adapter("1234567890987654321")
                                            .create(Post.Action.class)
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
                            case R.id.activity_card_main_delete_card://删除卡片
                                // Delete reuses the update dialog's layout and relabels its two
                                // buttons as OK and cancel. The dialog is rebuilt on every pick
                                // and kept in deleteAlertDialog so both button listeners can
                                // dismiss it.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CardMainActivityv2.this);
                                final View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
                                alertDialogBuilder.setView(view);
                                deleteAlertDialog = alertDialogBuilder.create();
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
                                        // The dialog is dismissed before the request, so a failure
                                        // shows only a toast and does not reopen it.
                                        Request.adapter("1234567890987654321").create(DetailedPost.Action.class).deleteCard(postId)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<JsonElement>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        ATLog.e("CardMainActivity--Request", "onCompleted");
                                                        ToastUtils.setToast(R.string.toast_delete_publish_succeed);
                                                        // After a delete, other screens are told to refresh
                                                        // their lists and card messages, and this screen
                                                        // closes because its post is gone.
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
                            case R.id.activity_card_main_report_card://举报卡片
                                ATLog.e("CardMainActivity----Click", "-------------------share_report");
                                if (!User.isLogin()) {
                                    ToastUtils.setToast(R.string.toast_not_login);
                                } else {
                                    Request.adapter("1234567890987654321")
                                            .create(Post.Action.class)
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
                        }
                    }
                });

        activity_card_main_body_publish_comment_emojicons.setEditText(activity_card_main_body_publish_comment_edittext);
    }

    /**
     * Attaches the header listeners. It is called only from setViews after the post has arrived,
     * because the attention and like handlers use detailedPost without checking it for null.
     */
    private void clickEvent() {
        activity_card_main_header_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile by name and tags the launch with the ClickAvatar
                // status ordinal.
                if (detailedPost == null) {
                    ToastUtils.setToast(R.string.toast_not_have);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainActivityv2.this, UserPeopleActivity.class);
                    Bundle bn = new Bundle();
                    bn.putString("username", detailedPost.getAuthor());
                    bn.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                    intent.putExtras(bn);
                    startActivity(intent);
                }
            }
        });
        /**关注和发私信*/
        activity_card_main_header_attention_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a type 4 or 5 post this button opens a chat with the author; on any other
                // type it toggles following. The author's own post is excluded here, and setViews
                // also hides the button for them.
                if (User.isLogin()) {
                    if (!attentionClicked) {
                        attentionClicked = true;
                        if (!detailedPost.getAuthor().equals(User.currentUser().getName())) {
                            if (detailedPost.getType() == 4 || detailedPost.getType() == 5) {
                                Intent intent =  new Intent(CardMainActivityv2.this, ChatActivity.class);
                                // The chat is keyed by a value derived from the author's name
                                // through StringMd5Utils, not by a numeric id.
                                intent.putExtra("userId", com.alvonor.main.Utils.StringMd5Utils.encode32LowercaseMd5(detailedPost.getAuthor()));
                                startActivity(intent);
                                // No request runs on this path, so the guard is released
                                // immediately.
                                attentionClicked = false;
                            } else {
                                // The label, colour, border and is_follow change only after the
                                // server confirms. On error the screen keeps its previous state
                                // and only the guard is released.
                                if (detailedPost.isIs_follow()) {
                                    Request.adapter("1234567890987654321").create(User.Action.class).putNotFollow(detailedPost.getAuthor())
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
                                    Request.adapter("1234567890987654321").create(User.Action.class).putFollow(detailedPost.getAuthor())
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
                    intent.setClass(CardMainActivityv2.this, LoginActivity.class);
                    startActivity(intent);
                    attentionClicked = false;
                }
            }
        });
    /*点击喜欢*/
        activity_card_main_header_like_layout_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like toggling uses the same guard. The local is_like flag picks like or unlike,
                // and the count, icons and flag change only on success. For example, with 5 likes
                // and not liked, a successful like shows 6, switches both icons, and the
                // notifications carry 6 with a trailing 1.
                if (User.isLogin()) {
                    if (!likeClicked) {
                        likeClicked = true;
                        if (detailedPost.isIs_like()) {
                            Request.adapter("1234567890987654321").create(Post.Action.class)
                                    .putNotLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {

                                @Override
                                public void onCompleted() {
                                    activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_header_like_v2);
                                    activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_like_13);
                                    detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() - 1);
                                    activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
                                    detailedPost.setIs_like(false);
                                    likeClicked = false;
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                    // Fetches the likers again so the avatar row reflects the
                                    // change.
                                    getPostv2RecentLikedPeople();
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(),detailedPost.getStatus().getLike_count(),detailedPost.getStatus().getComment_count(),0});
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
                            Request.adapter("1234567890987654321").create(Post.Action.class).putLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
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
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(),detailedPost.getStatus().getLike_count(),detailedPost.getStatus().getComment_count(),1});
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
                    // A logged-out user is sent to login. likeClicked is left alone because it was
                    // never set on this path.
                    Intent intent = new Intent();
                    intent.setClass(CardMainActivityv2.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Replaces the listener set in onCreate. If the emoji panel is open, the touch closes it,
        // raises the keyboard and returns true, so the edit text does not also handle that touch.
        // Otherwise the keyboard is raised and the touch passes through.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                boolean ret = true;
                if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
                    activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                    inputMethodUp();
                    ret = true;
                } else {
                    inputMethodUp();
                    ret = false;
                }
                return ret;
            }
        });
    }

    /**
     * 获取卡片数据详情页
     */
    private void getDetailedPostData(){
        // Fetches the post together with reply_id, at_id and like_id. Errors are only logged,
        // which leaves the header empty and the listeners unattached.
        Request.adapter("1234567890987654321").create(DetailedPost.Action.class)
                .getDetailedCard(postId,reply_id, at_id, like_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DetailedPost>() {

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
                        // A null body closes the screen, because every later step reads
                        // detailedPost.
                        detailedPost=theDetailedPost;
                        if(detailedPost==null){
                            ATLog.e("CardMainActivity","null detailedPost");
                            finish();
                        }else{
                            // receivedId has to be set before the recent-likers request below,
                            // which is keyed by it.
                            receivedId=detailedPost.getPost_id();
                            activity_card_main_body_title_text.setText(getResources().getString(R.string.publish_card)+"·"+detailedPost.getCity_name());
                            getPostv2RecentLikedPeople();
                            // setViews fills the header, sets up the comment list and its first
                            // load, and then attaches the header listeners.
                            setViews();
                        }
                    }
                });
    }
    /**
     * Loads the recent likers for receivedId and shows their row only once a list arrives; an
     * error leaves the row as it was. It also runs after each successful like change.
     */
    private void getPostv2RecentLikedPeople(){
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
                        ATLog.e("CardMainActivityv2--Request", "onNext---"+theRecentLikedPeopleList.size());
                    }
                });
    }

    /**初始化页面*/
    private void setViews(){
        /**用户头像*/
        Picasso.with(CardMainActivityv2.this)
                .load(ImageUrlUtils.translateAvatar(detailedPost.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(activity_card_main_header_avatar);
        /**用户名*/
        activity_card_main_header_username.setText(detailedPost.getAuthor());
        // User rank 1 gets the special name colour and the badge. Any other rank gets the normal
        // colour with the badge hidden.
        if(detailedPost.getUser_rank()==1){
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.special_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(View.VISIBLE);
        }else{
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.normal_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(View.GONE);
        }
        /**个人描述*/
        activity_card_main_header_description.setText(detailedPost.getAuthor_description());
        /** 文章标题*/
        if("".equals(detailedPost.getTitle().trim())){
            // A title that is blank after trimming hides the title view. getTitle is called
            // without a null check.
            activity_card_main_header_title.setVisibility(View.GONE);
        }else{
            activity_card_main_header_title.setVisibility(View.VISIBLE);
            activity_card_main_header_title.setText(detailedPost.getTitle());
        }
        /**图片*/
        if(detailedPost.getImages()!=null && detailedPost.getImages().size()>0){
            // The image view is set up only when the post has at least one image; otherwise it is
            // hidden and setupImages is not called.
            cardmainImageView.setVisibility(View.VISIBLE);
            setupImages();
        }else{
            cardmainImageView.setVisibility(View.GONE);
        }
        /**文章内容*/
        if(detailedPost.getContent()==null || " ".equals(detailedPost.getContent().getText())){
            // Content is hidden when it is missing or exactly a single space, the same value the
            // share branches treat as no text. Any other text is shown, and its mentions are
            // turned into links.
            activity_card_main_header_content.setVisibility(View.GONE);
        }else{
            activity_card_main_header_content.setVisibility(View.VISIBLE);
            activity_card_main_header_content.setText(detailedPost.getContent().getText());
            if (activity_card_main_header_content.getVisibility() == View.VISIBLE){
                try {
                    // If linking mentions fails, the failure is logged and the plain text stays.
                    RegularMethod.setSuperLinkCardMain(activity_card_main_header_content, UserPeopleActivity.class,CardMainActivityv2.this);
                } catch (Exception e) {
                    ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                }
                // 按住超过一秒后松开时弹出复制对话框，否则点击链接
                activity_card_main_header_content.setOnTouchListener(new android.view.View.OnTouchListener() {
                    @Override
                    public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                        boolean ret=false;
                        CharSequence text = ((TextView) v).getText();
                        Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
                        TextView widget = (TextView) v;
                        int action = event.getAction();

                        // Down and up are always consumed. The touch point is moved into layout
                        // coordinates by removing padding and adding scroll, then mapped to a line
                        // and a character offset to find a link under the finger. For example, a
                        // touch at x=120 with 16 px of left padding and no scroll tests x=104 on
                        // the line at that height.
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            x -= widget.getTotalPaddingLeft();
                            y -= widget.getTotalPaddingTop();

                            x += widget.getScrollX();
                            y += widget.getScrollY();
                            android.text.Layout layout = widget.getLayout();
                            int line = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line, x);

                            ClickableSpan[] link = sText.getSpans(off, off, ClickableSpan.class);

                            if (link.length != 0) {
                                if (action == MotionEvent.ACTION_UP) {
                                    // An up more than 1000 ms after the last down opens the copy
                                    // dialog instead of following the link; a shorter press fires
                                    // the first span found at that offset.
                                    if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                        showCopyDialog(widget);
                                    } else {
                                        link[0].onClick(widget);
                                    }
                                }
                                ret=true;
                            } else if (action == MotionEvent.ACTION_UP) {
                                if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                    showCopyDialog(widget);
                                }
                            }
                            // The down time is stored after the checks, so each up is measured
                            // against its own press.
                            if (action == MotionEvent.ACTION_DOWN) {
                                lastActionDownTime = System.currentTimeMillis();
                            }
                            // Consuming the down as well as the up stops the text view from
                            // handling the press itself, so only this code decides between link
                            // and copy. Any other action falls through to return false.
                            return true;
                        }
                        return ret;
                    }
                });
            }
        }
        /**标签*/
        if(detailedPost.getLabels()!=null && detailedPost.getLabels().size()>0){
            activity_card_main_header_label_layout.setVisibility(View.VISIBLE);
            // Every label becomes a grey tag. Tapping one opens the label screen with that label's
            // name.
            List<TagView.Tag>tags = new ArrayList<>();
            for (Label label : detailedPost.getLabels())
                tags.add(new TagView.Tag(label.getLabel_name(), Color.parseColor("#8E8E8E")));
            activity_card_main_header_label.setTextSise(14);
            activity_card_main_header_label.setTagPadding(4);
            activity_card_main_header_label.setNeedEllipsize(false);
            activity_card_main_header_label.setTags(tags,
                    " ");
            // Touches go through spanClick so that a tap on a tag's span fires its click.
            activity_card_main_header_label.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    boolean ret=false;
                    return spanClick(v, event, ret);
                }
            });
            activity_card_main_header_label.setListener(new TagView.OnSpanTextClickListener() {
                @Override
                public void onclick(String text) {
                    Intent intent = new Intent();
                    intent.setClass(CardMainActivityv2.this, LabelActivity.class);
                    intent.putExtra("label_name", text);
                    startActivity(intent);
                }
            });

        }else{
            activity_card_main_header_label_layout.setVisibility(View.GONE);
        }
        /**
         * 地点
         */
        if(detailedPost.getLocation()!=null){
            // The location row shows only when the post has a location object.
            activity_card_main_header_location_border.setVisibility(View.VISIBLE);
            activity_card_main_header_location.setText(detailedPost.getLocation().getName());
        }else{
            activity_card_main_header_location_border.setVisibility(View.GONE);
        }
        /**
         * 标题左侧按钮
         */
        if ((detailedPost.getType() == 4) || (detailedPost.getType() == 5)) {
            activity_card_main_header_sell.setVisibility(View.VISIBLE);
            if (detailedPost.getType() == 4) {
                activity_card_main_header_property_layout.setVisibility(View.VISIBLE);
                activity_card_main_header_sell.setImageResource(R.drawable.square_hand_item_sale_v2);
            } else {
                activity_card_main_header_property_layout.setVisibility(View.GONE);
                activity_card_main_header_sell.setImageResource(R.drawable.square_hand_item_buy_v2);
            }
            activity_card_main_header_divide.setVisibility(View.VISIBLE);
            activity_card_main_header_money.setVisibility(View.VISIBLE);
            // The price gets exactly two decimals and no forced integer digit: 1500 shows as "￥
            // 1500.00" and 0.5 as "￥ .50".
            DecimalFormat fnum = new DecimalFormat("#.00");
            activity_card_main_header_money.setText("￥ " + fnum.format(detailedPost.getContent().getPrice()));
            activity_card_main_header_property.setVisibility(View.VISIBLE);
            activity_card_main_header_property.setText(detailedPost.getContent().getProperty());
            activity_card_main_header_attention.setText(R.string.activity_card_main_body_letter);
            activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
            activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
        } else {
            activity_card_main_header_sell.setVisibility(View.GONE);
            activity_card_main_header_money.setVisibility(View.GONE);
            activity_card_main_header_divide.setVisibility(View.GONE);
            activity_card_main_header_property.setVisibility(View.GONE);
            // Other posts show the follow state only to a logged-in user. A logged-out user always
            // sees the unfollowed label and border.
            if (detailedPost.isIs_follow() && User.isLogin()) {
                activity_card_main_header_attention.setText(R.string.user_foucs_before);
                activity_card_main_header_attention.setTextColor(Color.rgb(153, 153, 153));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
            } else {
                activity_card_main_header_attention.setText(R.string.activity_card_main_body_attention);
                activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border);
            }
        }
        // This runs after both branches above, so the author never sees the attention button on
        // their own post.
        if(User.isLogin() && User.currentUser().getName().equals(detailedPost.getAuthor())){
            //如果是自己，隐藏关注按钮
            activity_card_main_header_attention_border.setVisibility(View.GONE);
        }
        String headerTime = detailedPost.getCreated_at();
        headerTime = DateUtils.timestampToDeatil(headerTime);
        activity_card_main_header_time.setText(headerTime);
        // Only the liked state changes the icons here; otherwise the layout's default icons stay.
        if (User.isLogin() && detailedPost.isIs_like()) {
            activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_like_press);
            activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_liked_13);
        }
        activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
        activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());

        // The list and adapter are created only here, so no comment load or item click can happen
        // before the post has arrived.
        list = new ArrayList<>();
        adapter= new CardMainAdapter(this, list);
        activity_card_main_body_listview.setPageSize(pageSize);
        activity_card_main_body_listview.setAdapter(adapter);
        activity_card_main_body_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and position list.size()+1 is the footer, so a comment
                // row maps to list index position-1. For example, with 10 comments, positions 1 to
                // 10 open comments 0 to 9 and position 11 does nothing. A 401 result from request
                // 400 comes back to onActivityResult.
                if (position - 1 != list.size() && position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(CardMainActivityv2.this, InnerCommentActivity.class);
                    intent.putExtra("comment_id", list.get(position - 1).getComment_id());
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.CardMainActivity);
                    startActivityForResult(intent, 400);
                }
            }
        });
        // Reaching the footer asks for the next page after lastCommentId.
        activity_card_main_body_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(1);
            }
        });
        // The first page is requested here, and clickEvent runs last, once every header view has
        // its data.
        loadData(0);
        clickEvent();

    }
    /**
     * The alert is shown first and then its content is replaced with the copy layout, which is why
     * the tip view is looked up on the dialog afterwards. Tapping the tip copies the full text of
     * the given view, not a selection.
     */
    private void showCopyDialog(final TextView textView){
        final Dialog copyDialog = new AlertDialog.Builder(this).create();
        copyDialog.show();
        copyDialog.setContentView(R.layout.dialog_copy_content);

        TextView tip = (TextView) copyDialog.findViewById(R.id.dialog_copy_tip);
        tip.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String stringYouExtracted = textView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(stringYouExtracted);
                copyDialog.dismiss();
                ToastUtils.setToast(R.string.copy_clipboard);
            }
        });
    }
    /**
     * Builds the display and small URL lists from the post's images and sets both on the image
     * view before initView is called.
     */
    private void setupImages(){
        imageUrlList=ImageUrlUtils.translateCardMainUrl(detailedPost.getImages());
        originalImageUrlList=ImageUrlUtils.translateCardMainSmallUrl(detailedPost.getImages());

        cardmainImageView.setImageUrlList(imageUrlList);
        cardmainImageView.setOriginalImageUrlList(originalImageUrlList);
        cardmainImageView.initView(this);
    }
    /**
     * Uses the same hit test as the content listener, without the long-press copy. A down or up on
     * a span returns true, and an up also fires the first span. Any other touch returns the ret
     * passed in, which is false from the tag listener, so the tag view handles it normally.
     */
    private boolean spanClick(android.view.View v, android.view.MotionEvent event, boolean ret){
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
            android.text.Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = sText.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                ret=true;
            }
        }
        return ret;
    }
    /**显示喜欢和人头像*/
    private void setupLiked(List<RecentLikedPeople> theRecentLikedPeopleList){
        // The row is cleared first, so the calls made after each like change don't stack avatars.
        activity_card_main_header_like_people.removeAllViews();
        if(theRecentLikedPeopleList!=null){
            // At most six liker avatars are shown. For example, 9 likers give 6 avatars plus the
            // more tile, 7 children in all; a null list gives only the tile.
            for (int i = 0; i < ((theRecentLikedPeopleList.size() >= 6) ? 6 : theRecentLikedPeopleList.size()); i++) {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.activity_scrollview_image_avatar, null, false);
                CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
                Picasso.with(CardMainActivityv2.this)
                        .load(ImageUrlUtils.translateAvatar(theRecentLikedPeopleList.get(i).getAvatar()))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(xml_full_img_below_middleimg);
                activity_card_main_header_like_people.addView(convertView);
            }
        }
        // The more tile is added in every case, and tapping anywhere on the row opens the
        // liked-people screen for this post.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.activity_scrollview_image_avatar, null, false);
        CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
        Picasso.with(CardMainActivityv2.this)
                .load(R.drawable.card_main_header_more_like_v2)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(xml_full_img_below_middleimg);
        activity_card_main_header_like_people.addView(convertView);
        activity_card_main_header_like_people_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent();
                intent.setClass(CardMainActivityv2.this, LikedPeopleActivity.class);
                intent.putExtra("post_id_to_liked_activity", detailedPost.getPost_id());
                startActivity(intent);
            }
        });
    }
    /**
     * 获取数据
     * 0：下拉刷新
     * 1：加载更多
     */
    private void loadData(final int what){
        // Posted on the field handler, which onDestroy clears; the request runs 700 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh (0) resets the cursor so the request starts again from the first page.
                // A load-more (1) keeps the id of the last comment already shown.
                switch (what){
                    case 0:
                        //如果是下拉刷新则清空之前的
                        lastCommentId=0;
                        break;
                }
                // Keyed by the intent's postId and the cursor. Each call overwrites
                // loadSubscription, so onDestroy cancels only the most recent load.
                loadSubscription = Request.adapter("1234567890987654321").create(PostComment.Action.class)
                        .getCardComment(postId,lastCommentId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only a load-more has a footer waiting to be released. A failed
                                // refresh leaves the list as it was.
                                if (what == 1) {
                                    activity_card_main_body_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {
                                // The body has to be a JSON array. Each element is converted into
                                // a PostComment.
                                JsonArray jsonObjects = jsonElement.getAsJsonArray();
                                List<PostComment> comments = new ArrayList<>();
                                for (JsonElement element : jsonObjects) {
                                    comments.add(Request.toObject(element, PostComment.class));
                                }
                                // A refresh replaces the shared list, and a load-more appends to
                                // it and releases the footer.
                                switch (what){
                                    case 0://下拉刷新
                                        list.clear();
                                        list.addAll(comments);
                                        break;
                                    case 1://加载更多
                                        list.addAll(comments);
                                        activity_card_main_body_listview.onLoadComplete();
                                        break;
                                }
                                activity_card_main_body_listview.setResultSize(comments.size());

                                // An empty page leaves the cursor where it was. For example, a
                                // page whose last comment has id 41 sets lastCommentId to 41,
                                // which the next load-more sends.
                                if (comments.size() > 0) {
                                    lastCommentId = comments.get((comments.size() - 1)).getComment_id();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }, 700);
    }
    /**
     * Handles the mention picker (request 300, result 301) and the comment screen (request 400,
     * result 401). Any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 300 && resultCode == 301) {
                // A mention is inserted as " @name " with a space on each side, the same pattern
                // removeAtList looks for; for example, picking bob appends " @bob ".
                String username=data.getExtras().getString("username");
                String atUsername=" @" + username + " ";
                // A name already in atList is never added twice. If its mention is still in the
                // text, the pick is refused with a toast. If the user deleted it, the mention is
                // appended again and the existing entry is reused.
                for(AtParam atParam:atList){
                    //检测是否重复
                    if(username.equals(atParam.getName())){
                        //如果有重复
                        if(activity_card_main_body_publish_comment_edittext.getText().toString().contains(atUsername)){
                            ToastUtils.setToast(R.string.toast_not_at_same_name);
                            return;
                        }else{
                            activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString() + atUsername);
                            try {
                                RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
                            } catch (Exception e) {
                                ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                            }
                            Editable editable = activity_card_main_body_publish_comment_edittext.getText();
                            if (editable instanceof Spannable) {
                                Spannable spanText = (Spannable) editable;
                                Selection.setSelection(spanText, editable.length());
                            }
                            return;
                        }
                    }
                }
                // A new name is added to atList and appended to the text, mentions are turned into
                // links again, and the cursor is put at the end so typing continues after the
                // mention.
                AtParam atParam=new AtParam();

                atParam.setName(username);

                atList.add(atParam);
                activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString() + atUsername);

                try {
                    RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
                } catch (Exception e) {
                    ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                }
                // The text was just replaced, so the cursor is moved back to the end of it.
                Editable editable = activity_card_main_body_publish_comment_edittext.getText();
                if (editable instanceof Spannable) {
                    Spannable spanText = (Spannable) editable;
                    Selection.setSelection(spanText, editable.length());
                }

            } else if (requestCode == 400 && resultCode == 401) {
                // A 401 from the comment screen reloads the first page of comments and raises the
                // header's comment count by one locally, without fetching the post again.
                loadData(0);
                detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
                activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());

            }
    }

    /**
     * Tears down queued handler work, the latest comment load and the view bindings, and stops the
     * share SDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending comment load would reach the list view reset below.
        handler.removeCallbacksAndMessages(null);
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Resetting sets the bound fields to null, so it comes after the queued loads are removed
        // and the latest one is unsubscribed.
        ButterKnife.reset(this);
        ShareSDK.stopSDK(this);
    }
    private void removeAtList(String commentString){
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
           if(!commentString.contains(" @" + iterator.next().getName() + " ")){
               iterator.remove();
           }
        }
    }
    /**
     * Hides the keyboard for the window of the focused view. getCurrentFocus is used directly, so
     * some view must have focus.
     */
    private void inputMethodDown() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Asks for the keyboard for the focused view with SHOW_IMPLICIT, which leaves the system free
     * to decline.
     */
    private void inputMethodUp() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //弹出软键盘
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
}
