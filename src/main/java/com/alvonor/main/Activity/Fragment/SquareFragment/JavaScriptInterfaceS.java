/*
 * Bridges a WebView page to native screens: page script calls these methods to show a toast or
 * dialog, read the logged-in username, close the host, read its location, or report a banner
 * click. A banner click arrives as one string, which bannerClickStatus splits into a numeric
 * status and a content part. statusSelect then picks one of the GoTo methods by that status. Every
 * GoTo method builds an Intent from the same mContext and starts the chosen screen from it.
 */
package com.alvonor.main.Activity.Fragment.SquareFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainWebActivity;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Activity.WebResponseActivity.WebResponseActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;

/**
 * function: WebView 的javascript交互接口。
 */
public class JavaScriptInterfaceS {

    /**
     * Page script reaches these methods on the WebView's JavaScript thread, not the main thread.
     * test, finishThis and showLogin need this context to be an Activity. getGeoLat and getGeoLng
     * read the location of a WebResponseActivity host and give 0 for any other host.
     */
    private Context mContext;
    /**
     * Instantiate the interface and set the context
     */
    public JavaScriptInterfaceS(Context c) {
        mContext = c;
    }

    /**
     * Builds and shows the dialog inside runOnUiThread, because bridge calls arrive off the main
     * thread.
     */
    @JavascriptInterface
    public void test() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog loginDialog = new Dialog(mContext, R.style.MyDialog);
                loginDialog.setContentView(R.layout.dialog);
                loginDialog.show();
            }
        });
    }

    /**
     * Shows the page's text after a fixed prefix, using ToastUtils.
     */
    @JavascriptInterface
    public void test(String toastWord) {
        ToastUtils.setToast("信息：" + toastWord);
    }

    /**
     * Returns null when no user is logged in, and as a side effect opens the login screen through
     * showLogin.
     */
    @JavascriptInterface
    public String getCurrentUsername() {
        if (showLogin())
            return null;
        else
            return User.currentUser().getName();
    }

    /**
     * Calls finish on the host Activity directly, from the bridge thread.
     */
    @JavascriptInterface
    public void finishThis() {
        ((Activity)mContext).finish();
    }

    /**
     * Reads the latitude and longitude fields kept by the host WebResponseActivity (0 elsewhere).
     */
    @JavascriptInterface
    public double getGeoLat(){
        return mContext instanceof WebResponseActivity ? ((WebResponseActivity)mContext).geoLat : 0;
    }

    /**
     * Same rule as getGeoLat, for the longitude field.
     */
    @JavascriptInterface
    public double getGeoLng(){
        return mContext instanceof WebResponseActivity ? ((WebResponseActivity)mContext).geoLng : 0;
    }

    /**
     * Returns true and starts LoginActivity for a result with request code 500 when User.isLogin()
     * is false, otherwise returns false and does nothing.
     */
    private boolean showLogin(){
        if (!User.isLogin()) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mContext, LoginActivity.class);
            ((Activity)mContext).startActivityForResult(intent, 500);
            return true;
        }else return false;

    }

    /**
     * Expects a string like "x/status/8/content/123". The status is the text after "status/" up to
     * the character before "content", which drops the slash, so "8" here. The content is
     * everything after "content/", so "123" here, and the call goes on to the web screen with
     * post_id 123. A string without "content" gives a negative end index and throws
     * StringIndexOutOfBoundsException, and a non-numeric status throws NumberFormatException.
     */
    @JavascriptInterface
    public void bannerClickStatus(String status) {
        //根据URL转
        int URLPosition = status.indexOf("status/");
        int URLContentPosition = status.indexOf("content");
        String statusString = status.substring(URLPosition + "status/".length(), URLContentPosition - 1);

        String content = status.substring(status.indexOf("content/") + "content/".length());

        statusSelect(Integer.parseInt(statusString), content);
    }

    /**
     * Statuses 0 to 5 open the card screen, 6 and 7 the video screen and 8 the web screen. Status
     * 21 only shows a toast, 22 and 23 both open the label screen, and 24 opens the user screen.
     * Any other value is ignored.
     */
    private void statusSelect(int status, String content){//0-5卡片，6-7视频，8网页，21版本，22是标签，23是热标签，24用户
        switch (status) {
            case 0:
                GoToCardMainActivity(content);
                break;
            case 1:
                GoToCardMainActivity(content);
                break;
            case 2:
                GoToCardMainActivity(content);
                break;
            case 3:
                GoToCardMainActivity(content);
                break;
            case 4:
                GoToCardMainActivity(content);
                break;
            case 5:
                GoToCardMainActivity(content);
                break;
            case 6: //视频
                GoToCardMainVideoActivity(content);
                break;
            case 7: //视频
                GoToCardMainVideoActivity(content);
                break;
            case 8: //网页
                GoToCardMainWebActivity(content);
                break;
            case 21: //服务器返回版本号消息
                ToastUtils.setToast(R.string.download_new_version);
                break;
            case 22: //标签
                GoToLabelActivity(content);
                break;
            case 23: //热标签
                GoToHotTagActivity(content);
                break;
            case 24: //用户
                GoToUserPeopleActivity(content);
                break;
            default:
                break;
        }
    }

    /**
     * The card, video and web screens all get the content as an int "post_id". They get
     * ActivityStatus as the enum value itself.
     */
    private void GoToCardMainActivity(String content){
        Intent intent = new Intent();
        intent.setClass(mContext, CardMainActivityv2.class);
        intent.putExtra("post_id", Integer.parseInt(content));
        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
        mContext.startActivity(intent);
    }


    /**
     * Same extras as the card screen, including an int parse of content that throws on non-numeric
     * text.
     */
    private void GoToCardMainVideoActivity(String content){
        Intent intent = new Intent();
        intent.setClass(mContext, CardMainVideoActivity.class);
        intent.putExtra("post_id", Integer.parseInt(content));
        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
        mContext.startActivity(intent);
    }

    /**
     * Same extras as the card screen, but it starts CardMainWebActivity.
     */
    private void GoToCardMainWebActivity(String content){
        Intent intent = new Intent();
        intent.setClass(mContext, CardMainWebActivity.class);
        intent.putExtra("post_id", Integer.parseInt(content));
        intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
        mContext.startActivity(intent);
    }

    /**
     * Passes content unchanged as the String "label_name".
     */
    private void GoToLabelActivity(String content){
        Intent intent = new Intent();
        intent.setClass(mContext, LabelActivity.class);
        intent.putExtra("label_name", content);
        mContext.startActivity(intent);
    }

    /**
     * Opens the same LabelActivity with the same extra as status 22, so tags and hot tags land on
     * one screen.
     */
    private void GoToHotTagActivity(String content){
        Intent intent = new Intent();
        intent.setClass(mContext, LabelActivity.class);
        intent.putExtra("label_name", content);
        mContext.startActivity(intent);
    }

    /**
     * Unlike the card screens, the extras go in a Bundle and carry the key "username".
     */
    private void GoToUserPeopleActivity(String content){
        Intent intent = new Intent();
        intent.setClass(mContext, UserPeopleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", content);
        // ActivityStatus is stored here as the enum's int ordinal, not the enum itself, so the
        // receiver must read it as an int.
        bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
