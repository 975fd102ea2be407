/*
 * Lists the user's private-message contacts and opens a chat with the one tapped. onCreate binds
 * the views, hides the right title-bar part, attaches a TouchMeAdapter over list and fetches the
 * contacts once. The result is appended to list and the adapter is notified. A tap opens
 * ChatActivity only while the chat connection is up; otherwise it shows a toast.
 */
package com.alvonor.main.Activity.InformationActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.alvonor.main.Activity.Adapter.TouchMeAdapter.TouchMeAdapter;
import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.response.FriendUser;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 私信消息页面
 */
public class PutPrivateActivity extends Activity{
    @InjectView(R.id.information_message_listview)
    ListView listView;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_layout)
    RelativeLayout titlebar_right_layout;
    /**
     * Contacts shown by the adapter. The list is only appended to, by the single fetch started in
     * onCreate.
     */
    private List<FriendUser> list=new ArrayList<>();
    private TouchMeAdapter adapter;

    @OnClick(R.id.titlebar_left_layout)void titlebar_left_layout()
    {
        this.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_message);
        ButterKnife.inject(this);
        init();
        adapter=new TouchMeAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a live EMChatManager connection the chat page is not opened, and a
                // login-data failure toast is shown instead.
                if (EMChatManager.getInstance().isConnected()) {
                    Intent intent=new Intent(PutPrivateActivity.this,ChatActivity.class);
                    // Unlike the like and reply lists, positions map straight to list indexes
                    // here. The chat partner id is the contact's name passed through
                    // StringMd5Utils.encode32LowercaseMd5.
                    intent.putExtra("userId", StringMd5Utils.encode32LowercaseMd5(list.get(position).getName()));
                    startActivity(intent);
                    // overridePendingTransition must follow startActivity to apply the bottom_in
                    // and bottom_exit animations to this transition.
                    PutPrivateActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_exit);
                }
                else{
                    ToastUtils.setToast(R.string.toast_login_data_failed);
                }
            }
        });
        getFriendUsers();
    }

    //加载私信
    private void getFriendUsers(){
        Request.adapter("1234567890987654321").create(FriendUser.Action.class).getFriendUser().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FriendUser>>() {
            @Override
            public void onCompleted() {
                ATLog.e("TouchMeActivity-getFriendUsers","onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                ATLog.e("TouchMeActivity-getFriendUsers","onError, e="+e.toString());
            }

            @Override
            public void onNext(List<FriendUser> friendUsers) {
                ATLog.e("TouchMeActivity-getFriendUsers","onNext");
                // A null or empty response leaves the list and the adapter untouched.
                if(friendUsers!=null&&friendUsers.size()>0) {
                    list.addAll(friendUsers);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //UI初始化
    private void init(){
        titlebar_center_text.setText(R.string.information_private);
        // The right title-bar part is removed from the layout with GONE, since no click is bound
        // to it on this page.
        titlebar_right_layout.setVisibility(View.GONE);
    }
}
