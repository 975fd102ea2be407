/*
 * Turns a numeric error code into a short toast message; each call shows exactly one toast, except
 * for the few codes that show nothing.
 */
package com.alvonor.main.Utils;

import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.R;

public class ErrorUtils {

    /**
     * Each listed code maps to its own string resource, except that 407 and 408 share one message.
     * Unlisted codes fall to the default branch.
     */
    public static void  setError(int error_number){

        switch (error_number){

            case 3:
                ToastUtils.setToast(R.string.toast_send_faild_draft);
                break;
            case 401:
                ToastUtils.setToast(R.string.toast_overdue_login);
                break;
            case 402:
                ToastUtils.setToast(R.string.toast_is_have_name);
                break;
            // 416 is matched only so that it stays silent: it shows no message and never reaches
            // the default branch.
            case 416:
                break;
            case 406:
                ToastUtils.setToast(R.string.toast_password_ago_dailed);
                break;
            case 518:
                ToastUtils.setToast(R.string.toast_not_use_number);
                break;
            case 519:
                ToastUtils.setToast(R.string.toast_too_many_requests);
                break;
            case 520:
                ToastUtils.setToast(R.string.toast_verification_code_error);
                break;
            case 531:
                ToastUtils.setToast(R.string.toast_no_verification_response);
                break;
            case 404:
                ToastUtils.setToast(R.string.toast_not_have_message);
                break;
            // 211 is silent in the same way as 416.
            case 211:
                break;
            case 407:
                ToastUtils.setToast(R.string.toast_password_or_name_error);
                break;
            case 408:
                ToastUtils.setToast(R.string.toast_password_or_name_error);
                break;
            case 500:
                ToastUtils.setToast(R.string.toast_server_failed);
                break;
            case 414:
                ToastUtils.setToast(R.string.toast_is_foucs);
                break;
            case 410:
                ToastUtils.setToast(R.string.toast_is_collect);
                break;
            case 533:
                ToastUtils.setToast(R.string.toast_can_not_pass);
                break;
            case 502:
                ToastUtils.setToast(R.string.toast_server_repair);
                break;
            case 2:
                ToastUtils.setToast(R.string.toast_network_failed);
                break;
            // The default text is the unknown-error string with the code appended, so 999 shows
            // that string followed by 999. The string comes from the application context because
            // no Context is passed in.
            default:
                ToastUtils.setToast(ApplicationRunTime.getAppContext().getResources().getString(R.string.toast_unknown_error)+error_number);
                break;
        }
    }
}
