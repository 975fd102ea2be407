/*
 * Shows a web page, whose URL arrives in the Intent, inside a scrollable WebView. When a post id
 * is supplied, it adds a title-bar menu and a bottom toolbar to like, comment on and share that
 * post. onCreate reads the extras, builds the WebView, requests the post details and prepares the
 * share and more bottom sheets. The fetched DetailedPost is the shared state that the like,
 * comment-count and share code all read. The appTools extra decides, after each page finishes
 * loading, which title-bar icon and toolbar appear and whether scrolling moves the toolbar. Link
 * taps are handed to URLResolveAndGoto instead of being followed in the WebView, and network
 * location is requested while the screen is resumed.
 */
package com.alvonor.main.Activity.WebResponseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.JsonElement;
import com.alvonor.main.Activity.CardCommentActivity.CardCommentActivity;
import com.alvonor.main.Activity.Fragment.SquareFragment.JavaScriptInterfaceS;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.AtParam;
import com.alvonor.main.Model.response.DetailedPost;
import com.alvonor.main.Model.response.Post;
import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.UserAction;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.URLResolveAndGoto;
import com.alvonor.main.View.BottomSheet.CardMainBottomSheet;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.WebView.ScrollWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements AMapLocationListener so the location proxy can report to this screen; only the
 * AMapLocation callback stores anything, into geoLat and geoLng.
 */
public class WebResponseActivity extends Activity implements AMapLocationListener {
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    /**
     * Empty container; onCreate adds the ScrollWebView built in code to it.
     */
    @InjectView(R.id.activity_web_response_web_layout)
    LinearLayout activity_web_response_web_layout;
    /**
     * Bottom like/comment toolbar. onCreate hides it, toolViewSetting shows it only for appTools 3
     * or 4, and after that the scroll listener slides it in and out.
     */
    @InjectView(R.id.activity_web_response_tool_layout)
    LinearLayout activity_web_response_tool_layout;
    /**
     * Loading overlay, faded in by onPageStarted and faded out by onPageFinished for every page
     * load.
     */
    @InjectView(R.id.activity_web_response_loading)
    RelativeLayout activity_web_response_loading;
    @InjectView(R.id.activity_card_main_web_like_mark_v2)
    ImageView activity_card_main_web_like_mark_v2;
    @InjectView(R.id.activity_card_main_web_like_v2)
    TextView activity_card_main_web_like_v2;
    @InjectView(R.id.activity_card_main_web_comment_v2)
    TextView activity_card_main_web_comment_v2;

    /**
     * Built in onCreate with the application context and destroyed in onDestroy; it stays null
     * until onCreate reaches the web setup block.
     */
    private ScrollWebView activity_web_response_web;

    private String title;
    /**
     * Screen mode from the appTools extra. 1 or any unlisted value shows the bare page, 2 adds a
     * share icon, 3 adds the comment toolbar, 4 adds both, and 5 adds the more menu for a user's
     * location entry. The value is 0 when the extra is absent.
     */
    private int appTools;
    /**
     * URL loaded into the WebView. It is also the link shared or copied whenever the post has no
     * share URL of its own.
     */
    private String content;

    /**
     * Post whose like and comment data the toolbar shows. 0 means no post, and the share, like,
     * title-icon and fetch paths check for it before acting.
     */
    private int postId = 0;
    /**
     * Latest server copy of the post. It is null until the first fetch response arrives, and each
     * like toggle changes its like count and flag locally.
     */
    private DetailedPost detailedPost;
    /**
     * Written by toolViewSetting; while true, the scroll listener shows and hides the bottom
     * toolbar.
     */
    private boolean useTool = false;
    /**
     * Time in milliseconds of the last touch the activity itself handled.
     */
    private long lastTouch;

    /**
     * Share sheet built in onCreate; its listener builds and sends the share for each target.
     */
    private CardMainBottomSheet.Builder cardMainBottomSheet;
    /**
     * 进度对话框
     */
    private Dialog dialogProgress;

    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    /**
     * Instance returned by showing the more sheet. It is kept so its item texts can be changed and
     * the delete handler can dismiss it.
     */
    private CardMainMoreBottomSheet sheetMore;
    /**
     * Delete confirmation; kept in a field so its own button listeners can dismiss it.
     */
    private AlertDialog deleteAlertDialog;
    /**
     * Current user's name, captured when the more sheet opens and sent with the delete request.
     */
    private String username;

    /**
     * Guards the like button while a like or unlike request is in flight, so taps during a request
     * start no second request.
     */
    private boolean likeClicked = false;

    private List<AtParam> atList = new ArrayList<>();
    //-------浏览器定位
    public Double geoLat = 0.0;
    /**
     * Public, so code holding this activity can read the last location; both stay 0.0 until the
     * first successful callback.
     */
    public Double geoLng = 0.0;
    /**
     * Obtained in onCreate and onResume, and released and nulled in onPause.
     */
    private LocationManagerProxy mLocationManagerProxy;

    /**
     * Time of the last link tap that was acted on; further taps within one second of it are
     * dropped.
     */
    private long lastHrefTime;

    //-------微信微博第三方分享
    private int myShareType = 0;//0,无  1，新浪  2，朋友圈  3，微信  4,QQ好友  5,QQ空间
    /**
     * Receives outcomes from the platforms shared to directly, in the WechatMoments, Wechat and
     * QZone branches. It forwards them to handler as 1 for success, -1 for failure or 0 for
     * cancel, so the toast is raised on the handler's thread.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            //分享成功
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onComplete");
            handler.sendEmptyMessage(1);
        }

        public void onError(Platform platform, int i, final Throwable throwable) {
            //分享失败
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onError, i=" + i + ", throwable=" + throwable.toString());
            handler.sendEmptyMessage(-1);
        }

        public void onCancel(Platform platform, int action) {
            //分享取消
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onCancel");
            handler.sendEmptyMessage(0);
        }

    };

    /**
     * Turns share outcomes into toasts. A toast shows only while myShareType is nonzero, and
     * resetting it to 0 means a repeated callback for the same share shows nothing.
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
                // A cancelled share shows nothing and leaves myShareType unchanged.
                case 0:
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

    @OnClick(R.id.activity_web_share_layout_v2)
    void activity_web_share_layout_v2() {
        if (postId != 0) {
            cardMainBottomSheet.show();
        }
    }

    @OnClick(R.id.activity_web_like_layout_v2)
    void activity_web_like_layout_v2() {
        if (!showLogin()) {
            if (postId != 0) {
                if (!likeClicked) {
                    likeClicked = true;
                    if (detailedPost == null) {
                        getDetailedPostDataInWeb();
                        likeClicked = false;
                    } else {
                        if (detailedPost.isIs_like()) {
                            //取消喜欢
                            Request.adapter("1234567890987654321").create(Post.Action.class).putNotLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            // Adjusts the cached count by one instead of
                                            // refetching, e.g. 12 likes become 11. toolDataSetting
                                            // then redraws the icon and the number.
                                            detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() - 1);
                                            detailedPost.setIs_like(false);
                                            likeClicked = false;
                                            toolDataSetting();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Clears the guard so the user can tap again; the
                                            // cached post is left as it was.
                                            likeClicked = false;
                                        }

                                        @Override
                                        public void onNext(JsonElement jsonElement) {
                                        }
                                    });
                        } else {
                            //添加喜欢
                            Request.adapter("1234567890987654321").create(Post.Action.class).putLike(detailedPost.getPost_id())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<JsonElement>() {
                                        @Override
                                        public void onCompleted() {
                                            // The same local update in the other direction, e.g.
                                            // 11 likes become 12.
                                            detailedPost.getStatus().setLike_count(detailedPost.getStatus().getLike_count() + 1);
                                            detailedPost.setIs_like(true);
                                            likeClicked = false;
                                            toolDataSetting();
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
                }
            }
        }
    }

    @OnClick(R.id.activity_web_comment_layout_v2)
    void activity_web_comment_layout_v2() {
        Intent intent = new Intent();
        intent.setClass(WebResponseActivity.this, CardCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", postId);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 400);
    }

    @OnClick(R.id.titlebar_right_image)
    void titlebar_right_image() {
        if (postId != 0) {
            switch (appTools) {
                case 2: {
                    //普通应用带分享
                    cardMainBottomSheet.show();
                }
                break;
                case 5: {
                    //推送位置的应用
                    if (!showLogin()) {
                        // Captured now because the delete confirmation later sends this name with
                        // its request.
                        username = User.currentUser().getName();
                        //显示BottomSheet界面
                        sheetMore = cardMainMoreBottomSheet.show();
                        // The more sheet is reused for the location entry: its delete item is
                        // relabelled, and the report and collect items are hidden.
                        sheetMore.deleteText.setText(R.string.card_main_web_delete_location_btn);
                        sheetMore.reportText.setVisibility(View.GONE);
                        sheetMore.collectText.setVisibility(View.GONE);
                    }
                }
                break;
                case 4: {
                    //带分享和喜欢带评论的应用
                    cardMainBottomSheet.show();
                }
                break;
            }
        }
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_response);
        ButterKnife.inject(this);

        // The registered strings match the names of the public methods refreshWeb and finishThis
        // below, so each pair must be renamed together.
        NotificationCenter.getInstance().addObserver("refreshWeb", this, "refreshWeb");
        NotificationCenter.getInstance().addObserver("finishThis", this, "finishThis");

        // Bundle.getString with a default returns "" rather than null for an absent key, so the
        // block below runs whenever extras exist.
        title = getIntent().getExtras().getString("title", "");
        content = getIntent().getExtras().getString("content", "");
        appTools = getIntent().getExtras().getInt("appTools", 0);
        postId = getIntent().getExtras().getInt("post_id", 0);

        if (title != null) {
            titlebar_center_text.setText(title);
            // The title-bar extras and the toolbar stay hidden until onPageFinished applies the
            // mode through toolViewSetting.
            titlebar_right_text.setVisibility(View.GONE);
            titlebar_right_image.setVisibility(View.GONE);
            activity_web_response_tool_layout.setVisibility(View.GONE);

            ATLog.e("WebResponseActivity", "title=" + title + ", appTools=" + appTools + ", postId=" + postId + ", content=" + content+", CacheDir.AbsolutePath="+ ApplicationRunTime.getAppContext().getCacheDir().getAbsolutePath());

            //设置web
            activity_web_response_web = new ScrollWebView(ApplicationRunTime.getAppContext());
            // -1 is MATCH_PARENT for both width and height, so the WebView fills its container.
            activity_web_response_web.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            activity_web_response_web_layout.addView(activity_web_response_web);
            // Appends a marker to the default user agent; the marker goes out with each request
            // the WebView makes.
            activity_web_response_web.getSettings().setUserAgentString(activity_web_response_web.getSettings().getUserAgentString() + ";jichedang/Android");
            WebSettings webSettings = activity_web_response_web.getSettings();
            // Script and DOM storage are enabled so that pages relying on them, and the JavaScript
            // interface added below, can work.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Application Cache 已从 SDK 33 移除（setAppCacheEnabled/setAppCachePath），缓存只由 setCacheMode 决定
            webSettings.setAllowFileAccess(true);
            // LOAD_DEFAULT uses a cached response while it is valid and the network otherwise.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // One client routes links, drives the loading overlay and applies the mode once a page
            // has finished.
            webViewClient = new WebViewClient() {

                // Always returns true, so the WebView never navigates for a link tap and
                // URLResolveAndGoto decides what opens. lastHrefTime starts at 0, so the first tap
                // passes. After a tap at time T, a tap at T+600 ms is ignored and one at T+1200 ms
                // is handled.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //一秒内只处理一次跳转
                    if (System.currentTimeMillis() - lastHrefTime > 1000) {
                        lastHrefTime = System.currentTimeMillis();
                        URLResolveAndGoto.urlResolveAndGoto(WebResponseActivity.this, url);
                    }
                    return true;
                }

                // Hides the WebView while loading, so the overlay shows instead of a partly drawn
                // page.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    //webView开始加载的时候，显示加载界面
                    activity_web_response_web.setVisibility(View.INVISIBLE);
                    activity_web_response_loading.startAnimation(AnimationUtils.loadAnimation(WebResponseActivity.this, R.anim.alpha_in));
                    activity_web_response_loading.setVisibility(View.VISIBLE);

                }

                public void onPageFinished(WebView view, String url) {
                    //webView加载结束的时候，隐藏加载界面
                    activity_web_response_web.setVisibility(View.VISIBLE);
                    activity_web_response_loading.startAnimation(AnimationUtils.loadAnimation(WebResponseActivity.this, R.anim.alpha_gone));
                    activity_web_response_loading.setVisibility(View.GONE);
                    // Both run after every finished page, so a reload reapplies the mode and sets
                    // the scroll listener again.
                    webViewScroolChangeListener();
                    toolViewSetting();
                }
            };
            activity_web_response_web.setWebViewClient(webViewClient);
            // Page scripts can call the methods JavaScriptInterfaceS exposes through a global
            // object named android; the interface is given this activity.
            activity_web_response_web.addJavascriptInterface(new JavaScriptInterfaceS(this), "android");
            // The content extra is loaded as is; an empty string from a missing extra is passed
            // through unchanged.
            activity_web_response_web.loadUrl(content);

            //-------浏览器定位获取经纬度
            //初始化定位，只采用网络定位  
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            // Asks for network ("lbs") location with a 60 * 1000 ms interval and a distance
            // threshold of 15, reported to this activity. GPS is then turned off.
            mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
            mLocationManagerProxy.setGpsEnable(false);
            // Fetches the post now, so the like and comment numbers are ready when the toolbar
            // appears; for postId 0 it does nothing.
            getDetailedPostDataInWeb();

            //-----------设置分享按钮菜单项--------
            cardMainBottomSheet = new CardMainBottomSheet.Builder(this).grid()
                    .sheet(R.menu.cardmain_share_list)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // A tap on any item does nothing until the post details have loaded.
                            // ShareSDK is initialised on each tap before the target is chosen.
                            if (detailedPost != null) {
                                ShareSDK.initSDK(WebResponseActivity.this, "YOUR_SHARESDK_APP_KEY");//ShareSDK分享
                                // which holds the id of the tapped item from cardmain_share_list,
                                // not its position, so the cases compare against menu ids.
                                switch (which) {
                                    case R.id.activity_card_main_body_share_sina: {
                                        // The SinaWeibo branch goes through OnekeyShare's own
                                        // screen, and it checks share_text against "0" where the
                                        // other branches check share_url.
                                        myShareType = 1;
                                        OnekeyShare oks = new OnekeyShare();
                                        oks.setPlatform(SinaWeibo.NAME);
                                        if (detailedPost.getShare_text().equals("0")) {
                                            String shareString = detailedPost.getContent().getText();
                                            // Text longer than 20 characters is cut to its first
                                            // 19 and given six trailing dots; e.g. 25 characters
                                            // become 19 plus the dots, while a 20-character text
                                            // is kept whole.
                                            if (shareString != null && shareString.length() > 20) {
                                                shareString = shareString.substring(0, 19) + "......";
                                            }
                                            // Text that is non-empty and not a single space is
                                            // quoted inside the fixed sentence; any other text is
                                            // placed unquoted at its start. The page URL in
                                            // content is the link in both cases.
                                            if (shareString != null && shareString.length() > 0 && !shareString.equals(" ")) {
                                                oks.setText("\"" + shareString + "\" 来自 @机车党 的分享: " + content + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @机车党」");
                                            } else {
                                                oks.setText(shareString + " 来自 @机车党 的分享: " + content + " 「我为骑士正名，我为 \"" + detailedPost.getAuthor() + "\" 喝彩—— @机车党」");
                                            }
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                // Only the post's first image is attached, and only
                                                // when the image list is non-null and non-empty.
                                                oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                            }
                                        } else {
                                            // With a custom share text, that text is sent alone,
                                            // without the page URL or the fixed sentence.
                                            oks.setText(detailedPost.getShare_text());
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());
                                            }
                                        }
                                        oks.setSilent(false);
                                        oks.show(WebResponseActivity.this);
                                    }
                                    break;
                                    case R.id.activity_card_main_body_share_pengyouquan: {
                                        //朋友圈
                                        ATLog.e("CardMainActivity----Click", "-------------------share_pengyouquan");
                                        if (detailedPost != null) {
                                            myShareType = 2;
                                            Platform.ShareParams sp = new Platform.ShareParams();
                                            // A share_url of "0" means the post has no share link,
                                            // so the page URL and the trimmed post text are used.
                                            // Otherwise the share text and URL from the server are
                                            // sent.
                                            if (detailedPost.getShare_url().equals("0")) {
                                                String shareString = detailedPost.getContent().getText();
                                                if (shareString != null && shareString.length() > 20) {
                                                    shareString = shareString.substring(0, 19) + "......";
                                                }
                                                // Null or space-only text, as compared here, falls
                                                // back to a fixed text and title.
                                                if (shareString == null || shareString.equals(" ") || shareString.equals(" ")) {
                                                    sp.setText("@机车党");
                                                    sp.setTitle("分享");
                                                } else {
                                                    sp.setText(shareString);
                                                    sp.setTitle(shareString);
                                                }
                                                if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                    sp.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                                }
                                                sp.setUrl(content);
                                            } else {
                                                sp.setText(detailedPost.getShare_text());
                                                sp.setTitle(detailedPost.getShare_text());
                                                if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                    sp.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                                }
                                                sp.setUrl(detailedPost.getShare_url());
                                            }
                                            // SHARE_WEBPAGE sends a link card, so the url set
                                            // above is what recipients open.
                                            sp.setShareType(Platform.SHARE_WEBPAGE);
                                            Platform pengyouquan = ShareSDK.getPlatform(WebResponseActivity.this, WechatMoments.NAME);
                                            // paListener reports the outcome to handler, which
                                            // toasts because myShareType was set to 2 above.
                                            pengyouquan.setPlatformActionListener(paListener); // 设置分享事件回调
                                            // 执行图文分享
                                            pengyouquan.share(sp);
                                        }
                                    }
                                    break;
                                    case R.id.activity_card_main_body_share_qq_zone: {
                                        // The QZone share sets a title URL plus a site name and
                                        // site URL instead of setUrl; in each branch the title URL
                                        // and site URL are the same link.
                                        myShareType = 5;
                                        Platform.ShareParams sp_QQ = new Platform.ShareParams();
                                        if (detailedPost.getShare_url().equals("0")) {
                                            String shareString = detailedPost.getContent().getText();
                                            if (shareString != null && shareString.length() > 20) {
                                                shareString = shareString.substring(0, 19) + "......";
                                            }
                                            if (shareString == null || shareString.equals(" ") || shareString.equals(" ")) {
                                                sp_QQ.setText("@机车党");
                                                sp_QQ.setTitle("分享");
                                            } else {
                                                sp_QQ.setText(shareString);
                                                sp_QQ.setTitle(shareString);
                                            }
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                sp_QQ.setImageUrl(detailedPost.getImages().get(0).getImage_url());//网络图片rul
                                            }
                                            sp_QQ.setTitleUrl(content); // 标题的超链接
                                            sp_QQ.setSite("机车党");
                                            sp_QQ.setSiteUrl(content);
                                        } else {
                                            sp_QQ.setText(detailedPost.getShare_text());
                                            sp_QQ.setTitle(detailedPost.getShare_text());
                                            sp_QQ.setTitleUrl(detailedPost.getShare_url()); // 标题的超链接
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                sp_QQ.setImageUrl(detailedPost.getImages().get(0).getImage_url());//网络图片rul
                                            }
                                            sp_QQ.setSite("机车党");
                                            sp_QQ.setSiteUrl(detailedPost.getShare_url());
                                        }
                                        // Shares directly, without a share screen, and reports
                                        // through paListener like the WeChat branches.
                                        Platform qzone = ShareSDK.getPlatform(WebResponseActivity.this, QZone.NAME);
                                        qzone.setPlatformActionListener(paListener); // 设置分享事件回调
                                        qzone.SSOSetting(false);
                                        // 执行图文分享
                                        qzone.share(sp_QQ);
                                    }
                                    break;
                                    case R.id.activity_card_main_body_share_wechat: {
                                        if (detailedPost != null) {
                                            myShareType = 3;
                                            Platform.ShareParams sp = new Platform.ShareParams();
                                            // Same choice between the page URL and the server
                                            // share link as the moments branch, but sent to Wechat
                                            // with myShareType 3.
                                            if (detailedPost.getShare_url().equals("0")) {
                                                String shareString = detailedPost.getContent().getText();
                                                if (shareString != null && shareString.length() > 20) {
                                                    shareString = shareString.substring(0, 19) + "......";
                                                }
                                                if (shareString == null || shareString.equals(" ") || shareString.equals(" ")) {
                                                    sp.setText("@机车党");
                                                    sp.setTitle("分享");
                                                } else {
                                                    sp.setText(shareString);
                                                    sp.setTitle(shareString);
                                                }
                                                if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                    sp.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                                }
                                                sp.setUrl(content);
                                            } else {
                                                sp.setText(detailedPost.getShare_text());
                                                sp.setTitle(detailedPost.getShare_text());
                                                if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                    sp.setImagePath(detailedPost.getImages().get(0).getImage_url());
                                                }
                                                sp.setUrl(detailedPost.getShare_url());
                                            }
                                            sp.setShareType(Platform.SHARE_WEBPAGE);
                                            Platform wechat = ShareSDK.getPlatform(WebResponseActivity.this, Wechat.NAME);
                                            wechat.setPlatformActionListener(paListener); // 设置分享事件回调
                                            // 执行图文分享
                                            wechat.share(sp);
                                        }
                                    }
                                    break;
                                    // QQ sharing also goes through OnekeyShare's screen, with the
                                    // title URL as the link and myShareType 4.
                                    case R.id.activity_card_main_body_share_qq: {
                                        OnekeyShare oks = new OnekeyShare();
                                        oks.setPlatform(QQ.NAME);
                                        myShareType = 4;
                                        if (detailedPost.getShare_url().equals("0")) {
                                            String shareString = detailedPost.getContent().getText();
                                            if (shareString != null && shareString.length() > 20) {
                                                shareString = shareString.substring(0, 19) + "......";
                                            }
                                            if (shareString == null || shareString.equals(" ") || shareString.equals(" ")) {
                                                oks.setText("@机车党");
                                                oks.setTitle("分享");
                                            } else {
                                                oks.setText(shareString);
                                                oks.setTitle(shareString);
                                            }
                                            oks.setTitleUrl(content); // 标题的超链接
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());//网络图片rul
                                            }
                                        } else {
                                            oks.setText(detailedPost.getShare_text());
                                            oks.setTitle(detailedPost.getShare_text());
                                            oks.setTitleUrl(detailedPost.getShare_url()); // 标题的超链接
                                            if (detailedPost.getImages() != null && detailedPost.getImages().size() > 0) {
                                                oks.setImageUrl(detailedPost.getImages().get(0).getImage_url());//网络图片rul
                                            }
                                        }
                                        oks.setSilent(false);
                                        oks.show(WebResponseActivity.this);
                                    }
                                    break;
                                    case R.id.activity_card_main_body_share_url: {
                                        // Copies the page URL when the post has no share link,
                                        // otherwise the share link, then confirms with a toast.
                                        // myShareType is not set here, so no share-result toast
                                        // follows.
                                        if (detailedPost.getShare_url().equals("0")) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(content);
                                        } else {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(detailedPost.getShare_url());
                                        }
                                        ToastUtils.setToast(R.string.copy_success);
                                    }
                                    break;
                                }
                            }
                        }
                    });
            //进度条
            dialogProgress = DialogUtils.createLoadingDialog(this);
            dialogProgress.setCanceledOnTouchOutside(false);

            //更多
            cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(this).
                    listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // i is the id of the tapped item. Only the delete item is handled, and
                            // that sheet opens only from titlebar_right_image in mode 5, which
                            // also sets sheetMore.
                            switch (i) {
                                case R.id.activity_card_main_delete_card: {
                                    //删除推送位
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WebResponseActivity.this);
                                    // 设置对话框的内容
                                    final View view = WebResponseActivity.this.getLayoutInflater().inflate(R.layout.update_dialog, null);
                                    // The update_dialog layout is reused for the confirmation: its
                                    // download and not-download buttons act as confirm and cancel.
                                    alertDialogBuilder.setView(view);
                                    //创建对话框
                                    deleteAlertDialog = alertDialogBuilder.create();
                                    // Zero padding around the custom view, so the inflated layout
                                    // fills the dialog.
                                    deleteAlertDialog.setView(view, 0, 0, 0, 0);

                                    TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
                                    title.setText(WebResponseActivity.this.getResources().getString(R.string.card_main_web_delete_location_title));
                                    TextView message = (TextView) view.findViewById(R.id.update_dialog_message);
                                    message.setText(WebResponseActivity.this.getResources().getString(R.string.card_main_web_delete_location_message));
                                    TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
                                    download.setText(WebResponseActivity.this.getResources().getString(R.string.card_main_web_delete_location_confirm_btn));
                                    download.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closes the confirmation, then blocks the screen with
                                            // the progress dialog until the request ends either
                                            // way.
                                            deleteAlertDialog.dismiss();
                                            dialogProgress.show();
                                            // Deletes the location entry of the user captured in
                                            // username when the sheet opened.
                                            Requestv2.adapter("1234567890987654321").create(UserAction.class)
                                                    .deleteUserLocation(username).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<JsonElement>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            ATLog.e("CardMainActivity--Request", "onCompleted");
                                                            ToastUtils.setToast(R.string.toast_web_delete_location_succeed);
                                                            dialogProgress.dismiss();
                                                            // On success the screen closes after the toast.
                                                            WebResponseActivity.this.finish();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            ATLog.e("CardMainActivity--Request", "onError, " + e.toString());
                                                            ToastUtils.setToast(R.string.toast_web_delete_location_failed);
                                                            // On failure only the progress dialog closes, so the
                                                            // screen stays open for another attempt.
                                                            dialogProgress.dismiss();
                                                        }

                                                        @Override
                                                        public void onNext(JsonElement jsonElement) {
                                                        }
                                                    });

                                        }
                                    });
                                    TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
                                    downloadNo.setText(WebResponseActivity.this.getResources().getString(R.string.cancel));
                                    downloadNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteAlertDialog.dismiss();
                                        }
                                    });
                                    deleteAlertDialog.show();
                                    // Closes the more sheet underneath, leaving only the
                                    // confirmation visible.
                                    sheetMore.dismiss();
                                }
                                break;
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //定位有用
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //------定位有用------
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;

    }

    @Override
    protected void onDestroy() {
        // Clears the bound views, then tears down the WebView; removeAllViews detaches its
        // children before destroy releases it.
        super.onDestroy();
        ButterKnife.reset(this);
        activity_web_response_web.removeAllViews();
        activity_web_response_web.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastTouch = System.currentTimeMillis();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从评论页面返回
        if (requestCode == 400 && resultCode == 401) {
            // Result 401 for request 400 comes back from the comment screen. After a 100 ms delay
            // the post is refetched, so the comment count comes from the server.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ATLog.e("CardMainActivity-----getDetailedPostDataInWeb", "-------getDetailedPostDataInWeb------");
                    getDetailedPostDataInWeb();//网络请求更新评论
                }
            }, 100);
        }
    }


    /**
     * Assigned in onCreate and passed to setWebViewClient there.
     */
    private WebViewClient webViewClient;

    /**
     * Registered with NotificationCenter in onCreate under this name. It reloads the current page,
     * which runs onPageStarted and onPageFinished again.
     */
    public void refreshWeb() {
        activity_web_response_web.reload();
    }

    /**
     * Registered with NotificationCenter in onCreate under this name; it closes the screen.
     */
    public void finishThis() {
        this.finish();
    }

    /**
     * -----------------------网络请求-------------------------------
     */
    private void getDetailedPostDataInWeb() {
        if (postId != 0) {
            Request.adapter("1234567890987654321").create(DetailedPost.Action.class).getDetailedCard(postId, 0, 0, 0)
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
                            detailedPost = theDetailedPost;

                            if (detailedPost == null) {
                                ATLog.e("CardMainActivity", "null detailedPost");
                                finish();
                            } else {
                                toolDataSetting();
                                // Passing 0 leaves the count untouched and only writes it to the
                                // view.
                                commentNumberChange(0);
                            }
                        }
                    });
        }
    }


    /**
     * ------------------------是否有工具栏--------------------------------
     */

    private void toolDataSetting() {
        if (postId != 0) {
            //设置点赞
            if (detailedPost.isIs_like()) {
                activity_card_main_web_like_mark_v2.setImageResource(R.drawable.card_main_web_tool_liked_20);
            } else {
                activity_card_main_web_like_mark_v2.setImageResource(R.drawable.card_main_web_tool_like_20);
            }
            // The empty-string concatenation turns the int count into text, so setText does not
            // read it as a resource id.
            activity_card_main_web_like_v2.setText("" + detailedPost.getStatus().getLike_count());
        }
    }

    /**
     * Adds changeNum to the cached comment count without letting it go below zero, then shows the
     * count. E.g. count 3 with change -2 gives 1; with change -5 it gives 0, because 5 > 3; change
     * 0 only redraws.
     */
    private void commentNumberChange(int changeNum) {
        if (postId != 0) {
            if (changeNum != 0) {
                detailedPost.getStatus().setComment_count(-1 * changeNum > detailedPost.getStatus().getComment_count() ? 0 : (detailedPost.getStatus().getComment_count() + changeNum));
            }
            activity_card_main_web_comment_v2.setText("" + detailedPost.getStatus().getComment_count());
        }
    }

    /**
     * Applies appTools to the title bar and toolbar and sets useTool. Only modes 3 and 4 show the
     * toolbar and let scrolling move it; the icon is set first, so each mode shows the same image.
     */
    private void toolViewSetting() {
        titlebar_right_image.setImageResource(R.drawable.card_main_title_other_v2);
        switch (appTools) {
            case 1: {
                //页面打开应用
                useTool = false;
                titlebar_right_text.setVisibility(View.GONE);
                titlebar_right_image.setVisibility(View.GONE);
                activity_web_response_tool_layout.setVisibility(View.GONE);
            }
            break;
            case 2: {
                //普通应用带分享
                useTool = false;
                titlebar_right_text.setVisibility(View.GONE);
                titlebar_right_image.setVisibility(View.VISIBLE);
                activity_web_response_tool_layout.setVisibility(View.GONE);
            }
            break;
            case 3: {
                //带评论的应用
                useTool = true;
                titlebar_right_text.setVisibility(View.GONE);
                titlebar_right_image.setVisibility(View.GONE);
                activity_web_response_tool_layout.setVisibility(View.VISIBLE);
            }
            break;
            case 4: {
                //带分享和喜欢带评论的应用
                useTool = true;
                titlebar_right_text.setVisibility(View.GONE);
                titlebar_right_image.setVisibility(View.VISIBLE);
                activity_web_response_tool_layout.setVisibility(View.VISIBLE);
            }
            break;
            case 5: {
                //个人推送位信息
                useTool = false;
                titlebar_right_text.setVisibility(View.GONE);
                titlebar_right_image.setVisibility(View.VISIBLE);
                activity_web_response_tool_layout.setVisibility(View.GONE);
            }
            break;
            default: {
                //页面打开应用
                useTool = false;
                titlebar_right_text.setVisibility(View.GONE);
                titlebar_right_image.setVisibility(View.GONE);
                activity_web_response_tool_layout.setVisibility(View.GONE);
            }
            break;
        }
    }

    private void webViewScroolChangeListener() {
        // Replaces any earlier scroll listener on each call; the listener acts only while useTool
        // is true.
        activity_web_response_web.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // t - oldt is the vertical scroll step. An upward step of more than 10 px shows
                // the toolbar, a downward step of more than 10 px hides it, and smaller steps do
                // nothing. Each branch also checks visibility, so no animation replays on a
                // toolbar already in that state.
                if (useTool) {
                    //实现底部动态栏
                    float webViewContentHeight = activity_web_response_web.getContentHeight() * activity_web_response_web.getScale();//webview内容的高度
                    float webViewCurrentHeight = (activity_web_response_web.getHeight() + activity_web_response_web.getScrollY());//当前webview的高度

                    // At the bottom: e.g. content 2000 × scale 1.5 = 3000, and height 1000 +
                    // scrollY 2000 = 3000, so the difference is 0 and a hidden toolbar slides in.
                    if ((webViewContentHeight - webViewCurrentHeight) <= 0 && activity_web_response_tool_layout.getVisibility()==View.GONE) {
                        //移动到webView底，显示
                        activity_web_response_tool_layout.startAnimation(AnimationUtils.loadAnimation(WebResponseActivity.this, R.anim.bottom_in_slow));
                        activity_web_response_tool_layout.setVisibility(View.VISIBLE);
                    } else if ((t - oldt < -10) && activity_web_response_tool_layout.getVisibility() == View.GONE) {
                        //显示
                        activity_web_response_tool_layout.startAnimation(AnimationUtils.loadAnimation(WebResponseActivity.this, R.anim.bottom_in_slow));
                        activity_web_response_tool_layout.setVisibility(View.VISIBLE);
                    } else if ((t - oldt > 10) && activity_web_response_tool_layout.getVisibility() == View.VISIBLE) {
                        //隐藏
                        activity_web_response_tool_layout.startAnimation(AnimationUtils.loadAnimation(WebResponseActivity.this, R.anim.bottom_out_slow));
                        activity_web_response_tool_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private boolean showLogin() {
        // Returns true and opens LoginActivity when no user is logged in; callers go on only on
        // false.
        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stores coordinates only when a result exists and its error code is 0; a failed result
        // keeps the previous values.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            geoLat = aMapLocation.getLatitude();
            geoLng = aMapLocation.getLongitude();
        }
    }

}
