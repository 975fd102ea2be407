/*
 * Runs the user settings screen. It shows the app version and the picture-cache size, restores six
 * notification switches from SetData and writes each change back, and handles rows for the update
 * check, cache clearing, feedback, sharing, logout, user agreement and debug tools. onCreate sets
 * the layout, injects the views, then calls init() to fill them and start an update check, and
 * only after that attaches the switch listeners. Two Handlers deliver follow-up work: handler
 * finishes cache clearing and mHandler turns share results into toasts. The loading dialog is
 * shared by the update check and cache clearing; the updateAlertDialog field is shared by the
 * logout and download prompts.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.github.snowdream.android.util.Log;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.SplashActivity.SplashActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.FileUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.alvonor.main.View.BottomSheet.CardMainBottomSheet;
import com.alvonor.main.View.Button.UISwitchButton;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * The injected view fields are package-private so the Butter Knife injector in the same package
 * can assign them. They stay null until ButterKnife.inject runs in onCreate.
 */
public class UserSettingActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.user_setting_update_text)
    TextView user_setting_update_text;
    @InjectView(R.id.user_setting_cache_size)
    TextView user_setting_cache_size;
    @InjectView(R.id.activity_user_setting_img_version)
    TextView activity_user_setting_img_version;
    @InjectView(R.id.user_setting_newmessage_switch)
    UISwitchButton user_setting_newmessage_switch;
    @InjectView(R.id.user_setting_private_switch)
    UISwitchButton user_setting_private_switch;
    @InjectView(R.id.user_setting_response_switch)
    UISwitchButton user_setting_response_switch;
    @InjectView(R.id.user_setting_touchme_switch)
    UISwitchButton user_setting_touchme_switch;
    @InjectView(R.id.user_setting_product_switch)
    UISwitchButton user_setting_product_switch;
    @InjectView(R.id.user_setting_like_switch)
    UISwitchButton user_setting_like_switch;
    @InjectView(R.id.user_setting_debug)
    RelativeLayout user_setting_debug;
    @InjectView(R.id.user_setting_choose_path)
    RelativeLayout user_setting_choose_path;
    @InjectView(R.id.user_setting_user_share_layout)
    RelativeLayout user_setting_user_share_layou;

    /**
     * Loading dialog created in init(). It is shown by the update-check and cache-clear rows and
     * dismissed by MyCPCheckUpdateCallback and by handler respectively.
     */
    private Dialog dialog;
    /**
     * Created in onCreate after init(). It both schedules the cache deletion and receives the
     * message that ends it.
     */
    private Handler handler;

    /**
     * The application's cache directory, read in onCreate. The cache-clear row reuses it to find
     * the picasso-cache entry.
     */
    private File cacheFile;
    /**
     * Holds whichever confirm dialog was built last, the logout prompt or the download prompt.
     * Their button listeners dismiss the dialog this field holds at the moment of the click.
     */
    private AlertDialog updateAlertDialog;
    private long refernece;
    private DownloadManager dManager;
    /**
     * Stays null until the download button in showDownLoadDialog is pressed.
     * UpdateDownloadCallback relies on it being set by then.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Built once in init() with the share menu and its item listener. The share row only shows it.
     */
    private CardMainBottomSheet.Builder cardMainBottomSheet;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    /**
     * Shows the loading dialog first, so that MyCPCheckUpdateCallback can dismiss it whatever the
     * result turns out to be.
     */
    @OnClick(R.id.user_setting_update_layout)
    void user_setting_update_layout() {
        dialog.show();
        BDAutoUpdateSDK.cpUpdateCheck(UserSettingActivity.this, new MyCPCheckUpdateCallback());
    }

    /**
     * Reuses LabelActivity for feedback by passing the label name under the "label_name" extra
     * key.
     */
    @OnClick(R.id.user_setting_feedback_layout)
    void user_setting_feedback_layout() {
        Intent intent = new Intent();
        intent.setClass(UserSettingActivity.this, LabelActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("label_name", "反馈建议");
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @OnClick(R.id.user_setting_user_share_layout)
    void user_setting_user_share_layout() {
        cardMainBottomSheet.show();
    }

    /**
     * Builds a confirm dialog from the same update_dialog layout the download prompt uses,
     * relabelling its title, message and two buttons for logout.
     */
    @OnClick(R.id.user_setting_logout)
    void user_setting_logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();

        // Zero spacing for all four sides of the dialog's custom view.
        int space = 0;

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.update_dialog, null);
        alertDialogBuilder
                .setView(view);

        updateAlertDialog = alertDialogBuilder.create();

        // Sets the view again with explicit spacing of zero on every side, so the custom layout
        // fills the dialog without padding.
        updateAlertDialog.setView(view, space, space, space, space);

        TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
        title.setText(getResources().getString(R.string.logout));

        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
        textView.setText(getResources().getString(R.string.areyouoktologout));

        TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
        download.setText(getResources().getString(R.string.ok));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before finish() so it is not left attached to a finishing
                // activity. Result code 201 then tells the calling screen that a logout happened.
                updateAlertDialog.dismiss();
                User.logout();
                ToastUtils.setToast(getResources().getString(R.string.logout_success));
                setResult(201);
                finish();
            }
        });

        TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
        downloadNo.setText(getResources().getString(R.string.cancel));
        downloadNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertDialog.dismiss();
            }
        });
        updateAlertDialog.show();
    }

    @OnClick(R.id.user_setting_user_agreement_layout)
    void user_setting_user_agreement_layout() {
        Intent intent = new Intent(UserSettingActivity.this, UserAgreementActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_setting_cache_layout)
    void user_setting_cache_layout() {
        dialog.show();

        // Deletion runs 2500 ms later as a Runnable posted to handler, which was created on the
        // main thread, so the work itself runs there too. The loading dialog stays visible for the
        // whole delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the top-level entry named picasso-cache is removed, the same entry whose
                // size onCreate measured. The boolean result of deleteFile is not acted on.
                if (cacheFile != null && cacheFile.isDirectory() && cacheFile.listFiles().length > 0) {
                    for (File f : cacheFile.listFiles()) {
                        if (f.getName().equals("picasso-cache")) {
                            if (FileUtils.deleteFile(f)) {
                            }
                        }
                    }
                }

                // 删除log目录文件夹
                deletelogData();

                // Message 0 goes back to this same handler. handleMessage ignores what, sets the
                // label to 0.00 MB, closes the dialog and toasts, without measuring the cache
                // again.
                handler.obtainMessage(0).sendToTarget();
            }
        }, 2500);
    }

    /**
     * The start_from extra lets SplashActivity know it was opened from this screen.
     */
    @OnClick(R.id.user_setting_to_splash_layout)
    void user_setting_to_splash_layout() {
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        intent.putExtra("start_from", "UserSettingActivity");
        startActivity(intent);
    }

    // 删除log目录文件夹
    private void deletelogData() {
        // Uses the FileUtils from PublishCardUtils.ImageResourse, not the imported
        // Utils.FileUtils, to remove the log folder under the app's files directory. It is called
        // after cache clearing and after a successful log upload.
        com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils.deleteDir(getFilesDir().getPath() + File.separator
                + "log");
    }

    /**
     * Order matters here. The layout must be set before ButterKnife.inject, because every view
     * lookup is required. The views must be injected before init(), which uses them. Listeners are
     * attached after init(), so restoring saved switch states does not fire them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_setting);
        ButterKnife.inject(this);

        // 初始化一些控件的属性
        init();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                user_setting_cache_size.setText("0.00 MB");
                dialog.dismiss();
                ToastUtils.setToast(R.string.toast_clear_cache_success);
            }
        };

        // Stays 0 when the cache directory has no picasso-cache entry, which then displays as 0.00
        // MB.
        long size = 0;

        cacheFile = ApplicationRunTime.getAppContext().getCacheDir();
        if (cacheFile != null && cacheFile.isDirectory() && cacheFile.listFiles().length > 0) {
            for (File f : cacheFile.listFiles()) {
                ATLog.e("cache-files", "name=" + f.getName() + ", Path=" + f.getAbsolutePath());

                if (f.getName().equals("picasso-cache")) {
                    ATLog.e("cache-picasso", "name=" + f.getName() + ", Path=" + f.getAbsolutePath());
                    // Every entry is logged, but only picasso-cache contributes. If several
                    // entries matched, the last one would overwrite the earlier size rather than
                    // add to it.
                    size = FileUtils.getFileSize(f);
                }
            }
        }

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        // Bytes are divided by 1024 twice and shown with exactly two decimals. For example,
        // 1,572,864 bytes gives 1.5, which prints as 1.50 MB.
        user_setting_cache_size.setText(df.format((1.0 * size / 1024 / 1024)) + " MB");

        // Master switch for notifications. It stores the new value, then turns JPush and the
        // chat's sound and vibration on or off, and enables or disables the five dependent
        // switches to match.
        user_setting_newmessage_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SetData.setNewmessage(isChecked);

                EMChatOptions options = EMChatManager.getInstance().getChatOptions();

                if (isChecked) {
                    // On re-enable, sound and vibration follow the private switch instead of being
                    // forced on, so that switch's earlier choice is kept.
                    options.setNotifyBySoundAndVibrate(user_setting_private_switch.isChecked());
                    JPushInterface.resumePush(ApplicationRunTime.getAppContext());
                    setCheckAddEnadle(true);
                } else {
                    setCheckAddEnadle(false);
                    JPushInterface.stopPush(ApplicationRunTime.getAppContext());
                    options.setNotifyBySoundAndVibrate(false);
                }
            }
        });

        // Sets chat sound and vibration directly from its own state and saves it. It is reachable
        // only while the master switch is on, since setCheckAddEnadle disables it otherwise.
        user_setting_private_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EMChatOptions options = EMChatManager.getInstance().getChatOptions();

                if (isChecked) {
                    options.setNotifyBySoundAndVibrate(true);
                } else {
                    options.setNotifyBySoundAndVibrate(false);
                }

                SetData.setPrivate(isChecked);
            }
        });

        // Unlike the master and private switches, this handler and the three after it also call
        // SetData.putMessage() after storing their flag.
        user_setting_response_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SetData.setResponse(isChecked);
                SetData.putMessage();
            }
        });

        user_setting_touchme_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SetData.setTouchme(isChecked);
                SetData.putMessage();
            }
        });

        user_setting_product_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SetData.setProduct(isChecked);
                SetData.putMessage();
            }
        });

        user_setting_like_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SetData.setLike(isChecked);
                SetData.putMessage();
            }
        });
    }

    /**
     * Enables or disables the five switches that depend on the master switch; the master switch
     * itself is never touched here.
     */
    private void setCheckAddEnadle(boolean checkAddEnadle) {
        user_setting_private_switch.setEnabled(checkAddEnadle);
        user_setting_response_switch.setEnabled(checkAddEnadle);
        user_setting_touchme_switch.setEnabled(checkAddEnadle);
        user_setting_product_switch.setEnabled(checkAddEnadle);
        user_setting_like_switch.setEnabled(checkAddEnadle);
    }

    /**
     * Fills the views from the package info and SetData, sets debug visibility, and builds the
     * share sheet. It must run after injection and before the switch listeners are attached.
     */
    private void init() {
        dialog = DialogUtils.createLoadingDialog(UserSettingActivity.this);

        // 取得当前版本是否是最新版
        BDAutoUpdateSDK.cpUpdateCheck(UserSettingActivity.this, new ShowUpdateCallback());

        // Shows the version as name(code) in grey. Any failure to read the package info is
        // swallowed and leaves both labels as the layout defines them.
        try {
            // 应用版本名称
            PackageInfo pinfo = this.getPackageManager().getPackageInfo("com.alvonor.main", PackageManager.GET_CONFIGURATIONS);
            activity_user_setting_img_version.setText("Version " + pinfo.versionName + "(" + pinfo.versionCode + ") " + getResources().getString(R.string.versionName));
            user_setting_update_text.setText(pinfo.versionName + "(" + pinfo.versionCode + ")");
            user_setting_update_text.setTextColor(Color.parseColor("#999999"));
        } catch (Exception e) {
        }

        titlebar_center_text.setText(R.string.user_setting);

        SetData setData = SetData.currentSetData();

        // Restores the six stored states. No listener is attached yet, so these calls change
        // neither push nor chat settings.
        user_setting_newmessage_switch.setChecked(setData.isGetNewMessage());
        user_setting_private_switch.setChecked(setData.isGetPrivateMessage());
        user_setting_response_switch.setChecked(setData.isGetResponseMessage());
        user_setting_touchme_switch.setChecked(setData.isGetTouchmeMessage());
        user_setting_product_switch.setChecked(setData.isGetProductsMessage());
        user_setting_like_switch.setChecked(setData.isGetLikeMessage());

        // Keeps the dependent switches greyed out whenever the restored master switch is off.
        if (!user_setting_newmessage_switch.isChecked()) {
            setCheckAddEnadle(false);
        }

        // The boolean resource haveDebug decides whether the log-upload and path-choice rows
        // appear at all.
        if (getResources().getBoolean(R.bool.haveDebug)) {
            user_setting_debug.setVisibility(View.VISIBLE);
            user_setting_choose_path.setVisibility(View.VISIBLE);
        } else {
            user_setting_debug.setVisibility(View.GONE);
            user_setting_choose_path.setVisibility(View.GONE);
        }

        user_setting_debug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the file at the logger's path; sendLogFile deletes the log folder once
                // the upload succeeds.
                sendLogFile(Log.getPath());
            }
        });

        user_setting_choose_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserSettingActivity.this, UserSettingPathActivity.class);
                startActivity(intent);
            }
        });

        // which receives the id of the tapped menu item, and each case sends the same promotional
        // text through a different channel.
        cardMainBottomSheet = new CardMainBottomSheet.Builder(this).grid().sheet(R.menu.cardmain_share_list)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ShareSDK is initialised on every tap, before any platform is looked up.
                        ShareSDK.initSDK(ApplicationRunTime.getAppContext(), "YOUR_SHARESDK_APP_KEY");

                        switch (which) {
                            case R.id.activity_card_main_body_share_sina:
                                // Sina Weibo goes through OnekeyShare with silent mode off, so the
                                // user sees its share editor instead of an immediate post.
                                OnekeyShare oks = new OnekeyShare();
                                // text是分享文本，所有平台都需要这个字段
                                oks.setText("为骑士正名，等你来同行！——机车党，骑士专用APP！扫一扫立即下载。 http://www.rider-app.example/ ");
                                oks.setPlatform(SinaWeibo.NAME);

                                // 启动分享GUI
                                oks.setSilent(false);
                                oks.show(UserSettingActivity.this);

                                break;
                            case R.id.activity_card_main_body_share_pengyouquan:
                                // WeChat Moments and WeChat use SHARE_TEXT and report their
                                // outcome through paListener.
                                Platform.ShareParams wechatMoments = new Platform.ShareParams();
                                wechatMoments.setText("为骑士正名，等你来同行！——机车党，骑士专用APP！扫一扫立即下载。 http://www.rider-app.example/ ");
                                wechatMoments.setTitle("分享");
                                wechatMoments.setShareType(Platform.SHARE_TEXT);
                                Platform weixinMoments = ShareSDK.getPlatform(UserSettingActivity.this, WechatMoments.NAME);

                                weixinMoments.setPlatformActionListener(paListener); // 设置分享事件回调
                                // 执行分享
                                weixinMoments.share(wechatMoments);

                                break;
                            case R.id.activity_card_main_body_share_qq_zone:
                                Platform.ShareParams qqZone = new Platform.ShareParams();
                                qqZone.setTitle("分享");
                                qqZone.setTitleUrl("http://www.rider-app.example/"); // 标题的超链接
                                qqZone.setSiteUrl("http://www.rider-app.example/");
                                qqZone.setSite("分享");
                                qqZone.setText("为骑士正名，等你来同行！——机车党，骑士专用APP！扫一扫立即下载。 http://www.rider-app.example/ ");
                                Platform qqZoneplatform = ShareSDK.getPlatform(QZone.NAME);

                                qqZoneplatform.setPlatformActionListener(paListener); // 设置分享事件回调
                                // SSO is turned off for both the QQ and QZone platforms before
                                // sharing.
                                qqZoneplatform.SSOSetting(false);
                                // 执行分享
                                qqZoneplatform.share(qqZone);
                                break;

                            case R.id.activity_card_main_body_share_wechat:
                                Platform.ShareParams wechat = new Platform.ShareParams();
                                wechat.setText("为骑士正名，等你来同行！——机车党，骑士专用APP！扫一扫立即下载。 http://www.rider-app.example/ ");
                                wechat.setTitle("分享");
                                wechat.setShareType(Platform.SHARE_TEXT);
                                Platform weixin = ShareSDK.getPlatform(UserSettingActivity.this, Wechat.NAME);

                                weixin.setPlatformActionListener(paListener); // 设置分享事件回调
                                // 执行分享
                                weixin.share(wechat);

                                break;
                            case R.id.activity_card_main_body_share_qq:
                                Platform.ShareParams qq = new Platform.ShareParams();
                                qq.setText("为骑士正名，等你来同行！——机车党，骑士专用APP！扫一扫立即下载。 http://www.rider-app.example/ ");
                                qq.setTitleUrl("http://www.rider-app.example/"); // 标题的超链接
                                qq.setTitle("分享");
                                Platform qqplatform = ShareSDK.getPlatform(QQ.NAME);

                                qqplatform.setPlatformActionListener(paListener); // 设置分享事件回调
                                qqplatform.SSOSetting(false);
                                // 执行分享
                                qqplatform.share(qq);

                                break;
                            // Copies the download address to the clipboard instead of sharing it,
                            // then confirms with a toast.
                            case R.id.activity_card_main_body_share_url:
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText("http://www.rider-app.example/");
                                ToastUtils.setToast(R.string.copy_success);

                                break;
                            // Ids outside the sheet's menu are ignored.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Uploads one file through QiniuUploader. Failure only shows a toast; success toasts and then
     * removes the log folder.
     */
    private void sendLogFile(String uriPath) {
        QiniuFile QiniuFile = new QiniuFile(uriPath, 0);
        new QiniuUploader(QiniuFile).uploadOneFile(new QiniuUploader.UploadListener() {
            @Override
            public void onAllFilesCompleted() {

            }

            @Override
            public void onOneFileError(int index, Throwable error) {
                ToastUtils.setToast("失败");
            }

            @Override
            public void onOneFileCompleted(int index, long size, String key) {
                ToastUtils.setToast("成功");
                deletelogData();
            }
        });
    }

    /**
     * 显示下载安装的窗口
     */
    private void showDownLoadDialog(final AppUpdateInfo info) {
        // Shows the changelog and download size from info. It builds notification state only when
        // the user agrees to download.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.update_dialog, null);
        alertDialogBuilder
                .setView(view);

        updateAlertDialog = alertDialogBuilder.create();

        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);

        // Turns <br> tags in the changelog into line breaks for the plain TextView.
        String details = info.getAppChangeLog().replaceAll("<br>", "\n");

        // The byte size is divided by 1,048,576 (1024 × 1024) and printed with an M suffix.
        textView.setText(getResources().getString(R.string.have_new_version) + "\n" +
                getResources().getString(R.string.new_version_size) + info.getAppSize() / (1024 * 1024) + "M\n" + "\n" +
                getResources().getString(R.string.update_data) + "\n" + details);

        TextView downloadNo = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
        downloadNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertDialog.dismiss();
            }
        });

        TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification manager and builder must exist before cpUpdateDownload starts,
                // because every UpdateDownloadCallback method uses them.
                mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                mBuilder = new NotificationCompat.Builder(UserSettingActivity.this);
                mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.download_now))
                        .setSmallIcon(R.drawable.ic_logo);

                BDAutoUpdateSDK.cpUpdateDownload(UserSettingActivity.this, info, new UpdateDownloadCallback());

                updateAlertDialog.dismiss();
            }
        });
        updateAlertDialog.show();
    }

    /**
     * Handles the update check started from the update row: it always closes the loading dialog,
     * then either prompts for download or toasts when info is null.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {

            // 取消对话框
            dialog.dismiss();

            if (info != null) {
                // cp 可以在这里根据版本信息添加自己的对话框等自定义ui来提示用户下载安装
                showDownLoadDialog(info);

                ATLog.e("sss", info.getAppIconUrl() + " \n" + info.getAppPackage() + "\n" + info.getAppSname()
                        + "\n" + info.getAppVersionCode() + "\n" + info.getAppVersionName());

            } else {
                ToastUtils.setToast(getResources().getString(R.string.new_version));
            }
        }
    }

    /**
     * Mirrors download progress in a single notification and passes the saved file to the SDK's
     * installer once the download completes.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String savePath) {
            // 将路径直接丢给SDK安装等逻辑
            mBuilder.setContentText(getResources().getString(R.string.download_complete));
            // Progress of 0 of 0, not indeterminate, removes the progress bar while keeping the
            // notification; onFail does the same.
            mBuilder.setProgress(0, 0, false);
            // All callbacks reuse notification id 0, so each update replaces the previous
            // notification instead of adding a new one.
            mNotifyManager.notify(0, mBuilder.build());

            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), savePath);

        }

        @Override
        public void onStart() {
            mBuilder.setContentText("0%");
            // Starts a determinate bar out of 100, so that onPercent can pass the percentage
            // straight through as its position.
            mBuilder.setProgress(100, 0, false);
            mNotifyManager.notify(0, mBuilder.build());
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {

            ATLog.e("sss", "\n Download onPercent: " + percent + "% rcvLen:  " + rcvLen + " fileSize: " + fileSize);

            mBuilder.setContentText(percent + "%");
            mBuilder.setProgress(100, percent, false);
            mNotifyManager.notify(0, mBuilder.build());
        }

        @Override
        public void onFail(Throwable error, String content) {
            mBuilder.setContentText("失败");
            mBuilder.setProgress(0, 0, false);
            mNotifyManager.notify(0, mBuilder.build());
        }

        @Override
        public void onStop() {
        }
    }

    /**
     * Handles the silent check started in init(). A non-null info replaces the grey version label
     * with red text naming the newer version; a null info leaves the label untouched.
     */
    private class ShowUpdateCallback implements CPCheckUpdateCallback {
        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {

            if (info != null) {
                user_setting_update_text.setText(getResources().getString(R.string.toast_is_not_latest_version) + " " +
                        info.getAppVersionName() + "(" + info.getAppVersionCode() + ")");
                user_setting_update_text.setTextColor(Color.RED);
            }
        }
    }

    /**
     * start 分享
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        // Each share outcome is forwarded as a message code (1 success, -1 error, 0 cancel)
        // instead of a toast here. The toast then runs on mHandler's thread, the main thread the
        // activity is created on. mHandler is read only when a callback fires, after construction,
        // so declaring it below is fine.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // 分享成功
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onComplete");
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // 分享失败
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onError, i=" + action + ", throwable=" + throwable.toString());
            mHandler.sendEmptyMessage(-1);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // 取消分享
            ATLog.e("CardMainActivity----PlatformActionListener", "-------------------onCancel");
            mHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Created during construction on the main thread and shared by every share platform through
     * paListener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 1 and -1 produce a toast; code 0 from a cancelled share falls through
            // silently.
            switch (msg.what) {
                case -1:
                    ToastUtils.setToast(R.string.toast_share_failed);
                    break;
                case 1:
                    ToastUtils.setToast(R.string.toast_share_success);
                    break;
            }
        }
    };
}
