/*
 * Shows one video post in full. It fetches the post's details, fills a list header with the
 * author, text, tags, location, price and like and comment counts, starts the video after a short
 * delay, and pages the post's comments into the list below. onCreate inflates the header and calls
 * getDetailedPostData. That call's onNext stores detailedPost and calls setViews, which schedules
 * handler message 3 for video setup, loads the first comment page and attaches the header click
 * listeners. A main-thread Handler carries the video-decoder fallback, share results and the
 * delayed setup. The comment box has an emoji panel and @mentions picked in another activity, kept
 * in atList.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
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
import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.RecentLikedPeople;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ColorfulTextUtils.RegularMethod;
import com.alvonor.main.Utils.DateUtils;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainBottomSheet;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.EmojiView.EmojiView;
import com.alvonor.main.View.ListView.AutoListViewOnlyFooter;
import com.alvonor.main.View.TagView.TagView;
import com.alvonor.main.View.TextView.EmojiTextViewInListItem;
import com.alvonor.main.View.VideoPlayView.VideoPlayView;
import com.alvonor.main.View.VideoPlayView.VideoPlayerMp4;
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

public class CardMainVideoActivity extends Activity{


    @InjectView(R.id.activity_card_main_body_listview)
    AutoListViewOnlyFooter activity_card_main_body_listview;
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
     * The header is inflated in onCreate and added to the list. The header fields below are found
     * inside it by initLayout, not by ButterKnife, so they remain set after onDestroy.
     */
    private View activity_card_main_body_listview_header;
    TextView activity_card_main_header_attention;
    CircularImageView activity_card_main_header_avatar;
    private ImageView activity_card_main_header_like_people_img;
    EmojiTextViewInListItem activity_card_main_header_content;
    EmojiconTextView activity_card_main_header_description;
    View activity_card_main_header_divide;
    TextView activity_card_main_header_like_v2;
    TextView activity_card_main_header_comment_v2;
    LinearLayout activity_card_main_header_like_layout_v2;
    LinearLayout activity_card_main_header_like_people_layout;
    LinearLayout activity_card_main_header_like_people;
    LinearLayout activity_card_main_header_location_border;
    LinearLayout activity_card_main_header_attention_border;
    LinearLayout activity_card_main_header_share_layout_v2;
    ImageView activity_card_main_header_like_mark_v2;
    EmojiconTextView activity_card_main_header_location;
    EmojiconTextView activity_card_main_header_money;
    EmojiconTextView activity_card_main_header_property;
    LinearLayout activity_card_main_header_property_layout;
    TextView activity_card_main_header_time;
    EmojiconTextView activity_card_main_header_title;
    EmojiconTextView activity_card_main_header_username;
    ImageView activity_card_main_header_username_v2_special;


    TagView activity_card_main_header_label;
    LinearLayout activity_card_main_header_label_layout;
    ImageView activity_card_main_header_sell;
    /**
     * reply_id, at_id and like_id come from the intent extras, with 0 when absent, and are passed
     * unchanged to getDetailedCard.
     */
    private int reply_id = 0;
    private int at_id = 0;
    private int like_id = 0;
    private Dialog dialog;
    private List<PostComment> list;
    private CardMainAdapter adapter;
    /**
     * Chooses between VideoPlayView (API 16 and up) and VideoPlayerMp4. Handler message 0 also
     * sets it to false at runtime. From then on onPause, onResume and onDestroy drive the mp4
     * player instead.
     */
    private boolean isOverApiSixteen = true;
    private VideoPlayView videoPlayView;
    private VideoPlayerMp4 videoPlayerMp4;
    /**
     * lastCommentId is the comment paging cursor. A fresh load resets it to 0, and each non-empty
     * batch sets it to the id of its last comment. postId comes from the intent. pageSize 10 is
     * handed to the list view.
     */
    private int lastCommentId=0,postId=0,pageSize=10;
    /**
     * Stays null until getDetailedPostData's onNext runs. Handlers that may fire earlier check it
     * first.
     */
    private DetailedPost detailedPost;

    /**
     * While a follow or like request is in flight, these flags make further taps on the same
     * button do nothing. Each completion and error callback clears them.
     */
    private boolean attentionClicked;
    private boolean likeClicked;


    private CardMainBottomSheet.Builder cardMainBottomSheet;
    /**
     * A value of 0 means no share is pending. Only the Moments share sets it, to 2. Handler
     * messages 1 and -1 show a toast only when it is nonzero, then reset it to 0.
     */
    private int myShareType=0;
    /**
     * This is the post id the server returned, used to publish comments and fetch recent likers.
     * Loading comments, collecting, reporting and deleting use postId from the intent instead.
     */
    private int receivedId=0;
    private AlertDialog updateAlertDialog;
    private int currentImagePosition=0;
    /**
     * Kept so that onDestroy can clear the static MediaCodecTrackRenderer.faildListener only when
     * it still holds this activity's listener.
     */
    private MediaCodecTrackRenderer.FaildListener decoderFailListener;
    /**
     * Holds the mentions picked through TouchMeActivity. removeAtList prunes it before a publish,
     * and a successful publish clears it.
     */
    private List<AtParam> atList=new ArrayList<>();


    private AlertDialog deleteAlertDialog;
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    /**
     * Turns the platform's share outcome into handler messages: 1 on completion, -1 on error, 0 on
     * cancel. Only the Moments share registers this listener.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            //分享成功的回调函数
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onComplete");
            handler.sendEmptyMessage(1);
        }

        public void onError(Platform plat, int action, Throwable t) {
            //分享失败的回调函数
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onError, i="+action+", throwable="+t.toString());
            handler.sendEmptyMessage(-1);
        }

        public void onCancel(Platform plat, int action) {
            // 取消
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onCancel");
            handler.sendEmptyMessage(0);
        }

    };
    /**
     * Time of the last ACTION_DOWN on the post text. An ACTION_UP more than 1000 ms later counts
     * as a long press.
     */
    private long lastActionDownTime;

    @OnClick(R.id.activity_card_main_body_back)
    public void backClick(View view){
        finish();
    }


    @OnClick(R.id.activity_card_main_body_publish_comment_touch)
    void activity_publish_comment_bottom_touch(){
        // Request code 300 pairs with onActivityResult, which expects result code 301 and a
        // "username" extra.
        Intent intent=new Intent(this, TouchMeActivity.class);
        startActivityForResult(intent, 300);
    }

    @OnClick(R.id.activity_card_main_body_publish_comment_emoji)
    void activity_publish_comment_bottom_emoji(){
        // Keeps only one of the emoji panel and the keyboard at the bottom. A visible panel is
        // hidden and the keyboard raised; a hidden panel is shown and the keyboard lowered.
        if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
            inputMethodUp();
        } else {
            activity_card_main_body_publish_comment_emojicons.setVisibility(View.VISIBLE);
            inputMethodDown();
        }
    }

    @OnClick(R.id.activity_card_main_body_publish_comment_button)
    void activity_publish_comment_publish(){
        // Users who are not logged in are sent to LoginActivity and nothing is posted.
        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            String commentString = activity_card_main_body_publish_comment_edittext.getText().toString();
            // Checks run in order: text that is blank after trimming, then a raw length over 100
            // (untrimmed, so spaces count), then no loaded post. For example, "   " is rejected as
            // empty, and 101 characters of text or spaces are rejected as too long.
            if ("".equals(commentString.trim())) {
                ToastUtils.setToast(R.string.toast_publish_null);
            } else if (commentString.length() > 100) {
                ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
            } else if (detailedPost == null) {
                ToastUtils.setToast(R.string.toast_not_have);
            } else{
                // Drops any picked mention whose " @name " text is no longer in the comment, so
                // only mentions still present are sent with it.
                removeAtList(commentString);
                CommentParam commentParam = new CommentParam();
                commentParam.setText(commentString);
                commentParam.setAt(atList);
                // The loading dialog is shown before the request and dismissed in both onCompleted
                // and onError.
                dialog.show();
                // The comment is posted against receivedId, the server's id for this post.
                Request.adapter(commentParam).create(PostComment.Action.class)
                        .publishComment(receivedId, commentParam)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                                ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-completed");
                                ToastUtils.setToast(R.string.toast_publish_success);
                                dialog.dismiss();
                                // On success, the first page is reloaded and the box cleared. The
                                // header count goes up by one locally instead of reloading the
                                // post; for example, 4 becomes 5.
                                loadData(0);
                                activity_card_main_body_publish_comment_edittext.setText("");
                                detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
                                activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
                                inputMethodDown();
                                atList.clear();
                                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                                // Broadcasts [post id, likes, comments, liked flag] under three
                                // notification names so other screens can update their copies. The
                                // last element is 1 or 0 to mirror isIs_like.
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

                            @Override
                            public void onError(Throwable e) {
                                // On failure, the typed text and atList are kept so the same
                                // comment can be sent again.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_main_body_v2);
        // Must come after setContentView, because inject looks up the ids in the content layout
        // just set.
        ButterKnife.inject(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //进入时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 初始化SDK分享平台类
        ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");

        // This must be set before initLayout runs below, since initLayout picks the visible player
        // from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isOverApiSixteen = true;
        } else {
            isOverApiSixteen = false;
        }
        // Created here so that the loading dialog exists before any publish can call show on it.
        dialog = DialogUtils.createLoadingDialog(this);

        getLayoutInflater();
        // The header is inflated with no parent and added to the list before initLayout, which
        // looks up every header view inside it.
        activity_card_main_body_listview_header=LayoutInflater.from(this).inflate(R.layout.activity_card_main_body_header_video_v2,null);
        activity_card_main_body_listview.addHeaderViews(activity_card_main_body_listview_header);
        initLayout();
        // The starting intent must carry extras; post_id defaults to 0 when the key is missing.
        postId = getIntent().getExtras().getInt("post_id", 0);

        reply_id = getIntent().getExtras().getInt("reply_id", 0);
        at_id = getIntent().getExtras().getInt("at_id", 0);
        like_id = getIntent().getExtras().getInt("like_id", 0);

        // The details request is asynchronous. Header click listeners and the comment list are set
        // up only when it returns, in setViews.
        getDetailedPostData();
        // Until the details arrive, touching the comment box hides the emoji panel and raises the
        // keyboard. Returning false lets the EditText handle the touch too. clickEvent later
        // replaces this listener.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodUp();
                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                return false;
            }
        });
        // Prefixes the layout's hint text with "  ~".
        activity_card_main_body_publish_comment_edittext.setHint("  ~" + activity_card_main_body_publish_comment_edittext.getHint());
        // Share sheet built from the cardmain_share_list menu. The listener's which argument is
        // the tapped item's menu id.
        cardMainBottomSheet = new CardMainBottomSheet.Builder(this)
                .grid()
                .sheet(R.menu.cardmain_share_list)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.activity_card_main_body_share_sina: {
                                // Taps are ignored until the post has loaded.
                                if (detailedPost == null) break;
                                OnekeyShare oks = new OnekeyShare();
                                oks.setPlatform(SinaWeibo.NAME);
                                // A share_text of "0" means the text is composed here from the
                                // post content. Otherwise the server's share_text is used as is.
                                if (detailedPost.getShare_text().equals("0")) {
                                    String str = detailedPost.getContent().getText();
                                    // Text longer than 20 characters becomes its first 19
                                    // characters plus "......". For example, a 25-character text
                                    // becomes 19 characters plus six dots, while a text of exactly
                                    // 20 characters is kept whole.
                                    if (str != null && str.length() > 20) {
                                        str = str.substring(0, 19) + "......";
                                    }
                                    // Non-empty text other than a single space is quoted;
                                    // otherwise the value is joined unquoted in front of the link.
                                    if (str != null && str.length() > 0&&!str.equals(" ")) {
                                        oks.setText("\"" + str + "\" " + "来自 @示例社区 的分享: http://posts.example/#/app/posts/" +
                                                detailedPost.getPost_id() + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @示例社区」");
                                    } else {
                                        oks.setText(str + " " + "来自 @示例社区 的分享: http://posts.example/#/app/posts/" +
                                                detailedPost.getPost_id() + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @示例社区」");
                                    }
                                    // The first image, when there is one, becomes the share image.
                                    if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                        oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                    }

                                } else {
                                    oks.setText(detailedPost.getShare_text());
                                    if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                        oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                    }

                                }
                                // 启动分享GUI
                                oks.setSilent(false);
                                // Opens the share UI. No callback is registered on this path, so
                                // myShareType stays 0 and the handler shows no share toast.
                                oks.show(CardMainVideoActivity.this);
                                break;
                            }
                            case R.id.activity_card_main_body_share_pengyouquan: {
                                ATLog.e("CardMainActivity----Click", "-------------------share_pengyouquan");
                                if (detailedPost != null) {
                                    // Setting 2 lets handler messages 1 and -1 show the share
                                    // result toast.
                                    myShareType = 2;
                                    Platform.ShareParams sp = new Platform.ShareParams();
                                    // This branch is decided by share_url being "0", while the
                                    // Sina branch is decided by share_text. When it is "0", the
                                    // title and text come from the truncated content and the link
                                    // is built from the post id. Otherwise the server's share_text
                                    // and share_url are used.
                                    if (detailedPost.getShare_url().equals("0")) {
                                        String str = detailedPost.getContent().getText();
                                        if (str != null && str.length() > 20) {
                                            str = str.substring(0, 19) + "......";
                                        }
                                        sp.setText(str);
                                        sp.setTitle(str);
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            sp.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                        sp.setUrl(" http://posts.example/#/app/posts/" +
                                                detailedPost.getPost_id());
                                    } else {
                                        sp.setText(detailedPost.getShare_text());
                                        sp.setTitle(detailedPost.getShare_text());
                                        if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                            sp.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                        }
                                        sp.setUrl(detailedPost.getShare_url());
                                    }

                                    // Shared as a webpage, so the url set above is what the
                                    // receiver opens.
                                    sp.setShareType(Platform.SHARE_WEBPAGE);
                                    Platform weixin = ShareSDK.getPlatform(CardMainVideoActivity.this, WechatMoments.NAME);
                                    weixin.setPlatformActionListener(paListener); // 设置分享事件回调
                                    weixin.share(sp);
                                }
                                break;
                            }
                        }
                    }
                });
        // The share row in the header opens the sheet built above.
        activity_card_main_header_share_layout_v2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cardMainBottomSheet.show();

            }
        });
        // Overflow sheet whose items are collect, delete and report, again dispatched on menu id.
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.activity_card_main_collect_card: {
                                ATLog.e("CardMainActivity----Click", "-------------------share_keep");
                                // Collect, like report below, needs a login; otherwise only a
                                // toast is shown.
                                if (User.isLogin()) {
                                    Request.adapter("1234567890987654321").create(Post.Action.class)
                                            .putKeep(postId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonElement>() {
                                                @Override
                                                public void onCompleted() {
                                                    ATLog.e("CardMainActivity-put", "share_keep-completed");
                                                    // The success toast is shown here directly, because
                                                    // handler message 1 only toasts while myShareType is
                                                    // nonzero.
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
                                } else {
                                    ToastUtils.setToast(R.string.toast_not_login);
                                }
                                break;
                            }
                            case R.id.activity_card_main_delete_card: {

                                // The confirmation dialog reuses the update_dialog layout,
                                // replacing its title, message and button texts. It is stored in
                                // deleteAlertDialog so the button listeners can dismiss it.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CardMainVideoActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View view = inflater.inflate(R.layout.update_dialog, null);

                                alertDialogBuilder.setView(view);
                                deleteAlertDialog = alertDialogBuilder.create();
                                // Sets the same view again with zero spacing around it.
                                deleteAlertDialog.setView(view, 0, 0, 0, 0);

                                TextView title = (TextView) view
                                        .findViewById(R.id.update_dialog_title);
                                title.setText(getResources().getString(R.string.delete_content_title));

                                TextView textView = (TextView) view
                                        .findViewById(R.id.update_dialog_message);
                                textView.setText(getResources().getString(R.string.delete_content_content));

                                TextView download = (TextView) view
                                        .findViewById(R.id.update_dialog_button_download);
                                download.setText(getResources().getString(R.string.ok));
                                download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog closes before the request. On success,
                                        // "refreshSquareData" and "getCardMessage" are posted so
                                        // other screens reload, and this screen finishes. On
                                        // failure only a toast is shown.
                                        deleteAlertDialog.dismiss();
                                        Request.adapter("1234567890987654321")
                                                .create(DetailedPost.Action.class)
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

                                TextView downloadNo = (TextView) view
                                        .findViewById(R.id.update_dialog_button_not_download);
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
                            case R.id.activity_card_main_report_card: {
                                ATLog.e("CardMainActivity----Click", "-------------------share_report");
                                if (User.isLogin()) {

                                    Request.adapter("1234567890987654321").create(Post.Action.class)
                                            .reportCard(postId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<JsonElement>() {
                                                @Override
                                                public void onCompleted() {
                                                    ATLog.e("CardMainActivity-put", "share_report-completed");
                                                    ToastUtils.setToast(R.string.toast_report_success);
                                                    // Every outcome sends message 0 to the handler; only
                                                    // completion shows the report toast.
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
                                } else {
                                    ToastUtils.setToast(R.string.toast_not_login);
                                }
                                break;
                            }
                        }
                    }
                });

        // Connects the emoji panel to the comment box so picked emoji are inserted there.
        activity_card_main_body_publish_comment_emojicons.setEditText(activity_card_main_body_publish_comment_edittext);
    }

    @OnClick(R.id.activity_card_main_body_title_other)
    void activity_card_main_body_title_other(){
        // Does nothing until the post has loaded, because the else below belongs to the inner if.
        if (detailedPost!=null)
        if (User.isLogin() && User.currentUser().getName().equals(detailedPost.getAuthor())){
            if(cardMainMoreBottomSheet!=null) {
                CardMainMoreBottomSheet sheet =cardMainMoreBottomSheet.show();
                sheet.deleteText.setVisibility(View.VISIBLE);
                sheet.reportText.setVisibility(View.GONE);
            }
        } else {
            if(cardMainMoreBottomSheet!=null) {
                CardMainMoreBottomSheet sheet = cardMainMoreBottomSheet.show();
                sheet.deleteText.setVisibility(View.GONE);
                sheet.reportText.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Finds each header view inside the header layout by id. It then gives whichever player is
     * visible a layout of full width and height DensityUtil.getWindowWidth().
     */
    private void initLayout(){

        activity_card_main_header_like_people_img =(ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_img);
        activity_card_main_header_avatar = (CircularImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_avatar);
        activity_card_main_header_username = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username);
        activity_card_main_header_username_v2_special=(ImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username_v2_special);
        activity_card_main_header_description = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_description);
        activity_card_main_header_attention = (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention);
        activity_card_main_header_attention_border = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention_border);
        activity_card_main_header_sell = (ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_sell);
        activity_card_main_header_title = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_title);
        activity_card_main_header_property_layout =(LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property_layout);
        activity_card_main_header_share_layout_v2=(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_share_layout_v2);
        activity_card_main_header_like_v2=(TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_v2);
        activity_card_main_header_like_mark_v2=(ImageView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_mark_v2);
        activity_card_main_header_comment_v2=(TextView)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_comment_v2);
        activity_card_main_header_like_layout_v2=(LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_layout_v2);
        activity_card_main_header_like_people_layout=(LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_layout);
        activity_card_main_header_like_people=(LinearLayout)activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people);

        activity_card_main_header_property = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property);
        activity_card_main_header_money = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_money);
        activity_card_main_header_divide =activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_divide);
        activity_card_main_header_content = (EmojiTextViewInListItem) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_content);
        activity_card_main_header_location_border = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location_border);
        activity_card_main_header_label_layout =(LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label_layout);
        activity_card_main_header_label = (TagView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label);
        activity_card_main_header_location = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location);
        activity_card_main_header_time = (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_time);
        videoPlayView = (VideoPlayView) activity_card_main_body_listview_header.findViewById(R.id.play_view);
        videoPlayerMp4 = (VideoPlayerMp4) activity_card_main_body_listview_header.findViewById(R.id.play_view_mp4);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getWindowWidth());
        // The other player is set to GONE and keeps its layout params until handler message 0
        // sizes it.
        if (isOverApiSixteen) {
            videoPlayView.setVisibility(View.VISIBLE);
            videoPlayerMp4.setVisibility(View.GONE);
            videoPlayView.setLayoutParams(layoutParams);
        } else {
            videoPlayView.setVisibility(View.GONE);
            videoPlayerMp4.setVisibility(View.VISIBLE);
            videoPlayerMp4.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called only from setViews, after detailedPost is set. The listeners below read detailedPost
     * without a null check.
     */
    private void clickEvent(){

        activity_card_main_header_avatar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (detailedPost == null) {
                    ToastUtils.setToast(R.string.toast_not_have);
                } else {
                    // Opens the author's profile, passing the author name and the ClickAvatar
                    // ordinal as ActivityStatus.
                    Intent intent = new Intent();
                    intent.setClass(CardMainVideoActivity.this, UserPeopleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", detailedPost.getAuthor());
                    bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        activity_card_main_header_attention_border.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {
                    //要执行好几秒其间不让按
                    if (!attentionClicked) {
                        attentionClicked = true;
                        // Nothing is sent when the author is the current user; setViews also hides
                        // this button in that case.
                        if (!detailedPost.getAuthor().equals(User.currentUser().getName())) {
                            // For types 4 and 5, which setViews marks as sale and buy posts, the
                            // button opens a chat. The userId is the lowercase 32-character MD5 of
                            // the author name. Other types toggle following based on isIs_follow.
                            if (detailedPost.getType() == 4 || detailedPost.getType() == 5) {
                                Intent intent = new Intent(CardMainVideoActivity.this, ChatActivity.class);
                                intent.putExtra("userId", com.alvonor.main.Utils.StringMd5Utils.encode32LowercaseMd5(detailedPost.getAuthor()));
                                startActivity(intent);
                                attentionClicked = false;
                            }else if (detailedPost.isIs_follow()) {

                                // Unfollow. Only on success does the button go back to the blue
                                // attention text and plain border, and the post is marked not
                                // followed.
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
                                // Follow. Only on success does the button switch to grey followed
                                // text with the pressed border.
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
                } else {
                    // Users who are not logged in are sent to LoginActivity, and the flag is
                    // cleared.
                    Intent intent = new Intent();
                    intent.setClass(CardMainVideoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    attentionClicked = false;
                }
            }
        });
        activity_card_main_header_like_layout_v2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {

                    if (!likeClicked) {
                        likeClicked = true;
                        // The current like state decides the request. The count changes by one
                        // locally only after success; for example, 7 likes, unliked, shows 6 and
                        // broadcasts flag 0.
                        if (detailedPost.isIs_like()) {
                            //取消喜欢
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
                                            // Reloads the avatar row so it reflects this user's
                                            // like or unlike.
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
                            //喜欢
                            Request.adapter("1234567890987654321").create(Post.Action.class)
                                    .putLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            // Like succeeded: shows the pressed icons, adds one to
                                            // the count and broadcasts flag 1.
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
                    intent.setClass(CardMainVideoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Replaces the listener set in onCreate. While the emoji panel is open, a touch closes it,
        // raises the keyboard and is consumed, so the EditText does not also handle it. Otherwise
        // it just raises the keyboard and passes the touch on.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret=false;

                if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
                    activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                    inputMethodUp();
                    ret=true;
                }else{
                    inputMethodUp();
                }
                return ret;
            }

        });
    }

    private void getDetailedPostData() {

        // Fetches the full post by postId, also sending the reply, at and like ids from the
        // intent.
        Request.adapter("1234567890987654321").create(DetailedPost.Action.class)
                .getDetailedCard(postId, reply_id, at_id, like_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DetailedPost>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("CardMainActivity--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the header stays empty and no comments load.
                        ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(DetailedPost theDetailedPost) {
                        detailedPost = theDetailedPost;
                        // A null result closes the screen.
                        if (detailedPost == null) {
                            ATLog.e("CardMainActivity", "null detailedPost");
                            finish();
                        } else {
                            // The server's post id becomes receivedId before
                            // getPostv2RecentLikedPeople, which needs it.
                            receivedId=detailedPost.getPost_id();
                            // The title reads as the publish_card string, a middle dot, then the
                            // post's city name.
                            activity_card_main_body_title_text.setText(getResources().getString(R.string.publish_card) + "·" + detailedPost.getCity_name());
                            getPostv2RecentLikedPeople();


                            setViews();
                        }
                    }

                });
    }
    private void getPostv2RecentLikedPeople(){
        // Uses the v2 request adapter and receivedId, so it must only run after the details have
        // arrived.
        Requestv2.adapter("1234567890987654321").create(CardAction.class).getPostv2RecentLikedPeople(receivedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecentLikedPeople>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("CardMainActivityv2--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("CardMainActivityv2--Request", "onError, " +e.toString());
                    }

                    @Override
                    public void onNext(List<RecentLikedPeople> theRecentLikedPeopleList) {

                        // The row is made visible even for an empty list, in which case setupLiked
                        // adds only the trailing "more" tile.
                        activity_card_main_header_like_people_layout.setVisibility(View.VISIBLE);
                        setupLiked(theRecentLikedPeopleList);

                        ATLog.e("CardMainActivityv2--Request", "onNext---"+theRecentLikedPeopleList.size());
                    }

                });
    }



    private void setViews(){
        // Video setup waits 500 ms here, then setupImages waits another 400 ms. The player
        // therefore starts about 900 ms after the details arrive.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(3).sendToTarget();
            }
        }, 500);
        Picasso.with(CardMainVideoActivity.this)
                .load(ImageUrlUtils.translateAvatar(detailedPost.getAuthor_avatar()))
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(activity_card_main_header_avatar);
        activity_card_main_header_username.setText(detailedPost.getAuthor());
        // A user_rank of 1 gets the special name color and badge; any other rank gets the normal
        // color and no badge.
        if(detailedPost.getUser_rank()==1){
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.special_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(  View.VISIBLE);
        }else{
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.normal_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(  View.GONE);
        }
        activity_card_main_header_description.setText(detailedPost.getAuthor_description());
        // The title is hidden when it is empty after trimming.
        if ("".equals(detailedPost.getTitle().trim())) {
            activity_card_main_header_title.setVisibility(View.GONE);
        } else {
            activity_card_main_header_title.setVisibility(View.VISIBLE);
            activity_card_main_header_title.setText(detailedPost.getTitle());
        }

        // Content is hidden when it is null or exactly one space. Other blank text, such as two
        // spaces, is still shown.
        if (detailedPost.getContent()==null||" ".equals(detailedPost.getContent().getText())){
            activity_card_main_header_content.setVisibility(View.GONE);
        }else{
            activity_card_main_header_content.setVisibility(View.VISIBLE);
            activity_card_main_header_content.setText(detailedPost.getContent().getText());
            if(activity_card_main_header_content.getVisibility()==View.VISIBLE) {
                try {
                    // Turns mentions in the text into links to UserPeopleActivity. If this throws,
                    // the error is logged and the text stays plain.
                    RegularMethod.setSuperLinkCardMain(activity_card_main_header_content,
                            UserPeopleActivity.class,
                            CardMainVideoActivity.this);
                } catch (Exception e) {
                    ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                }
                // Own touch handling so links and long-press copy work on the same text.
                // ACTION_DOWN is consumed and its time recorded. On ACTION_UP the touch point is
                // mapped to a character offset. Any other action returns false.
                activity_card_main_header_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        CharSequence tNow = ((TextView)v).getText();
                        Spannable buffer = Spannable.Factory.getInstance().newSpannable(tNow);
                        TextView widget = (TextView) v;
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            lastActionDownTime = System.currentTimeMillis();
                            return true;
                        }
                        if (action == MotionEvent.ACTION_UP) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            // Removing the padding and adding the scroll gives layout coordinates.
                            // The line comes from y, and the character offset on that line comes
                            // from x.
                            x -= widget.getTotalPaddingLeft();

                            y -= widget.getTotalPaddingTop();

                            x += widget.getScrollX();
                            y += widget.getScrollY();

                            Layout layout = widget.getLayout();
                            int line = layout.getLineForVertical(y);

                            int off = layout.getOffsetForHorizontal(line, x);

                            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                            //长按超过1秒弹出复制对话框
                            if (link.length == 0) {
                                if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                    showCopyDialog(widget);
                                }
                            } else {
                                if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                    showCopyDialog(widget);
                                } else {
                                    link[0].onClick(widget);
                                }
                            }
                            return true;
                        }
                        return false;
                    }


                });
            }
        }

        if (detailedPost.getLabels()!=null&&detailedPost.getLabels().size()>0){
            activity_card_main_header_label_layout.setVisibility(View.VISIBLE);
            List<TagView.Tag> tags=new ArrayList<>();
            for(Label label:detailedPost.getLabels()){
                // Each label becomes a grey tag; the labels are joined with a space.
                tags.add(new TagView.Tag(label.getLabel_name(),Color.parseColor("#8E8E8E")));
            }
            activity_card_main_header_label.setTextSise(14);
            activity_card_main_header_label.setTagPadding(4);
            activity_card_main_header_label.setNeedEllipsize(false);
            activity_card_main_header_label.setTags(tags, " ");
            // Touches go through spanClick, so only taps on a tag's span are consumed.
            activity_card_main_header_label.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean ret=false;
                    ret=spanClick(v,event,ret);
                    return ret;
                }
            });
            // Tapping a tag opens LabelActivity with that tag's text as label_name.
            activity_card_main_header_label.setListener(new TagView.OnSpanTextClickListener() {
                @Override
                public void onclick(String text) {

                    Intent intent=new Intent();
                    intent.setClass(CardMainVideoActivity.this,LabelActivity.class);
                    intent.putExtra("label_name", text);
                    startActivity(intent);
                }
            });
        }else{
            activity_card_main_header_label_layout.setVisibility(View.GONE);
        }

        // The location row is shown only when the post has a location.
        if (detailedPost.getLocation() != null) {
            activity_card_main_header_location_border.setVisibility(View.VISIBLE);
            activity_card_main_header_location.setText(detailedPost.getLocation().getName());
        } else {
            activity_card_main_header_location_border.setVisibility(View.GONE);
        }

        // Types 4 and 5 show the trade badge and price. Type 4 uses the sale icon and shows the
        // property layout; type 5 uses the buy icon and hides it.
        if(detailedPost.getType()==4||detailedPost.getType()==5){
            activity_card_main_header_sell.setVisibility(View.VISIBLE);
            if (detailedPost.getType()==4) {
                activity_card_main_header_property_layout.setVisibility(View.VISIBLE);
                activity_card_main_header_sell.setImageResource(R.drawable.square_hand_item_sale_v2);
            }else{
                activity_card_main_header_property_layout.setVisibility(View.GONE);
                activity_card_main_header_sell.setImageResource(R.drawable.square_hand_item_buy_v2);
            }
            activity_card_main_header_divide.setVisibility(View.VISIBLE);
            activity_card_main_header_money.setVisibility(View.VISIBLE);
            // "#.00" always prints two decimals but drops a leading zero: 12.5 prints as "12.50"
            // and 0.5 as ".50".
            DecimalFormat form=new DecimalFormat("#.00");
            activity_card_main_header_money.setText("￥ "+form.format(detailedPost.getContent().getPrice()));
            activity_card_main_header_property.setVisibility(View.VISIBLE);
            activity_card_main_header_property.setText(detailedPost.getContent().getProperty());
            // On trade posts the attention button shows the letter text, which matches clickEvent
            // opening a chat for these types.
            activity_card_main_header_attention.setText(R.string.activity_card_main_body_letter);
            activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
            activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
        }else {
            activity_card_main_header_sell.setVisibility(View.GONE);
            activity_card_main_header_money.setVisibility(View.GONE);
            activity_card_main_header_divide.setVisibility(View.GONE);
            activity_card_main_header_property.setVisibility(View.GONE);
            // Non-trade posts show the followed look only when the post is followed and a user is
            // logged in.
            if (detailedPost.isIs_follow()&& User.isLogin()) {
                activity_card_main_header_attention.setText(R.string.user_foucs_before);
                activity_card_main_header_attention.setTextColor(Color.rgb(153, 153, 153));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
            } else {
                activity_card_main_header_attention.setText(R.string.activity_card_main_body_attention);
                activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border);
            }
        }
        //如果是本人就隐藏
        if (User.isLogin() && User.currentUser().getName().equals(detailedPost.getAuthor())) {
            //关注按钮隐藏
            activity_card_main_header_attention_border.setVisibility(View.GONE);
        }
        String headerTime = detailedPost.getCreated_at();
        // DateUtils.timestampToDeatil converts created_at into the text shown under the author.
        headerTime = DateUtils.timestampToDeatil(headerTime);
        activity_card_main_header_time.setText(headerTime);
        //初始化喜欢按钮
        if (User.isLogin() && detailedPost.isIs_like()) {
            // Only the liked look is set here; the unliked look is whatever the layout provides.
            activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_like_press);
            activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_liked_13);
        }

        activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());

        activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());


        //--------------------comment--------------------
        list = new ArrayList<>();
        // The adapter shares list. loadData changes list in place and then calls
        // notifyDataSetChanged.
        adapter = new CardMainAdapter(this, list);
        activity_card_main_body_listview.setPageSize(pageSize);
        activity_card_main_body_listview.setAdapter(adapter);
        activity_card_main_body_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and position list.size()+1 is the footer, so only
                // comment rows open. For example, with 3 comments, positions 1 to 3 map to list
                // items 0 to 2, and position 4 is ignored.
                if (position - 1 != list.size() && position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(CardMainVideoActivity.this, InnerCommentActivity.class);
                    intent.putExtra("comment_id", list.get(position - 1).getComment_id());
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.CardMainActivity);
                    // Request code 400 pairs with the 401 result handled in onActivityResult.
                    startActivityForResult(intent, 400);
                }
            }
        });
        activity_card_main_body_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {
            @Override
            public void onLoad() {
                // The footer's load trigger appends the next page.
                loadData(1);
            }
        });
        // The first comment page loads before clickEvent attaches the header listeners.
        loadData(0);
        clickEvent();
    }
    //长按内容时弹出复制对话框
    private void showCopyDialog(TextView textView){
        // show() is called before setContentView, so findViewById below searches
        // dialog_copy_content.
        final Dialog copyDialog=new AlertDialog.Builder(CardMainVideoActivity.this).create();
        copyDialog.show();
        copyDialog.setContentView(R.layout.dialog_copy_content);
        final TextView tip=(TextView)copyDialog.findViewById(R.id.dialog_copy_tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the whole text of the view, not a selection, then closes the dialog and
                // shows a toast.
                String stringYouExtracted =textView.getText().toString();
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(stringYouExtracted);
                copyDialog.dismiss();
                ToastUtils.setToast(R.string.copy_clipboard);
            }
        });

    }
    private void setupImages() {
        // Runs from handler message 3. On API 16 and up, it registers a decoder-failure listener
        // that sends message 0, which switches playback to VideoPlayerMp4.
        if(isOverApiSixteen){
            decoderFailListener=new MediaCodecTrackRenderer.FaildListener() {
                @Override
                public void onFaild() {
                    handler.obtainMessage(0).sendToTarget();
                }
            };
            // The listener is a static field shared across instances, so the most recent
            // registration wins; onDestroy clears it only if it is still this activity's.
            MediaCodecTrackRenderer.faildListener=decoderFailListener;
            ATLog.e("ssss",detailedPost.getVideo().getVideo_url());
            // After 400 ms, the VideoPlayView gets the translated video URL and, when there are
            // images, the first image as cover. Then it initializes and resumes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayView.setUrl(ImageUrlUtils.translateVideoMUrl(detailedPost.getVideo().getVideo_url()));
                    if(detailedPost.getImages()!=null&&detailedPost.getImages().size()>0) {
                        videoPlayView.setImageUrl(ImageUrlUtils.translateRecommendUrl(detailedPost.getImages().get(0).getImage_url()));
                    }
                    videoPlayView.initPlay();
                    videoPlayView.setOnResume();
                }
            }, 400);
        }else{
            // The older-device path uses the first image as cover without checking the image list,
            // and plays the video URL untranslated.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayerMp4.setImageUrl(ImageUrlUtils.translateRecommendUrl(detailedPost.getImages().get(0).getImage_url()));
                    videoPlayerMp4.playUrl(detailedPost.getVideo().getVideo_url());
                }
            }, 400);
        }

    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages and
     * runnables run there. onDestroy removes any that are still pending.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:{
                    // Case 0 switches permanently to VideoPlayerMp4. It clears the flag, tears
                    // down VideoPlayView, sizes the mp4 player like initLayout, and after 400 ms
                    // plays the untranslated URL with the first image as cover.
                    isOverApiSixteen = false;
                    videoPlayView.setOnDestroy();
                    videoPlayView.setVisibility(View.GONE);
                    videoPlayerMp4.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getWindowWidth());
                    videoPlayerMp4.setLayoutParams(params);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(detailedPost.getImages()!=null&&detailedPost.getImages().size()>0) {
                                videoPlayerMp4.setImageUrl(ImageUrlUtils.translateRecommendUrl(detailedPost.getImages().get(0).getImage_url()));
                            }
                            videoPlayerMp4.playUrl(detailedPost.getVideo().getVideo_url());
                        }
                    }, 400);
                    break;
                }
                case 1:{
                    // Case 1 toasts share success and case -1 toasts share failure, each only
                    // while a Moments share is pending.
                    if(myShareType!=0){
                        ToastUtils.setToast(R.string.toast_share_success);
                        myShareType=0;
                    }
                    break;
                }
                case -1:{
                    if(myShareType!=0){
                        ToastUtils.setToast(R.string.toast_share_failed);
                        myShareType=0;
                    }
                    break;
                }
                case 3:{
                    setupImages();
                    break;
                }
            }
        }
    };


    //超链接
    private boolean spanClick(View v, MotionEvent event,boolean ret) {
        // Shared by the tag view's touch listener. The action values 0 and 1 are ACTION_DOWN and
        // ACTION_UP. The touch point is mapped to a character offset the same way as for the post
        // text.
        CharSequence tNow = ((TextView)v).getText();
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(tNow);
        TextView widget = (TextView) v;
        int action = event.getAction();
        if (action == 1 || action == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();

            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);

            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // When a span is under the touch, both the down and the up are consumed, but the
            // span's onClick fires only on the up. With no span, the incoming ret (false from the
            // caller) is returned and the view handles the touch normally.
            if (link.length != 0) {
                if (action == 1) {
                    link[0].onClick(widget);
                }
                ret = true;
            }
        }
        return ret;
    }

    private void setupLiked(List<RecentLikedPeople> theRecentLikedPeopleList) {
        // The row is rebuilt from scratch on each call, so a like or unlike refresh never
        // duplicates avatars.
        activity_card_main_header_like_people.removeAllViews();
        if(theRecentLikedPeopleList!=null) {
            // At most 6 avatars are shown. For example, 9 likers give 6 avatars plus the "more"
            // tile, 7 children in all, and a null or empty list gives only the tile.
            for (int i = 0; i < (theRecentLikedPeopleList.size() >= 6 ? 6 : theRecentLikedPeopleList.size()); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.activity_scrollview_image_avatar, null, false);
                final CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
                Picasso.with(this).load(ImageUrlUtils.translateAvatar(theRecentLikedPeopleList.get(i).getAvatar())).placeholder(R.color.white).error(R.color.white).into(xml_full_img_below_middleimg);
                activity_card_main_header_like_people.addView(convertView);
            }
        }
        // The trailing tile always shows the card_main_header_more_like_v2 drawable.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.activity_scrollview_image_avatar, null, false);
        final CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
        Picasso.with(this).load(R.drawable.card_main_header_more_like_v2).placeholder(R.color.white).error(R.color.white).into(xml_full_img_below_middleimg);
        activity_card_main_header_like_people.addView(convertView);

        // Tapping the row opens LikedPeopleActivity for this post. The listener is replaced on
        // every call.
        activity_card_main_header_like_people_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(CardMainVideoActivity.this, LikedPeopleActivity.class);
                intent.putExtra("post_id_to_liked_activity", detailedPost.getPost_id());
                startActivity(intent);
            }
        });
    }
    private void loadData(final int what){
        // Each call posts its request on a new Handler after 700 ms. A load of type 0 resets the
        // cursor before the request is built.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(what==0){
                    lastCommentId=0;
                }
                // Sends the cursor with postId. For example, if the first page ends at comment id
                // 41, the next load sends 41.
                Request.adapter("1234567890987654321").create(PostComment.Action.class)
                        .getCardComment(postId, lastCommentId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On an error in an append load, the footer is told the load has
                                // finished. An error in a fresh load leaves the list as it was.
                                if (what == 1) {
                                    activity_card_main_body_listview.onLoadComplete();
                                }
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {
                                List<PostComment> theList;
                                // The response must be a JSON array; each element becomes a
                                // PostComment through Request.toObject.
                                JsonArray jsonObjects = jsonElement.getAsJsonArray();
                                theList = new ArrayList<PostComment>();
                                for (JsonElement element : jsonObjects) {
                                    theList.add(Request.toObject(element, PostComment.class));
                                }
                                // Type 0 replaces the list. Type 1 appends to it and tells the
                                // footer the load has finished.
                                switch (what) {
                                    case 0:
                                        list.clear();
                                        list.addAll(theList);
                                        break;
                                    case 1:
                                        list.addAll(theList);
                                        activity_card_main_body_listview.onLoadComplete();
                                        break;
                                }
                                // The list view is told how many comments this batch held; it was
                                // given a page size of 10 earlier.
                                activity_card_main_body_listview.setResultSize(theList.size());
                                // An empty batch leaves the cursor unchanged.
                                if(theList.size()>0){
                                    lastCommentId=theList.get(theList.size() - 1).getComment_id();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }, 700);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A mention was picked. Its text form is " @name ", with a space on each side, which is
        // also what removeAtList looks for.
        if (requestCode == 300 && resultCode == 301) {
            String username = data.getExtras().getString("username");
            String atUsername=" @" + username + " ";
            for(AtParam atParam:atList){
                // If the name was already picked and its " @name " is still in the text, the pick
                // is refused with a toast. If it was picked but the text was removed, the mention
                // is appended again without a second atList entry.
                if(username.equals(atParam.getName())){
                    if(activity_card_main_body_publish_comment_edittext.getText().toString().contains(atUsername)){
                        ToastUtils.setToast(R.string.toast_not_at_same_name);
                        return;
                    }


                    activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString()
                            + atUsername);
                    try {
                        // Restyles the mention text as links. The text was just replaced, so the
                        // cursor is then moved to the end.
                        RegularMethod.extractMentionToLink(activity_card_main_body_publish_comment_edittext, PublishCommentActivity.class);
                    } catch (Exception e) {
                        ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                    }
                    CharSequence text = activity_card_main_body_publish_comment_edittext.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    return;
                }
            }

                // A new name is added to atList and appended. For example, picking user1 with "hi"
                // in the box gives "hi @user1 ".
                AtParam atParam=new AtParam();
                atParam.setName(username);
                atList.add(atParam);
                activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString()
                        + atUsername);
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
        // The inner comment screen reported a new comment, so the first page is reloaded and the
        // header count goes up by one.
        if (requestCode == 400 && resultCode == 401) {
            loadData(0);
            detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);
            activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected fields. The header fields set by initLayout are not cleared.
        ButterKnife.reset(this);
        ShareSDK.stopSDK(this);
        // Passing null removes every pending message and runnable, so a delayed video setup cannot
        // run after destroy.
        handler.removeCallbacksAndMessages(null);
        if (MediaCodecTrackRenderer.faildListener == decoderFailListener) {
            MediaCodecTrackRenderer.faildListener = null;
        }
        // The player released is the one the flag currently selects, which may have changed
        // through handler message 0.
        if (isOverApiSixteen) {
            videoPlayView.setOnDestroy();
        } else {
            videoPlayerMp4.stop();
        }
    }
    private void removeAtList(String commentString){
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
            AtParam atParam = iterator.next();
            if(!commentString.contains(" @"+atParam.getName()+" ")){
                iterator.remove();
            }
        }
    }
    private void inputMethodDown(){
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window token of whichever view currently has focus.
        imm2.hideSoftInputFromWindow(CardMainVideoActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void inputMethodUp(){
        // Focuses the comment field and shows the keyboard for it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because showSoftInput only acts for the view that has focus.
        activity_card_main_body_publish_comment_edittext.requestFocus();
        imm.showSoftInput(activity_card_main_body_publish_comment_edittext, InputMethodManager.SHOW_IMPLICIT);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only VideoPlayView is resumed here; the mp4 player has no resume call.
        if (isOverApiSixteen) {
            videoPlayView.setOnResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whichever player the flag currently selects.
        if (isOverApiSixteen) {
            videoPlayView.setOnPause();
        }else {
            videoPlayerMp4.pause();
        }

    }
}
