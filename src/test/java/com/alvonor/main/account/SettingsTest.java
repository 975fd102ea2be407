/*
 * Exercises the settings screen and what its rows start. It checks stored settings in SetData,
 * push state read back with pushField, chat options read by reflection, toasts and started
 * intents. Each test signs in a new user. The debug server test rewrites the static server tables
 * of Request and Requestv2 and restores them in a finally block.
 */
package com.alvonor.main.account;

import static com.alvonor.main.account.LoginTest.click;
import static com.alvonor.main.account.LoginTest.pushField;
import static com.alvonor.main.account.LoginTest.string;
import static com.alvonor.main.account.LoginTest.text;
import static com.alvonor.main.account.LoginTest.type;
import static com.alvonor.main.account.LoginTest.unique;
import static com.alvonor.main.account.ProfileTest.clickInDialog;
import static com.alvonor.main.account.ProfileTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.SplashActivity.SplashActivity;
import com.alvonor.main.Activity.UserActivity.UserAgreementActivity;
import com.alvonor.main.Activity.UserActivity.UserFeedBackActivity;
import com.alvonor.main.Activity.UserActivity.UserSettingActivity;
import com.alvonor.main.Activity.UserActivity.UserSettingPathActivity;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.View.BottomSheet.MenuSheet;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

/**
 * The settings screen: notification switches, update check, share, cache, guide, feedback,
 * agreement, logout; and the debug server choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Backend.start();
        // Signs in a new "set" user, so the logout row has someone to log out.
        Backend.signIn(unique("set"));
    }

    @After
    public void tearDown() {
        User.logout();
    }

    static boolean chatNotifies() {
        // Reads the chat options' notifyBySoundAndVibrate by reflection. The generic result is
        // unboxed into the boolean return.
        return ReflectionHelpers.getField(EMChatManager.getInstance().getChatOptions(), "notifyBySoundAndVibrate");
    }

    @Test
    public void notificationSwitches() throws Exception {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        // Turning the master switch off stores it, disables the reply switch, stops push and
        // silences chat.
        click(settings, R.id.user_setting_newmessage_switch);
        assertFalse(SetData.currentSetData().isGetNewMessage());
        assertFalse(settings.findViewById(R.id.user_setting_response_switch).isEnabled());
        assertTrue((Boolean) pushField("stopped"));
        assertFalse(chatNotifies());

        // Turning it back on reverses all four.
        click(settings, R.id.user_setting_newmessage_switch);
        assertTrue(SetData.currentSetData().isGetNewMessage());
        assertTrue(settings.findViewById(R.id.user_setting_response_switch).isEnabled());
        assertFalse((Boolean) pushField("stopped"));
        assertTrue(chatNotifies());

        // private messages stay silent when the master switch comes back on
        click(settings, R.id.user_setting_private_switch);
        assertFalse(chatNotifies());
        // Turning the master switch off and on again leaves chat silent, because the private
        // switch is still off.
        click(settings, R.id.user_setting_newmessage_switch);
        click(settings, R.id.user_setting_newmessage_switch);
        assertFalse(chatNotifies());
        click(settings, R.id.user_setting_private_switch);
        assertTrue(chatNotifies());

        // Turning replies off removes only the reply push tag, and the like tag stays.
        click(settings, R.id.user_setting_response_switch);
        assertFalse(SetData.currentSetData().isGetResponseMessage());
        Set<?> tags = (Set<?>) pushField("tags");
        assertFalse(tags.contains("reply"));
        assertTrue(tags.contains("like"));
        click(settings, R.id.user_setting_response_switch);
        assertTrue(((Set<?>) pushField("tags")).contains("reply"));

        // the screen opens with what was stored
        click(settings, R.id.user_setting_like_switch);
        // A new screen reads the stored value, so the like switch shows off. The click there turns
        // it back on.
        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertFalse(((android.widget.CompoundButton) again.findViewById(R.id.user_setting_like_switch)).isChecked());
        click(again, R.id.user_setting_like_switch);
    }

    @Test
    public void updateShareCacheAndTheOtherRows() throws Exception {
        // 3 * 1024 * 1024 = 3145728 bytes in picasso-cache shows as "3.00 MB", so the size is
        // counted in units of 1024 * 1024 bytes with two decimals.
        File picasso = new File(com.alvonor.main.Application.ApplicationRunTime.getAppContext().getCacheDir(), "picasso-cache");
        picasso.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(picasso, "one"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("3.00 MB", text(settings, R.id.user_setting_cache_size));

        click(settings, R.id.user_setting_update_layout);
        // The update check answers with the new-version toast.
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.new_version)));

        click(settings, R.id.user_setting_user_share_layout);
        MenuSheet sheet = (MenuSheet) ShadowDialog.getLatestDialog();
        // The grid is clicked by position, so this finds the index of the item whose id is
        // activity_card_main_body_share_wechat in the sheet's menuItem list.
        int wechat = 0;
        while (sheet.menuItem.get(wechat).id != R.id.activity_card_main_body_share_wechat) {
            wechat++;
        }
        // The sheet exposes its items but not its grid, so the grid is searched for in the sheet
        // window's view tree.
        GridView items = findGrid(sheet.getWindow().getDecorView());
        items.performItemClick(null, wechat, 0);
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.toast_share_success)));

        click(settings, R.id.user_setting_cache_layout);
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.toast_clear_cache_success)));
        // Clearing deletes the directory itself, and the label drops to "0.00 MB".
        assertFalse(picasso.exists());
        assertEquals("0.00 MB", text(settings, R.id.user_setting_cache_size));

        click(settings, R.id.user_setting_to_splash_layout);
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), guide.getComponent().getClassName());
        // The start_from extra tells the guide it was opened from settings.
        assertEquals("UserSettingActivity", guide.getStringExtra("start_from"));

        click(settings, R.id.user_setting_feedback_layout);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback opens LabelActivity with a fixed label_name extra.
        assertEquals("反馈建议", feedback.getStringExtra("label_name"));

        click(settings, R.id.user_setting_user_agreement_layout);
        Activity agreement = started(settings, UserAgreementActivity.class);
        assertEquals(string(R.string.setting_agreement), text(agreement, R.id.titlebar_center_text));
        assertEquals(string(R.string.user_agreement_text), text(agreement, R.id.user_agreement_text));
        // The back button of the title bar closes the agreement screen.
        click(agreement, R.id.titlebar_left_layout);
        assertTrue(agreement.isFinishing());

        click(settings, R.id.user_setting_logout);
        clickInDialog(R.id.update_dialog_button_download);
        // Logout here also ends with result 201 once the dialog is confirmed.
        assertEquals(201, shadowOf(settings).getResultCode());
        assertFalse(User.isLogin());
    }

    /**
     * Searches depth-first in child order. Returns the view itself if it is a GridView, otherwise
     * the first GridView found below it, or null when there is none.
     */
    static GridView findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackIsSentUnlessEmpty() {
        UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        // Sending empty feedback is refused with a toast, and the screen stays open.
        click(feedback, R.id.titlebar_right_layout);
        assertEquals(string(R.string.toast_input_feedback_message), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.user_feedback_text, "希望能导出骑行轨迹");
        click(feedback, R.id.titlebar_right_layout);
        // Text is sent, the screen finishes and the finish toast is shown.
        Backend.waitFor(feedback::isFinishing);
        assertEquals(string(R.string.toast_feedback_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugServerChoiceTakesTheRowsOwnServer() {
        // Both URLs and copies of both tables are saved first. The clones are needed because the
        // loop writes into the arrays themselves.
        String v1 = Request.apiServerUrl;
        String v2 = Requestv2.apiServerUrl;
        String[] s1 = Request.apiStringUrl.clone();
        String[] s2 = Requestv2.apiStringUrl.clone();
        try {
            // Entries 0 to 8 get markers such as "v1-4", so the asserted URL shows which entry a
            // row took.
            for (int i = 0; i < 9; i++) {
                Request.apiStringUrl[i] = "v1-" + i;
                Requestv2.apiStringUrl[i] = "v2-" + i;
            }
            // Row path_5 pairs with entry 4, path_7 with 6, path_8 with 7 and path_9 with 8.
            // Clicking path_5 must set Request to "v1-4" and Requestv2 to "v2-4".
            int[] rows = {R.id.path_5, R.id.path_7, R.id.path_8, R.id.path_9};
            int[] servers = {4, 6, 7, 8};
            for (int i = 0; i < rows.length; i++) {
                // Each row gets a new screen because the click finishes the screen.
                UserSettingPathActivity paths = Robolectric.buildActivity(UserSettingPathActivity.class).setup().get();
                click(paths, rows[i]);
                assertEquals("v1-" + servers[i], Request.apiServerUrl);
                assertEquals("v2-" + servers[i], Requestv2.apiServerUrl);
                assertTrue(paths.isFinishing());
            }
        } finally {
            // Copies the saved nine entries back and restores both URLs, so later tests reach the
            // real servers again.
            System.arraycopy(s1, 0, Request.apiStringUrl, 0, 9);
            System.arraycopy(s2, 0, Requestv2.apiStringUrl, 0, 9);
            Request.apiServerUrl = v1;
            Requestv2.apiServerUrl = v2;
        }
    }
}
