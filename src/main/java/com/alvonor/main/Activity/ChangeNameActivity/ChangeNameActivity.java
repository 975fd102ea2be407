/*
 * Lets a user who signed in through an oauth account confirm a nickname and gender before
 * finishing registration. init fills the avatar, nickname and gender choice from the intent
 * extras, and sets up the title bar and a progress dialog. The radio group listener then keeps
 * genderType in step with the user. Tapping the right title bar control validates the nickname and
 * sends an oauth login carrying uid, token, type, gender and name. A returned User is written to
 * Realm, the chat login is started, result code 800 is set and the screen closes; on error only
 * the dialog closes.
 */
package com.alvonor.main.Activity.ChangeNameActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Model.SetData.SetData;
import com.alvonor.main.Model.params.UserOauthParam;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.StringValidateUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.ShareUtils;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ChangeNameActivity extends Activity {
	@InjectView(R.id.activity_changename_img)
	CircleImageView activity_changename_img;
	@InjectView(R.id.activity_changename_nick_name)
	EmojiconEditText activity_changename_nick_name;
	@InjectView(R.id.activity_changename_radiogroup)
	RadioGroup activity_changename_radiogroup;
	@InjectView(R.id.activity_changename_man_radiobutton)
	RadioButton activity_changename_man_radiobutton;
	@InjectView(R.id.activity_changename_women_radiobutton)
	RadioButton activity_changename_women_radiobutton;

	/**
	 * Progress dialog shown while the login request runs; every completion path of the request
	 * dismisses it.
	 */
	private Dialog activity_login_dialog;

	@InjectView(R.id.titlebar_center_text)
	TextView titlebar_center_text;
	@InjectView(R.id.titlebar_right_text)
	TextView titlebar_right_text;
	@InjectView(R.id.titlebar_right_image)
	ImageView titlebar_right_image;

	/**
	 * Values copied from the intent extras in init. name and gender only seed the form, while uid,
	 * token and type are sent back unchanged.
	 */
	private String name, oauth_token;
	private int oauth_type, gender;
	private boolean genderType = false;//false男性，true女性
	private String imagePath, uid;

	@OnClick(R.id.titlebar_left_layout)
	void titlebar_left_layout() {
		this.finish();
	}

	@OnClick(R.id.titlebar_right_layout)
	void titlebar_right_layout() {
		String nick = activity_changename_nick_name.getText().toString();
		// An invalid nickname only shows a toast; no dialog appears and nothing is sent.
		if (!StringValidateUtils.validateOtherUserName(nick)) {
			ToastUtils.setToast(R.string.activity_register_wrong_nickname);
			return;
		} else {

			activity_login_dialog.show();
			UserOauthParam userOauthParam = new UserOauthParam();
			userOauthParam.setUid(uid);
			// The sent gender uses the same code the extras use for men: genderType false sends 1
			// and true sends 0, so choosing the women button sends 0.
			if (genderType) {
				userOauthParam.setGender(0);
			} else {
				userOauthParam.setGender(1);
			}
			userOauthParam.setName(nick);
			userOauthParam.setOauth_token(oauth_token);
			userOauthParam.setOauth_type(oauth_type);
			loginSend(userOauthParam);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changename);
		ButterKnife.inject(this);
		init();
		// The listener is attached after init(), so the preselection there does not fire it.
		// init sets genderType to the preselected button; the listener follows the user's changes.
		activity_changename_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.activity_changename_man_radiobutton:
						genderType = false;

						break;
					case R.id.activity_changename_women_radiobutton:
						genderType = true;

						break;

					default:
						break;
				}

			}
		});
	}

	private void init() {
		activity_login_dialog = new Dialog(this, R.style.MyDialog);
		activity_login_dialog.setContentView(R.layout.dialog);
		Bundle bundle = getIntent().getExtras();
		name = bundle.getString("name");
		uid = bundle.getString("uid");
		oauth_token = bundle.getString("oauth_token");
		oauth_type = bundle.getInt("oauth_type");
		gender = bundle.getInt("gender");
		imagePath = bundle.getString("path");

		// The same white background is shown while the avatar loads and if loading fails.
		Picasso.with(this).load(imagePath).placeholder(R.drawable.white_background)
				.error(R.drawable.white_background)
				.into(activity_changename_img);
		// Any gender value other than 1, including a missing extra read as 0, preselects the women
		// button, so genderType is set to true to match.
		if (gender == 1) {
			activity_changename_man_radiobutton.setChecked(true);
		} else {
			activity_changename_women_radiobutton.setChecked(true);
			genderType = true;
		}
		activity_changename_nick_name.setText(name);

		titlebar_center_text.setText(R.string.changename_register_message);
		titlebar_right_image.setVisibility(View.GONE);
		titlebar_right_text.setText(R.string.finish);
		titlebar_right_text.setVisibility(View.VISIBLE);
	}

	private void loginSend(UserOauthParam userOauthParam) {
		Request.adapter(userOauthParam).create(User.Action.class).loginByOauth(userOauthParam)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<User>() {
			@Override
			public void onCompleted() {
				// onCompleted also sets result 800 and finishes, so the caller gets the same
				// result code whether or not a User was emitted first.
				SetData.putMessage();
				setResult(800);
				activity_login_dialog.dismiss();
				finish();
			}

			@Override
			public void onError(Throwable throwable) {
				// On failure the screen stays open with the entered values, so the user can tap
				// finish again.
				ATLog.e("login-send-error", throwable.toString());
				activity_login_dialog.dismiss();
			}

			@Override
			public void onNext(User user) {
				// The returned user is copied into Realm inside one transaction, and the instance
				// is closed before the chat login starts.
				Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
				realm.beginTransaction();
				realm.copyToRealm(user);
				realm.commitTransaction();
				realm.close();
				saveHuanxinMessage();
				activity_login_dialog.dismiss();
				setResult(800);

				ChangeNameActivity.this.finish();
			}
		});


	}


	/**
	 * 保存到环信
	 */
	private void saveHuanxinMessage() {
		// The chat login completes asynchronously, possibly after this activity has finished. On
		// success it loads groups and conversations and sets the chat nickname to the current
		// user's name. Errors are logged.
		EMChatManager.getInstance().login(User.currentUser().getHuanxin().getName(), User.currentUser().getHuanxin().getPassword(), new EMCallBack() {

			@Override
			public void onSuccess() {
				ShareUtils.saveTokenKey();
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				EMChatManager.getInstance().updateCurrentUserNick(User.currentUser().getName());
				activity_login_dialog.dismiss();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Only the code and message are logged; the user is not shown the chat login
				// failure, and the stored login stays in place.
				ATLog.e("huanxin-login-error", code + " " + message);
			}

		});
	}
}
