/*
 * Shows a server-hosted recommendation page in a WebView built at runtime, with a loading overlay
 * that covers the page while it loads. onCreateView inflates the layout, injects the container
 * views, creates the WebView, configures it, attaches a WebViewClient and loads the page. The
 * client does not let the WebView follow links itself: each click is handed to URLResolveAndGoto,
 * at most one per second. A NotificationCenter observer named refreshSquareRecommendationWeb
 * deletes WebView cache files, drops expired cookies and reloads the page. onDestroyView tears the
 * WebView down, so a new one is built each time the view is recreated.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.URLResolveAndGoto;
import com.alvonor.main.View.WebView.BannerWebView;

import java.io.File;

public class SquareRecommendationWebFragment extends Fragment {

    /**
     * Built once when the class loads from the API host plus a fixed path, so a later change to
     * Request.apiHost does not affect it.
     */
    private static final String URL = Request.apiHost + "/web/recommend";

    @InjectView(R.id.fragment_square_Recommendation_loading)
    RelativeLayout fragment_square_Recommendation_loading;
    @InjectView(R.id.fragment_square_Recommendation_web_layout)
    LinearLayout fragment_square_Recommendation_web_layout;


    private BannerWebView fragment_square_Recommendation_web;
    private View parentView;
    private WebViewClient webViewClient;
    /**
     * Time in milliseconds of the last link handed to URLResolveAndGoto; it starts at 0, so the
     * first click always passes the throttle.
     */
    private long lastTime;

    public SquareRecommendationWebFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ATLog.e("SquareRecommendationWebFragment","----------onCreateView");
        parentView = inflater.inflate(R.layout.fragment_square_recommendation_web, container, false);
        ButterKnife.inject(this,parentView);

        //获取Application的上下文环境
        Context context = ApplicationRunTime.getAppContext();
        //创建一个新的WebView
        fragment_square_Recommendation_web = new BannerWebView(context);
        // The WebView is added inside the injected container, so this must come after
        // ButterKnife.inject or the container field is still null.
        fragment_square_Recommendation_web_layout.addView(fragment_square_Recommendation_web);

        // Appends a suffix to the platform's default user agent instead of replacing it, so the
        // standard browser identification is kept.
        fragment_square_Recommendation_web.getSettings().setUserAgentString(fragment_square_Recommendation_web.getSettings().getUserAgentString()+";sampleapp/Android");
        WebSettings webSettings = fragment_square_Recommendation_web.getSettings();
        // JavaScript must be on for the page to reach the object registered through
        // addJavascriptInterface below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Application Cache 已从 SDK 33 移除（setAppCacheEnabled/setAppCachePath），缓存只由 setCacheMode 决定
        webSettings.setAllowFileAccess(true);

        /*默认的缓存使用模式，如果没有给出history item那么 loadUrl(String) 将在线加载。如果给出history item，会首先使用缓存。
        默认的缓存使用模式，如果 no cache item，那么将在线加载。如果给出history item，会首先使用缓存。*/
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Throttles link handling: with lastTime at 10000, a click at 10600 is ignored and
                // a click at 11200 is dispatched and becomes the new lastTime.
                if (System.currentTimeMillis() - lastTime  > 1000){
                    lastTime = System.currentTimeMillis();
                    URLResolveAndGoto.urlResolveAndGoto(getActivity(),url);
                }
                // Returning true for every URL, including throttled ones, means the WebView never
                // navigates away from the recommendation page on its own.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The page is hidden while it loads and the overlay is shown, and onPageFinished
                // reverses both steps.
                fragment_square_Recommendation_web.setVisibility(View.INVISIBLE);
                Context context = getActivity();
                // getActivity is null once the fragment is detached; the fade animation is then
                // skipped, but the overlay visibility is still set.
                if (context != null){
                    Animation animation = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
                    if (animation!=null)
                        fragment_square_Recommendation_loading.startAnimation(animation);
                }
                fragment_square_Recommendation_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view,String url) {
                fragment_square_Recommendation_web.setVisibility(View.VISIBLE);
                Context context = getActivity();
                if (context != null){
                    Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_gone);
                    if (animation!=null)
                        fragment_square_Recommendation_loading.startAnimation(animation);
                }
                fragment_square_Recommendation_loading.setVisibility(View.GONE);
            }
        };
        fragment_square_Recommendation_web.setWebViewClient(webViewClient);
        // Exposes a bridge object bound to the current activity to page scripts under the global
        // name android.
        fragment_square_Recommendation_web.addJavascriptInterface(new JavaScriptInterfaceS(getActivity()), "android");//JS交互接口
        fragment_square_Recommendation_web.loadUrl(URL);

        /*注册刷新（清除缓存）通知*/
        NotificationCenter.getInstance().addObserver("refreshSquareRecommendationWeb", this, "refreshSquareRecommendationWeb");
        // The observer registered just above names refreshSquareRecommendationWeb, which clears
        // data and reloads this WebView.
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view timing in the statistics SDK; onPause ends it with the same label, so the two
        // labels must match.
        StatService.onPageStart(getActivity(),"广场-推荐页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "广场-推荐页");
    }

    @Override
    public void onDestroyView() {
        // The WebView has child views removed and is destroyed after the injected views are reset;
        // it is not usable until onCreateView builds a new one.
        super.onDestroyView();
        ButterKnife.reset(this);
        fragment_square_Recommendation_web.removeAllViews();
        fragment_square_Recommendation_web.destroy();
    }

    public void refreshSquareRecommendationWeb(){
        //清除缓存
        if (getActivity() == null) return;
        // Passing the current time as the cutoff makes clearCacheFolder delete every matching
        // entry last modified before now.
        clearCacheFolder(getActivity().getCacheDir(),System.currentTimeMillis());
        //清除cookie
        clearCookies();
        // The Handler binds to the calling thread's Looper, and the reload runs 100 ms after the
        // cache and cookie clearing has been issued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment_square_Recommendation_web.reload();
            }
        },100);
    }

    /**
     * 清除WebView缓存
     */
    private int clearCacheFolder(File dir, long numDays) {
        // numDays is compared directly with File.lastModified, so it acts as a millisecond
        // timestamp cutoff. Only top-level entries whose lowercase name contains "webview" are
        // touched. Directories are emptied first because File.delete fails on a non-empty
        // directory. Any exception, including one from a null listFiles result, is caught and
        // printed, and the partial count is returned.
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                for (File child:dir.listFiles()) {
                    if (child.getName().toLowerCase().contains("webview")){
                        if (child.isDirectory()) {
                            deletedFiles += clearWholeFolder(child, numDays);
                        }
                        if (child.lastModified() < numDays) {
                            if (child.delete()) {
                                deletedFiles++;
                            }
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Walks depth-first and deletes children before their parent, so a directory can only be
     * removed after all of its contents older than the cutoff were deleted. Entries with a later
     * lastModified time are kept, and so is their parent directory.
     */
    private int clearWholeFolder(File dir, long numDays) {
        int deletedFiles = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deletedFiles += clearWholeFolder(child, numDays);
                }
                if (child.lastModified() < numDays && child.delete()) {
                    deletedFiles++;
                }
            }
        }
        return deletedFiles;
    }

    /**
     * 清除WebView的cookie
     */
    public void clearCookies(){
        // CookieSyncManager is set up for the activity before CookieManager is used. Only cookies
        // that have expired are removed; session and unexpired cookies remain.
        CookieSyncManager.createInstance(getActivity());
        android.webkit.CookieManager.getInstance().removeExpiredCookie();
    }
}
