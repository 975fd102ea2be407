/*
 * Checks the profile screen and the screens it opens. Each edit is made through the UI and then
 * read back from the server with profile(name) or a fresh login, and the result codes the screen
 * sets are asserted. Each test signs in a new user whose name setUp keeps in name. Helpers here
 * build the next started screen, click inside the latest dialog, run the pick-and-crop avatar flow
 * and measure what an avatar URL serves; LoginTest reuses profile, cropAvatar and served.
 */
package com.alvonor.main.account;

import static com.alvonor.main.account.LoginTest.click;
import static com.alvonor.main.account.LoginTest.string;
import static com.alvonor.main.account.LoginTest.text;
import static com.alvonor.main.account.LoginTest.type;
import static com.alvonor.main.account.LoginTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alvonor.main.Activity.ChangeNameActivity.PhoneInfoChangeActivity;
import com.alvonor.main.Activity.UserActivity.UserChangePasswordActivity;
import com.alvonor.main.Activity.UserActivity.UserChangeSignActivity;
import com.alvonor.main.Activity.UserActivity.UserMessageActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.RegisterAndLoginParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.response.UserProfile;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.Utils.StringMd5Utils;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Editing one's profile (UserMessageActivity): avatar, sign, password, gender, phone, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The signed-in user's name, new for each test, which profile(name) uses to read the user
     * back.
     */
    private String name;

    /**
     * Reads the stored profile through the v1 Request adapter and blocks for the first answer, so
     * assertions see what the server saved, not what the screen shows.
     */
    static UserProfile profile(String name) {
        return Request.adapter("1234567890987654321").create(UserProfile.Action.class)
                .getUserMessage(name).toBlocking().first();
    }

    /**
     * Takes the next plain started intent, checks its target, then builds and sets up that screen
     * from the same intent so its extras arrive as in the app. asSubclass fails for a class that
     * is not an Activity.
     */
    static Activity started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** Clicks a view of the dialog shown last (the app's confirm dialogs use update_dialog). */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idles so the work posted by the dialog click has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Backend.start();
        // unique("me") gives names such as "me12345", so each test works on its own account.
        name = unique("me");
        Backend.signIn(name);
    }

    @After
    public void tearDown() {
        User.logout();
    }

    @Test
    public void editSignPasswordGenderPhoneThenLogout() {
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().get();

        click(screen, R.id.user_message_update_sign);
        Activity sign = started(screen, UserChangeSignActivity.class);
        // Saving an empty sign is refused with a toast.
        click(sign, R.id.titlebar_right_layout);
        assertEquals(string(R.string.toast_input_sign_message), ShadowToast.getTextOfLatestToast());
        type(sign, R.id.user_changesign_text, "风里雨里");
        click(sign, R.id.titlebar_right_layout);
        Backend.waitFor(sign::isFinishing);
        // The sign is checked on the server, not on the screen.
        assertEquals("风里雨里", profile(name).getUser_description());

        click(screen, R.id.user_message_change_password);
        Activity password = started(screen, UserChangePasswordActivity.class);
        // With every field empty, the missing old password is the first thing reported.
        click(password, R.id.titlebar_right_layout);
        assertEquals(string(R.string.input_password_ago), ShadowToast.getTextOfLatestToast());
        type(password, R.id.user_changepassword_ago, "secret");
        type(password, R.id.user_changepassword_new, "newsecret");
        // The confirmation differs from the new password by one letter, so the mismatch toast
        // appears.
        type(password, R.id.user_changepassword_again, "newsecre");
        click(password, R.id.titlebar_right_layout);
        assertEquals(string(R.string.input_password_different), ShadowToast.getTextOfLatestToast());
        type(password, R.id.user_changepassword_again, "newsecret");
        click(password, R.id.titlebar_right_layout);
        Backend.waitFor(password::isFinishing);
        // The change is proven by a fresh login that sends the 32-character lowercase MD5 of the
        // new password.
        RegisterAndLoginParam login = new RegisterAndLoginParam();
        login.setName(name);
        login.setPassword(StringMd5Utils.encode32LowercaseMd5("newsecret"));
        assertEquals(name, Request.adapter(login).create(User.Action.class).loginBySelf(login).toBlocking().first().getName());

        // the profile loads first: the gender dialog proposes the other gender
        int gender = profile(name).getGender();
        // The gender row does nothing until the screen's userProfile field is loaded, so the click
        // waits for it.
        Backend.waitFor(() -> ReflectionHelpers.getField(screen, "userProfile") != null);
        click(screen, R.id.user_message_change_gender);
        // update_dialog_button_download is the confirm button in the app's dialog.
        clickInDialog(R.id.update_dialog_button_download);
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.user_change_gender_succeed)));
        // The gender flips between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. The screen sets
        // result 202 for the change.
        assertEquals((gender + 1) % 2, profile(name).getGender());
        assertEquals(202, shadowOf(screen).getResultCode());

        click(screen, R.id.user_message_binding_telephone_layout);
        // The phone dialog's view is the EditText itself, and the positive button submits it.
        AlertDialog phonePage = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(phonePage).getView()).setText("13800001111");
        phonePage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The number shows on the screen at once and reaches the server later, hence the wait.
        assertEquals("13800001111", text(screen, R.id.user_message_binding_telephone_text));
        Backend.waitFor(() -> "13800001111".equals(profile(name).getPhone_number()));
        // the server stores the number before the app reads its answer, whose toast could come after the logout's
        Backend.waitFor(() -> string(R.string.toast_update_success).equals(ShadowToast.getTextOfLatestToast()));

        click(screen, R.id.user_message_logout);
        clickInDialog(R.id.update_dialog_button_download);
        // Logout from this screen sets result 201, finishes the screen, logs out and clears the
        // stored flag.
        assertEquals(201, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertFalse(User.isLogin());
        assertFalse(ShareUtils.getBoolean());
        assertEquals(string(R.string.logout_success), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the avatar, picks a picture, crops it on the crop screen and hands the crop back. */
    static void cropAvatar(Activity screen, int avatar) throws Exception {
        // The avatar click asks for a picture with ACTION_GET_CONTENT for a result.
        click(screen, avatar);
        ShadowActivity.IntentForResult pick = LoginTest.startedForResult(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(9162, pick.requestCode);

        // A 60 by 40 red PNG written to the cache dir is the picked picture, and its file URI
        // comes back as the pick result.
        File picture = new File(screen.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Only once the pick result is delivered does the screen start the crop screen, with
        // request code 6709.
        ShadowActivity.IntentForResult crop = LoginTest.startedForResult(screen);
        assertEquals(6709, crop.requestCode);
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop view is set after the picture loads, so done is clicked only after that.
        Backend.waitFor(() -> ReflectionHelpers.getField(cropScreen, "cropView") != null);
        click(cropScreen, com.soundcloud.android.crop.R.id.btn_done);
        Backend.waitFor(cropScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        // Crop.getOutput reads the output URI from the result. The file must hold bytes before the
        // result goes back to the screen that uploads it.
        assertTrue(new File(Crop.getOutput(cropped).getPath()).length() > 0);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
    }

    /** The size of what the avatar URL serves. */
    static int served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body and returns its length, so any served bytes count as more than
            // zero.
            return in.readAllBytes().length;
        }
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        String before = profile(name).getAvatar();
        cropAvatar(screen, R.id.user_message_avatar);
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.toast_update_success)));
        String avatar = profile(name).getAvatar();
        // A new URL shows the upload replaced the avatar, and served checks that the URL delivers
        // a file.
        assertFalse(avatar.equals(before));
        assertTrue(served(avatar) > 0);
    }

    /** The profile did not load (no server): a tap on the gender opens no dialog. */
    @Test
    public void genderWaitsForTheProfile() {
        // The v1 server URL is saved so finally can restore it for later tests.
        String v1 = Request.apiServerUrl;
        // A local port where the test expects no server, so the profile load fails with the
        // network toast.
        Request.apiServerUrl = "http://127.0.0.1:1/v1";
        try {
            UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
            Backend.waitFor(() -> string(R.string.toast_network_failed).equals(ShadowToast.getTextOfLatestToast()));
            click(screen, R.id.user_message_change_gender);
            // The gender dialog field stays null because the profile never loaded.
            assertEquals(null, ReflectionHelpers.getField(screen, "changeGenderDialog"));
        } finally {
            Request.apiServerUrl = v1;
        }
    }

    /** Without network the avatar upload fails: on both profile screens the dialog closes and the user is told. */
    @Test
    public void aFailedAvatarUploadClosesTheDialogAndSaysSo() throws Exception {
        // The app context gets no active network, so the upload fails on both screens.
        shadowOf((ConnectivityManager) ApplicationRunTime.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        cropAvatar(screen, R.id.user_message_avatar);
        // The upload's dialog is closed after the failure, and the send-failed toast is shown.
        assertFalse(((Dialog) ReflectionHelpers.getField(screen, "mDialog")).isShowing());
        assertEquals(string(R.string.publish_send_failed), ShadowToast.getTextOfLatestToast());

        // The phone profile screen is built directly with the user's name as the "name" extra.
        PhoneInfoChangeActivity phone = Robolectric.buildActivity(PhoneInfoChangeActivity.class, new Intent().putExtra("name", name)).setup().get();
        cropAvatar(phone, R.id.activity_changename_img);
        type(phone, R.id.activity_changename_nick_name, unique("手机"));
        click(phone, R.id.titlebar_right_layout);
        // Here too the dialog closes, and the screen stays open so the user can try again.
        assertFalse(((Dialog) ReflectionHelpers.getField(phone, "activity_login_dialog")).isShowing());
        assertEquals(string(R.string.publish_send_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
    }
}
