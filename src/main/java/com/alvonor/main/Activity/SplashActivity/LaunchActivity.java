/*
 * Shows a splash screen and then routes to the next screen. onCreate requests launch data and also
 * schedules a 3.6-second fallback. When the data arrives, the author text and image are shown, and
 * two springs fade the image in and zoom it. Whichever comes first, the zoom reaching 1.2 or the
 * timer, calls finishThis; isEnd makes only the first call act. finishThis opens the guide,
 * AreaActivity or MenuActivity, then finishes. onDestroy cancels the timer and the request so
 * neither fires afterwards.
 */
package com.alvonor.main.Activity.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.alvonor.main.Activity.AreaActivity.AreaActivity;
import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.Launch;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：闪屏界面
 *
*/
public class LaunchActivity extends Activity {
    @InjectView(R.id.launch_text)
    EmojiconTextView launch_text;
    @InjectView(R.id.launch_background_img)
    ImageView launch_background_img;

    /**
     * Both springs are created only in SplashHandler.run. They stay null when no launch data
     * arrives, so finishThis checks them before destroying.
     */
    private Spring springAlpha;
    private Spring springScale;
    /**
     * Holds the "need_guide" flag read by finishThis and cleared by showGuide.
     */
    private SharedPreferences sharedPreferences;//记录是否启动过引导页面
    /**
     * Set on the first finishThis call, or on destroy, so that later calls (e.g. from a spring
     * still running) do nothing.
     */
    private boolean isEnd = false;//记录是否走finish()

    private Handler handler;
    private Subscription launchSubscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DensityUtil.setStatusBarNow(this);

        setContentView(R.layout.activity_launch);

        ButterKnife.inject(this);

        sharedPreferences = getSharedPreferences("splash_activity", MODE_PRIVATE);

        // Chat groups and conversations load only when a user is logged in and
        // ShareUtils.getBoolean() is true.
        if (User.isLogin() && ShareUtils.getBoolean()) {
            EMGroupManager.getInstance().loadAllGroups();//更新群组列表
            EMChatManager.getInstance().loadAllConversations();
        }

        getLaunchData();

        handler = new Handler();
        // The 3600 ms fallback still leaves the splash when the request fails or the zoom never
        // reaches 1.2.
        handler.postDelayed(new Runnable() {
            public void run() {
                finishThis();
            }
        }, 3600);
    }

    /**
     * 获取开屏广告
     */
    private void getLaunchData(){
        // observeOn moves onNext to the main thread, which it needs because it touches views.
        // Errors are only logged, so the timer then moves the screen on.
        launchSubscription = Requestv2.adapter("1234567890987654321")
                .create(CardAction.class)
                .getLaunchImg()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Launch>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("LaunchActivity-getLaunchData", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("LaunchActivity-getLaunchData","onError, e=" + e.toString());
                    }

                    @Override
                    public void onNext(Launch launch) {
                        ATLog.e("LaunchActivity-getLaunchData", "onNext");
                        launch_text.setText(launch.getAuthor());
                        Picasso.with(LaunchActivity.this)
                                .load(ImageUrlUtils.translateOriginalUrl(launch.getImage_url()))
                                .placeholder(R.color.black)
                                .error(R.color.black)
                                .into(launch_background_img);
                        // run is called directly, not posted, so the springs start on the main
                        // thread right after the image load is queued.
                        new SplashHandler().run();
                    }
                })
        ;
    }

    class SplashHandler implements Runnable {
        public void run() {
            launch_text.setVisibility(View.VISIBLE);
            launch_background_img.setVisibility(View.VISIBLE);
            //透明渐变动画
            springAlpha = SpringSystem.create().createSpring();
            springAlpha.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1, 20));
            springAlpha.addListener(new SpringListener() {

                @Override
                public void onSpringUpdate(Spring spring) {
                    double value = spring.getCurrentValue();
                    // Mapping 0..1 onto 0..1 is an identity: the alpha equals the spring value as
                    // it goes from 0 to 1.
                    float alphaValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, 1);
                    // The views can be null after ButterKnife.reset in onDestroy while a spring is
                    // still updating.
                    if (launch_background_img != null) {
                        launch_background_img.setAlpha(alphaValue);
                    }
                }
                @Override
                public void onSpringAtRest(Spring spring) {}
                @Override
                public void onSpringActivate(Spring spring) {}
                @Override
                public void onSpringEndStateChange(Spring spring) {}
            });
            springAlpha.setCurrentValue(0);
            springAlpha.setEndValue(1);
            //放大动画
            springScale = SpringSystem.create().createSpring();
            springScale.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(1, 30));
            springScale.addListener(new SpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    double value = spring.getCurrentValue();
                    float scaleValue = (float) SpringUtil.mapValueFromRangeToRange(value, 1, 1.21, 1, 1.21);
                    if (launch_background_img != null) {
                        launch_background_img.setScaleX(scaleValue);
                        launch_background_img.setScaleY(scaleValue);
                    }
                    // The end value is 1.21, so the spring crosses 1.2 shortly before it settles.
                    // The screen therefore leaves as the zoom nears its end, without waiting for
                    // rest.
                    if (springScale.getCurrentValue() >= 1.2) {
                        finishThis();
                    }
                }
                @Override
                public void onSpringAtRest(Spring spring) {}
                @Override
                public void onSpringActivate(Spring spring) {}
                @Override
                public void onSpringEndStateChange(Spring spring) {}
            });
            springScale.setCurrentValue(1);
            // Starting at 1 and ending at 1.21 zooms the image by 21% around its normal size.
            springScale.setEndValue(1.21);
        }
    }

    private void showGuide() {
        //标记引导页已展示
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is written false before leaving, so the guide appears only once. commit writes
        // it synchronously.
        editor.putBoolean("need_guide", false);
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 在finish()之前，销毁动画
     */
    private void finishThis() {

        // Only the first call goes on, whether from the timer or the scale spring; later calls do
        // nothing.
        if (isEnd) {//防止走两遍

        } else {
            isEnd = true;

            //销毁动画
            if (springAlpha != null) {
                // Destroying the springs stops their listeners, so no further finishThis calls or
                // view updates come from them.
                springAlpha.destroy();
            }
            if (springScale != null) {
                springScale.destroy();
            }

            String versionName = "";

            try {
                // If the package lookup fails, versionName stays "" and the guide branch is never
                // taken.
                versionName = getPackageManager().getPackageInfo("com.alvonor.main", PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //新版本更新，展示新特性介绍页面---以后的版本需要修改版本号
            if ("2.3.6.3".equals(versionName)
                    && sharedPreferences.getBoolean("need_guide", true)){
                showGuide();
            } else {
                SharedPreferences sp = getSharedPreferences("locations", MODE_PRIVATE);
                String currentLocation = sp.getString("current_location","");
                Intent intent = new Intent();
                // An empty or never-saved "current_location" sends the user to AreaActivity; any
                // stored value goes to MenuActivity.
                if ("".equals(currentLocation)) {
                    intent.setClass(this, AreaActivity.class);
                } else {
                    intent.setClass(this, MenuActivity.class);
                }
                Bundle bundle = new Bundle();
                // This marks the intent as coming from the splash. MyReceiver passes "service"
                // under the same key.
                bundle.putString("data","splash");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Removing the pending runnable keeps finishThis from running after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Unsubscribing keeps a late onNext from touching the views that ButterKnife.reset has
        // nulled.
        launchSubscription.unsubscribe();
        // Setting isEnd here makes any finishThis call still triggered by a running spring do
        // nothing.
        isEnd = true;
    }
}
