package com.alvonor.main.Activity.Fragment.MenuFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.InformationAdapter.InformationCAdapter;
import com.alvonor.main.Activity.BlackActivity.BlackHXActivity;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Activity.InformationActivity.LikeActivity;
import com.alvonor.main.Activity.InformationActivity.PutPrivateActivity;
import com.alvonor.main.Activity.InformationActivity.ResponseActivity;
import com.alvonor.main.Activity.InformationActivity.SystemActivity;
import com.alvonor.main.Activity.InformationActivity.ToucheMeActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.SetData.HuanXinData;
import com.alvonor.main.Model.params.HuanXinUserParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.Model.response.UserUnread;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息标签：五个固定行（回复、提到我的、赞、黑名单、系统通知），下面是私信会话，按最后一条消息的时间排
 */
public class InformationFragment extends Fragment {
    @InjectView(R.id.fragment_information_listview)
    ListView fragment_information_listview;

    private View parentView;
    private InformationCAdapter informationCAdapter;
    // 两个列表一一对应：第 i 个会话的对方名字、头像在 huanXinDataList 第 i 项
    private List<HuanXinData> huanXinDataList = new ArrayList<>();
    private List<EMConversation> emConversationList = new ArrayList<>();
    // 固定行的小红点：回复、提到我的、赞、黑名单（没有未读数）、系统通知
    private List<Boolean> badgeList = new ArrayList<>(Arrays.asList(false, false, false, false, false));

    // 标题栏右边的“私信”：关注的人和粉丝，点一个开始私信
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        startActivity(new Intent(getActivity(), PutPrivateActivity.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.inject(this, parentView);
        informationCAdapter = new InformationCAdapter(getActivity(), huanXinDataList, emConversationList, badgeList);
        fragment_information_listview.setAdapter(informationCAdapter);
        fragment_information_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (!User.isLogin()) {
                    intent.setClass(getActivity(), LoginActivity.class);
                } else if (position == 0) {
                    intent.setClass(getActivity(), ResponseActivity.class);
                } else if (position == 1) {
                    intent.setClass(getActivity(), ToucheMeActivity.class);
                } else if (position == 2) {
                    intent.setClass(getActivity(), LikeActivity.class);
                } else if (position == 3) {
                    intent.setClass(getActivity(), BlackHXActivity.class);
                } else if (position == 4) {
                    intent.setClass(getActivity(), SystemActivity.class);
                } else {
                    intent.setClass(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", emConversationList.get(position - 5).getUserName());
                }
                startActivity(intent);
            }
        });
        // 固定行的小红点要等 MenuActivity 取到未读数
        NotificationCenter.getInstance().postNotification("getResponseToucheMeCount");
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getConversations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * 读出当前用户的私信会话，再向服务器查对方的名字和头像（会话里是环信用户名）
     */
    private void getConversations() {
        final List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        if (conversations.size() == 0) {
            setConversations(conversations, new JsonObject());
            return;
        }
        List<String> names = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            names.add(conversation.getUserName());
        }
        HuanXinUserParam huanXinUserParam = new HuanXinUserParam();
        huanXinUserParam.setNames(names);
        Request.adapter(huanXinUserParam).create(UserProfile.GetHuanXinNameAction.class)
                .getHuanXinName(huanXinUserParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("InformationFragment-getHuanXinName", e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        setConversations(conversations, jsonObject);
                    }
                });
    }

    private void setConversations(List<EMConversation> conversations, JsonObject names) {
        emConversationList.clear();
        huanXinDataList.clear();
        for (EMConversation conversation : conversations) {
            EMMessage message = conversation.getLastMessage();
            HuanXinData huanXinData = new HuanXinData();
            huanXinData.setName(names.getAsJsonObject(conversation.getUserName()).get("name").getAsString());
            huanXinData.setAvatar(names.getAsJsonObject(conversation.getUserName()).get("avatar").getAsString());
            huanXinData.setDetails(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
            huanXinData.setTime(message.getMsgTime());
            emConversationList.add(conversation);
            huanXinDataList.add(huanXinData);
        }
        informationCAdapter.notifyDataSetChanged();
    }

    /**
     * 未读数到了（MenuActivity 取的）：有未读的固定行显示小红点；null 时全部去掉
     */
    public void setBadges(UserUnread userUnread) {
        badgeList.set(0, userUnread != null && userUnread.getUnread_reply_count() > 0);
        badgeList.set(1, userUnread != null && userUnread.getUnread_at_count() > 0);
        badgeList.set(2, userUnread != null && userUnread.getUnread_like_count() > 0);
        badgeList.set(4, userUnread != null && userUnread.getUnread_notification_count() > 0);
        informationCAdapter.notifyDataSetChanged();
    }

    public void clearPrivateList() {
        emConversationList.clear();
        huanXinDataList.clear();
        informationCAdapter.notifyDataSetChanged();
    }

    public void clearResponseList() {
        badgeList.set(0, false);
        informationCAdapter.notifyDataSetChanged();
    }

    public void clearTouchmeList() {
        badgeList.set(1, false);
        informationCAdapter.notifyDataSetChanged();
    }
}
