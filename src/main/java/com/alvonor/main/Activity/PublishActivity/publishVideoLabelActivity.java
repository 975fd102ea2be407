/*
 * Lets the user attach up to ten labels to a prepared video post and then publish it, keep it as a
 * local draft or discard it. Post parameters come from the intent, or from a stored Realm draft
 * when the type extra is 7. Publishing uploads the first image, then the video, then sends the
 * card request, passing along one PostParam and a JSON snapshot taken before any upload. Draft
 * rows track each stage, failures leave a state-1 row, and success shares to the checked platforms
 * and deletes local files. Recent labels persist in shared preferences as clickable tags.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.v2.Response.NormalLabel;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.FileUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.SaveBottomSheetUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.alvonor.main.View.EditText.LableEditText;
import com.alvonor.main.View.MenuView.ActionSheet;
import com.alvonor.main.View.TagView.TagView;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class publishVideoLabelActivity extends Activity {

    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_publish_video_label_edit)
    LableEditText activity_publish_video_label_edit;
    @InjectView(R.id.activity_publish_video_normal_label)
    TagView activity_publish_video_normal_label;
    @InjectView(R.id.activity_publish_video_share_wechat)
    CheckBox activity_publish_video_share_wechat;
    @InjectView(R.id.activity_publish_video_share_sina)
    CheckBox activity_publish_video_share_sina;
    @InjectView(R.id.activity_publish_video_share_qq)
    CheckBox activity_publish_video_share_qq;

    /**
     * Holds the post being built. initDataBase replaces it with the draft's parsed JSON, so every
     * later step reads the draft's values instead of the intent's.
     */
    private PostParam postParam;
    private String tag_name;

    private ArrayAdapter<Label> adapter;
    private ArrayList<Label> list;
    /**
     * Assigned each time a Draft row is created and written into that row as its key.
     */
    private long timestamp = 0;
    /**
     * The Draft row created most recently. sendCardData's error and success callbacks update or
     * remove whatever row this field holds at the moment they run.
     */
    private Draft draft = null;
    /**
     * Taken from the isDraftData extra. When it is true, the row matching the timestamp extra is
     * deleted once publishing starts.
     */
    private boolean isDraftData = false;
    private long draftTimeStamp=0;

    private Draft draftDataBase;
    /**
     * Row loaded in init when the type extra is 7. It is deleted on publish or on save, so the new
     * row does not sit beside the old one.
     */
    private Draft draftDataBaseFromThisPage;
    /**
     * Extra prepared files that deletePrepareFiles removes after a successful publish. The list
     * may be null if the extra is absent.
     */
    private ArrayList<String> prepare_paths;

    /**
     * Recently used label names, newest first. saveNormalLabels keeps this list at ten entries or
     * fewer.
     */
    private NormalLabel normalList = new NormalLabel();
    private SaveBottomSheetUtils saveBottomSheetUtils;
    /**
     * Tracks whether the save/discard sheet is open. The back key and the left title button toggle
     * it, and onDismiss clears it when the sheet closes another way.
     */
    private boolean isshowActionSheet = false;
    private ActionSheet actionSheet;

    /**
     * On a screen opened from a draft, the first press shows the save/discard sheet and the second
     * hides it. Otherwise the labels are remembered and the screen closes without storing
     * anything.
     */
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        if (isdraft) {
            if (isshowActionSheet) {
                isshowActionSheet = false;
                dismissActionSheet();
            } else {
                showActionSheet();
                isshowActionSheet=true;
            }

        } else {
            if (activity_publish_video_label_edit.getObjects().size() > 0) {
                saveNormalLabels();
            }
            finish();
        }
    }

    /**
     * Validation comes first: empty text shows one toast and more than ten tokens shows another.
     * Labels are deduplicated by name in first-seen order, so tokens a, b, a give [a, b]. The
     * "sending" notice is posted before any upload, so a later failure or success notice with the
     * same id replaces it. Result code 205 is set and the screen finishes right after the chain
     * starts, while the remaining steps run in listener callbacks.
     */
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        if (activity_publish_video_label_edit.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.publish_label_have_no);
        } else if (activity_publish_video_label_edit.getCount() > 10) {
            ToastUtils.setToast(R.string.publish_label_num_more);
        } else {
            saveNormalLabels();
            List<Label> labels = new ArrayList<>();
            labels.addAll(activity_publish_video_label_edit.getObjects());

            List<String> strings = new ArrayList<>();

            for (Label label : labels) {
                if (!strings.contains(label.getLabel_name())) {
                    strings.add(label.getLabel_name());
                }
            }
            postParam.setLabels(strings);

            sendNotificationShow();

            // With at least one image, the upload chain runs first. A null or empty image list
            // sends the card straight away.
            if (postParam.getImages() != null && postParam.getImages().size() > 0) {
                sendPicture(postParam);
            } else {
                //不上传图片或者视频，直接发送建立card
                sendCardData(postParam, new Gson().toJson(postParam));
            }
            setResult(205);
            finish();
        }
    }

    /**
     * Stores the current labels, deduplicated by name, and saves the post as a new draft. The
     * recent-label list is not updated on this path.
     */
    @OnClick(R.id.activity_publish_video_bottom_draft)
    void activity_publish_video_bottom_draft() {
        List<Label> labels = new ArrayList<>();
        labels.addAll(activity_publish_video_label_edit.getObjects());

        List<String> strings = new ArrayList<>();

        for (Label label : labels) {
            if (!strings.contains(label.getLabel_name())) {
                strings.add(label.getLabel_name());
            }
        }
        postParam.setLabels(strings);
        saveVideoData(new Gson().toJson(postParam));
    }

    /**
     * Writes a new Draft row with post type 7 and state 1, holding the given JSON and keyed by the
     * current time. It then closes Realm, shows a toast, sets result 205 and finishes. Each call
     * adds a new row; an existing row is never updated.
     */
    private void saveVideoData(String Post_param_json) {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        //保存草稿
        realm.beginTransaction();
        draft = realm.createObject(Draft.class);
        draft.setPost_param_json(Post_param_json);
        draft.setPost_type(7);
        draft.setState(1);
        timestamp = System.currentTimeMillis();
        draft.setTimestamp(timestamp);
        realm.commitTransaction();
        realm.close();
        ToastUtils.setToast(R.string.download_image_finish);
        setResult(205);
        finish();
    }

    private String prepare_path = "";
    private boolean isDraftFromThisPage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video_label);
        ButterKnife.inject(this);

        init();

        saveBottomSheetUtils = new SaveBottomSheetUtils();
        saveBottomSheetUtils.initBottomSheet(this);
        // onSave saves a new draft and then deletes the row this page was opened from, so only the
        // new row remains. The deletion still runs after saveVideoData has called finish, because
        // finish only schedules the close.
        saveBottomSheetUtils.setOnBottomSheetClickListener(new SaveBottomSheetUtils.onBottomSheetClickListener() {
            @Override
            public void onSave() {
                if (activity_publish_video_label_edit.getObjects().size() > 0) {
                    saveNormalLabels();
                }
                List<Label> labels = new ArrayList<>();
                labels.addAll(activity_publish_video_label_edit.getObjects());

                List<String> strings = new ArrayList<>();

                for (Label label : labels) {
                    if (!strings.contains(label.getLabel_name())) {
                        strings.add(label.getLabel_name());
                    }
                }
                postParam.setLabels(strings);
                saveVideoData(new Gson().toJson(postParam));
                if (isDraftFromThisPage) {
                    deleteDraftDataFromThisPage();
                }
            }

            @Override
            public void onNotSave() {
                // Discarding deletes the local video file unless its path is the empty string.
                if(!"".equals(postParam.getVideo_url())){
                    FileUtils.deleteFile(new File(postParam.getVideo_url()));
                }
                finish();
            }

            @Override
            public void onDismiss() {
                isshowActionSheet=false;
            }
        });

        list = new ArrayList<>();
        // getCount returns 0, so the token field's dropdown never lists suggestions. keepObject
        // lowercases only the typed mask before the prefix test, so typing "Ab" matches a label
        // that starts with "ab".
        adapter = new FilteredArrayAdapter<Label>(this, R.layout.label_edit_text_contact_token, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.label_edit_text_contact_token, parent, false);
                }

                Label label = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(label.getLabel_name());

                return convertView;
            }

            @Override
            protected boolean keepObject(Label obj, String mask) {
                mask = mask.toLowerCase();
                return obj.getLabel_name().startsWith(mask);
            }

            @Override
            public int getCount() {
                return 0;
            }
        };
        activity_publish_video_label_edit.setAdapter(adapter);
        // These limits go to the token field. The count of 10 matches the label limit checked on
        // publish and when a recent tag is tapped.
        activity_publish_video_label_edit.setTextLength(16);
        activity_publish_video_label_edit.setTextCount(10);
        // When both limits are exceeded, the count toast is shown instead of the length toast.
        activity_publish_video_label_edit.setNumListenner(new TokenCompleteTextView.NumListenner() {
            @Override
            public void onNumChanged(boolean isHaveMoreData, boolean ishaveMoreLength) {
                if (isHaveMoreData) {
                    ToastUtils.setToast(R.string.publish_label_num_more);
                } else if (ishaveMoreLength) {
                    ToastUtils.setToast(R.string.publish_label_length_more);
                }
            }
        });
        activity_publish_video_label_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当最后一个字符是空格时 分组会自动  如果正常输入,此时需要刷新一下
                String normalEditContent = activity_publish_video_label_edit.getText().toString();
                // Empty text must be excluded because substring(length - 1) would fail with an
                // index of -1, and a lone space is skipped as well. For "abc " the last character
                // is a space, so refresh() runs.
                if (!normalEditContent.equals(" ") && !normalEditContent.equals("")) {
                    String content = normalEditContent.substring(normalEditContent.length() - 1, normalEditContent.length());
                    if (content.equals(" ")) {
                        activity_publish_video_label_edit.refresh();
                    }
                }

            }
        });


        // The SDK must be initialised before the getPlatform calls below.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Without valid Weibo authorization, tapping the box unchecks it and starts authorization
        // through showUser(null). The result comes back through handler, which checks the box and
        // removes this listener on success. With valid authorization, the box toggles normally.
        if (!weibo.isAuthValid()) {
            activity_publish_video_share_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity_publish_video_share_sina.setChecked(false);
                    Platform sina = ShareSDK.getPlatform(ApplicationRunTime.getAppContext(), SinaWeibo.NAME);
                    sina.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            handler.obtainMessage(0).sendToTarget();

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            handler.obtainMessage(-1).sendToTarget();

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            handler.obtainMessage(-1).sendToTarget();

                        }
                    });
                    sina.SSOSetting(false);
                    sina.showUser(null);
                }
            });
        } else {
            activity_publish_video_share_sina.setOnClickListener(null);
        }

        Platform weichat = ShareSDK.getPlatform(Wechat.NAME);
        // Without a usable WeChat client, each tap unchecks the box and shows a toast, so
        // shareWechat finds it unchecked.
        if (!weichat.isClientValid()) {
            activity_publish_video_share_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity_publish_video_share_wechat.setChecked(false);
                    ToastUtils.setToast(R.string.not_install_weichat_client);
                }
            });
        } else {
            activity_publish_video_share_wechat.setOnClickListener(null);
        }


    }

    /**
     * Created on the thread that builds the activity, so the authorization callbacks change the
     * checkbox on that thread's looper. Message 0 means success; -1 means an error or a cancel.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    activity_publish_video_share_sina.setChecked(true);
                    activity_publish_video_share_sina.setOnClickListener(null);

                    break;
                case -1:
                    activity_publish_video_share_sina.setChecked(false);

                    break;
            }
        }
    };

    /**
     * Does nothing unless prepare_paths has entries. It then deletes each prepared file, clears
     * the list, and deletes the video, the first image and prepare_path, skipping any path that is
     * the empty string.
     */
    private void deletePrepareFiles() {
        if (prepare_paths != null && prepare_paths.size() > 0) {
            for (String path : prepare_paths) {
                FileUtils.deleteFile(new File(path));
            }
            prepare_paths.clear();
            if(!"".equals(postParam.getVideo_url())){
                FileUtils.deleteFile(new File(postParam.getVideo_url()));
            }
            if(!"".equals(postParam.getImages().get(0).getUrl())){
                FileUtils.deleteFile(new File(postParam.getImages().get(0).getUrl()));
            }
            if(!"".equals(prepare_path)){
                FileUtils.deleteFile(new File(prepare_path));
            }
        }
    }

    /**
     * First link of the publish chain. Only images[0] is queued, so onOneFileCompleted sees index
     * 0 and replaces that image's size and URL with the uploaded key. Old drafts are removed
     * before the upload starts. The JSON snapshot is taken now, so it still holds local paths; on
     * an upload error a state-1 draft is stored from it, and the post can be retried from the
     * files on the device.
     */
    private void sendPicture(final PostParam postParam) {
        final LinkedList<QiniuFile> qiniuFiles = new LinkedList<>();
        QiniuFile qiniuFile = new QiniuFile(postParam.getImages().get(0).getUrl());
        qiniuFiles.add(qiniuFile);

        if (isDraftData) {
            deleteDraftData();
        }

        if(isDraftFromThisPage){
            deleteDraftDataFromThisPage();
        }

        final String Post_param_json = new Gson().toJson(postParam);
        QiniuUploader qu = new QiniuUploader(qiniuFiles);
        qu.uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int index, long responseSize, String key) {
                postParam.getImages().get(index).setSize(responseSize);
                postParam.getImages().get(index).setUrl(ImageUrlUtils.translateUpdateUrl(key));
                ATLog.e("ssss","onOneFileCompleted");
            }

            @Override
            public void onOneFileError(int index, Throwable e) {
                Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                //保存草稿
                realm.beginTransaction();
                draft = realm.createObject(Draft.class);
                draft.setPost_param_json(Post_param_json);
                draft.setPost_type(7);
                draft.setState(1);
                timestamp = System.currentTimeMillis();
                draft.setTimestamp(timestamp);
                realm.commitTransaction();

                // The ongoing "sending" notice is removed before the failure notice replaces it.
                manager.cancelAll();
                sendNotificationFailed();
                ATLog.e("ssss","onOneFileError");
            }

            @Override
            public void onAllFilesCompleted() {

                //视频上传，紧接着发布card
                updateMP4(postParam,Post_param_json);

                ATLog.e("ssss","onAllFilesCompleted");
            }
        }, -1);
    }

    /**
     * Second link of the chain. It uploads the local video and, in the per-file callback, swaps
     * video_url for the uploaded URL before calling sendCardData. The card request is sent only
     * from that callback, so this step needs a non-empty video URL. An upload error stores a
     * state-1 draft from the pre-upload snapshot and shows the failure notice.
     */
    private void updateMP4(final PostParam postParam,final String Post_param_json) {

        if (postParam.getVideo_url() != null && !"".equals(postParam.getVideo_url())) {
            QiniuFile sqqiniuFile = new QiniuFile(postParam.getVideo_url());
            new QiniuUploader(sqqiniuFile).uploadFiles(new QiniuUploader.UploadListener() {
                @Override
                public void onOneFileCompleted(int index, long responseSize, String key) {
                    ATLog.e("onOneFileCompleted", "onOneFileCompleted--index=" + index + "--size=" + responseSize + "--key=" + key);
                    postParam.setVideo_url(ImageUrlUtils.translateUpdateUrl(key));
                    sendCardData(postParam,Post_param_json);

                    ATLog.e("ssss","onOneFileCompletedMp4");
                }

                @Override
                public void onOneFileError(int index, Throwable err) {
                    ATLog.e("onOneFileError", "onOneFileError--index=" + index + "--e=" + err.getMessage());

                    Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                    //保存草稿
                    realm.beginTransaction();
                    draft = realm.createObject(Draft.class);
                    draft.setPost_param_json(Post_param_json);
                    draft.setPost_type(7);
                    draft.setState(1);
                    timestamp = System.currentTimeMillis();
                    draft.setTimestamp(timestamp);
                    realm.commitTransaction();

                    manager.cancelAll();
                    sendNotificationFailed();
                    ATLog.e("ssss","onOneFileErrorMp4");

                }

                @Override
                public void onAllFilesCompleted() {
                    ATLog.e("ssss","onAllFilesCompletedMp4");

                }
            }, -1);
        }
    }

    /**
     * Last link of the chain. A state-0 Draft row is committed before the request, so a row exists
     * while the request is in flight. onError changes that row to state 1, the value the other
     * draft writers use, and onNext removes it. The row holds the pre-upload snapshot, not the
     * rewritten URLs.
     */
    private void sendCardData(final PostParam postParam,final String Post_param_json) {
        final Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        //保存草稿
        realm.beginTransaction();
        draft = realm.createObject(Draft.class);
        draft.setPost_param_json(Post_param_json);
        draft.setPost_type(7);
        draft.setState(0);
        timestamp = System.currentTimeMillis();
        draft.setTimestamp(timestamp);
        realm.commitTransaction();

        // The source drafts are also deleted here, which covers the imageless path where
        // sendPicture never runs.
        if (isDraftData) {
            deleteDraftData();
        }

        if(isDraftFromThisPage){
            deleteDraftDataFromThisPage();
        }

        // Results are observed on the main thread, because the callbacks show toasts and read
        // checkbox state.
        Requestv2.adapter(postParam).create(PostParam.VideoAction.class).publishVideo(postParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Postv2>() {
            @Override
            public void onCompleted() {
                 ATLog.e("ssss","onCompleted");

            }

            @Override
            public void onError(Throwable e) {
                manager.cancelAll();
                sendNotificationFailed();
                // Reuses the Realm instance opened at the start of this method to update the row
                // it created.
                realm.beginTransaction();
                draft.setState(1);
                realm.commitTransaction();
                NotificationCenter.getInstance().postNotification("refreshDraft");
                ATLog.e("ssss","onError"+e.toString());
            }

            @Override
            public void onNext(Postv2 post) {

                ATLog.e("ssss","onNext");

                ToastUtils.setToast(R.string.toast_publish_success);
                manager.cancelAll();
                sendNotificationSuccess();
                NotificationCenter.getInstance().postNotification("publishHomeRefreshItem",post);
                NotificationCenter.getInstance().postNotification("refreshDraft");
                NotificationCenter.getInstance().postNotification("getCardMessage");

                // A separate Realm instance is opened on the same thread, and draft is removed
                // inside its transaction.
                Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                realm.beginTransaction();
                draft.removeFromRealm();
                realm.commitTransaction();

                // The Moments share runs first and chains to QZone through sendMethod. The Weibo
                // share starts on its own.
                shareWechat(post);
                shareSina(post);
                deletePrepareFiles();
                // The snapshot still holds the local paths even though the uploads rewrote
                // postParam, so these two deletes target the on-device video and first image.
                PostParam localParam = new Gson().fromJson(Post_param_json, PostParam.class);
                if(!"".equals(localParam.getVideo_url())){
                    FileUtils.deleteFile(new File(localParam.getVideo_url()));
                }
                if(!"".equals(localParam.getImages().get(0).getUrl())){
                    FileUtils.deleteFile(new File(localParam.getImages().get(0).getUrl()));
                }
            }
        });
    }

    private void deleteDraftData() {
        // Reads the timestamp extra again. A missing row is ignored, and either way the draft list
        // is told to refresh.
        draftTimeStamp=getIntent().getExtras().getLong("timestamp");
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        draftDataBase = realm.where(Draft.class)
                .equalTo("timestamp", draftTimeStamp).findFirst();
        if (draftDataBase != null) {
            draftDataBase.removeFromRealm();
        }
        realm.commitTransaction();
        draftDataBase = null;
        realm.close();
        NotificationCenter.getInstance().postNotification("refreshDraft");
    }

    /**
     * Removes the row loaded in init, if one was found, and clears the reference so a second call
     * does nothing.
     */
    private void deleteDraftDataFromThisPage() {
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        if (draftDataBaseFromThisPage != null) {
            draftDataBaseFromThisPage.removeFromRealm();
        }
        realm.commitTransaction();
        draftDataBaseFromThisPage= null;
        NotificationCenter.getInstance().postNotification("refreshDraft");
    }

    /**
     * Set only when the type extra is 7. It switches the back key and the left title button to the
     * save/discard sheet.
     */
    private boolean isdraft=false;
    /**
     * Needs the injected views. postParam has to be read before the draft branch can overwrite it
     * and before the file check at the end uses it.
     */
    private void init() {
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.publish);
        titlebar_right_image.setVisibility(View.GONE);
        titlebar_center_text.setText(R.string.publish_add_label);
        postParam = (PostParam) getIntent().getExtras().getSerializable("postParam");
        tag_name = getIntent().getExtras().getString("tag_name");
        normalList.setNormalList(new ArrayList<String>());

        //设置高频标签
        SharedPreferences sharedPreferencesHigh = getSharedPreferences("label", Activity.MODE_PRIVATE);
        // The key "data" in the "label" preferences file is the one saveNormalLabels writes. An
        // empty value leaves the list empty.
        String content = sharedPreferencesHigh.getString("data", "");
        if (!content.equals("")) {
            normalList.getNormalList().addAll((new Gson().fromJson(content, NormalLabel.class)).getNormalList());
        }

        String label_name = getIntent().getExtras().getString("label_name", "");
        if (!label_name.equals("")) {
            // A label passed in the intent starts out as the first token.
            activity_publish_video_label_edit.addObject((new Label(label_name)));
        }


        prepare_path = getIntent().getExtras().getString("prepare_path", "");
        prepare_paths = getIntent().getExtras().getStringArrayList("prepare_paths");


        //草稿箱来的
        isDraftData = getIntent().getExtras().getBoolean("isDraftData");
        if (isDraftData) {
            draftTimeStamp=getIntent().getExtras().getLong("timestamp");
        }

        setNormalLabelData();
        // Type 7 means the post comes from a draft. The row is found by the timestamp extra,
        // postParam is replaced and the stored labels are restored as tokens.
        if (getIntent().getExtras().getInt("type", 1) == 7) {
            //草稿箱的data
            isdraft = true;
            draftDataBaseFromThisPage = Realm.getInstance(ApplicationRunTime.getAppContext()).where(Draft.class)
                    .equalTo("timestamp", getIntent().getExtras().getLong("timestamp")).findFirst();
            initDataBase(draftDataBaseFromThisPage);
        }

        // Warns when the video or the first image is missing on disk, but the screen stays open.
        if(!FileUtils.haveFile(new File(postParam.getVideo_url()))||!FileUtils.haveFile(new File(postParam.getImages().get(0).getUrl()))){
            ToastUtils.setToast(R.string.video_url_not_have);
        }
    }

    /**
     * Replaces postParam with the draft's JSON and adds each stored label as a token, in stored
     * order.
     */
    private void initDataBase(Draft draftDataBase) {
        isDraftFromThisPage=true;
        postParam = new Gson().fromJson(draftDataBase.getPost_param_json(), PostParam.class);
        if (postParam.getLabels() != null && postParam.getLabels().size() > 0) {
            for (int j = 0; j < postParam.getLabels().size(); j++) {
                activity_publish_video_label_edit.addObject(new Label(postParam.getLabels().get(j)));
            }
        }
    }

    /**
     * Shows each recent label as a tag in one colour, separated by a space, with size 14, padding
     * 8 and ellipsizing turned on.
     */
    private void setNormalLabelData() {
        List<TagView.Tag> tags = new ArrayList<>();
        for (String name : normalList.getNormalList()) {
            tags.add(new TagView.Tag(name, Color.parseColor("#2fa4ee")));
        }
        activity_publish_video_normal_label.setTextSise(14);
        activity_publish_video_normal_label.setTagPadding(8);
        activity_publish_video_normal_label.setNeedEllipsize(true);

        activity_publish_video_normal_label.setTags(tags, " ");
        activity_publish_video_normal_label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                // The listener always passes false as the starting result, so a touch is consumed
                // only when spanClick finds a span.
                return spanClick(v, event, ret);
            }
        });
        activity_publish_video_normal_label.setListener(new TagView.OnSpanTextClickListener() {
            @Override
            public void onclick(String content) {
                // A tapped tag is added only when fewer than ten tokens exist and no token already
                // has the same name. Otherwise the matching toast is shown.
                if (activity_publish_video_label_edit.getCount() < 10) {
                    List<Label> objects = activity_publish_video_label_edit.getObjects();
                    boolean ishave = false;
                    for (Label label : objects) {
                        if (label.getLabel_name().equals(content)) {
                            ishave = true;
                            break;
                        }
                    }
                    if (!ishave) {
                        activity_publish_video_label_edit.addObject(new Label(content));
                    } else {
                        ToastUtils.setToast(R.string.publish_label_same);
                    }
                } else {
                    ToastUtils.setToast(R.string.publish_label_num_more);
                }
            }
        });
    }

    /**
     * Maps a touch to the clickable span under it. The text is wrapped in a new Spannable copy,
     * which keeps its spans, so getSpans can look them up by character offset.
     */
    private boolean spanClick(View v, MotionEvent event, boolean ret) {
        CharSequence text = ((TextView) v).getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = (TextView) v;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // View coordinates become layout coordinates. For example, a touch at x 50 with left
            // padding 10 and scroll 0 becomes x 40, which is then turned into a line and a
            // character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = stext.getSpans(off, off,
                    ClickableSpan.class);

            // The span fires only on ACTION_UP. ACTION_DOWN is also consumed so that the view goes
            // on receiving the rest of the gesture.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Each new name is inserted at the front. If the list then holds more than ten names, the
     * oldest is dropped: with ten stored names, adding "a" gives eleven, and the last one is
     * removed. The result is saved as JSON, which init reads the next time the screen opens.
     */
    private void saveNormalLabels() {
        List<Label> labels = activity_publish_video_label_edit.getObjects();
        for (Label label : labels) {
            if (!normalList.getNormalList().contains(label.getLabel_name())) {
                normalList.getNormalList().add(0, label.getLabel_name());
            }
            if (normalList.getNormalList().size() > 10) {
                normalList.getNormalList().remove(normalList.getNormalList().size() - 1);
            }
        }
        String data = new Gson().toJson(normalList);
        SharedPreferences mySharedPreferences = getSharedPreferences("label",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("data", data);
        editor.commit();
    }

    /**
     * Back without repeat follows the same rules as the left title button. Every back event,
     * repeats included, returns true so the system does not close the screen itself, while other
     * keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isdraft) {
                if(isshowActionSheet){
                    isshowActionSheet=false;
                    dismissActionSheet();
                }else {
                    showActionSheet();
                    isshowActionSheet=true;
                }
            } else {
                if (activity_publish_video_label_edit.getObjects().size() > 0) {
                    saveNormalLabels();
                }
                finish();

            }
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    //与消息中心相关规定的处理
    private NotificationManager manager;
    /**
     * Replaced on every notice, since each sender builds a new builder.
     */
    NotificationCompat.Builder builder;

    /**
     * All three notices use id 0, so each one replaces the one before it.
     */
    private void sendNotificationShow() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name))
                //设置图标
                .setSmallIcon(R.drawable.ic_logo)
                        //点击后消失
                .setAutoCancel(true)
                        //设置通知栏消息的内容
                .setContentText(getResources().getString(R.string.publish_send_now))
                        //通知栏显示内容
                .setTicker(getResources().getString(R.string.publish_send_now));

        Notification notification1 = builder.build();

        manager.notify(0, notification1);
    }

    private void sendNotificationFailed() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name))
                //设置图标
                .setSmallIcon(R.drawable.ic_logo)
                        //点击后消失
                .setAutoCancel(true)
                        //设置通知栏消息的内容
                .setContentText(getResources().getString(R.string.publish_send_failed))
                        //通知栏显示内容
                .setTicker(getResources().getString(R.string.publish_send_failed));

        Notification notification1 = builder.build();

        manager.notify(0, notification1);
    }

    private void sendNotificationSuccess() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name))
                //设置图标
                .setSmallIcon(R.drawable.ic_logo)
                        //点击后消失
                .setAutoCancel(true)
                        //设置通知栏消息的内容
                .setContentText(getResources().getString(R.string.publish_send_success))
                        //通知栏显示内容
                .setTicker(getResources().getString(R.string.publish_send_success));

        Notification notification1 = builder.build();

        manager.notify(0, notification1);
    }

    /**
     * Shares to WeChat Moments when its box is checked and then chains to QZone through
     * sendMethod. If the box is unchecked, sendMethod is called directly.
     */
    private void shareWechat(final Postv2 post) {
        if (activity_publish_video_share_wechat.isChecked()) {
            //分享之微信
            Platform.ShareParams sp = new Platform.ShareParams();
            // A share_url of "0" means the share text is built from the post. Text longer than 20
            // characters is cut to its first 19 plus six dots, so a 25-character text becomes 19
            // characters and "......".
            if (post.getShare_url().equals("0")) {
                String content = post.getContent().getText();
                if (content != null && content.length() > 20) {
                    content = content.substring(0, 19) + "......";
                }
                if (content == null || content.equals(" ") || content.equals(" ")) {
                    sp.setText("@示例社区");
                    sp.setTitle("分享");//标题就是微信中 分享的“标题”
                } else {
                    sp.setText(content);        //分享的文本

                    sp.setTitle(content);//标题就是微信中 分享的“标题”
                }
                if (post.getImages() != null && post.getImages().size() > 0) {
                    sp.setImageUrl(post.getImages().get(0).getImage_url());        //要分享的图片路径
                }
                sp.setUrl(" http://share.example/#/app/posts/" + post.getPost_id());
            } else {
                sp.setText(post.getShare_text());
                sp.setTitle(post.getShare_text());
                if (post.getImages() != null && post.getImages().size() > 0) {
                    sp.setImageUrl(post.getImages().get(0).getImage_url());        //要分享的图片路径
                }
                sp.setUrl(post.getShare_url());

            }
            sp.setShareType(Platform.SHARE_WEBPAGE);


            Platform weixin = ShareSDK.getPlatform(this, WechatMoments.NAME);
            // Complete, error and cancel all call sendMethod, so the QZone share happens whatever
            // the Moments result.
            weixin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    sendMethod(post);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    sendMethod(post);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    sendMethod(post);
                }
            });
            weixin.share(sp);
        } else {
            sendMethod(post);
        }
    }

    public void showActionSheet() {
        saveBottomSheetUtils.showBottomSheet();
    }

    public void dismissActionSheet() {
        saveBottomSheetUtils.dismissBottomSheet();
    }

    /**
     * Runs the QZone share only when its box is checked.
     */
    private void sendMethod(Postv2 post) {

        if (activity_publish_video_share_qq.isChecked()) {
            shareQQZone(post);
        }
    }

    /**
     * Shares to Weibo when its box is checked. A share_text of "0" means the text is built from
     * the post content, cut to 19 characters plus six dots when it is longer than 20, along with
     * the post id and author. Any other value is used as the text as it is.
     */
    private void shareSina(final Postv2 post) {
        if (activity_publish_video_share_sina.isChecked()) {
            //分享之微博
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            if (post.getShare_text().equals("0")) {
                String content = post.getContent().getText();
                if (content != null && content.length() > 20) {
                    content = content.substring(0, 19) + "......";
                }
                if (content != null && content.length() > 0 && !content.equals(" ")) {
                    sp.setText("\"" + content + "\" 来自 @示例社区 的分享: http://share.example/#/app/posts/" + post.getPost_id() + " 「我为骑士正名，我为 \"" + post.getAuthor() + "\" 喝彩—— @示例社区」");
                } else {
                    sp.setText(content + " 来自 @示例社区 的分享: http://share.example/#/app/posts/" + post.getPost_id() + " 「我为骑士正名，我为 \"" + post.getAuthor() + "\" 喝彩—— @示例社区」");
                }
                if (post.getImages() != null && post.getImages().size() > 0) {
                    sp.setImageUrl(post.getImages().get(0).getImage_url());        //要分享的图片路径
                }
            } else {
                sp.setText(post.getShare_text());
                if (post.getImages() != null && post.getImages().size() > 0) {
                    sp.setImageUrl(post.getImages().get(0).getImage_url());        //要分享的图片路径
                }
            }

            Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
            // SSOSetting(false) is set before sharing here as well, the same setting the
            // authorization flow in onCreate uses.
            sina.SSOSetting(false);
            sina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            sina.share(sp);
        }
    }

    /**
     * Performs the same check as sendMethod before calling shareQQZone.
     */
    private void sendQQZoneMethod(Postv2 post) {
        if (activity_publish_video_share_qq.isChecked()) {
            shareQQZone(post);
        }
    }

    /**
     * Builds the QZone text the same way as the Weibo share, again deciding on whether share_text
     * is "0". It then adds a fixed title, the post link as the title and site link, and a site
     * name.
     */
    private void shareQQZone(final Postv2 post) {
        if (activity_publish_video_share_qq.isChecked()) {
            //分享之Qzone
            Platform.ShareParams sp = new Platform.ShareParams();
            if (post.getShare_text().equals("0")) {

                String content = post.getContent().getText();
                if (content != null && content.length() > 20) {
                    content = content.substring(0, 19) + "......";
                }
                if (content != null && content.length() > 0 && !content.equals(" ")) {
                    sp.setText("\"" + content + "\" 来自 @示例社区 的分享: http://share.example/#/app/posts/" + post.getPost_id() + " 「我为骑士正名，我为 \"" + post.getAuthor() + "\" 喝彩—— @示例社区」");
                } else {
                    sp.setText(content + " 来自 @示例社区 的分享: http://share.example/#/app/posts/" + post.getPost_id() + " 「我为骑士正名，我为 \"" + post.getAuthor() + "\" 喝彩—— @示例社区」");
                }
                if (post.getImages() != null && post.getImages().size() > 0) {
                    sp.setImageUrl(post.getImages().get(0).getImage_url());        //要分享的图片路径
                }
            } else {
                sp.setText(post.getShare_text());
                if (post.getImages() != null && post.getImages().size() > 0) {
                    sp.setImageUrl(post.getImages().get(0).getImage_url());        //要分享的图片路径
                }
            }


            sp.setTitle("分享");
            sp.setTitleUrl("http://share.example/#/app/posts/" + post.getPost_id());// 标题的超链接
            sp.setSite("示例社区");
            sp.setSiteUrl("http://share.example/#/app/posts/" + post.getPost_id());

            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            qzone.SSOSetting(false);
            qzone.share(sp);
        }
    }
}
