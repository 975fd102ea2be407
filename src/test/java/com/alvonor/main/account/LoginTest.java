/*
 * Drives the login screens through Robolectric and checks the app's login state after each flow.
 * The flows are third-party sign-in (which opens the name screen for an account without a name and
 * logs in at once the second time), cancel, name and password, and phone number with a code for
 * new and known numbers. Static helpers for clicking, typing, reading text, fetching intents
 * started for a result and asserting the logged-in state are shared with the other account tests.
 * Clicks idle the main looper so posted UI work has run before the next assertion, and network
 * answers are awaited with Backend.waitFor.
 */
package com.alvonor.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvonor.main.Activity.ChangeNameActivity.ChangeNameActivity;
import com.alvonor.main.Activity.ChangeNameActivity.PhoneInfoChangeActivity;
import com.alvonor.main.Activity.LoginActivity.LoginActivity;
import com.alvonor.main.Activity.LoginActivity.NumberLoginActivity;
import com.alvonor.main.Activity.LoginActivity.UsernameLoginActivity;
import com.alvonor.main.Activity.RegisterActivity.RegisterActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ShareUtils;
import com.alvonor.main.Utils.StringMd5Utils;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Logging in: third-party sign-in (with the name step the server asks for), name and password,
 * and phone number with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Appends the last five decimal digits of nanoTime: with prefix "qq" and a nanoTime ending in
     * 42317, the result is "qq42317".
     */
    static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000;
    }

    /**
     * Idling the main looper after the click runs the handler work the click posted, so callers
     * can assert on the outcome straight away.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly without idling. Text watchers run inside setText, which is how typing
     * a number can enable a button immediately.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads strings from the app context, so toasts and labels are compared with the app's own
     * resource text rather than copies.
     */
    static String string(int id) {
        return ApplicationRunTime.getAppContext().getString(id);
    }

    /** The JPush alias the push stand-in keeps (it has no getter). */
    static Object pushField(String name) throws Exception {
        // setAccessible lets the reflective read succeed whatever the field's visibility.
        // get(null) reads it as a static field of JPushInterface.
        Field f = cn.jpush.android.api.JPushInterface.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The intent the activity started for a result, waiting for it to be started. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // Polls because the start can come from a network callback some time after the click.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Drops the head of the plain started-activity queue, so a later peekNextStartedActivity
        // on this activity sees only what was started after this one.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The chat account and the push alias are both the 32-character lowercase MD5 of the name, not
     * the name itself. ShareUtils.getBoolean is the flag the tests expect User.logout to clear.
     */
    static void assertLoggedIn(String name) throws Exception {
        assertEquals(name, User.currentUser().getName());
        assertEquals(StringMd5Utils.encode32LowercaseMd5(name), EMChatManager.getInstance().getCurrentUser());
        assertTrue(ShareUtils.getBoolean());
        assertEquals(StringMd5Utils.encode32LowercaseMd5(name), pushField("alias"));
    }

    @Before
    public void setUp() {
        // Each test starts logged out.
        Backend.start();
        User.logout();
    }

    @After
    public void tearDown() {
        User.logout();
        // The sharesdk.* properties give the third-party account name and gender the tests feed to
        // the login. Clearing them keeps one test's account out of the next test.
        System.clearProperty("sharesdk.user");
        System.clearProperty("sharesdk.gender");
    }

    @Test
    public void thirdPartyLoginAsksForANameOnceThenLogsIn() throws Exception {
        String account = unique("qq");
        System.setProperty("sharesdk.user", account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account has no name on the server yet, so the click must end in the name screen
        // instead of a login.
        click(login, R.id.activity_login_qq);

        // the server answers 416 for an account without a name: the name screen opens
        ShadowActivity.IntentForResult forName = startedForResult(login);
        assertEquals(ChangeNameActivity.class.getName(), forName.intent.getComponent().getClassName());
        assertEquals(800, forName.requestCode);
        ChangeNameActivity changeName = Robolectric.buildActivity(ChangeNameActivity.class, forName.intent).setup().get();
        // The name screen is prefilled with the third-party account name, and with no gender
        // property set the man button is checked.
        assertEquals(account, text(changeName, R.id.activity_changename_nick_name));
        assertTrue(((RadioButton) changeName.findViewById(R.id.activity_changename_man_radiobutton)).isChecked());

        // A one-letter name is refused with the wrong-nickname toast, and nothing is logged in
        // yet.
        type(changeName, R.id.activity_changename_nick_name, "x");
        click(changeName, R.id.titlebar_right_layout);
        assertEquals(string(R.string.activity_register_wrong_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLogin());

        String name = unique("骑士");
        type(changeName, R.id.activity_changename_nick_name, name);
        click(changeName, R.id.titlebar_right_layout);
        // After the server answers, the name screen finishes with 800 and the user is fully logged
        // in before the login screen hears back.
        Backend.waitFor(changeName::isFinishing);
        assertEquals(800, shadowOf(changeName).getResultCode());
        assertLoggedIn(name);

        // Robolectric does not pass results between activities built separately, so the name
        // screen's 800 is delivered by hand, and it finishes the login screen.
        shadowOf(login).receiveResult(forName.intent, 800, null);
        assertTrue(login.isFinishing());

        // the second time the server knows the account: logged in at once, result 800
        User.logout();
        // Logging out clears the flag that assertLoggedIn requires, so the second run proves a
        // fresh login.
        assertFalse(ShareUtils.getBoolean());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.activity_login_qq);
        Backend.waitFor(again::isFinishing);
        assertEquals(800, shadowOf(again).getResultCode());
        // Nothing was started: the account now has a name, so the name screen is skipped.
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertLoggedIn(name);
    }

    @Test
    public void aWomansAccountIsSavedAsAWoman() {
        System.setProperty("sharesdk.user", unique("qq"));
        // With gender "f" the women button is preselected, and the server stores the account as
        // gender 0.
        System.setProperty("sharesdk.gender", "f");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.activity_login_qq);
        ChangeNameActivity changeName = Robolectric.buildActivity(ChangeNameActivity.class, startedForResult(login).intent).setup().get();
        assertTrue(((RadioButton) changeName.findViewById(R.id.activity_changename_women_radiobutton)).isChecked());
        String name = unique("女骑士");
        type(changeName, R.id.activity_changename_nick_name, name);
        click(changeName, R.id.titlebar_right_layout);
        Backend.waitFor(changeName::isFinishing);
        assertEquals(0, ProfileTest.profile(name).getGender());
    }

    /**
     * Public so the notification center can reach finished by its name. calls counts how many
     * times the notification arrived.
     */
    public static class Observer {
        int calls;

        public void finished() {
            calls++;
        }
    }

    @Test
    public void cancelDropsTheStoredUserAndTellsTheCaller() {
        Backend.signIn(unique("cancel"));
        Observer observer = new Observer();
        // Registered for "finishThis" by method name, so observer.calls shows how often the cancel
        // posted it.
        NotificationCenter.getInstance().addObserver("finishThis", observer, "finished");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cancel drops the user that Backend.signIn stored, posts the notification exactly once
        // and finishes the screen.
        click(login, R.id.activity_login_cancel);
        assertFalse(User.isLogin());
        assertEquals(1, observer.calls);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatLoginNeedsTheWechatClient() {
        System.setProperty("sharesdk.user", unique("wx"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no package of that name installed, the click only shows this toast and starts
        // nothing.
        click(login, R.id.activity_login_wechat);
        assertEquals("对不起，请您先登录微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package by that name with the shadow package manager lets the same click
        // go on to the name screen.
        shadowOf(login.getPackageManager()).installPackage(wechat);
        click(login, R.id.activity_login_wechat);
        assertEquals(ChangeNameActivity.class.getName(), startedForResult(login).intent.getComponent().getClassName());
    }

    @Test
    public void nameAndPasswordLogin() throws Exception {
        String name = unique("pw");
        Backend.signIn(name);
        User.logout();
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();

        // Both fields are empty, so the screen refuses with the blank toast.
        click(login, R.id.activity_login_btn);
        assertEquals(string(R.string.activity_register_blank), ShadowToast.getTextOfLatestToast());

        type(login, R.id.activity_login_username_edit, name);
        type(login, R.id.activity_login_password_edit, "wrong");
        // reset clears the recorded toasts, so showedToast below cannot match a toast from the
        // earlier step.
        ShadowToast.reset();
        click(login, R.id.activity_login_btn);
        Backend.waitFor(() -> ShadowToast.showedToast(string(R.string.activity_login_fail_login)));
        assertFalse(User.isLogin());
        // A wrong password leaves the user logged out and the screen open for another try.
        assertFalse(login.isFinishing());

        // With the password the test expects for this account, the screen finishes with 802.
        type(login, R.id.activity_login_password_edit, "secret");
        click(login, R.id.activity_login_btn);
        Backend.waitFor(login::isFinishing);
        assertEquals(802, shadowOf(login).getResultCode());
        assertLoggedIn(name);
    }

    @Test
    public void phoneLoginOfANewNumberAsksForTheProfile() throws Exception {
        String phone = "139" + (10000000 + System.nanoTime() % 10000000);
        ActivityController<NumberLoginActivity> loginScreen = Robolectric.buildActivity(NumberLoginActivity.class).setup();
        NumberLoginActivity login = loginScreen.get();
        // The code button stays disabled until a number is typed. The screen's text watcher
        // enables it during setText.
        assertFalse(login.findViewById(R.id.activity_login_number_get_verification_code_layout).isEnabled());
        type(login, R.id.activity_login_number, phone);
        assertTrue(login.findViewById(R.id.activity_login_number_get_verification_code_layout).isEnabled());
        click(login, R.id.activity_login_number_get_verification_code_layout);
        // After the click the number is echoed, and the button text becomes the countdown: a count
        // of seconds, then "s", then the resend text.
        assertEquals(phone, text(login, R.id.activity_login_number_text));
        assertTrue(text(login, R.id.activity_login_number_get_verification_code).endsWith("s" + string(R.string.login_send_again)));

        type(login, R.id.activity_login_number_verification_code, "1234");
        click(login, R.id.activity_login_number_layout);
        // a number the server did not know has no chat account yet: the profile screen opens
        ShadowActivity.IntentForResult forProfile = startedForResult(login);
        assertEquals(PhoneInfoChangeActivity.class.getName(), forProfile.intent.getComponent().getClassName());
        // A current user already exists but has no chat account until the profile is sent.
        assertNull(User.currentUser().getHuanxin());
        // Idling first lets any finish the screen might post run, so the next check is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        // the login is not over until the profile is done
        assertFalse(login.isFinishing());

        PhoneInfoChangeActivity profile = Robolectric.buildActivity(PhoneInfoChangeActivity.class, forProfile.intent).setup().get();
        // Runs the whole pick-and-crop flow on the profile screen's image, so the submit below
        // uploads a real avatar.
        ProfileTest.cropAvatar(profile, R.id.activity_changename_img);
        String name = unique("手机");
        type(profile, R.id.activity_changename_nick_name, name);
        click(profile, R.id.titlebar_right_layout);
        // The profile screen, not the login screen, ends the flow with 802 and leaves the user
        // fully logged in.
        Backend.waitFor(profile::isFinishing);
        assertEquals(802, shadowOf(profile).getResultCode());
        assertLoggedIn(name);
        // the preselected women is sent as gender 0; the cropped picture is the avatar
        assertEquals(0, ProfileTest.profile(name).getGender());
        assertTrue(ProfileTest.served(ProfileTest.profile(name).getAvatar()) > 0);
        // Only the profile screen's 802 finishes the login screen, which passes the same code on.
        shadowOf(login).receiveResult(forProfile.intent, 802, null);
        assertTrue(login.isFinishing());
        assertEquals(802, shadowOf(login).getResultCode());

        // the number is now known: registering with it logs in directly
        User.logout();
        // RegisterActivity uses the same field ids as the login screen, so the same steps drive
        // it.
        ActivityController<RegisterActivity> registerScreen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = registerScreen.get();
        type(register, R.id.activity_login_number, phone);
        click(register, R.id.activity_login_number_get_verification_code_layout);
        type(register, R.id.activity_login_number_verification_code, "1234");
        click(register, R.id.activity_login_number_layout);
        Backend.waitFor(register::isFinishing);
        assertEquals(802, shadowOf(register).getResultCode());
        // No profile screen this time, because the number already has a named profile.
        assertNull(shadowOf(register).peekNextStartedActivity());
        assertLoggedIn(name);
        // Both screens started countdowns, so both are destroyed.
        closeCountingDown(loginScreen);
        closeCountingDown(registerScreen);
    }

    @Test
    public void registeringANewNumberWaitsForTheProfile() throws Exception {
        // Prefix 138 keeps this number apart from the other tests' 137 and 139 numbers.
        String phone = "138" + (10000000 + System.nanoTime() % 10000000);
        ActivityController<RegisterActivity> registerScreen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = registerScreen.get();
        type(register, R.id.activity_login_number, phone);
        click(register, R.id.activity_login_number_get_verification_code_layout);
        type(register, R.id.activity_login_number_verification_code, "1234");
        click(register, R.id.activity_login_number_layout);
        // A new number on the register screen also leads to the profile screen, started for a
        // result.
        ShadowActivity.IntentForResult forProfile = startedForResult(register);
        assertEquals(PhoneInfoChangeActivity.class.getName(), forProfile.intent.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(register.isFinishing());

        // The register screen stays open until the profile screen reports 802, then finishes with
        // that code.
        shadowOf(register).receiveResult(forProfile.intent, 802, null);
        assertTrue(register.isFinishing());
        assertEquals(802, shadowOf(register).getResultCode());
        closeCountingDown(registerScreen);
    }

    /**
     * The resend countdown ticks for a minute on its own timer thread. Destroying the screen takes
     * its views off the window, so a late tick lays nothing out while the next test starts.
     */
    static void closeCountingDown(ActivityController<?> screen) {
        // The controller goes through pause, stop and destroy in the order Android's lifecycle
        // moves through them.
        screen.pause().stop().destroy();
    }
}
