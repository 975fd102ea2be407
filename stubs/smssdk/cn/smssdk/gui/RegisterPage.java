// Stand-in for the SMS service's phone-number page (cn.smssdk.gui.RegisterPage): a small dialog
// asking for the number. OK reports EVENT_SUBMIT_VERIFICATION_CODE / SMSSDK.RESULT_COMPLETE to the
// callback with a HashMap holding "country" ("86") and "phone".
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import java.util.HashMap;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Reports the typed number as soon as OK is pressed, with the country fixed at "86" and no code
 * sent or checked, unlike the real page, which offers a country choice and verifies an SMS code
 * first.
 */
public class RegisterPage {

    private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final EditText phone = new EditText(context);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("手机号");
        new AlertDialog.Builder(context)
                .setTitle("绑定手机号")
                .setView(phone)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = phone.getText().toString().trim();
                        if (number.length() == 0) {
                            return;
                        }
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("country", "86");
                        data.put("phone", number);
                        callback.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
                    }
                })
                .show();
    }
}
