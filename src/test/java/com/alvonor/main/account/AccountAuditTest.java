/*
 * Logs in on the phone-number screen with a number the server already knows with a name, and
 * checks that the screen finishes on its own with result 802 and opens no profile screen. The test
 * first builds that server state by direct requests and then logs out. It then replays typing the
 * number, requesting the code, typing the code and confirming, using the helpers shared from
 * LoginTest.
 */
package com.alvonor.main.account;

import static com.alvonor.main.account.LoginTest.assertLoggedIn;
import static com.alvonor.main.account.LoginTest.click;
import static com.alvonor.main.account.LoginTest.closeCountingDown;
import static com.alvonor.main.account.LoginTest.type;
import static com.alvonor.main.account.LoginTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alvonor.main.Activity.LoginActivity.NumberLoginActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.params.UserParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The phone login of a number the server knows with its chat account (LoginTest has a new number). */
@RunWith(RobolectricTestRunner.class)
public class AccountAuditTest {

    /**
     * Each test starts logged out, and tearDown logs out again so the user stored here does not
     * carry over into the next test.
     */
    @Before
    public void setUp() {
        Backend.start();
        User.logout();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    @Test
    public void aKnownNumberLogsInAtOnce() throws Exception {
        // When nanoTime is non-negative, the remainder lies in 0..9999999 and the suffix is eight
        // digits: a remainder of 4321 gives 10004321, so the phone is 13710004321.
        String phone = "137" + (10000000 + System.nanoTime() % 10000000);
        String name = unique("老号");
        // the number signed up before and chose its name (what PhoneInfoChangeActivity sends)
        User fresh = Requestv2.adapter("1234567890987654321").create(User.Action.class).loginByPhone(phone, "86", "1234").toBlocking().first();
        // The user from the login answer is copied into Realm inside a transaction before the
        // profile update. User.logout drops it right after, so the screen below starts logged out
        // while the server keeps the name.
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        realm.copyToRealm(fresh);
        realm.commitTransaction();
        UserParam param = new UserParam();
        param.setName(name);
        Requestv2.adapter(param).create(User.Action.class).updateProfileByPhone(param).toBlocking().first();
        User.logout();

        ActivityController<NumberLoginActivity> loginScreen = Robolectric.buildActivity(NumberLoginActivity.class).setup();
        NumberLoginActivity login = loginScreen.get();
        type(login, R.id.activity_login_number, phone);
        click(login, R.id.activity_login_number_get_verification_code_layout);
        type(login, R.id.activity_login_number_verification_code, "1234");
        click(login, R.id.activity_login_number_layout);
        // Waits until the screen finishes. Result 802 with no started activity means the login
        // ended without the profile step.
        Backend.waitFor(login::isFinishing);
        assertEquals(802, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertLoggedIn(name);
        // Destroys the screen so its resend countdown no longer acts on its views once this test
        // is over.
        closeCountingDown(loginScreen);
    }
}
