/*
 * Lets a user who registered by phone edit nickname, gender and avatar, then submit them. The
 * intent supplies the current name, gender and avatar URL. Tapping the avatar starts a
 * pick-then-square-crop flow whose result is previewed and remembered in imageFilePath. Submitting
 * checks the nickname, then either sends the profile with the current avatar or first uploads the
 * new picture and sends its URL. A successful update replaces the locally stored user and starts
 * the chat login; the activity sets result 802 then, and 801 when left by back or the left title
 * button.
 */
package com.alvonor.main.Activity.ChangeNameActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.soundcloud.android.crop.Crop;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.params.UserParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.StringValidateUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 *手机注册的信息更改页面
 */
public class PhoneInfoChangeActivity extends Activity {
    @InjectView(R.id.activity_changename_img)
    CircleImageView activity_changename_img;
    @InjectView(R.id.activity_changename_nick_name)
    EmojiconEditText activity_changename_nick_name;
    @InjectView(R.id.activity_changename_radiogroup)
    RadioGroup activity_changename_radiogroup;
    @InjectView(R.id.activity_changename_man_radiobutton)
    RadioButton activity_changename_man_radiobutton;
    @InjectView(R.id.activity_changename_women_radiobutton)
    RadioButton activity_changename_women_radiobutton;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    /**
     * True means female and false means male; init sets it from the intent, the radio group
     * listener updates it, and submit maps it to gender 0 for female and 1 for male.
     */
    private boolean genderType = false;
    /**
     * Empty means no new picture was chosen; sendPicByUri sets it to the cropped file's path,
     * which makes the next submit upload first.
     */
    private String imageFilePath = "";
    private Dialog activity_login_dialog;
    /**
     * imagePath starts as the avatar URL from the intent, or a default URL when that is empty, and
     * is replaced by the uploaded file's URL after a successful upload.
     */
    private String name, imagePath;
    private int gender;

    //头像的点击事件
    @OnClick(R.id.activity_changename_img)
    void activity_changename_img() {
        // Crop.pickImage starts the picker with Crop.REQUEST_PICK, which onActivityResult routes
        // on to cropping.
        Crop.pickImage(this);
    }

    //左侧
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        // The back key sets the same result code, so both ways of leaving without submitting
        // report 801.
        setResult(801);
        finish();
    }

    //右侧
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        // This local shadows the name field, which keeps the value from the intent.
        final String name = activity_changename_nick_name.getText().toString();
        if (!StringValidateUtils.validateOtherUserName(name)) {
            ToastUtils.setToast(R.string.activity_register_wrong_nickname);
        } else {
            // This dialog is dismissed by the callbacks of the profile request or the chat login,
            // or by a failed picture upload.
            activity_login_dialog.show();
            // Example: with no new picture imageFilePath is still empty, so the current imagePath
            // is sent as the avatar, with gender 0 if female is checked or 1 if male is.
            if ("".equals(imageFilePath)) {
                //没有修改图片, 这里需要将原头像也组合进去
                UserParam item = new UserParam();
                if (genderType) {
                    //true, 女性
                    item.setGender(0);
                } else {
                    //false, 男性
                    item.setGender(1);
                }
                item.setAvatar(imagePath);
                item.setName(name);
                loginSend(item);
            } else {
                // The upload's success callback builds the same kind of UserParam, so both
                // branches end in loginSend.
                sendPicture(imageFilePath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info_change);
        // inject must run after setContentView so the views exist, and before init, which uses the
        // bound fields.
        ButterKnife.inject(this);
        init();
        // The listener is attached after init, so the setChecked call made there does not reach
        // it; that is why init sets genderType itself.
        activity_changename_radiogroup
            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.activity_changename_man_radiobutton:
                            genderType = false;    //false, 男性
                            break;
                        case R.id.activity_changename_women_radiobutton:
                            genderType = true;  //true, 女性
                            break;
                    }
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 9162: 选图返回, 6709: 裁剪返回
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // result.getData() is the picked image's Uri; it is read only when the pick returned
            // RESULT_OK.
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Crop results are passed on for any result code; handleCrop tells success, error and
            // other codes apart.
            handleCrop(resultCode, result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the result code is set here; returning the superclass value keeps the default
            // back-key handling.
            setResult(801);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void beginCrop(Uri source) {
        // Each crop writes to a new cache file named with the current time, so one crop's output
        // does not overwrite another's.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "moto" + System.currentTimeMillis()));
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            sendPicByUri(Crop.getOutput(result));
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendPicByUri(Uri selectedImage) {
        // When the resolver gives a cursor, the file path comes from its DATA column; when it
        // gives none, the Uri's own path is used.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Both a null value and the text "null" count as no picture; the preview and
            // imageFilePath are then left unchanged.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.toast_not_find_pictrue), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // The local file is loaded into the avatar view, fitted to its size, with a white
            // background while loading or on failure.
            Picasso
                .with(this)
                .load(new File(picturePath))
                .placeholder(R.drawable.white_background)
                .fit()
                .error(R.drawable.white_background)
                .into(activity_changename_img);
            // From here on a submit uploads this file instead of sending the current avatar URL.
            imageFilePath = picturePath;
        } else {
            // A file-path Uri is checked for existence before use, because there is no cursor to
            // say whether the image is there.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.toast_not_find_pictrue), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            String picturePath = selectedImage.getPath();
            Picasso
                .with(this)
                .load(new File(picturePath))
                .placeholder(R.drawable.white_background)
                .fit()
                .error(R.drawable.white_background)
                .into(activity_changename_img);
            imageFilePath = picturePath;
        }
    }

    /**
     * The profile is sent only from the upload success callback, with the uploaded URL as the
     * avatar. A failed upload closes the dialog and tells the user, who can submit again.
     */
    private void sendPicture(String uriPath) {
        QiniuFile qiniuFile = new QiniuFile(uriPath);
        QiniuUploader qiniuUploader = new QiniuUploader(qiniuFile);
        // Only the per-file callbacks act; onAllFilesCompleted does nothing.
        qiniuUploader.uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int tag, long elapsedTime, String fileUrl) {
                //上传七牛获得url,再将数据上传到服务器上
                imagePath = ImageUrlUtils.translateUpdateUrl(fileUrl);
                //nickname的记录
                String name = activity_changename_nick_name.getText().toString();
                // The nickname and genderType are read when the upload finishes, so they reflect
                // the screen at that moment rather than when submit was tapped.
                UserParam item = new UserParam();
                if (genderType) {
                    //true, 女性
                    item.setGender(0);
                } else {
                    //false, 男性
                    item.setGender(1);
                }
                item.setAvatar(imagePath);
                item.setName(name);
                loginSend(item);
            }

            @Override
            public void onOneFileError(int tag, Throwable error) {
                ATLog.e("ssss", error.toString());
                // imageFilePath stays set after a failure, so the next submit uploads the same
                // file again.
                activity_login_dialog.dismiss();
                ToastUtils.setToast(R.string.publish_send_failed);
            }

            @Override
            public void onAllFilesCompleted() {

            }
        }, -1);
    }

    private void init() {
        // The dialog is created once here and reused by every submit.
        activity_login_dialog = new Dialog(this, R.style.MyDialog);
        activity_login_dialog.setContentView(R.layout.dialog);
        // The intent must carry extras: the bundle is used without a null check, and a missing
        // gender reads as 0.
        Bundle bundle = getIntent().getExtras();
        name = bundle.getString("name");
        gender = bundle.getInt("gender");
        imagePath = bundle.getString("path");
        if (imagePath == null || imagePath.length() <= 0) {
            imagePath = "http://avatar-cdn.example/avatar.png";
        }
        Picasso
            .with(this)
            .load(imagePath)
            .placeholder(R.drawable.white_background)
            .error(R.drawable.white_background)
            .into(activity_changename_img);
        // Only gender 1 selects male; any other value, including 0, selects female and sets
        // genderType to true.
        if (gender == 1) {
            activity_changename_man_radiobutton.setChecked(true);
        } else {
            activity_changename_women_radiobutton.setChecked(true);
            genderType = true;
        }
        activity_changename_nick_name.setHint(R.string.changename);
        titlebar_center_text.setText(R.string.changename_register_message);
        // The right side of the title bar shows the finish text in place of the image.
        titlebar_right_image.setVisibility(View.GONE);
        titlebar_right_text.setText(R.string.finish);
        titlebar_right_text.setVisibility(View.VISIBLE);
    }

    /**
     * observeOn(main thread) keeps the callbacks on the thread where onNext opens realm, because
     * a Realm instance may only be used on that thread. It also lets the callbacks touch the
     * dialog.
     */
    private void loginSend(UserParam item) {
        Requestv2.adapter(item).create(User.Action.class).updateProfileByPhone(item)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<User>() {
                @Override
                public void onCompleted() {
                    // onCompleted comes after onNext has stored the user; the activity finishes
                    // with 802 while the chat login started in onNext may still be running.
                    SetData.putMessage();
                    setResult(802);
                    activity_login_dialog.dismiss();
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    ATLog.e("login-send-error", e.toString());
                    // On error the dialog closes and the activity stays open with the entered
                    // data, but the user sees no message.
                    activity_login_dialog.dismiss();
                }

                @Override
                public void onNext(User user) {
                    // The store keeps a single User: every existing User row is cleared and the
                    // returned user is copied in within one transaction, and the instance is
                    // closed afterwards.
                    Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                    realm.beginTransaction();
                    RealmResults<User> result = realm.where(User.class).findAll();
                    result.clear();
                    realm.copyToRealm(user);
                    realm.commitTransaction();
                    realm.close();
                    // Called after the commit, so the chat login starts only once the new profile
                    // is stored.
                    saveHuanxinMessage();
                }
            });
    }

    /**
     * Logs in to the chat service with the current user's chat name and password. On success it
     * loads groups and conversations and sets the chat nickname to the user's name; errors are
     * logged and progress is ignored.
     */
    private void saveHuanxinMessage() {
        // User.currentUser() and its getHuanxin() result are used without null checks, so a user
        // with chat credentials must already exist.
        EMChatManager.getInstance().login(
            User.currentUser().getHuanxin().getName(),
            User.currentUser().getHuanxin().getPassword(),
            new EMCallBack() {
                @Override
                public void onSuccess() {
                    ShareUtils.saveTokenKey();
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    EMChatManager.getInstance().updateCurrentUserNick(User.currentUser().getName());
                    activity_login_dialog.dismiss();
                }

                @Override
                public void onError(int i, String s) {
                    // A chat login failure is only logged; the profile update has already been
                    // stored and the dialog is left as it is.
                    ATLog.e("huanxin-login-error", i + " " + s);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
    }
}
