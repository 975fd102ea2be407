package com.alvonor.main.Activity.ChatActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.params.HuanXinUserParam;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：私信聊天界面，extra "userId" 是对方的环信用户名
 */
public class ChatActivity extends Activity {
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.chat_listview)
    ListView chat_listview;
    @InjectView(R.id.chat_edittext)
    EditText chat_edittext;

    private String userId;
    private EMConversation conversation;
    private ArrayAdapter<EMMessage> adapter;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.chat_send)
    void chat_send() {
        String text = chat_edittext.getText().toString();
        if (text.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(userId);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                ATLog.e("ChatActivity-send", "onError, code=" + code + ", error=" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        chat_edittext.setText("");
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.inject(this);
        userId = getIntent().getStringExtra("userId");
        getHuanXinName();
        conversation = EMChatManager.getInstance().getConversation(userId);
        adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                textView.setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
                // 自己发的靠右，对方发的靠左
                textView.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
                return textView;
            }
        };
        chat_listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 标题显示对方的用户名：由聊天账号名（用户名的 md5）向服务器查得
     */
    private void getHuanXinName() {
        HuanXinUserParam huanXinUserParam = new HuanXinUserParam();
        List<String> names = new ArrayList<String>();
        names.add(userId);
        huanXinUserParam.setNames(names);
        Request.adapter(huanXinUserParam).create(UserProfile.GetHuanXinNameAction.class)
                .getHuanXinName(huanXinUserParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ATLog.e("ChatActivity-getHuanXinName", "onError, e=" + e.toString());
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (titlebar_center_text != null && jsonObject.has(userId)) {
                    titlebar_center_text.setText(jsonObject.getAsJsonObject(userId).get("name").getAsString());
                }
            }
        });
    }

    /**
     * 重新读取会话里的消息，并标为已读
     */
    private void refresh() {
        conversation.resetUnreadMsgCount();
        adapter.clear();
        adapter.addAll(conversation.getAllMessages());
        chat_listview.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
