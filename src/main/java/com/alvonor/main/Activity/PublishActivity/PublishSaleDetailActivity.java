/*
 * Collects the vehicle details for a second-hand sale post, uploads the pictures chosen earlier
 * and then submits the post. The post object arrives serialized in the launching intent. Brand and
 * type come back from picker activities through onActivityResult, the year comes from a year-only
 * picker, and mileage is shown and required only while the switch is on. Publishing validates the
 * fields, attaches a MotorInfo to the post, uploads the images in the shared Bimp selection and
 * swaps each local path for its uploaded URL. Only after all uploads finish does it send the post;
 * success notifies observers and finishes with result 200.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.MotorInfo;
import com.alvonor.main.Model.params.PostHandParam;
import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.alvonor.main.View.Button.UISwitchButton;
import com.alvonor.main.View.TimePickerView.TimePopupWindow;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PublishSaleDetailActivity extends Activity {

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.titlebar_right_text)
    TextView titlebar_right_text;
    @InjectView(R.id.titlebar_right_image)
    ImageView titlebar_right_image;
    @InjectView(R.id.public_hand_sale_mile_layout)
    LinearLayout public_hand_sale_mile_layout;
    @InjectView(R.id.titlebar_right_layout)
    RelativeLayout titlebar_right_layout;
    @InjectView(R.id.public_hand_sale_brand)
    TextView public_hand_sale_brand;
    @InjectView(R.id.public_hand_sale_type)
    TextView public_hand_sale_type;
    @InjectView(R.id.public_hand_sale_year)
    TextView public_hand_sale_year;
    @InjectView(R.id.public_hand_sale_two_hands)
    UISwitchButton public_hand_sale_two_hands;
    @InjectView(R.id.public_hand_sale_mile)
    EmojiconEditText public_hand_sale_mile;

    /**
     * 返回
     */
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        // Checks run in the order brand, type, year, mileage and stop at the first empty field
        // with that field's own toast. trim makes whitespace-only text count as empty.
        if (public_hand_sale_brand.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.activity_hand_sale_no_brand);
        } else if (public_hand_sale_type.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.activity_hand_sale_no_type);
        } else if (public_hand_sale_year.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.activity_hand_sale_no_year);
        } else if (public_hand_sale_two_hands.isChecked() &&
                public_hand_sale_mile.getText().toString().trim().equals("")) {
            ToastUtils.setToast(R.string.activity_hand_sale_no_mile);
        } else if(postHandParam != null){
            dialog.show();
            // The loading dialog's label changes per stage: photo upload here, data sending once
            // uploads finish, and success at the end.
            TextView textView = (TextView) dialog.findViewById(R.id.activity_dialog_textView);
            textView.setText(R.string.hand_send_photo);
            MotorInfo motorInfo = new MotorInfo();
            if(public_hand_sale_two_hands.isChecked()){
                // Switch on means a used vehicle, giving is_new 0 and the entered mileage; switch
                // off gives is_new 1 and mileage 0. parseInt needs the trimmed text to be a plain
                // integer, e.g. " 12000 " becomes 12000.
                motorInfo.setIs_new(0);
                motorInfo.setMileage(Integer.parseInt(public_hand_sale_mile.getText().
                        toString().trim()));
            }else{
                motorInfo.setIs_new(1);
                motorInfo.setMileage(0);
            }
            // The year text is written by the picker through getTime, so it is a four-digit year
            // such as "2016", parsed to 2016.
            motorInfo.setManufacture_year(Integer.parseInt(public_hand_sale_year.getText().
                    toString().trim()));
            motorInfo.setMotor_brand_model(public_hand_sale_brand.getText().toString());
            motorInfo.setMotor_type(public_hand_sale_type.getText().toString());
            // motor_brand comes from the brand picker's result, alongside the brand text shown in
            // the form.
            motorInfo.setMotor_brand(motor_brand);
            // The vehicle condition reuses the post's own content text.
            motorInfo.setVehicle_condition(postHandParam.getContent());
            postHandParam.setMotor_info(motorInfo);
            // Publishing is disabled while the upload and submit run, so repeated taps cannot
            // start a second post. Each error path turns it back on, and success finishes the
            // activity instead.
            titlebar_right_layout.setEnabled(false);
            sendPicture(postHandParam);
        }
    }

    /**
     * 品牌型号
     */
    @OnClick(R.id.public_hand_sale_brand_layout)
    void public_hand_sale_brand_layout() {
        Intent intent = new Intent(PublishSaleDetailActivity.this, PublishHandBrandActivity.class);
        // Request codes 200 and 201 are passed here, but onActivityResult branches on the result
        // code each picker sets.
        startActivityForResult(intent, 200);
    }

    /**
     * 车辆类型
     */
    @OnClick(R.id.public_hand_sale_type_layout)
    void public_hand_sale_type_layout() {
        Intent intent = new Intent(PublishSaleDetailActivity.this, PublishHandTypeActivity.class);
        startActivityForResult(intent, 201);
    }

    /**
     *上牌时间
     */
    @OnClick(R.id.public_hand_sale_year_layout)
    void public_hand_sale_year_layout(){
        // Opens the year picker at the bottom of the window, starting from the current date. The
        // chosen year reaches the text field through the listener set in onCreate.
        pwTime.showAtLocation(public_hand_sale_year, Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * The loading dialog is built in init and shared by the publish tap, the upload callbacks and
     * the submit callbacks.
     */
    private Dialog dialog;
    private PostHandParam postHandParam;
    /**
     * Holds the brand value returned by the brand picker, which is sent as MotorInfo's motor
     * brand. It stays null until a brand is picked.
     */
    private String motor_brand;

    TimePopupWindow pwTime;

    /**
     * Formats only the year, e.g. any date in 2016 gives "2016"; a new formatter is created on
     * each call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_sale_detail);
        // Injection has to come before the picker listener and init, because both read the bound
        // views.
        ButterKnife.inject(this);
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR);
        //时间选择后回调
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                public_hand_sale_year.setText(PublishSaleDetailActivity.getTime(date));
            }
        });
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The intent must carry extras holding a serializable "postHandParam"; "motor_type"
        // pre-fills the type field.
        postHandParam = (PostHandParam) getIntent().getExtras().getSerializable("postHandParam");
        public_hand_sale_type.setText(getIntent().getExtras().getString("motor_type"));
        titlebar_center_text.setText(R.string.activity_hand_sale_title);
        titlebar_right_image.setVisibility(View.GONE);
        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.publish);
        // The dialog starts without a label because a label is set before each stage.
        dialog = DialogUtils.createLoadingDialogWithText(this, "");
        public_hand_sale_two_hands.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(public_hand_sale_two_hands.isChecked()){
                    public_hand_sale_mile_layout.setVisibility(View.VISIBLE);
                }else {
                    public_hand_sale_mile_layout.setVisibility(View.GONE);
                }
            }
        });

        // The listener fires only on later changes, so the mileage row's starting visibility is
        // set here from the switch's initial state.
        if(public_hand_sale_two_hands.isChecked()){
            public_hand_sale_mile_layout.setVisibility(View.VISIBLE);
        }else {
            public_hand_sale_mile_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the picker's result code. Code 200 carries the brand text in "type" plus
        // "motor_brand", and 201 carries the type text in "type". Any other code, including a
        // cancel, leaves the fields alone. For 200 and 201, data must be non-null.
        switch (resultCode){
            case 200:
                public_hand_sale_brand.setText(data.getExtras().getString("type"));
                motor_brand = data.getExtras().getString("motor_brand");
                break;
            case 201:
                public_hand_sale_type.setText(data.getExtras().getString("type"));
                break;
            default:
                break;
        }
    }

    private void sendPicture(final PostHandParam postHandParam) {
        // files and images are filled in the same order, so index i in an upload callback points
        // at the matching ImageParam.
        final LinkedList<QiniuFile> files = new LinkedList<>();
        final LinkedList<ImageParam> images = new LinkedList<>();
        // Bimp.selectBitmap is a static selection shared with other screens. uploadImageBitmap is
        // cleared here and refilled with the same entries after the loop.
        int num = Bimp.selectBitmap.size();
        Bimp.uploadImageBitmap.clear();
        for(int i=0; i<num; i++) {
            QiniuFile file = new QiniuFile(Bimp.selectBitmap.get(i).getImagePath());
            files.add(file);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the image header, filling outWidth and
            // outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Bimp.selectBitmap.get(i).getImagePath(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            ImageParam image = new ImageParam();
            image.setWidth(imageWidth);
            image.setHeight(imageHeight);
            // Until its upload finishes, each image holds its local path as its URL and a size of
            // 0.
            image.setUrl(Bimp.selectBitmap.get(i).getImagePath());
            image.setRotateUrl(Bimp.selectBitmap.get(i).getRotatePath());
            image.setDegree(Bimp.selectBitmap.get(i).getDegree());
            image.setImageId(Bimp.selectBitmap.get(i).getImageId());
            image.setSize(0L);
            images.add(image);
        }
        Bimp.uploadImageBitmap.addAll(Bimp.selectBitmap);
        postHandParam.setImages(images);
        QiniuUploader uploader = new QiniuUploader(files);
        uploader.uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int index, long size, String key) {
                // When a file finishes uploading, its size is recorded and its local path is
                // replaced by the URL built from the returned key.
                images.get(index).setSize(size);
                images.get(index).setUrl(ImageUrlUtils.translateUpdateUrl(key));
            }

            @Override
            public void onOneFileError(int index, Throwable e) {
                // A failed file re-enables publishing, closes the dialog and reports the failure.
                titlebar_right_layout.setEnabled(true);
                dialog.dismiss();
                ToastUtils.setToast(R.string.publish_send_failed);
            }

            @Override
            public void onAllFilesCompleted() {
                // This runs once every upload is done, so the submitted post carries the remote
                // URLs; the dialog label then switches to the data-sending text.
                postHandParam.setImages(images);
                sendCardData(postHandParam);
                TextView textView = (TextView) dialog.findViewById(R.id.activity_dialog_textView);
                textView.setText(R.string.hand_send_data);
            }
        });
    }


    private void sendCardData(PostHandParam postHandParam){
        // The request is built from the post, and its callbacks are observed on the main thread so
        // they can update views.
        Requestv2.adapter(postHandParam).create(PostHandParam.SaleAction.class).
                publishSale(postHandParam).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                        // The shared image selection is cleared only after the request completes.
                        // On error it is kept, so a retry uploads the same pictures again.
                        Bimp.clearList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        titlebar_right_layout.setEnabled(true);
                        ToastUtils.setToast(R.string.publish_send_failed);
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        // Observers registered under these two names are told to refresh card and
                        // sale data before the screen closes.
                        NotificationCenter.getInstance().postNotification("getCardMessage");
                        NotificationCenter.getInstance().postNotification("refreshSaleData");
                        TextView textView = (TextView) dialog.findViewById(R.id.activity_dialog_textView);
                        textView.setText(R.string.toast_publish_success);
                        dialog.dismiss();
                        ToastUtils.setToast(R.string.toast_publish_success);
                        // Result 200 tells the launching screen that the post was published.
                        setResult(200);
                        finish();
                    }
                });
    }
}
