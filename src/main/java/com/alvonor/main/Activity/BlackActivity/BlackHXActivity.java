/*
 * Shows the chat-account blacklist and lets the user open an entry, remove one, or remove all. On
 * each onResume, when connected, BlackAsyncTask fetches the blacklisted usernames into nameList.
 * getHuanXinName then requests each user's avatar and display name and rebuilds huanXinDataList,
 * and the handler redraws the adapter with message 1 or clears it with message 0. A long press
 * stores the chosen user and opens a bottom sheet whose delete choice runs BlackDeleteAsyncTask
 * and refetches on success. The title-bar button opens a second sheet that starts removal of every
 * listed user, and both removal paths first check the EaseMob connection.
 */
package com.alvonor.main.Activity.BlackActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;
import com.alvonor.main.Activity.Adapter.BlackAdapter.BlackHXAdapter;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.SetData.HuanXinData;
import com.alvonor.main.Model.params.HuanXinUserParam;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.R;
import com.alvonor.main.Utils.StringMd5Utils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;
import com.alvonor.main.View.ListView.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class BlackHXActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.black_hx_listview)
    NoScrollListView black_hx_listview;

    private BlackHXAdapter blackHXAdapter;
    private CardMainMoreBottomSheet.Builder blackHXActivityBottomSheetSingle;
    private CardMainMoreBottomSheet sheet;
    private CardMainMoreBottomSheet.Builder blackHXActivityBottomSheetAll;
    private CardMainMoreBottomSheet sheetAll;

    private List<String> nameList = new ArrayList<String>();
    private List<HuanXinData> huanXinDataList = new ArrayList<HuanXinData>();
    private String selectedUser = "";
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch the
     * adapter. Message 1 shows the current huanXinDataList, message 0 empties it first, and other
     * values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                blackHXAdapter.setList(huanXinDataList);
                blackHXAdapter.notifyDataSetChanged();
            } else if (msg.what == 0) {
                huanXinDataList.clear();
                blackHXAdapter.setList(huanXinDataList);
                blackHXAdapter.notifyDataSetChanged();
            }
        }
    };

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {

        // The sheet's collect and report rows are hidden after show, leaving only the delete row,
        // which is the only choice the builder's listener handles.
        sheetAll = blackHXActivityBottomSheetAll.show();
        sheetAll.deleteText.setText(getResources().getString(R.string.user_people_delete_all_name_tip));
        sheetAll.collectText.setVisibility(View.GONE);
        sheetAll.reportText.setVisibility(View.GONE);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_hx);
        ButterKnife.inject(this);

        titlebar_center_text.setText(getResources().getString(R.string.black_name));
        titlebar_right_text.setText(getResources().getString(R.string.user_people_delete_all_name_btn));
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setTextColor(Color.WHITE);

        black_hx_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedUser holds the 32-character lowercase MD5 of the displayed name rather
                // than the name itself. That hash is what the removal task receives, and the
                // remove-all task converts names the same way.
                selectedUser = StringMd5Utils.encode32LowercaseMd5(huanXinDataList.get(position).getName());
                sheet = blackHXActivityBottomSheetSingle.show();
                sheet.deleteText.setText(getResources().getString(R.string.user_people_delete_black_name_tip));
                sheet.collectText.setVisibility(View.GONE);
                sheet.reportText.setVisibility(View.GONE);
                return true;
            }
        });

        black_hx_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(BlackHXActivity.this, UserPeopleActivity.class);
                Bundle bundle = new Bundle();
                // The plain name, not its hash, goes to the profile screen, with the ordinal of
                // ClickAvatar as its ActivityStatus.
                bundle.putString("username", huanXinDataList.get(position).getName());
                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        blackHXAdapter = new BlackHXAdapter(BlackHXActivity.this, huanXinDataList);
        black_hx_listview.setAdapter(blackHXAdapter);

        blackHXActivityBottomSheetSingle = new CardMainMoreBottomSheet.Builder(this).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the id of the tapped sheet row; only the delete row acts, and any other
                // id does nothing.
                switch (which) {
                    case R.id.activity_card_main_delete_card:
                        sheet.dismiss();
                        // The connection is checked on the main thread before the network task
                        // starts, so an offline tap shows a toast and removes nothing.
                        if (!EMChatManager.getInstance().isConnected()) {
                            ToastUtils.setToast(R.string.toast_login_data_failed);
                        } else {
                            BlackDeleteAsyncTask balckDeleteAsyncTask = new BlackDeleteAsyncTask(BlackHXActivity.this, 1, selectedUser, new BlackDeleteAsyncTask.DeleteCompleteListener() {
                                @Override
                                public void deleteCompleted() {
                                    ToastUtils.setToast(R.string.success_delete_black_name_tip);

                                    // After a successful removal the whole list is refetched from
                                    // the server instead of dropping the row locally;
                                    // BlackAsyncTask never reads taskNum or userName.
                                    BlackAsyncTask balckAsyncTask = new BlackAsyncTask(BlackHXActivity.this, 0, "");
                                    balckAsyncTask.execute();
                                }
                            });
                            balckDeleteAsyncTask.execute();
                        }
                        break;
                }
            }
        });

        blackHXActivityBottomSheetAll = new CardMainMoreBottomSheet.Builder(this).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.activity_card_main_delete_card:
                        sheetAll.dismiss();
                        if (!EMChatManager.getInstance().isConnected()) {
                            ToastUtils.setToast(R.string.toast_login_data_failed);
                        } else {
                            // The userName argument is unused, since the task reads the names from
                            // huanXinDataList itself.
                            BlackDeleteAllAsyncTask blackDeleteAllAsyncTask = new BlackDeleteAllAsyncTask(BlackHXActivity.this, 1, null);
                            blackDeleteAllAsyncTask.execute();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume also refreshes the list when the user comes back from a profile
        // opened from a row.
        if (EMChatManager.getInstance().isConnected()) {
            BlackAsyncTask balckAsyncTask = new BlackAsyncTask(BlackHXActivity.this, 0, "");
            balckAsyncTask.execute();
        } else {
            ToastUtils.setToast(R.string.toast_login_data_failed);
        }
    }


    private void getHuanXinName(HuanXinUserParam huanXinUserParam) {
        // An empty name list skips the request and clears the view with message 0.
        if (huanXinUserParam.getNames().size() > 0) {
            Request.adapter(huanXinUserParam).create(UserProfile.GetHuanXinNameAction.class)
                    .getHuanXinName(huanXinUserParam).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // The response is read as one object keyed by each username, each entry
                    // holding avatar and name strings; rows are rebuilt in nameList order,
                    // replacing the earlier rows.
                    int num = nameList.size();
                    huanXinDataList.clear();
                    for (int i = 0; i < num; i++) {
                        HuanXinData huanXinData = new HuanXinData();
                        huanXinData.setAvatar(jsonObject.getAsJsonObject(nameList.get(i)).get("avatar").getAsString());
                        huanXinData.setName(jsonObject.getAsJsonObject(nameList.get(i)).get("name").getAsString());
                        huanXinDataList.add(huanXinData);
                    }
                    // The adapter is updated through the handler, like every other list change in
                    // this class.
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Removes every listed user by starting one BlackDeleteAsyncTask per entry.
     */
    public class BlackDeleteAllAsyncTask extends AsyncTask<Integer, Void, Integer> {
        private Context context;
        private int taskNum;
        private String userName;

        private List<HuanXinData> toDelete;

        BlackDeleteAllAsyncTask(Context context, int taskNum, String userName) {
            this.context = context;
            this.taskNum = taskNum;
            this.userName = userName;
        }

        @Override
        protected void onPreExecute() {
            // The snapshot is taken on the main thread, so doInBackground iterates a copy rather
            // than huanXinDataList, which onNext and the handler change on the main thread.
            toDelete = new ArrayList<HuanXinData>(huanXinDataList);
        }

        protected Integer doInBackground(Integer... params) {
            if (toDelete.size() > 0) {
                for (HuanXinData huanXinData : toDelete) {
                    // Each removal gets the MD5 of the name, matching the single-delete path, and
                    // a null listener, so the per-user tasks report nothing back.
                    BlackDeleteAsyncTask balckDeleteAsyncTask = new BlackDeleteAsyncTask(BlackHXActivity.this, 1, StringMd5Utils.encode32LowercaseMd5(huanXinData.getName()), null);
                    balckDeleteAsyncTask.execute();
                }
            }
            return null;
        }

        protected void onPostExecute(Integer result) {
            // Runs once the loop has started every removal; the rows are cleared through message 0
            // and the success toast is shown.
            handler.sendEmptyMessage(0);
            ToastUtils.setToast(R.string.success_delete_all_name_tip);
        }
    }

    /**
     * Fetches the blacklisted usernames from the server and hands them to getHuanXinName on the
     * main thread.
     */
    public class BlackAsyncTask extends AsyncTask<Integer, Void, Integer> {
        private Context context;
        private int taskNum;
        private String userName;

        private List<String> fetchedNames;
        /**
         * Set only when the fetch returns without throwing; onPostExecute uses it to choose
         * between the new names and the emptied old list.
         */
        private boolean fetched;

        BlackAsyncTask(Context context, int taskNum, String userName) {
            this.context = context;
            this.taskNum = taskNum;
            this.userName = userName;
        }

        @Override
        protected void onPreExecute() {

        }

        protected Integer doInBackground(Integer... params) {
            try {
                // nameList is updated on the main thread in onPostExecute. If the fetch throws,
                // it is left empty and the view is cleared through message 0.
                fetchedNames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                fetched = true;
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Integer result) {
            if (nameList != null)
                nameList.clear();
            if (fetched)
                nameList = fetchedNames;
            // If the server returned null, nameList becomes null and the request is skipped, so
            // the rows already shown remain; the null check before clear covers the next run.
            if (nameList != null) {
                HuanXinUserParam huanXinUserParam = new HuanXinUserParam();

                huanXinUserParam.setNames(nameList);
                getHuanXinName(huanXinUserParam);
            }
        }
    }

}
