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

import com.alvonor.main.Activity.Fragment.MenuFragment.DynamicFragment;
import com.alvonor.main.Activity.Fragment.MenuFragment.InformationFragment;
import com.alvonor.main.Activity.Fragment.MenuFragment.SquareFragment;
import com.alvonor.main.Activity.Fragment.UserFragment.UserFragmentV2;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.PublishActivity.PublishMenuActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserUnread;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.URLResolveAndGoto;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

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
        startActivity(new Intent(this, PublishMenuActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.activity_menu_information)
    void activity_menu_information() {
        selectTab(2);
    }

    @OnClick(R.id.activity_menu_user)
    void activity_menu_user() {
        // 没登录时“我”的各页读不到当前用户，先去登录
        if (!User.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            selectTab(3);
        }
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
        goToRedirect(getIntent());
    }

    /**
     * 点了推送通知（MyReceiver 带 data="service" 和 redirect_url 打开）：跳到通知指向的页面
     */
    private void goToRedirect(Intent intent) {
        if ("service".equals(intent.getStringExtra("data"))) {
            URLResolveAndGoto.urlResolveAndGoto(this, intent.getStringExtra("redirect_url"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        goToRedirect(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment 自己发起的请求（请求码高 16 位非 0）已由 super 交回给它，其余的交给各标签页
        if ((requestCode >> 16) == 0) {
            for (int i = 0; i < tabArray.length; i++) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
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
        NotificationCenter.getInstance().removeObserver(this);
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
        switch (index) {
            case 0:
                return new SquareFragment();
            case 1:
                return new DynamicFragment();
            case 2:
                return new InformationFragment();
            default:
                return new UserFragmentV2();
        }
    }

    /**
     * 消息页已经建好时才返回它
     */
    private InformationFragment informationFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab2");
        return fragment != null && fragment.getView() != null ? (InformationFragment) fragment : null;
    }

    /**
     * 通知 "goToHomeFragment"：回到广场
     */
    public void goToHomeFragment() {
        selectTab(0);
        // 退出登录后（“我”页收到 201）去掉“我”页：它的各页读不到当前用户，再登录时重建
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab3");
        if (fragment != null && !User.isLogin()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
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
                        // 私信的未读数也算
                        int unread = userUnread.getUnread_count();
                        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
                            unread += conversation.getUnreadMsgCount();
                        }
                        activity_menu_information_badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                        if (informationFragment() != null) {
                            informationFragment().setBadges(userUnread);
                        }
                    }
                });
    }

    /**
     * 通知 "setInformationBadgeGone"（退出登录时）：去掉消息标签的小红点
     */
    public void setInformationBadgeGone() {
        activity_menu_information_badge.setVisibility(View.GONE);
        if (informationFragment() != null) {
            informationFragment().setBadges(null);
        }
    }

    /**
     * 通知 "clearPrivateList"（退出登录时）：清空消息页的私信会话
     */
    public void clearPrivateList() {
        if (informationFragment() != null) {
            informationFragment().clearPrivateList();
        }
    }

    /**
     * 通知 "clearResponseList"：去掉回复行的小红点
     */
    public void clearResponseList() {
        if (informationFragment() != null) {
            informationFragment().clearResponseList();
        }
    }

    /**
     * 通知 "clearTouchmeList"：去掉提到我的行的小红点
     */
    public void clearTouchmeList() {
        if (informationFragment() != null) {
            informationFragment().clearTouchmeList();
        }
    }
}
