/*
 * Shows and edits the signed-in user's profile. onCreate injects the views, then init sets the
 * titles and fetches the profile by the current user's name; when it arrives it fills the phone
 * text, sign text and avatar and is kept in userProfile, which the gender dialog needs. An avatar
 * change runs pick, crop, upload, save: onActivityResult routes the pick and crop results,
 * handleCrop shows the loading dialog, sendPicByUri finds a file path, sendPicture uploads the
 * file and putMessage stores the new URL. Leaving by the title bar or the back key returns result
 * 202, while a confirmed logout returns 201.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.google.gson.JsonElement;
import com.soundcloud.android.crop.Crop;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.params.UserParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.PhoneInfoUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserMessageActivity extends Activity {
    @InjectView(R.id.titlebar_center_text)  TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text) TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_layout) RelativeLayout titlebar_right_layout;
    @InjectView(R.id.user_message_avatar) CircleImageView user_message_avatar;
    @InjectView(R.id.user_message_binding_telephone_text) TextView user_message_binding_telephone_text;
    /**
     * Holds the logout dialog so its two button listeners, built before the dialog is shown, can
     * dismiss it.
     */
    private AlertDialog updateAlertDialog;
    private AlertDialog changeGenderDialog;
    /**
     * Loading dialog created in init; dismissed by both putMessage callbacks and by an upload
     * error, so it must exist before any save or upload starts.
     */
    private Dialog mDialog;
    /**
     * Handed to the change-sign screen; it stays "" until the profile arrives and setUserMessage
     * replaces it with the profile description.
     */
    private String signString = "";

    /**
     * Returns 202 to the caller, the same code used by the back key and by a successful gender
     * change.
     */
    @OnClick(R.id.titlebar_left_layout) void titlebar_left_layout() {
        setResult(202);
        finish();
    }

    /**
     * Crop.pickImage starts the picker with Crop.REQUEST_PICK, so the result comes back through
     * onActivityResult and then to beginCrop.
     */
    @OnClick(R.id.user_message_avatar) void user_message_avatar() {
        Crop.pickImage(this);
    }

    /**
     * If the profile has not loaded yet, the extra sent is the initial "".
     */
    @OnClick(R.id.user_message_update_sign) void user_message_update_sign() {
        Intent intent = new Intent(UserMessageActivity.this, UserChangeSignActivity.class);
        intent.putExtra("sign", signString);
        startActivity(intent);
    }

    @OnClick(R.id.user_message_change_password) void user_message_change_password() {
        Intent intent = new Intent(UserMessageActivity.this, UserChangePasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_message_change_gender) void user_message_change_gender() {
        // The dialog reads the loaded profile, so it opens only once the profile has arrived.
        if (userProfile != null) {
            showChangeGenderDialog();
        }
    }

    /**
     * On arm64 devices only a toast is shown. Otherwise the SMS SDK is initialised on every tap
     * and its register page is opened; phone binding happens only through that page's callback.
     */
    @OnClick(R.id.user_message_binding_telephone_layout) void user_message_binding_telephone_layout() {

        if (PhoneInfoUtils.IsArm64()) {
            ToastUtils.setToast("暂时不支持64位机型手机号绑定,敬请期待下一版本");
        } else{
            SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
            RegisterPage registerPage = new RegisterPage();
            registerPage.setRegisterCallback(new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    // Any other result is ignored. On completion, data is cast to a HashMap that
                    // must hold String values under "country" and "phone".
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
                        String country = (String) phoneMap.get("country");
                        String phone = (String) phoneMap.get("phone");

                        // The screen shows the new number at once, before the server has confirmed
                        // the save.
                        user_message_binding_telephone_text.setText(phone);

                        UserParam userParam = new UserParam();
                        userParam.setPhone_number(phone);
                        // The field name "phone_number" tells the server which part of the profile
                        // this UserParam updates.
                        putMessage(userParam,"phone_number");

                        registerUser(country, phone);

                    }
                }
            });
            registerPage.show(this);
        }
    }

    public final static int REQUEST_CODE_LOCAL = 19;

    public void selectPicFromLocal() {
        Intent localIntent = null;
        if (Build.VERSION.SDK_INT < 19) {
            localIntent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            localIntent.setType("image/*");
        }
        else {
            localIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(localIntent, REQUEST_CODE_LOCAL);
    }

    /**
     * Submits the bound phone to the SMS SDK under a random id and a nickname built from it, e.g.
     * id 42 gives "SmsSDK_User_42"; the avatar argument is passed as "".
     */
    private void registerUser(String country, String phone) {
        Random rnd = new Random();
        int id = Math.abs(rnd.nextInt());
        String uid = String.valueOf(id);
        String nikeName = "SmsSDK_User_" + uid;
        SMSSDK.submitUserInfo(uid, nikeName, "", country, phone);
    }

    /**
     * Builds a confirm dialog from the update_dialog layout, reusing its download and not-download
     * buttons as OK and Cancel.
     */
    @OnClick(R.id.user_message_logout) void user_message_logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.update_dialog, null);

        alertDialogBuilder.setView(view);
        updateAlertDialog = alertDialogBuilder.create();
        // Sets the same view again with zero spacing on every side so the custom layout fills the
        // dialog.
        updateAlertDialog.setView(view, 0, 0, 0, 0);

        TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
        title.setText(getResources().getString(R.string.logout));

        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
        textView.setText(getResources().getString(R.string.areyouoktologout));

        TextView download = (TextView) view.findViewById(R.id.update_dialog_button_download);
        download.setText(getResources().getString(R.string.ok));

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes the dialog, logs the user out, tells them so, then returns 201 and
                // closes this screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must run after setContentView, since the views only exist then, and
        // before init, which writes to the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Creating the loading dialog here, before the profile request starts, means every later
        // callback that dismisses it finds a dialog in place.
        mDialog = DialogUtils.createLoadingDialog(this);
        titlebar_center_text.setText(R.string.user_change_message);
        titlebar_right_text.setText(R.string.finish);
        getUserMessage();
    }
    /*
        put user message
     */
    private void putMessage(UserParam userParam, String data) {
        Request.adapter(userParam).create(UserParam.Action.class)
                .putUserMessage(userParam,data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        ATLog.e("ssss", "onError");
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        mDialog.dismiss();
                        ToastUtils.setToast(R.string.toast_update_success);
                        ATLog.e("ssss", "onNext");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A successful pick starts the crop. Every crop result is passed on, whatever its result
        // code, so handleCrop can report errors as well as successes.
        super.onActivityResult(requestCode, resultCode, result);
        // 9162: image picked, 6709: crop finished
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    /**
     * The crop is written to the cache directory under "moto" plus the current milliseconds, so
     * each crop gets its own file. asSquare fixes the output to a 1:1 shape.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "moto"+System.currentTimeMillis()));
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    /**
     * 404 is the result code the crop library uses to report an error, whose message is read from
     * the result Intent. Any other code, such as a cancel, does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The loading dialog stays up until putMessage's callbacks or a failed upload dismiss
            // it. It is shown first, as an upload without network fails at once.
            mDialog.show();
            sendPicByUri(Crop.getOutput(result));
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据Uri获取图片，并上传图片
     *
     * @param selectedImage
     */
    private void sendPicByUri(Uri selectedImage) {
        // When the resolver returns a cursor, the path is read from its MediaStore DATA column.
        // When it returns null, the URI's own path is treated as the file.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // Rejects both a null path and the literal text "null".
            if (picturePath != null && !picturePath.equals("null")) {
                    // Picasso shows the local file as a preview at once; the upload and save
                    // continue in the background.
                    Picasso.with(this).load(new File(picturePath)).placeholder(R.drawable.white_background).fit().error(R.drawable.white_background).into(user_message_avatar);
                    sendPicture(picturePath);
            } else {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.toast_not_find_pictrue), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.toast_not_find_pictrue), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                String picturePath = selectedImage.getPath();
                ATLog.e("ssss", picturePath);
                Picasso.with(this).load(new File(picturePath)).placeholder(R.drawable.white_background).fit().error(R.drawable.white_background).into(user_message_avatar);
                sendPicture(picturePath);
            }
        }

    }

    /**
     * Uploads one file. On success the returned key is turned into an avatar URL and saved to the
     * profile; an upload error closes the loading dialog and tells the user.
     */
    private void sendPicture(String uriPath) {
        QiniuFile qiniuFile = new QiniuFile(uriPath);
        QiniuUploader qiniuUploader = new QiniuUploader(qiniuFile);

        qiniuUploader.uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int completedCount, long totalLoaded, String resultKey) {
                UserParam userParam = new UserParam();
                userParam.setAvatar(ImageUrlUtils.translateUpdateUrl(resultKey));
                putMessage(userParam, "avatar");
            }

            @Override
            public void onOneFileError(int completedCount, Throwable error) {
                ATLog.e("ssss", error.toString());
                mDialog.dismiss();
                ToastUtils.setToast(R.string.publish_send_failed);
            }

            @Override
            public void onAllFilesCompleted() {

            }
        }, -1);

    }
    /*
       get user message
    */
    private void getUserMessage() {
        // Fetches the profile of User.currentUser() by name and delivers it on the main thread. An
        // error is only logged, so userProfile stays null and the gender dialog stays closed.
        Request.adapter("1234567890987654321")
                .create(UserProfile.Action.class)
                .getUserMessage(User.currentUser().getName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("SquareRecommendationFragment--Request", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("SquareRecommendationFragment--Request", "onError, " + e.toString());
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {
                        // Stored before setUserMessage runs so that user_message_change_gender and
                        // the gender dialog can read it.
                        UserMessageActivity.this.userProfile = userProfile;
                        setUserMessage(userProfile);
                    }
                });
    }

    /**
     * null until the first profile arrives; user_message_change_gender checks it before opening
     * the dialog.
     */
    private UserProfile userProfile;

    private void setUserMessage(UserProfile userProfile) {
        // A phone number of "0" leaves the layout's own text in place.
        if (!userProfile.getPhone_number().equals("0")) {
            user_message_binding_telephone_text.setText(userProfile.getPhone_number());
        }

        signString = userProfile.getUser_description();
        Picasso.with(this).load(ImageUrlUtils.translateUserAvatar(userProfile.getAvatar())).placeholder(R.color.white).fit().error(R.color.white).into(user_message_avatar);
    }

    /**
     * Indexed by gender % 2, so 0 maps to "女" and 1 to "男".
     */
    private String[] genders = new String[] {"女", "男"};

    private void showChangeGenderDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UserMessageActivity.this);

        View view = getLayoutInflater().inflate(R.layout.update_dialog, null);

        alertDialogBuilder.setView(view);
        changeGenderDialog = alertDialogBuilder.create();
        changeGenderDialog.setView(view, 0, 0, 0, 0);

        TextView title = (TextView) view.findViewById(R.id.update_dialog_title);
        title.setText(R.string.user_change_gender);

        TextView textView = (TextView) view.findViewById(R.id.update_dialog_message);
        // With gender 1, for example, the current value shown is genders[1] = "男" and the proposed
        // one is genders[(1+1)%2] = genders[0] = "女".
        textView.setText("您当前性别为 " + genders[userProfile.getGender()%2] + "，是否修改为 " + genders[(userProfile.getGender()+1)%2] + "？");

        TextView yes = (TextView) view.findViewById(R.id.update_dialog_button_download);
        yes.setText(R.string.user_change_gender_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserParam userParam = new UserParam();
                // Sends the other of the two values, e.g. 1 becomes (1+1)%2 = 0.
                userParam.setGender((userProfile.getGender()+1)%2);
                Request.adapter(userParam)
                        .create(UserParam.Action.class)
                        .putUserMessage(userParam, "gender")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            @Override
                            public void onCompleted() {
                                ToastUtils.setToast(R.string.user_change_gender_succeed);
                                // The local value only grows by one, e.g. 1 becomes 2, but every
                                // read takes it modulo 2, so 2 displays as genders[0], matching
                                // what was sent.
                                userProfile.setGender(userProfile.getGender()+1);
                                changeGenderDialog.dismiss();
                                // Success is handled in onCompleted and onNext is left empty. The
                                // result is set to 202, but the screen stays open.
                                setResult(202);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.setToast(R.string.user_change_gender_failed);
                                changeGenderDialog.dismiss();
                            }

                            @Override
                            public void onNext(JsonElement jsonElement) {

                            }
                        });
            }
        });

        TextView no = (TextView) view.findViewById(R.id.update_dialog_button_not_download);
        no.setText(R.string.user_change_gender_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGenderDialog.dismiss();
            }
        });

        changeGenderDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; key repeats from holding Back do not finish the screen
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(202);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
