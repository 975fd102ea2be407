/*
 * Token-style text field whose tokens are Label objects. Each label is drawn as an inflated chip
 * showing its name, and text typed without a match becomes a new Label.
 */
package com.alvonor.main.View.EditText;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.R;
import com.tokenautocomplete.TokenCompleteTextView;

public class LableEditText extends TokenCompleteTextView {

    public LableEditText(Context context) {
        super(context);
    }

    public LableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    /**
     * Objects must be Label instances or the cast throws. The chip is inflated against the parent
     * for layout params but not attached (false); the returned view becomes the token.
     */
    @Override
    protected View getViewForObject(Object object) {
        Label label = (Label) object;
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) l.inflate(R.layout.label_text_contact_token, (ViewGroup) LableEditText.this.getParent(), false);
        TextView name = (TextView) view.findViewById(R.id.name);
        // Length is checked before trimming, so padding spaces count. A name of 6 or more
        // characters is capped at 7 ems on one line, ending in an ellipsis.
        if (label.getLabel_name().length() >= 6){
            name.setMaxEms(7);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setSingleLine(true);
        }
        name.setText(label.getLabel_name().trim());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(3,3,3,3);
        name.setLayoutParams(lp);
        return view;
    }



    /**
     * Trims the typed text so the new Label has no surrounding spaces.
     */
    @Override
    protected Object defaultObject(String completionName) {
        return new Label(completionName.trim());
    }



    @Override
    public void removeObject(Object object) {
        super.removeObject(object);
    }

    @Override
    public void addObject(Object object) {
        super.addObject(object);
    }
}
