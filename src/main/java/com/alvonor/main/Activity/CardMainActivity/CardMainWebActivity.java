/*
 * Displays one post whose text is a web address, loaded in a WebView inside a list header,
 * together with its author, labels, price, likes and a paged comment list, and lets the user
 * comment, like, follow, share, collect, report or delete it. onCreate binds views, inflates the
 * header, reads the ids from the intent and starts getDetailedPostData; its onNext stores
 * detailedPost and receivedId, then calls getPostv2RecentLikedPeople and setViews. setViews
 * creates list and adapter, starts loadData(0) and only then installs clickEvent's listeners, so
 * most handlers assume detailedPost is set. lastCommentId is the shared paging cursor, and atList
 * holds the mentions picked for the next comment.
 */
package com.alvonor.main.Activity.CardMainActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class CardMainWebActivity extends FragmentActivity {
    /**
     * Loading dialog shown while a comment is being published; created once in onCreate.
     */
    private Dialog dialog;

    @InjectView(R.id.activity_card_main_body_listview)
    AutoListViewOnlyFooter activity_card_main_body_listview;
    @InjectView(R.id.activity_card_main_body_title_text)
    TextView activity_card_main_body_title_text;
    @InjectView(R.id.activity_card_main_body_publish_comment_button)
    TextView activity_card_main_body_publish_comment_button;
    @InjectView(R.id.activity_card_main_body_publish_comment_edittext)
    EmojiconEditText activity_card_main_body_publish_comment_edittext;
    @InjectView(R.id.activity_card_main_body_publish_comment_emojicons)
    EmojiView activity_card_main_body_publish_comment_emojicons;
    @InjectView(R.id.activity_card_main_body_publish_comment_bottom)
    LinearLayout activity_card_main_body_publish_comment_bottom;

    private CardMainAdapter adapter;
    private List<PostComment> list;

    /**
     * Builders for the two bottom sheets, both created in onCreate: the "more" sheet offers
     * delete, collect and report, and the other offers sharing targets.
     */
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    private CardMainBottomSheet.Builder cardMainBottomSheet;
    /**
     * Nonzero only while a share started from this screen is pending; the handler shows a share
     * toast just when it is nonzero, then resets it to 0.
     */
    private int myShareType;//0不是分享 2 微信朋友圈
    private PlatformActionListener paListener;
    /**
     * Created on the main thread in onCreate, so its messages and the delayed comment loads run on
     * that thread.
     */
    private Handler handler;
    /**
     * reply_id, at_id and like_id come from the intent extras, default to 0 when absent, and are
     * only forwarded to getDetailedCard.
     */
    private int reply_id = 0;
    private int at_id = 0;
    private int like_id = 0;
    /**
     * Post id as returned by the server, set in getDetailedPostData's onNext; comments are
     * published and liked people fetched with it, while postId from the intent is used for
     * deleting, collecting, reporting and comment paging.
     */
    private int receivedId;//即时更新监听用的id,
    private AlertDialog deleteAlertDialog;
    /**
     * likeClicked and attentionClicked block a second like or follow request while one is still in
     * flight; completion and error paths clear them.
     */
    private boolean likeClicked;
    private boolean attentionClicked;
    private ArrayList<String> imageUrlList;
    private int currentImagePosition;
    /**
     * Time of the last ACTION_DOWN on the content text; an ACTION_UP more than 1000 ms later
     * counts as a long press.
     */
    private long lastActionDownTime;
    private ArrayList<String> originalImageUrlList;

    /**
     * Paging cursor for comments: 0 asks for the first page, and after each non-empty page it
     * holds the comment_id of that page's last item.
     */
    private int lastCommentId;//用来标记上拉加载的评论最后一条
    private int postId;
    /**
     * Passed to the list view as its page size in setViews.
     */
    private int pageSize;

    /**
     * Mentions chosen through the picker screen; pruned against the text before publishing and
     * cleared after a successful publish.
     */
    private List<AtParam> atList;
    /** The latest comment page request; onDestroy cancels it. */
    private Subscription loadSubscription;

    /**
     * Null until getDetailedPostData receives a response; the click handlers installed in onCreate
     * check it, while those from clickEvent rely on being installed after it is set.
     */
    private DetailedPost detailedPost;

    /**
     * Header holding the WebView and the post details; added to the list so it scrolls above the
     * comments and occupies list position 0.
     */
    private View activity_card_main_body_listview_header;

    /**
     * Opens the mention picker with request code 300; onActivityResult only reacts when it returns
     * result code 301.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_touch)
    void activity_publish_comment_bottom_touch() {
        Intent intent = new Intent(CardMainWebActivity.this, TouchMeActivity.class);
        startActivityForResult(intent, 300);
    }

    /**
     * Toggles between the emoji panel and the soft keyboard so the two are never shown together:
     * closing the panel raises the keyboard, opening it lowers the keyboard.
     */
    @OnClick(R.id.activity_card_main_body_publish_comment_emoji)
    void activity_publish_comment_bottom_emoji() {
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
        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(CardMainWebActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            String commentString = activity_card_main_body_publish_comment_edittext.getText().toString();
            if ("".equals(commentString.trim())) {
                ToastUtils.setToast(R.string.toast_publish_null);
            } else if (commentString.length() > 100) {
                ToastUtils.setToast(R.string.activity_publish_comment_too_lang);
            } else if (detailedPost == null) {
                ToastUtils.setToast(R.string.toast_not_have);
            } else {
                // Pruning must precede setAt so only mentions still present in the text are sent
                // with the comment.
                removeAtList(commentString);
                CommentParam commentParam = new CommentParam();
                commentParam.setText(commentString);
                commentParam.setAt(atList);
                // The dialog is dismissed on both completion and error, so it never stays up after
                // the request ends.
                dialog.show();
                // Posts to receivedId, the server's post id; observeOn the main thread lets the
                // callbacks touch views directly.
                Request.adapter(commentParam).create(PostComment.Action.class).publishComment(receivedId, commentParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("PublishCommentActivity-post", "publish-information_c_response_icon-completed");
                        ToastUtils.setToast(R.string.toast_publish_success);
                        dialog.dismiss();
                        // Reloads from the first page so the new comment appears; the delayed load
                        // replaces the whole list.
                        loadData(0);
                        activity_card_main_body_publish_comment_edittext.setText("");
                        // The header count is bumped locally instead of refetching the post; a
                        // post showing 7 comments now shows 8.
                        detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);//评论数加一
                        activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
                        inputMethodDown();
                        atList.clear();
                        activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                        // The same four-number payload goes to three listeners: post id, like
                        // count, comment count, and 1 if the user likes the post or 0 if not.
                        if (detailedPost.isIs_like()) {
                            NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});//即时更新状态
                            NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});//即时更新状态
                            NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});//即时更新状态
                        } else {
                            NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});//即时更新状态
                            NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});//即时更新状态
                            NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});//即时更新状态
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the typed text and atList are left as they are, so the user
                        // can retry without retyping.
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

    @OnClick(R.id.activity_card_main_body_back)
    public void backClick(View view) {
        this.finish();
    }

    /**
     * The author sees the delete entry and everyone else sees report; nothing opens until the post
     * has loaded. The builder is created in onCreate, so the null checks only matter if this runs
     * first.
     */
    @OnClick(R.id.activity_card_main_body_title_other)
    void activity_card_main_body_title_other() {
        if (detailedPost != null) {
            // Ownership is decided by comparing the current user's name with the post's author
            // name.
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
     * Order matters: setContentView must precede ButterKnife.inject, the header must be inflated
     * before its widgets are looked up, and getDetailedPostData is started only after the header
     * widgets exist because its callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_main_body_v2);
        ButterKnife.inject(this);

        // Keeps the keyboard closed when the screen opens even though the comment field is
        // present.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Resets all per-screen state before the intent values are read further down.
        this.atList = new ArrayList<>();
        this.myShareType = 0;//0不是分享 2 微信朋友圈
        this.reply_id = 0;
        this.at_id = 0;
        this.like_id = 0;
        this.lastCommentId = 0;//用来标记上拉加载的评论最后一条
        this.postId = 0;
        this.pageSize = 10;


        //初始化sharesdk
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // Loading dialog for comment publishing.
        dialog = DialogUtils.createLoadingDialog(this);//加载进度条
        // Message what 1 means a share or collect succeeded and -1 that a share failed; 0, sent on
        // cancel and by the collect and report callbacks, matches no case and does nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://成功
                        if (myShareType != 0) {
                            ToastUtils.setToast(R.string.toast_share_success);
                            myShareType = 0;
                        }
                        break;
                    case -1://失败
                        if (myShareType != 0) {
                            ToastUtils.setToast(R.string.toast_share_failed);
                            myShareType = 0;
                        }
                        break;
                }
            }
        };

        this.getLayoutInflater();
        // Inflated without a parent and handed to the list view as a header, so header widgets are
        // not visible to the injector and are looked up by hand below.
        activity_card_main_body_listview_header = LayoutInflater.from(this).inflate(R.layout.activity_card_main_body_web_header, null);
        activity_card_main_body_listview.addHeaderViews(activity_card_main_body_listview_header);


        // Every header widget is found through the header view, since none of them is part of the
        // activity layout.
        activity_card_main_header_webView = (WebView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_webView);

        activity_card_main_header_like_people_img = (ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_img);
        activity_card_main_header_avatar = (CircularImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_avatar);
        activity_card_main_header_username = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username);
        activity_card_main_header_username_v2_special = (ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_username_v2_special);
        activity_card_main_header_description = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_description);
        activity_card_main_header_attention = (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention);
        activity_card_main_header_attention_border = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_attention_border);
        activity_card_main_header_sell = (ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_sell);
        activity_card_main_header_title = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_title);
        activity_card_main_header_property_layout = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property_layout);
        activity_card_main_header_share_layout_v2 = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_share_layout_v2);
        activity_card_main_header_like_v2 = (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_v2);
        activity_card_main_header_like_mark_v2 = (ImageView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_mark_v2);
        activity_card_main_header_comment_v2 = (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_comment_v2);
        activity_card_main_header_like_layout_v2 = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_layout_v2);

        activity_card_main_header_like_people_layout = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people_layout);
        activity_card_main_header_like_people = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_like_people);
        activity_card_main_header_property = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_property);
        activity_card_main_header_money = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_money);
        activity_card_main_header_divide = activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_divide);
        activity_card_main_header_content = (EmojiTextViewInListItem) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_content);
        activity_card_main_header_location_border = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location_border);
        activity_card_main_header_label_layout = (LinearLayout) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label_layout);
        activity_card_main_header_label = (TagView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_label);
        activity_card_main_header_location = (EmojiconTextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_location);
        activity_card_main_header_time = (TextView) activity_card_main_body_listview_header.findViewById(R.id.activity_card_main_header_time);

        // getExtras() must be non-null, so the intent has to carry at least one extra; each id
        // falls back to 0 when its key is missing.
        postId = this.getIntent().getExtras().getInt("post_id", 0);
        reply_id = this.getIntent().getExtras().getInt("reply_id", 0);
        at_id = this.getIntent().getExtras().getInt("at_id", 0);
        like_id = this.getIntent().getExtras().getInt("like_id", 0);
        // Asynchronous: the header and comments stay empty until the response arrives.
        getDetailedPostData();

        // Temporary listener used until clickEvent replaces it once the post has loaded (a view
        // keeps only one touch listener). Returning false lets the field still take focus and
        // place the cursor.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodUp();
                activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                return false;
            }
        });
        activity_card_main_body_publish_comment_emojicons.setEditText(activity_card_main_body_publish_comment_edittext);
        // The emoji panel is fixed at a third of the screen height; on a 1920-pixel-high display
        // that is 640 pixels.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, (int)(DensityUtil.getScreenDisplay().getHeight()/3.0));
        activity_card_main_body_publish_comment_emojicons.setLayoutParams(layoutparams);
        activity_card_main_body_publish_comment_emojicons.setBackgroundColor(Color.WHITE);
        activity_card_main_body_publish_comment_edittext.setHint("  ~" + activity_card_main_body_publish_comment_edittext.getHint());

        // Forwards share results to the handler: complete sends 1, error sends -1, cancel sends 0,
        // which shows no toast. Posting through the handler moves the toast onto the main thread
        // whichever thread ShareSDK calls back on.
        paListener = new PlatformActionListener() {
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
        // Share sheet in grid form. The SinaWeibo entry goes through OnekeyShare's own interface
        // and leaves myShareType at 0; the WechatMoments entry shares directly with paListener and
        // sets myShareType to 2 so the handler can show a result toast.
        cardMainBottomSheet = new CardMainBottomSheet.Builder(this)//分享
                .grid().sheet(R.menu.cardmain_share_list).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.activity_card_main_body_share_sina: {
                                // Both share entries do nothing until the post has loaded, since
                                // the shared text embeds the post id.
                                if (detailedPost == null) break;
                                OnekeyShare oks = new OnekeyShare();
                                oks.setPlatform(SinaWeibo.NAME);
                                oks.setText("来自 @骑行帮 的分享: http://app.motorider.example/#/app/posts/" + detailedPost.getPost_id() + " 骑行帮应用下载地址: http://download.motorider.example/");
                                oks.setSilent(false);
                                oks.show(CardMainWebActivity.this);
                                break;
                            }
                            case R.id.activity_card_main_body_share_pengyouquan:
                                ATLog.e("CardMainActivity----Click", "-------------------share_pengyouquan");
                                if (detailedPost != null) {
                                    myShareType = 2;
                                    Platform.ShareParams sp = new Platform.ShareParams();
                                    sp.setTitle("分享");
                                    sp.setShareType(Platform.SHARE_TEXT);
                                    sp.setText("来自 @骑行帮 的分享: http://app.motorider.example/#/app/posts/" + detailedPost.getPost_id() + " 骑行帮应用下载地址: http://download.motorider.example/ ");

                                    //微信朋友圈
                                    Platform wechatMoments = ShareSDK.getPlatform(CardMainWebActivity.this, WechatMoments.NAME);
                                    wechatMoments.setPlatformActionListener(paListener); // 设置分享事件回调
                                    // 执行分享
                                    wechatMoments.share(sp);
                                }
                                break;
                        }
                    }
                });
        // The share sheet can be opened before the post loads; its entries then do nothing.
        activity_card_main_header_share_layout_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardMainBottomSheet.show();
            }
        });
        // Each "more" action acts on postId from the intent. Collect and report require a login
        // and only show a toast otherwise; delete is offered only to the author by
        // activity_card_main_body_title_other.
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this)//收藏、删除、举报
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.activity_card_main_delete_card:
                                // Builds the delete confirmation from the shared update_dialog
                                // layout, retitling its two buttons as OK and Cancel; setView with
                                // zero spacing removes the dialog's default padding around the
                                // custom view.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CardMainWebActivity.this);
                                final View view = getLayoutInflater().inflate(R.layout.update_dialog, null);
                                alertDialogBuilder.setView(view);
                                deleteAlertDialog = alertDialogBuilder.create();
                                deleteAlertDialog.setView(view, 0, 0, 0, 0);
                                TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
                                title.setText(getResources().getString(R.string.delete_content_title));
                                TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
                                textView.setText(getResources().getString(R.string.delete_content_content));
                                TextView delete = (TextView) view.findViewById(R.id.update_dialog_button_download);
                                delete.setText(getResources().getString(R.string.ok));
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteAlertDialog.dismiss();
                                        // On success, the two notifications ask other screens to
                                        // reload their post lists before this screen finishes; on
                                        // failure the screen stays open with a toast.
                                        Request.adapter("1234567890987654321").create(DetailedPost.Action.class).deleteCard(postId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
                                            @Override
                                            public void onCompleted() {
                                                ATLog.e("CardMainActivity--Request", "onCompleted");
                                                ToastUtils.setToast(R.string.toast_delete_publish_succeed);
                                                NotificationCenter.getInstance().postNotification("refreshSquareData");
                                                NotificationCenter.getInstance().postNotification("getCardMessage");//删除过卡片之后，再次刷新数据
                                                CardMainWebActivity.this.finish();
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
                                TextView notDelete = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
                                notDelete.setText(getResources().getString(R.string.cancel));
                                notDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteAlertDialog.dismiss();
                                    }
                                });
                                deleteAlertDialog.show();
                                break;
                            case R.id.activity_card_main_collect_card:
                                ATLog.e("CardMainActivity----Click", "-------------------share_keep");
                                if (!User.isLogin()) {
                                    ToastUtils.setToast(R.string.toast_not_login);
                                } else {
                                    // onCompleted shows its own collect toast and also sends
                                    // message 1, which adds the share-success toast only when a
                                    // share is pending.
                                    Request.adapter("1234567890987654321").create(Post.Action.class).putKeep(postId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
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
                                    // Report shows its toast on completion; the messages sent here
                                    // all carry what 0, which the handler ignores.
                                    Request.adapter("1234567890987654321").create(Post.Action.class).reportCard(postId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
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
    }
 /**
  * The back key steps back through the WebView's history first and only leaves the screen when the
  * page has no earlier entry.
  */
 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && activity_card_main_header_webView.canGoBack()) {
            activity_card_main_header_webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Installed at the end of setViews, after detailedPost has been set, which is why the follow
     * and like handlers read detailedPost without a null check.
     */
    private void clickEvent() {

        activity_card_main_header_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailedPost == null) {
                    ToastUtils.setToast(R.string.toast_not_have);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainWebActivity.this, UserPeopleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", detailedPost.getAuthor());
                    bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        // Only one follow request can be in flight. Types 4 and 5, the posts setViews shows with
        // sale or buy images and a price, turn the button into a message button that opens
        // ChatActivity with the lowercase MD5 of the author's name as the user id. For other types
        // the request toggles follow and restyles the button only on completion.
        activity_card_main_header_attention_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {
                    if (!attentionClicked) {
                        attentionClicked = true;
                        if (!detailedPost.getAuthor().equals(User.currentUser().getName())) {
                            if (detailedPost.getType() != 4 && detailedPost.getType() != 5) {
                                if (detailedPost.isIs_follow()) {
                                    Request.adapter("1234567890987654321").create(User.Action.class).putNotFollow(detailedPost.getAuthor()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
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
                                    Request.adapter("1234567890987654321").create(User.Action.class).putFollow(detailedPost.getAuthor()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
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
                            } else {
                                Intent intent = new Intent(CardMainWebActivity.this, ChatActivity.class);
                                intent.putExtra("userId", com.alvonor.main.Utils.StringMd5Utils.encode32LowercaseMd5(detailedPost.getAuthor()));
                                startActivity(intent);
                                attentionClicked = false;
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CardMainWebActivity.this, LoginActivity.class);
                    startActivity(intent);
                    attentionClicked = false;
                }
            }
        });

        // Like toggle guarded by likeClicked. On completion the count changes by one locally, for
        // example 12 likes becoming 13, the liked-people row is refetched, and the same three
        // notifications as after publishing are posted with the new flag.
        activity_card_main_header_like_layout_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.isLogin()) {
                    if (!likeClicked) {
                        likeClicked = true;
                        if (detailedPost.isIs_like()) {
                            Request.adapter("1234567890987654321").create(Post.Action.class).putNotLike(detailedPost.getPost_id()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
                                @Override
                                public void onCompleted() {
                                    activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_header_like_v2);
                                    activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_like_13);
                                    detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() - 1);
                                    activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
                                    detailedPost.setIs_like(false);
                                    likeClicked = false;
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});//即时更新状态
                                    getPostv2RecentLikedPeople();
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});//即时更新状态
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 0});//即时更新状态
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
                            Request.adapter("1234567890987654321").create(Post.Action.class).putLike(detailedPost.getPost_id()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
                                @Override
                                public void onCompleted() {
                                    activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_like_press);
                                    detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() + 1);
                                    activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_liked_13);
                                    activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
                                    detailedPost.setIs_like(true);
                                    likeClicked = false;
                                    NotificationCenter.getInstance().postNotification("updateItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});//即时更新状态
                                    getPostv2RecentLikedPeople();
                                    NotificationCenter.getInstance().postNotification("updateHomeItemFromCardMain", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});//即时更新状态
                                    NotificationCenter.getInstance().postNotification("updateItemFromHotTag", new int[]{detailedPost.getPost_id(), detailedPost.getStatus().getLike_count(), detailedPost.getStatus().getComment_count(), 1});//即时更新状态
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
                    intent.setClass(CardMainWebActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Replaces the listener set in onCreate. With the emoji panel open, the touch is consumed
        // so the first tap only swaps the panel for the keyboard; otherwise returning false lets
        // the field handle the touch normally.
        activity_card_main_body_publish_comment_edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activity_card_main_body_publish_comment_emojicons.getVisibility() == View.VISIBLE) {
                    activity_card_main_body_publish_comment_emojicons.setVisibility(View.GONE);
                    inputMethodUp();
                    return true;
                } else {
                    inputMethodUp();//打开键盘
                }
                return false;
            }
        });
    }

    /**
     * Sends postId together with the reply, at and like ids from the intent. A null body closes
     * the screen; an error is only logged, leaving detailedPost null and the header empty.
     */
    private void getDetailedPostData() {
        Request.adapter("1234567890987654321").create(DetailedPost.Action.class).getDetailedCard(postId, reply_id, at_id, like_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DetailedPost>() {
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
                    CardMainWebActivity.this.finish();
                } else {
                    receivedId = detailedPost.getPost_id();
                    // Title reads the publish_card string, a middle dot, then the post's city
                    // name.
                    activity_card_main_body_title_text.setText(getResources().getString(R.string.publish_card) + "·" + detailedPost.getCity_name());
                    getPostv2RecentLikedPeople();
                    setViews();
                }
            }
        });
    }

    /**
     * Uses receivedId, so it is valid only after the post has loaded. It is called on load and
     * after each like or unlike, and each response rebuilds the avatar row.
     */
    private void getPostv2RecentLikedPeople() {
        Requestv2.adapter("1234567890987654321").create(CardAction.class).getPostv2RecentLikedPeople(receivedId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<RecentLikedPeople>>() {
            @Override
            public void onCompleted() {
                ATLog.e("CardMainWebActivity--Request", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                ATLog.e("CardMainWebActivity--Request", "onError, " + e.toString());
            }

            @Override
            public void onNext(List<RecentLikedPeople> theRecentLikedPeopleList) {
                activity_card_main_header_like_people_layout.setVisibility(View.VISIBLE);
                setupLiked(theRecentLikedPeopleList);
                ATLog.e("CardMainWebActivity--Request", "onNext---" + theRecentLikedPeopleList.size());
            }
        });
    }

    /**
     * JavaScript is enabled before loading. The content text is loaded as a page only if isWebUrl
     * accepts it; the same text is also shown in the content view below.
     */
    private void setViews() {
        WebSettings webSettings = activity_card_main_header_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置支持JavaScript脚本

        String contentUrl = detailedPost.getContent().getText();
        if (isWebUrl(contentUrl)) {
            activity_card_main_header_webView.loadUrl(contentUrl.trim());//显示网络页面
        }




        Picasso.with(CardMainWebActivity.this).load(ImageUrlUtils.translateAvatar(detailedPost.getAuthor_avatar())).placeholder(R.color.white).error(R.color.white).into(activity_card_main_header_avatar);
        activity_card_main_header_username.setText(detailedPost.getAuthor());
        // A user_rank of 1 gets the special name colour and badge; every other rank gets the
        // normal colour with the badge hidden.
        if (detailedPost.getUser_rank() == 1) {//检查是否为 普通用户或者车商车行
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.special_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(View.VISIBLE);
        } else {
            activity_card_main_header_username.setTextColor(getResources().getColor(R.color.normal_user_name_color));
            activity_card_main_header_username_v2_special.setVisibility(View.GONE);
        }

        activity_card_main_header_description.setText(detailedPost.getAuthor_description());
        // The title is hidden when blank after trimming, so a title of "  " is hidden; getTitle()
        // must not be null here.
        if ("".equals(detailedPost.getTitle().trim())) {
            activity_card_main_header_title.setVisibility(View.GONE);
        } else {
            activity_card_main_header_title.setVisibility(View.VISIBLE);
            activity_card_main_header_title.setText(detailedPost.getTitle());
        }
        activity_card_main_header_content.setVisibility(View.GONE);
        // The content view is shown unless content is null or its text is exactly one space; an
        // empty string still counts as content.
        if (detailedPost.getContent() != null && !" ".equals(detailedPost.getContent().getText())) {
            activity_card_main_header_content.setVisibility(View.VISIBLE);
            activity_card_main_header_content.setText(detailedPost.getContent().getText());
            if (activity_card_main_header_content.getVisibility() == View.VISIBLE) {
                try {
                    // Turns mentions and links in the text into clickable spans; any failure is
                    // logged and the text stays plain.
                    RegularMethod.setSuperLinkCardMain(activity_card_main_header_content, UserPeopleActivity.class, this);
                } catch (Exception e) {
                    ATLog.e("RegularMethod.extractMentionToLink", "RegularMethod:" + e.getMessage());
                }
                // Reimplements link handling to add a long press. DOWN stores the time and
                // consumes the event. On UP the touch point is shifted into text coordinates
                // (minus padding, plus scroll) and mapped to a character offset. Held over 1000
                // ms, the copy dialog opens whether or not a link is under the finger; a shorter
                // tap on a link runs its first span. Example: DOWN at 0 ms, UP at 1200 ms gives
                // the copy dialog; UP at 300 ms over a link opens it; UP at 300 ms elsewhere does
                // nothing. Other actions return false.
                activity_card_main_header_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        CharSequence text = ((TextView) v).getText();
                        Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
                        TextView widget = (TextView) v;
                        boolean ret = false;

                        int action = event.getAction();

                        if (action == MotionEvent.ACTION_UP ||
                                action == MotionEvent.ACTION_DOWN) {
                            if (action == MotionEvent.ACTION_DOWN) {
                                lastActionDownTime = System.currentTimeMillis();
                                ret = true;
                            } else {
                                int x = (int) event.getX();
                                int y = (int) event.getY();

                                x -= widget.getTotalPaddingLeft();
                                y -= widget.getTotalPaddingTop();

                                x += widget.getScrollX();
                                y += widget.getScrollY();

                                Layout layout = widget.getLayout();
                                int line = layout.getLineForVertical(y);
                                int off = layout.getOffsetForHorizontal(line, x);

                                ClickableSpan[] link = sText.getSpans(off, off, ClickableSpan.class);
                                if (link.length != 0) {
                                    if (action == MotionEvent.ACTION_UP) {
                                        // 长按弹出复制，短按打开链接
                                        if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                            showCopyDialog(widget);
                                        } else {
                                            link[0].onClick(widget);
                                        }
                                    }
                                } else if (action == MotionEvent.ACTION_UP) {
                                    if (System.currentTimeMillis() - lastActionDownTime > 1000) {
                                        showCopyDialog(widget);
                                    }
                                }
                                ret = true;
                            }
                        }
                        return ret;
                    }
                });
            }
        } else {
            activity_card_main_header_content.setVisibility(View.GONE);
        }
        // Each label becomes a tag in one fixed colour; spanClick routes taps to the tag spans,
        // and a tapped tag opens LabelActivity with its label name.
        if (detailedPost.getLabels() != null && detailedPost.getLabels().size() > 0) {
            activity_card_main_header_label_layout.setVisibility(View.VISIBLE);
            List<TagView.Tag> tags = new ArrayList<>();
            for (Label label : detailedPost.getLabels()) {
                tags.add(new TagView.Tag(label.getLabel_name(), Color.parseColor("#76a8bc")));
            }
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
                    intent.setClass(CardMainWebActivity.this, LabelActivity.class);
                    intent.putExtra("label_name", text);
                    startActivity(intent);
                }
            });
        } else {
            activity_card_main_header_label_layout.setVisibility(View.GONE);
        }
        // The location row appears only when the post carries a location object.
        if (detailedPost.getLocation() != null) {
            activity_card_main_header_location_border.setVisibility(View.VISIBLE);
            activity_card_main_header_location.setText(detailedPost.getLocation().getName());
        } else {
            activity_card_main_header_location_border.setVisibility(View.GONE);
        }
        // Posts of types other than 4 and 5 hide the price block and style the follow button from
        // is_follow, showing "followed" only while logged in. Types 4 and 5 show the sale or buy
        // image, price and property; only type 4 shows the property layout.
        if (detailedPost.getType() != 4 && detailedPost.getType() != 5) {
            activity_card_main_header_sell.setVisibility(View.GONE);
            activity_card_main_header_money.setVisibility(View.GONE);
            activity_card_main_header_divide.setVisibility(View.GONE);
            activity_card_main_header_property.setVisibility(View.GONE);
            if (detailedPost.isIs_follow() && User.isLogin()) {
                activity_card_main_header_attention.setText(R.string.user_foucs_before);
                activity_card_main_header_attention.setTextColor(Color.rgb(153, 153, 153));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
            } else {
                activity_card_main_header_attention.setText(R.string.activity_card_main_body_attention);
                activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
                activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border);
            }
        } else {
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
            // "#.00" always gives two decimals and may drop the integer zero: 1234.5 becomes
            // "1234.50" and 0.5 becomes ".50".
            DecimalFormat format = new DecimalFormat("#.00");
            activity_card_main_header_money.setText("￥ " + format.format(detailedPost.getContent().getPrice()));
            activity_card_main_header_property.setVisibility(View.VISIBLE);
            activity_card_main_header_property.setText(detailedPost.getContent().getProperty());
            activity_card_main_header_attention.setText(R.string.activity_card_main_body_letter);
            activity_card_main_header_attention.setTextColor(Color.rgb(46, 163, 237));
            activity_card_main_header_attention_border.setBackgroundResource(R.drawable.card_main_border_press);
        }
        // Authors never see the follow or message button on their own posts.
        if (User.isLogin() && User.currentUser().getName().equals(detailedPost.getAuthor())) {
            activity_card_main_header_attention_border.setVisibility(View.GONE);
        }
        final String headerTime = detailedPost.getCreated_at();
        String time = DateUtils.timestampToDeatil(headerTime);
        activity_card_main_header_time.setText(time);
        // Liked images are set only for a liked post; otherwise the layout's default images
        // remain.
        if (User.isLogin() && detailedPost.isIs_like()) {
            activity_card_main_header_like_mark_v2.setImageResource(R.drawable.card_main_like_press);
            activity_card_main_header_like_people_img.setImageResource(R.drawable.card_main_list_liked_13);
        }
        activity_card_main_header_like_v2.setText("" + detailedPost.getStatus().getLike_count());
        activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());


        // list and adapter first exist here, so no comment load may start before setViews; a
        // reload of the post would replace both.
        list = new ArrayList<>();
        adapter = new CardMainAdapter(CardMainWebActivity.this, list);

        activity_card_main_body_listview.setPageSize(pageSize);
        activity_card_main_body_listview.setAdapter(adapter);
        activity_card_main_body_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so comment i is at position i + 1 and position
                // list.size() + 1 is the footer. With 3 comments, positions 1 to 3 open
                // InnerCommentActivity, while 0 and 4 are ignored. Request code 400 pairs with
                // result 401 in onActivityResult.
                if (position - 1 != list.size() && position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(CardMainWebActivity.this, InnerCommentActivity.class);
                    intent.putExtra("comment_id", list.get(position - 1).getComment_id());
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.CardMainActivity);
                    startActivityForResult(intent, 400);
                }
            }
        });
        activity_card_main_body_listview.setOnLoadListener(new AutoListViewOnlyFooter.OnLoadListener() {
            @Override
            public void onLoad() {
                // Scrolling to the footer asks for the next page, continuing from lastCommentId.
                loadData(1);
            }
        });


        loadData(0);
        clickEvent();
    }

    private boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * show() comes before setContentView and findViewById so the dialog's window content is built
     * before the custom layout is placed and searched. Tapping the tip copies the whole text of
     * the view, not just a tapped link.
     */
    private void showCopyDialog(final TextView textView) {
        final android.app.AlertDialog copyDialog = new android.app.AlertDialog.Builder(this).create();
        copyDialog.show();
        copyDialog.setContentView(R.layout.dialog_copy_content);
        TextView tip = (TextView) copyDialog.findViewById(R.id.dialog_copy_tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stringYouExtracted = textView.getText().toString();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(stringYouExtracted);
                copyDialog.dismiss();
                ToastUtils.setToast(R.string.copy_clipboard);
            }
        });
    }

    /**
     * Same coordinate mapping as the content touch listener, without long-press handling. DOWN and
     * UP over a clickable span are consumed, and UP runs the first span; anything else returns the
     * passed ret, which callers give as false so the view's own handling continues.
     */
    private boolean spanClick(View v, MotionEvent event, boolean ret) {
        CharSequence text = ((TextView) v).getText();
        Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = (TextView) v;

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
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

    /**
     * Clears the row, adds at most six avatars, then always a trailing "more" image, even for a
     * null or empty list. Ten likers give seven children: six avatars and the more image. Tapping
     * the row opens LikedPeopleActivity for this post.
     */
    private void setupLiked(List<RecentLikedPeople> theRecentLikedPeopleList) {
        activity_card_main_header_like_people.removeAllViews();
        if (theRecentLikedPeopleList != null) {
            // The bound is min(size, 6): a list of 4 adds 4 avatars, a list of 9 adds 6.
            for (int i = 0; i < (theRecentLikedPeopleList.size() >= 6 ? 6 : theRecentLikedPeopleList.size()); i++) {
                View convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_scrollview_image_avatar, null, false);

                CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
                Picasso.with(this).load(ImageUrlUtils.translateAvatar(theRecentLikedPeopleList.get(i).getAvatar())).placeholder(R.color.white).error(R.color.white).into(xml_full_img_below_middleimg);
                activity_card_main_header_like_people.addView(convertView);
            }
        }
        View convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_scrollview_image_avatar, null, false);

        CircularImageView xml_full_img_below_middleimg = (CircularImageView) convertView.findViewById(R.id.xml_full_img_below_middleimg_avatar);
        Picasso.with(this).load(R.drawable.card_main_header_more_like_v2).placeholder(R.color.white).error(R.color.white).into(xml_full_img_below_middleimg);
        activity_card_main_header_like_people.addView(convertView);

        activity_card_main_header_like_people_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CardMainWebActivity.this, LikedPeopleActivity.class);
                intent.putExtra("post_id_to_liked_activity", detailedPost.getPost_id());
                startActivity(intent);
            }
        });
    }

    private void loadData(final int what) {
        // The request starts 700 ms after the call, on handler, which onDestroy clears. Calls made
        // in quick succession each fire their own request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh (what 0) restarts paging from the first page before the request is
                // built.
                if (what == 0) {
                    lastCommentId = 0;
                }

                loadSubscription = Request.adapter("1234567890987654321").create(PostComment.Action.class).getCardComment(postId, lastCommentId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh leaves the list as it was; a failed page load still
                        // ends the footer's loading state so another load can be triggered.
                        if (what == 1) {
                            activity_card_main_body_listview.onLoadComplete();
                        }
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        // The body must be a JSON array; each element is converted to a
                        // PostComment separately.
                        JsonArray jsonObjects = jsonElement.getAsJsonArray();
                        List<PostComment> commentList = new ArrayList<>();
                        for (JsonElement commentJson : jsonObjects) {
                            commentList.add(Request.toObject(commentJson, PostComment.class));
                        }
                        switch (what) {
                            case 0://下拉刷新
                                list.clear();
                                list.addAll(commentList);
                                break;
                            case 1://上拉加载
                                list.addAll(commentList);
                                activity_card_main_body_listview.onLoadComplete();
                                break;
                        }
                        // Reports how many comments this page returned, which the list view
                        // compares against its page size.
                        activity_card_main_body_listview.setResultSize(commentList.size());
                        // An empty page leaves the cursor unchanged. A page ending with comment_id
                        // 41 sets it to 41, and the next load sends 41.
                        if (commentList.size() > 0) {
                            lastCommentId = commentList.get(commentList.size() - 1).getComment_id();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, 700);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 300 && resultCode == 301) {
            String username = data.getExtras().getString("username");
            String atUsername = " @" + username + " ";


            for (AtParam atParam : atList) {
                if (username.equals(atParam.getName())) {
                    if (activity_card_main_body_publish_comment_edittext.getText().toString().contains(atUsername)) {
                        ToastUtils.setToast(R.string.toast_not_at_same_name);
                    } else {
                        activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString() + atUsername);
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

                    return;
                }
            }

            AtParam atParam = new AtParam();
            atParam.setName(username);
            atList.add(atParam);
            activity_card_main_body_publish_comment_edittext.setText(activity_card_main_body_publish_comment_edittext.getText().toString() + atUsername);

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
        // Code 400 with 401 means a comment was added on the inner comment screen: the first page
        // is reloaded and the header count goes up by one.
        if (requestCode == 400 && resultCode == 401) {
            loadData(0);
            detailedPost.getStatus().setComment_count(detailedPost.getStatus().getComment_count() + 1);//评论数加一
            activity_card_main_header_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending comment load would reach the list view reset below.
        handler.removeCallbacksAndMessages(null);
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Clears the six injected fields; the hand-bound header fields below keep their
        // references. stopSDK pairs with initSDK in onCreate.
        ButterKnife.reset(this);
        ShareSDK.stopSDK(this);
    }

    /**
     * Header widgets, bound by hand in onCreate from the inflated header rather than by the
     * injector.
     */
    CircularImageView activity_card_main_header_avatar;

    EmojiconTextView activity_card_main_header_username;
    ImageView activity_card_main_header_username_v2_special;
    private ImageView activity_card_main_header_like_people_img;
    EmojiconTextView activity_card_main_header_description;
    WebView activity_card_main_header_webView;
    TextView activity_card_main_header_attention;
    LinearLayout activity_card_main_header_attention_border;
    TextView activity_card_main_header_time;
    ImageView activity_card_main_header_sell;
    EmojiconTextView activity_card_main_header_title;
    EmojiconTextView activity_card_main_header_location;
    TagView activity_card_main_header_label;
    TextView activity_card_main_header_like_v2;
    TextView activity_card_main_header_comment_v2;
    LinearLayout activity_card_main_header_share_layout_v2;
    ImageView activity_card_main_header_like_mark_v2;
    LinearLayout activity_card_main_header_like_layout_v2;
    LinearLayout activity_card_main_header_like_people_layout;
    LinearLayout activity_card_main_header_property_layout;
    LinearLayout activity_card_main_header_like_people;//点德人
    EmojiconTextView activity_card_main_header_property;
    EmojiconTextView activity_card_main_header_money;
    View activity_card_main_header_divide;
    EmojiTextViewInListItem activity_card_main_header_content;
    LinearLayout activity_card_main_header_label_layout;
    LinearLayout activity_card_main_header_location_border;

    private void removeAtList(String commentString) {
        Iterator<AtParam> iterator = atList.iterator();
        while (iterator.hasNext()) {
            AtParam atParam = iterator.next();
            if (!commentString.contains(" @" + atParam.getName() + " ")) {
                iterator.remove();
            }
        }
    }

    //关闭键盘
    private void inputMethodDown() {
        // Needs a focused view: the keyboard opens for getCurrentFocus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides a keyboard that was not opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //开启键盘
    private void inputMethodUp() {
        // Needs a focused view: the keyboard opens for getCurrentFocus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline to
        // show it.
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }
}
