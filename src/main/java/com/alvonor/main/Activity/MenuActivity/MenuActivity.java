package com.alvonor.main.Activity.MenuActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserUnread;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：主界面，底部标签：广场、动态、发布（打开发布菜单）、消息、我
 */
public class MenuActivity extends FragmentActivity {
    @InjectView(R.id.activity_menu_square)
    TextView activity_menu_square;
    @InjectView(R.id.activity_menu_dynamic)
    TextView activity_menu_dynamic;
    @InjectView(R.id.activity_menu_information)
    TextView activity_menu_information;
    @InjectView(R.id.activity_menu_user)
    TextView activity_menu_user;
    @InjectView(R.id.activity_menu_information_badge)
    ImageView activity_menu_information_badge;

    // 标签页序号：0 广场，1 动态，2 消息，3 我
    private TextView[] tabArray;
    private int currentTab = -1;

    @OnClick(R.id.activity_menu_square)
    void activity_menu_square() {
        selectTab(0);
    }

    @OnClick(R.id.activity_menu_dynamic)
    void activity_menu_dynamic() {
        selectTab(1);
    }

    @OnClick(R.id.activity_menu_publish)
    void activity_menu_publish() {
    }

    @OnClick(R.id.activity_menu_information)
    void activity_menu_information() {
        selectTab(2);
    }

    @OnClick(R.id.activity_menu_user)
    void activity_menu_user() {
        selectTab(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.inject(this);
        tabArray = new TextView[]{activity_menu_square, activity_menu_dynamic, activity_menu_information, activity_menu_user};
        NotificationCenter.getInstance().addObserver("goToHomeFragment", this, "goToHomeFragment");
        NotificationCenter.getInstance().addObserver("getResponseToucheMeCount", this, "getResponseToucheMeCount");
        NotificationCenter.getInstance().addObserver("setInformationBadgeGone", this, "setInformationBadgeGone");
        NotificationCenter.getInstance().addObserver("clearPrivateList", this, "clearPrivateList");
        NotificationCenter.getInstance().addObserver("clearResponseList", this, "clearResponseList");
        NotificationCenter.getInstance().addObserver("clearTouchmeList", this, "clearTouchmeList");
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        getResponseToucheMeCount();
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
    }

    /**
     * 显示第 index 个标签页（第一次显示时才建），隐藏其它页；再点当前的广场或动态则刷新它
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            if (index == 0) {
                NotificationCenter.getInstance().postNotification("refreshSquareData");
            } else if (index == 1) {
                NotificationCenter.getInstance().postNotification("refreshDynamicData");
            }
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabArray.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.activity_menu_content, newTab(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
                tabArray[i].setTextColor(Color.rgb(45, 165, 238));
            } else {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
                tabArray[i].setTextColor(Color.rgb(85, 85, 85));
            }
        }
        transaction.commit();
        currentTab = index;
    }

    private Fragment newTab(int index) {
        return new Fragment();
    }

    /**
     * 通知 "goToHomeFragment"：回到广场
     */
    public void goToHomeFragment() {
        selectTab(0);
    }

    /**
     * 通知 "getResponseToucheMeCount"：取未读的回复、提到、赞、系统通知数，更新消息标签的小红点
     */
    public void getResponseToucheMeCount() {
        if (!User.isLogin()) {
            return;
        }
        Request.adapter("1234567890987654321").create(UserUnread.Action.class).getUserUnreadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserUnread>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("MenuActivity-getUserUnreadCount", e.toString());
                    }

                    @Override
                    public void onNext(UserUnread userUnread) {
                        if (activity_menu_information_badge == null) {
                            return;
                        }
                        activity_menu_information_badge.setVisibility(userUnread.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 通知 "setInformationBadgeGone"（退出登录时）：去掉消息标签的小红点
     */
    public void setInformationBadgeGone() {
        activity_menu_information_badge.setVisibility(View.GONE);
    }

    public void clearPrivateList() {
    }

    public void clearResponseList() {
    }

    public void clearTouchmeList() {
    }
}
