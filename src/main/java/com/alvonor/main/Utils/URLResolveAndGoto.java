package com.alvonor.main.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainVideoActivity;
import com.alvonor.main.Activity.CardMainActivity.CardMainWebActivity;
import com.alvonor.main.Activity.HandActivity.HandActivity;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishBuyActivity;
import com.alvonor.main.Activity.PublishActivity.PublishCardActivity;
import com.alvonor.main.Activity.PublishActivity.PublishSaleActivity;
import com.alvonor.main.Activity.RidingActivity.RidingActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Activity.VideoRecorderActivity.VideoRecorderActivity;
import com.alvonor.main.Activity.WebResponseActivity.WebResponseActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.response.User;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLResolveAndGoto {
    public static void statusSelect(Context context, int status, String content) {
        switch (status) {
            case 0:
                GoToCardMainActivity(context, content);
                break;
            case 1:
                GoToCardMainActivity(context, content);
                break;
            case 2:
                GoToCardMainActivity(context, content);
                break;
            case 3:
                GoToCardMainActivity(context, content);
                break;
            case 4:
                GoToCardMainHandActivity(context, content);
                break;
            case 5:
                GoToCardMainHandActivity(context, content);
                break;
            case 6:
                GoToCardMainVideoActivity(context, content);
                break;
            case 7:
                GoToCardMainVideoActivity(context, content);
                break;
            case 8:
                GoToCardMainWebActivity(context, content);
                break;

            case 22:
                GoToLabelActivity(context, content);
                break;
            case 23:
                GoToHotTagActivity(context, content);
                break;
            case 24:
                GoToUserPeopleActivity(context, content);
                break;
            case 25:
                GoToHandActivity(context, content);
                break;
            case 30:
                urlResolveAndGoto(context, content);
                break;
            case 50:
                // When showLogin returns true it has already started LoginActivity, and the
                // publish screen is not opened afterwards. The user has to trigger it again once
                // logged in.
                if ( showLogin(context) == false ) {
                    GotoPublishCardActivity(context, "", "");  /// 发带图卡贴
                }
                break;
            case 51:
                if ( showLogin(context) == false ) {
                    GotoPublishSellActivity(context);        ///交易，放车
                }
                break;
            case 52:
                if ( showLogin(context) == false ) {
                    GotoPublishBuyActivity(context);         ///交易，买车
                }
                break;
            case 53:
                if ( showLogin(context) == false ) {
                    GotoPublishVideoActivity(context); ///视频
                }
                break;
            case 54:
                if ( showLogin(context) == false ) {
                    GotoPublishRidingActivity(context);      //发招募
                }
                break;
            case 55:
                if ( showLogin(context) == false ) {                //携带标签发带图卡贴
                    // Code 55 passes content as the label ("label_name" extra); code 56 below
                    // passes it as the tag ("hot" extra).
                    GotoPublishCardActivity(context, "", content);
                }
                break;
            case 56:
                if ( showLogin(context) == false ) {                //发带图卡贴
                    GotoPublishCardActivity(context, content, "");
                }
                break;
            default:
                break;
        }
    }

    public static void urlResolveAndGoto(Context context, String url) {
        // Uses contains, not startsWith, so the scheme may appear anywhere in the string. A null
        // or non-matching URL is ignored.
        if (url != null && url.contains("jichedang://")) {
            String temp;
            try {
                // The single-argument URLDecoder.decode uses the platform default charset and
                // turns '+' into a space. A malformed % escape throws IllegalArgumentException,
                // and then the raw URL is parsed as is.
                temp = URLDecoder.decode(url);
            } catch (IllegalArgumentException e) {
                temp = url;
            }
            int appContentIndex = temp.indexOf("app_content");
            String[] urlStrArr = (appContentIndex > 0 ? temp.substring(0, appContentIndex - 1) : temp).split("/");
            String status = "";
            String title = "";
            String appTools = "";
            String post_id = "";
            // Each key is read from the segment that follows it, and only the first non-empty
            // value is kept for each key. A key in the last segment has no value and is skipped.
            // Continuing the example, status becomes "30", title becomes "Hi", and appTools and
            // post_id stay "".
            for (int i = 0; i < urlStrArr.length; i++) {
                if (urlStrArr[i] != null) {
                    if ("".equals(status) && urlStrArr[i] != null && urlStrArr[i].equals("redirect_status") && urlStrArr.length > i + 1 ) {
                        status = urlStrArr[i + 1];
                    } else if ("".equals(title) && urlStrArr[i] != null && urlStrArr[i].equals("nav_title") && urlStrArr.length > i + 1 ) {
                        title = urlStrArr[i + 1];
                    } else if ("".equals(appTools) && urlStrArr[i] != null && urlStrArr[i].equals("app_tools") && urlStrArr.length > i + 1) {
                        appTools = urlStrArr[i + 1];
                    } else if ("".equals(post_id) && urlStrArr[i] != null && urlStrArr[i].equals("post_id") && urlStrArr.length > i + 1) {
                        post_id = urlStrArr[i + 1];
                    }
                }
            }
            String content = "";
            // Content is everything after the first "app_content/", slashes included, so the
            // example yields "a/b". If "app_content" appears without a trailing slash, content
            // stays "".
            if (temp.indexOf("app_content/")!= -1) {
                content = temp.substring(temp.indexOf("app_content/") + "app_content/".length());
            }
            ATLog.e("ddd", "url=" + url + ", status=" + status + ", title=" + title +", appTools=" + appTools + ", content=" + content);

            // Dispatch happens only when status is a non-empty run of digits. A URL with no
            // redirect_status, or a value like "abc", does nothing.
            if (isNumeric(status)) {
                statusSelect(context, Integer.parseInt(status), title, appTools,content, post_id );
            }
        }
    }

    /**
     * Uses the same code table as the public statusSelect. Here code 30 opens the web response
     * screen with the parsed title, app tools and post id instead of parsing again.
     */
    private static void statusSelect(Context context, int status, String title, String appTools, String content, String post_id) {
        switch (status) {
            case 0:
                GoToCardMainActivity(context, content);
                break;
            case 1:
                GoToCardMainActivity(context, content);
                break;
            case 2:
                GoToCardMainActivity(context, content);
                break;
            case 3:
                GoToCardMainActivity(context, content);
                break;
            case 4:
                GoToCardMainHandActivity(context, content);
                break;
            case 5:
                GoToCardMainHandActivity(context, content);
                break;
            case 6:
                GoToCardMainVideoActivity(context, content);
                break;
            case 7:
                GoToCardMainVideoActivity(context, content);
                break;
            case 8:
                GoToCardMainWebActivity(context, content);
                break;

            case 22:
                GoToLabelActivity(context, content);
                break;
            case 23:
                GoToHotTagActivity(context, content);
                break;
            case 24:
                GoToUserPeopleActivity(context, content);
                break;
            case 25:
                GoToHandActivity(context, content);
                break;
            case 30:
                // A non-numeric or empty appTools or post_id becomes 0. For example,
                // ".../app_tools/2/post_id/x/..." yields appTools 2 and post_id 0.
                GotoWebResponseActivity(context, content, title, isNumeric(appTools) ? Integer.parseInt(appTools) : 0, isNumeric(post_id) ? Integer.parseInt(post_id) : 0);               ////内容过多以web形式打开
                break;
            case 50:
                if ( showLogin(context) == false ) {
                    GotoPublishCardActivity(context, "", "");  /// 发带图卡贴
                }
                break;
            case 51:
                if ( showLogin(context) == false ) {
                    GotoPublishSellActivity(context);        ///交易，放车
                }
                break;
            case 52:
                if ( showLogin(context) == false ) {
                    GotoPublishBuyActivity(context);         ///交易，买车
                }
                break;
            case 53:
                if ( showLogin(context) == false ) {
                    GotoPublishVideoActivity(context); ///视频
                }
                break;
            case 54:
                if ( showLogin(context) == false ) {
                    GotoPublishRidingActivity(context);      //发招募
                }
                break;
            case 55:
                if ( showLogin(context) == false ) {                //携带标签发带图卡贴
                    GotoPublishCardActivity(context, "", content);
                }
                break;
            case 56:
                if ( showLogin(context) == false ) {                //发带图卡贴
                    GotoPublishCardActivity(context, content, "");
                }
                break;
            default:
                break;
        }
    }

    //// 判断一个字符串是否都为数字
    private static boolean isNumeric(String str){
        // Null and "" are rejected here, because "[0-9]*" would match the empty string.
        if (str == null || "".equals(str)) {
            return false;
        } else {
            // matches() requires the whole string to be ASCII digits: "007" passes (and later
            // parses to 7), while "-3", "1.5" and "12a" fail. The pattern is compiled on every
            // call.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if( isNum.matches() ) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * This and the next three helpers differ only in the target activity. Content must be all
     * digits, and it is sent as an int "post_id" extra.
     */
    private static void GoToCardMainActivity(Context context,String content) {
        if (content != null && !"".equals(content) && isNumeric(content)) {
            Intent cardMainIntent = new Intent();
            cardMainIntent.setClass(context, CardMainActivityv2.class);
            cardMainIntent.putExtra("post_id", Integer.parseInt(content));
            // The enum constant itself goes in as a Serializable extra. The user and web helpers
            // below send ordinal() as an int instead, so each receiver must read the matching
            // type.
            cardMainIntent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
            context.startActivity(cardMainIntent);
        }
    }

    private static void GoToCardMainHandActivity(Context context,String content) {
        if (content != null && !"".equals(content) && isNumeric(content)) {
            Intent cardMainIntent = new Intent();
            cardMainIntent.setClass(context, CardMainHandActivity.class);
            cardMainIntent.putExtra("post_id", Integer.parseInt(content));
            cardMainIntent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
            context.startActivity(cardMainIntent);
        }
    }

    private static void GoToCardMainVideoActivity(Context context,String content) {
        if (content != null && !"".equals(content) && isNumeric(content)) {
            Intent cardMainIntent = new Intent();
            cardMainIntent.setClass(context, CardMainVideoActivity.class);
            cardMainIntent.putExtra("post_id", Integer.parseInt(content));
            cardMainIntent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
            context.startActivity(cardMainIntent);
        }
    }

    private static void GoToCardMainWebActivity(Context context, String content) {
        if (content != null && !"".equals(content) && isNumeric(content)) {
            Intent cardWebIntent = new Intent();
            cardWebIntent.setClass(context, CardMainWebActivity.class);
            cardWebIntent.putExtra("post_id", Integer.parseInt(content));
            cardWebIntent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SquareRecommendationWebFragment);
            context.startActivity(cardWebIntent);
        }
    }

    /***
     * 跳转标签card
     * @param context
     * @param content   标签内容
     */
    private static void GoToLabelActivity(Context context, String content) {
        // Any non-empty string is accepted as the label name; it is not checked further.
        if (content != null && !"".equals(content)) {
            Intent labelIntent = new Intent();
            labelIntent.setClass(context, LabelActivity.class);
            labelIntent.putExtra("label_name", content);
            context.startActivity(labelIntent);
        }
    }

    /***
     * 跳转热门标签card
     * @param context
     * @param content
     */
    private static void GoToHotTagActivity(Context context, String content) {
        // Starts the same LabelActivity with the same "label_name" key as GoToLabelActivity, only
        // through a Bundle. The receiver therefore sees the same extras for codes 22 and 23.
        if (content != null && !"".equals(content)) {
            Intent hotTagIntent = new Intent();
            hotTagIntent.setClass(context, LabelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("label_name", content);
            hotTagIntent.putExtras(bundle);
            context.startActivity(hotTagIntent);
        }
    }

    /***
     * 跳转个人主页
     * @param context
     * @param content
     */
    private static void GoToUserPeopleActivity(Context context, String content) {
        if (content != null && !"".equals(content)) {
            Intent userIntent = new Intent();
            userIntent.setClass(context, UserPeopleActivity.class);
            Bundle extras = new Bundle();
            extras.putString("username", content);
            // ClickAvatar's ordinal is sent as an int, so the receiver has to map it back through
            // the enum's order. Reordering the enum constants would change this value.
            extras.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
            userIntent.putExtras(extras);
            context.startActivity(userIntent);
        }
    }

    /**
     * Content is ignored and there is no guard, so codes 25 always open HandActivity, even with
     * null content.
     */
    private static void GoToHandActivity(Context context,String content) {
        Intent intent = new Intent(context,HandActivity.class);
        context.startActivity(intent);
    }

    private static void GotoWebResponseActivity(Context context, String content, String title, int appTools, int post_id) {
        // Content must be non-empty; title may be "" and is passed through unchanged.
        if (content != null && !"".equals(content)) {
            Intent webResponseIntent = new Intent();
            webResponseIntent.setClass(context, WebResponseActivity.class);
            Bundle extras = new Bundle();
            extras.putString("content", content);
            extras.putString("title", title);
            extras.putInt("appTools", appTools);
            extras.putInt("post_id", post_id);
            // As in GoToUserPeopleActivity, this sends ClickAvatar's ordinal as an int.
            extras.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
            webResponseIntent.putExtras(extras);
            context.startActivity(webResponseIntent);
        }
    }

    /*****
     *       发带图卡贴
     * @param context
     * @param tag  带 # #的内容
     * @param label 标签
     */
    private static void GotoPublishCardActivity(Context context, String tag, String label) {
        // "type" is always 0x01 and "timestamp" holds the current time in milliseconds. The same
        // pair is set by every publish helper below.
        Intent cardIntent = new Intent(context, PublishCardActivity.class);
        Bundle cardBundle = new Bundle();
        cardBundle.putInt("type", 0x01);
        // Callers pass "" to mean absent. A null argument is not "", so it is still put as a null
        // "hot" or "label_name" extra, which can happen when the public statusSelect receives null
        // content for code 55 or 56.
        if (!"".equals(tag)) {
            cardBundle.putString("hot", tag);
        }
        if (!"".equals(label)) {
            cardBundle.putString("label_name", label);
        }
        cardBundle.putLong("timestamp", System.currentTimeMillis());
        cardIntent.putExtras(cardBundle);
        context.startActivity(cardIntent);
    }

    /*****
     *    交易     放车
     * @param context
     */
    private static void GotoPublishSellActivity(Context context) {
        // Takes no content; every code-51 request opens the same empty sale form.
        Intent saleIntent = new Intent(context, PublishSaleActivity.class);
        Bundle saleBundle = new Bundle();
        saleBundle.putInt("type", 0x01);
        saleBundle.putLong("timestamp", System.currentTimeMillis());
        saleIntent.putExtras(saleBundle);
        context.startActivity(saleIntent);

    }

    /*****
     *    交易     买车
     * @param context
     */
    private static void GotoPublishBuyActivity(Context context) {
        // Like the sale helper, it takes no content, and code 52 always opens the same form.
        Intent buyIntent = new Intent(context, PublishBuyActivity.class);
        Bundle buyBundle = new Bundle();
        buyBundle.putInt("type", 0x01);
        buyBundle.putLong("timestamp", System.currentTimeMillis());
        buyIntent.putExtras(buyBundle);
        context.startActivity(buyIntent);
    }

    /*****
     *  发视频
     * @param context
     */
    private static void GotoPublishVideoActivity(Context context) {
        // Code 53 leads here after the login check, and it opens VideoRecorderActivity.
        Intent videoIntent = new Intent(context, VideoRecorderActivity.class);
        Bundle videoBundle = new Bundle();
        videoBundle.putInt("type", 0x01);
        videoBundle.putLong("timestamp", System.currentTimeMillis());
        videoIntent.putExtras(videoBundle);
        context.startActivity(videoIntent);
    }

    /*****
     *  发招募   结伴
     * @param context
     */
    private static void GotoPublishRidingActivity(Context context) {
        // Code 54 leads here after the login check, and it opens RidingActivity with the same type
        // and timestamp extras.
        Intent ridingIntent = new Intent(context, RidingActivity.class);
        Bundle ridingBundle = new Bundle();
        ridingBundle.putInt("type", 0x01);
        ridingBundle.putLong("timestamp", System.currentTimeMillis());
        ridingIntent.putExtras(ridingBundle);
        context.startActivity(ridingIntent);
    }



    /****
     *
     * @param context
     * @return  如果未登录则跳启登录，返回true，不跳返回false，
     */
    private static boolean showLogin(Context context) {
        // If User.isLogin() returns false, LoginActivity is started and true is returned, so
        // callers skip their own navigation. Otherwise nothing is started and false is returned.
        if (User.isLogin() == false) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

}
