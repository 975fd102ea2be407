/*
 * Lets the user pick the API server. Each of nine buttons copies the same-numbered entry of
 * Request.apiStringUrl and Requestv2.apiStringUrl into the matching static apiServerUrl field,
 * then closes the screen. Because the fields are static, the choice applies to requests that read
 * apiServerUrl later in the same process, but nothing in this class saves it.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvonor.main.Application.Request;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.R;

public class UserSettingPathActivity extends Activity {

    /**
     * path_n uses index n - 1, e.g. path_1 reads index 0 and path_9 reads index 8. Both arrays
     * therefore need at least nine entries, or the tap throws ArrayIndexOutOfBoundsException.
     */
    @OnClick(R.id.path_1) void path_1() {
        Request.apiServerUrl = Request.apiStringUrl[0];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[0];
        finish();
    }
    @OnClick(R.id.path_2) void path_2() {
        Request.apiServerUrl = Request.apiStringUrl[1];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[1];
        finish();
    }
    @OnClick(R.id.path_3) void path_3() {
        Request.apiServerUrl = Request.apiStringUrl[2];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[2];
        finish();
    }
    @OnClick(R.id.path_4) void path_4() {
        Request.apiServerUrl = Request.apiStringUrl[3];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[3];
        finish();
    }
    @OnClick(R.id.path_5) void path_5() {
        Request.apiServerUrl = Request.apiStringUrl[4];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[4];
        finish();
    }
    @OnClick(R.id.path_6) void path_6() {
        Request.apiServerUrl = Request.apiStringUrl[5];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[5];
        finish();
    }
    @OnClick(R.id.path_7) void path_7() {
        Request.apiServerUrl = Request.apiStringUrl[6];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[6];
        finish();
    }
    @OnClick(R.id.path_8) void path_8() {
        Request.apiServerUrl = Request.apiStringUrl[7];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[7];
        finish();
    }
    @OnClick(R.id.path_9) void path_9() {
        Request.apiServerUrl = Request.apiStringUrl[8];
        Requestv2.apiServerUrl = Requestv2.apiStringUrl[8];
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting_path);
        // Attaches the nine button listeners; it must follow setContentView so the path views
        // exist.
        ButterKnife.inject(this);

    }
}
