/*
 * Shows the agreement layout, sets the title after injection, and closes when the title bar's left
 * area is clicked.
 */
package com.alvonor.main.Activity.UserActivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.R;

/**
 * 用户协议：标题栏加一段可滚动的协议文字
 */
public class UserAgreementActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // inject must run after setContentView so the title view exists when its text is set.
        ButterKnife.inject(this);
        titlebar_center_text.setText(R.string.setting_agreement);
    }
}
