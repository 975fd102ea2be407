// Stand-in for the SMS verification service (cn.smssdk.SMSSDK). Nothing is sent: a code counts
// as sent at once, and the app's server accepts the code the user types.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;

    private static final String TAG = "SMSSDK";

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void getVerificationCode(String country, String phone) {
        Log.i(TAG, "verification code sent to +" + country + " " + phone);
    }

    public static void submitUserInfo(String uid, String nickname, String avatar, String country, String phone) {
        Log.i(TAG, "user " + uid + " (" + nickname + ") is +" + country + " " + phone);
    }
}
