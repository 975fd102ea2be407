/*
 * Shows the guide pages in a pager and leaves through finishThis when the enter button, visible
 * only on the last page, is clicked. When the start_from extra marks the user settings page, it
 * only closes. Otherwise it reads the saved city and opens AreaActivity when none is stored or
 * MenuActivity when one is, passing data=splash, and then finishes.
 */
package com.alvonor.main.Activity.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.SplashAdapter.SplashJazzyAdapter23;
import com.alvonor.main.Activity.AreaActivity.AreaActivity;
import com.alvonor.main.Activity.MenuActivity.MenuActivity;
import com.alvonor.main.R;
import com.alvonor.main.Utils.DensityUtil;
import com.alvonor.main.View.jazzyviewpager.JazzyViewPager;

/**
 * 功能：引导页（新版本第一次启动时由闪屏打开，也可从设置页打开）
 */
public class SplashActivity extends Activity {
    @InjectView(R.id.activity_splash_viewpager)
    JazzyViewPager activity_splash_viewpager;
    @InjectView(R.id.activity_splash_enter)
    TextView activity_splash_enter;

    private SplashJazzyAdapter23 splashJazzyAdapter;
    // 从设置页打开时，看完直接关闭
    private boolean isFromUserSetting = false;

    @OnClick(R.id.activity_splash_enter)
    void activity_splash_enter() {
        finishThis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.setStatusBarNow(this);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);
        // A missing or different start_from value, including null, counts as the first-launch
        // path; calling equals on the literal needs no null check.
        isFromUserSetting = "UserSettingActivity".equals(getIntent().getStringExtra("start_from"));

        splashJazzyAdapter = new SplashJazzyAdapter23(this, activity_splash_viewpager);
        activity_splash_viewpager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        activity_splash_viewpager.setAdapter(splashJazzyAdapter);
        // Visibility is changed only on page changes, so before the first swipe the button's state
        // comes from the layout.
        activity_splash_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 最后一页才显示进入按钮
                activity_splash_enter.setVisibility(position == splashJazzyAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 从设置页来的直接关闭；否则和闪屏一样：没选过城市去选城市，选过进主界面
     */
    private void finishThis() {
        if (isFromUserSetting) {
            finish();
            return;
        }
        SharedPreferences sp = getSharedPreferences("locations", MODE_PRIVATE);
        Intent intent = new Intent();
        // An empty value and an absent current_location key both mean no city has been chosen yet.
        if ("".equals(sp.getString("current_location", ""))) {
            intent.setClass(this, AreaActivity.class);
        } else {
            intent.setClass(this, MenuActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", "splash");
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing right after startActivity takes the guide off the back stack, so back from the
        // next screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
