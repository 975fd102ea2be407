/*
 * Builds loading dialogs from one shared layout, optionally with a caption, and returns them
 * unshown, so the caller decides when to show and dismiss them.
 */
package com.alvonor.main.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonor.main.R;

public class DialogUtils {

    public static Dialog createLoadingDialog(Context context){

        LayoutInflater inflater = LayoutInflater.from(context); ;
        // Inflated with no parent, so the root's layout attributes are not applied; the explicit
        // MATCH_PARENT parameters passed to setContentView below stand in for them.
        View view = inflater.inflate(R.layout.activity_dialog_style, null);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.activity_dialog_view);

        // The MyDialog style sets the window's look, while the layout supplies only the content.
        Dialog dialog = new Dialog(context, R.style.MyDialog);

        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return dialog;
    }

    /**
     * Works like createLoadingDialog but sets the caption text first; a null string leaves the
     * text view empty.
     */
    public static Dialog createLoadingDialogWithText(Context context,String string){

        LayoutInflater inflater = LayoutInflater.from(context); ;
        View view = inflater.inflate(R.layout.activity_dialog_style, null);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.activity_dialog_view);
        TextView activity_dialog_textView = (TextView) view.findViewById(R.id.activity_dialog_textView);
        activity_dialog_textView.setText(string);

        Dialog dialog = new Dialog(context, R.style.MyDialog);

        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return dialog;
    }
}
