/*
 * Lets the user attach up to 10 text labels to a card and then publishes it. init reads the card's
 * PostParam and draft flags from the intent extras, restores recently used labels from
 * SharedPreferences into the "normal" tag view, and fetches hot labels from the server; tapping a
 * tag adds it to the token edit box unless the name is already there or 10 tokens exist.
 * Publishing stores the deduplicated label names in postParam and shows a progress notification.
 * With selected images it uploads them first (sendPicture, then sendCardData); otherwise it calls
 * sendCardData directly, which saves a Realm Draft before the request and removes it on success or
 * marks it state 1 on failure.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.EntityClass.Label;
import com.alvonor.main.Model.params.Draft;
import com.alvonor.main.Model.params.ImageParam;
import com.alvonor.main.Model.params.PostParam;
import com.alvonor.main.Model.v2.Response.HotLabel;
import com.alvonor.main.Model.v2.Response.NormalLabel;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.FileUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.Utils.uploader.QiniuFile;
import com.alvonor.main.Utils.uploader.QiniuUploader;
import com.alvonor.main.View.EditText.LableEditText;
import com.alvonor.main.View.TagView.TagView;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * function:为字符加上标签
 */
public class PublishLabelActivity extends Activity {
    /**
     * Both are reassigned by every sendNotification* method; sendNotificationShow runs before any
     * upload or publish callback, so manager is set by the time those callbacks call
     * manager.cancelAll().
     */
    private NotificationManager manager;
    NotificationCompat.Builder builder;
    @InjectView(R.id.titlebar_right_text)TextView titlebar_right_text;
    @InjectView(R.id.titlebar_center_text)TextView titlebar_center_text;
    @InjectView(R.id.activity_publish_normal_label)TagView activity_publish_normal_label;
    @InjectView(R.id.activity_publish_hot_label)TagView activity_publish_hot_label;
    @InjectView(R.id.activity_publish_label_edit)LableEditText activity_publish_label_edit;//上面的文本编辑框

    @InjectView(R.id.titlebar_right_layout)RelativeLayout titlebar_right_layout;
    /**
     * Publish handler: rejects an edit box whose text is blank after trimming, and more than 10
     * tokens, e.g. 11 tokens shows the "too many" toast while exactly 10 proceeds.
     */
    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        if(activity_publish_label_edit.getText().toString().trim().equals("")){
            ToastUtils.setToast(R.string.publish_label_have_no);
        }else if(activity_publish_label_edit.getCount()>10){
            ToastUtils.setToast(R.string.publish_label_num_more);
        }else {
            // preference取数据并将本次添加的标签放进去
            saveNormalLabels();
            List<Label> labelList = new ArrayList<>();
            labelList.addAll(activity_publish_label_edit.getObjects());
            List<String> stringList = new ArrayList<>();
            // Keeps the first occurrence of each name in token order, e.g. tokens "a", "b", "a"
            // give ["a", "b"].
            for (Label label: labelList){
                //去重处理
                if(!stringList.contains(label.getLabel_name())){
                    stringList.add(label.getLabel_name());
                }
            }
            postParam.setLabels(stringList);
            //提示正在发布
            sendNotificationShow();
            // With images, sendPicture serializes postParam only after attaching the image list;
            // without them the JSON is taken here and goes straight into the draft and request.
            if(Bimp.selectBitmap.size() > 0){
                sendPicture(postParam);
            }else{
                sendCardData(postParam,new Gson().toJson(postParam));
            }
            // The upload and request callbacks keep running after finish() and still use this
            // instance's manager, draft and timestamp fields.
            titlebar_right_layout.setEnabled(false);
            setResult(205);
            //返回上活动
            finish();
        }

    }
    @InjectView(R.id.titlebar_right_image)ImageView titlebar_right_image;
    /**
     * Back from the title bar stores the current tokens in the recent-label list only when at
     * least one exists, so an empty box leaves the stored list untouched.
     */
    @OnClick(R.id.titlebar_left_layout)
    void back () {
        //如果有标签，保存标签
        if(activity_publish_label_edit.getObjects().size()>0){
            saveNormalLabels();
        }
        //返回上个活动
        finish();
    }
    //本次要发送的卡片的数据
    private PostParam postParam;
    //判断此卡片数据是不是保存在草稿中
    private boolean isDraftData=false;
    //草稿数据时间戳（非空时）
    private long draftTimeStamp = 0;
    //草稿数据库内容
    private Draft draftDataBase;
    //正在发送的卡片在草稿数据库中的记录
    private Draft draft = null;
//time stamp of the  draft
    private long timestamp = 0;
    //上一个页面的状态
    private String tag_name;
    //保存正常标签记录
    private NormalLabel normalList = new NormalLabel();
    //保存热门标签信息
    private List<HotLabel> hotLabelList = new ArrayList<>();

    /**
     * The adapter of TokenCompleteTextView,Current tokens in this case
     */
    private ArrayAdapter<Label> adapter;
    /**
     * The TokenListener of TokenCompleteTextView
     */
    private TokenCompleteTextView.TokenListener tokenListener;
    //从编辑文本框（TokenCompleteTextView类）中取得的内容包含在list链表中//无上限
    private ArrayList<Label> list;

    /**
     * ButterKnife.inject must precede init because init writes to the injected title-bar views and
     * the label edit box.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_label);
        ButterKnife.inject(this);
        init();

        //init set adapeter
        list = new ArrayList<>();
        // The adapter is backed by list, which starts empty; tokens are shown using the
        // label_edit_text_contact_token layout.
        adapter = new FilteredArrayAdapter<Label>(this, R.layout.label_edit_text_contact_token, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused as is, and only its name text is overwritten.
                if (convertView == null) {
                    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView = l.inflate(R.layout.label_edit_text_contact_token, parent, false);
                }
                Label label = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(label.getLabel_name());
                return convertView;
            }
            @Override
            protected boolean keepObject(Label label, String mask) {
                mask = mask.toLowerCase();
                // Only the mask is lowercased, so mask "Ab" becomes "ab" and matches a label named
                // "abc" but not one named "Abc".
                return label.getLabel_name().startsWith(mask);
            }
            //不显示下拉提示
            @Override
            public int getCount() {
                // With a count of 0 the suggestion dropdown never has rows, whatever keepObject
                // would keep.
                return 0;
            }
        };
        activity_publish_label_edit.setAdapter(adapter);
        tokenListener=new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object o) {
            }
            @Override
            public void onTokenRemoved(Object o) {
            }
        };
        activity_publish_label_edit.setTokenListener(tokenListener);
        //添加长度16的监听器
        activity_publish_label_edit.setTextLength(16);
        //添加数目10的监听器
        activity_publish_label_edit.setTextCount(10);
        // The count check comes first, so when both limits are exceeded only the "too many labels"
        // toast appears.
        activity_publish_label_edit.setNumListenner(new TokenCompleteTextView.NumListenner() {
            @Override
            public void onNumChanged(boolean isHaveMoreData,boolean ishaveMoreLength) {
                if(isHaveMoreData){
                    ToastUtils.setToast(R.string.publish_label_num_more);
                }else if(ishaveMoreLength){
                    ToastUtils.setToast(R.string.publish_label_length_more);
                }
            }
        });
        //输入以空格结尾时刷新标签
        activity_publish_label_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = activity_publish_label_edit.getText().toString();
                // Excluding the empty and single-space texts first keeps substring from reading
                // index -1 on empty text; e.g. "travel " ends in a space and triggers refresh,
                // while " " alone does not.
                if (!text.equals(" ") && !text.equals("")) {
                    String tmp = text.substring(text.length() - 1, text.length());
                    if (tmp.equals(" ")) {
                        activity_publish_label_edit.refresh();
                    }
                }
            }
        });
    }

    //initization
    private void init() {
        titlebar_center_text.setText(R.string.publish_add_label);

        titlebar_right_text.setVisibility(View.VISIBLE);
        titlebar_right_text.setText(R.string.publish);
        titlebar_center_text.setTextSize(18);
        titlebar_right_text.setTextColor(getResources().getColor(R.color.text_press_style));
        titlebar_right_image.setVisibility(View.GONE);

        // getExtras() is dereferenced without a null check, so the starting intent must carry
        // extras; "timestamp" is read only when isDraftData is true.
        postParam = (PostParam) getIntent().getExtras().getSerializable("postParam");
        tag_name = getIntent().getExtras().getString("tag_name");
        isDraftData = getIntent().getExtras().getBoolean("isDraftData");
        if(isDraftData){
            draftTimeStamp = getIntent().getExtras().getLong("timestamp");
        }
        // normalList starts with an empty list so the stored names are appended in their saved
        // order; the "data" key holds the NormalLabel JSON written by saveNormalLabels.
        normalList.setNormalList(new ArrayList<String>());
        SharedPreferences sharedPreferences = getSharedPreferences("label",
                Activity.MODE_PRIVATE);
        String jsonString = sharedPreferences.getString("data", "");
        // The empty-string default means nothing has been saved yet, and then no recent labels are
        // shown.
        if(!jsonString.equals("")){
            Gson gson = new Gson();
            NormalLabel normalLabel = gson.fromJson(jsonString, NormalLabel.class);
            normalList.getNormalList().addAll(normalLabel.getNormalList());
        }
        //将传递过来的文本数据放在编辑文本框里，将其默认切成一个标签
       String label_name = getIntent().getExtras().getString("label_name","");
        // A non-empty label_name from the caller becomes the first token, so the user starts with
        // one label already applied.
        if(!label_name.equals("")){
            activity_publish_label_edit.addObject(new Label(label_name));
        }
        // Recent labels appear at once from local data; hot labels appear later, when the network
        // call returns.
        setNormalLabelData();
        setHotLabelData();
    }

    /**
     * One tag per stored name, joined by a single space, so the normal tag view lists the labels
     * most recent first, as saveNormalLabels keeps them.
     */
    private void setNormalLabelData(){
        List<TagView.Tag> tags = new ArrayList<TagView.Tag>();

        for (String lableText : normalList.getNormalList()) {
            TagView.Tag tag = new TagView.Tag(lableText, Color.parseColor("#2fa4ee"));
            tags.add(tag);
        }
        activity_publish_normal_label.setTextSise(14);
        activity_publish_normal_label.setTagPadding(8);
        activity_publish_normal_label.setNeedEllipsize(true);
        activity_publish_normal_label.setTags(tags, " ");

        // TagView text is drawn with clickable spans; routing touches through spanClick makes a
        // tap on a span call the OnSpanTextClickListener below.
        activity_publish_normal_label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return spanClick(v,event,false);
            }
        });
        activity_publish_normal_label.setListener(new TagView.OnSpanTextClickListener() {
            @Override
            public void onclick(String text) {
                // A tag tap adds a token only when fewer than 10 exist and no token has the same
                // name, e.g. with 9 tokens a new name makes 10, and any further tap shows the
                // limit toast.
                if(activity_publish_label_edit.getCount()<10){
                    boolean flag = true;
                    List<Label> labels = activity_publish_label_edit.getObjects();
                    for(Label label : labels){
                        if(label.getLabel_name().equals(text)){
                            ToastUtils.setToast(R.string.publish_label_same);
                            flag = false;
                            break;
                        }
                    }
                    if(flag){
                        activity_publish_label_edit.addObject(new Label(text));
                    }

                }else {
                    ToastUtils.setToast(R.string.publish_label_num_more);
                }
            }
        });
    }
    private void setHotLabelData(){
            // Errors and completion are ignored, so on a failed request the hot tag view just
            // stays empty; onNext runs on the main thread because it rebuilds views.
            Requestv2.adapter("1234567890987654321")
                    .create(HotLabel.Action.class)
                    .getHotLabelData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<List<HotLabel>>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {

                        }
                        @Override
                        public void onNext(List<HotLabel> list) {
                            // The list is replaced, not appended, so a repeated delivery does not
                            // duplicate hot tags.
                            hotLabelList.clear();
                            hotLabelList.addAll(list);
                            initHotData();
                        }
                    });
    }

    /**
     * Builds the hot tag view the same way as the normal one, including identical click rules for
     * adding tokens.
     */
    private void initHotData(){
        List<TagView.Tag> tags = new ArrayList<TagView.Tag>();
        for(HotLabel hotlabel : hotLabelList) {
            TagView.Tag tag = new TagView.Tag(hotlabel.getLabel_name(), Color.parseColor("#2fa4ee"));
            tags.add(tag);
        }
        activity_publish_hot_label.setTextSise(14);
        activity_publish_hot_label.setTagPadding(8);
        activity_publish_hot_label.setNeedEllipsize(true);
        activity_publish_hot_label.setTags(tags, " ");
        activity_publish_hot_label.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return spanClick(v,event,false);
            }
        });
        activity_publish_hot_label.setListener(new TagView.OnSpanTextClickListener() {
            @Override
            public void onclick(String text) {
                if(activity_publish_label_edit.getCount()<10){
                    boolean flag = true;
                    List<Label> labels = activity_publish_label_edit.getObjects();
                    for(Label label : labels){
                        if(label.getLabel_name().equals(text)){
                            ToastUtils.setToast(R.string.publish_label_same);
                            flag = false;
                            break;
                        }
                    }
                    if(flag){
                        activity_publish_label_edit.addObject(new Label(text));
                    }

                }else {
                    ToastUtils.setToast(R.string.publish_label_num_more);
                }
            }
        });
    }
    /**
     * Maps a touch to a character offset and fires the clickable span there; flag is the result
     * when no span is hit, and both callers pass false.
     */
    private boolean spanClick(View v,MotionEvent event,boolean flag){
        boolean ret = flag;
        CharSequence text = ((TextView) v).getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = (TextView) v;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to text coordinates, e.g. a touch at x=50 with 8px total
            // left padding and no scroll gives x=42 within the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at off returns the spans covering that character; only the first
            // one is used.
            ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

            // DOWN over a span also returns true so the view keeps receiving the gesture, but
            // onClick fires only on UP, once per tap.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                }
                ret = true;
            }
        }
        return ret;
    }
    /***
     * Refills the list with the current tokens of the edit text.
     */
    private void updateTokenConfirmation() {
        list.clear();

        StringBuilder sb = new StringBuilder("Current tokens:\n");
        for (Object token: activity_publish_label_edit.getObjects()) {
            String text = token.toString().replaceAll("", " ");
            sb.append(text);
            list.add(new Label(token.toString().trim()));
            sb.append("\n");
        }
    }

    /** deal with the data of texts and pictures
     * when no pictures is in,neednot to do this operaton;
     */
    private void sendPicture(final PostParam postParam) {
        // files and images are filled in the same order, so an upload callback's position or index
        // identifies the matching ImageParam.
        LinkedList<QiniuFile> files = new LinkedList<>();
        final LinkedList<ImageParam> images = new LinkedList<>();
        int num = Bimp.selectBitmap.size();

        // uploadImageBitmap is cleared and then refilled with the whole selection, keeping a
        // record of exactly the images in this publish.
        Bimp.uploadImageBitmap.clear();
        for (int i=0;i< num;i++){
            ATLog.e("ssss_imagepath", Bimp.selectBitmap.get(i).getImagePath());
            ATLog.e("ssss_roatepath", Bimp.selectBitmap.get(i).getRotatePath());

            final QiniuFile qiniuFile=new QiniuFile(Bimp.selectBitmap.get(i).getImagePath());
            files.add(qiniuFile);

            BitmapFactory.Options options=new BitmapFactory.Options();
            // inJustDecodeBounds reads only the width and height from the file header, without
            // allocating the bitmap.
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(Bimp.selectBitmap.get(i).getImagePath(),options);
            int imageHeight=options.outHeight;
            int imageWidth=options.outWidth;

            ImageParam imageParam=new ImageParam();

            //图片旋转90度或270度时交换宽高
            if(Bimp.selectBitmap.get(i).getDegree() % 180 == 90){
                imageParam.setWidth(imageHeight);
                imageParam.setHeight(imageWidth);
            }else {
                imageParam.setWidth(imageWidth);
                imageParam.setHeight(imageHeight);
            }

            // The URL starts as the local file path and size as 0; onOneFileCompleted overwrites
            // both once that file's upload finishes.
            imageParam.setUrl(Bimp.selectBitmap.get(i).getImagePath());
            imageParam.setRotateUrl(Bimp.selectBitmap.get(i).getRotatePath());
            imageParam.setDegree(Bimp.selectBitmap.get(i).getDegree());
            imageParam.setImageId(Bimp.selectBitmap.get(i).getImageId());
            imageParam.setSize(0);
            images.add(imageParam);
        }
        //记录一下当前发布的图片
        Bimp.uploadImageBitmap.addAll(Bimp.selectBitmap);

        postParam.setImages(images);

        // The draft this card was opened from is removed before uploading; a failure saves a new
        // draft instead of updating the old one.
        if(isDraftData){
           deleteDraftData();
            draftDataBase = null;
        }

        // This JSON is built before any upload finishes, so failure drafts and the draft saved in
        // sendCardData hold local paths and size 0, while the postParam object sent to the server
        // carries the uploaded URLs.
        final String Post_param_json = new Gson().toJson(postParam);
          QiniuUploader qiniuUploader = new QiniuUploader(files);
          qiniuUploader.uploadFiles(new QiniuUploader.UploadListener() {
            @Override
            public void onOneFileCompleted(int position, long size,String hash) {
                 images.get(position).setSize(size);
                 images.get(position).setUrl(ImageUrlUtils.translateUpdateUrl(hash));
            }
            @Override
            public void onOneFileError(int index, Throwable e) {

                // A failed file saves the whole card as a state-1 draft; if several files fail,
                // each failure writes its own draft row.
                Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
                //将发送失败的卡片保存到本地数据库中去
                realm.beginTransaction();
                draft = realm.createObject(Draft.class);
                draft.setPost_param_json(Post_param_json);//保存参数
                draft.setPost_type(0);
                draft.setState(1);//保存状态
                timestamp = System.currentTimeMillis();
                draft.setTimestamp(timestamp);
                realm.commitTransaction();
                realm.close();

                // deleteDraftData looks the original draft up again by timestamp and skips removal
                // when it is already gone, so repeating it here is harmless.
                if(isDraftData){
                    deleteDraftData();
                    draftDataBase = null;
                }
                //提示发送失败
                manager.cancelAll();
                sendNotificationFailed();
            }

            @Override
            public void onAllFilesCompleted() {
                // By now every entry of images has its uploaded URL and size, and publishing
                // continues through sendCardData.
                postParam.setImages(images);
                sendCardData(postParam,Post_param_json);
            }
        });
    }

    /***
     * 删除本卡片原来所在的草稿数据
     */
    private void deleteDraftData(){
        //草稿数据库内容
        draftTimeStamp = getIntent().getExtras().getLong("timestamp");
        Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        realm.beginTransaction();
        draftDataBase = realm
                .where(Draft.class)
                .equalTo("timestamp", draftTimeStamp)
                .findFirst();
        if (draftDataBase != null )
            draftDataBase.removeFromRealm();
        realm.commitTransaction();
        realm.close();
        NotificationCenter.getInstance().postNotification("refreshDraft");
    }

    /** give the picture and texts data to the server
     */
    private void sendCardData(final PostParam postParam, String Post_param_json) {
        // The Realm stays open after this method returns, because onError or onNext reuse it and
        // close it.
        final Realm realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        //先将卡片作为草稿保存到本地数据库中去
        realm.beginTransaction();
        // The card is saved as a state-0 draft before the request, so a record exists while the
        // request is in flight; onError sets it to state 1.
        draft = realm.createObject(Draft.class);
        draft.setPost_param_json(Post_param_json);//保存参数
        draft.setPost_type(0);
        draft.setState(0);//保存状态
        timestamp = System.currentTimeMillis();
        draft.setTimestamp(timestamp);
        realm.commitTransaction();

       // The original draft is removed only after the new draft is committed, so the card is
       // always stored locally at least once.
       if(isDraftData){
           deleteDraftData();
           draftDataBase = null;
       }

        Requestv2.adapter(postParam)
                .create(PostParam.Action.class)
                .publishCard(postParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Postv2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress notification is replaced by the failure one, the
                        // draft is marked state 1, and draft screens are told to refresh.
                        manager.cancelAll();
                        sendNotificationFailed();
                        realm.beginTransaction();
                        draft.setState(1);
                        realm.commitTransaction();
                        realm.close();
                        NotificationCenter.getInstance().postNotification("refreshDraft");
                    }

                    @Override
                    public void onNext(Postv2 post) {
                        // Success clears the selected-image state and posts refresh events; the
                        // hot-feed event is skipped when the previous screen's tag_name is "hot".
                        Bimp.clearList();
                        ToastUtils.setToast(R.string.toast_publish_success);
                        manager.cancelAll();
                        sendNotificationSuccess();
                        //注意区分不同页面刷新
                        NotificationCenter.getInstance().postNotification("publishHomeRefreshItem", post);
                        NotificationCenter.getInstance().postNotification("publishRecommendationRefreshItem", post);
                        NotificationCenter.getInstance().postNotification("publishLabelRefreshItem", post);
                        if(!tag_name.equals("hot")) {
                            NotificationCenter.getInstance().postNotification("publishHotRefreshItem", post);
                        }
                        NotificationCenter.getInstance().postNotification("refreshDraft");
                        NotificationCenter.getInstance().postNotification("getCardMessage");
                        realm.beginTransaction();
                        // The in-flight draft is removed after a successful publish, leaving only
                        // drafts for other cards.
                        draft.removeFromRealm();
                        realm.commitTransaction();
                        finish();

                        realm.beginTransaction();
                        // The cache directory is deleted only when no state-1 drafts remain, since
                        // those failed cards may still need the cached files.
                        if(realm.where(Draft.class).equalTo("state",1).findAll().size() == 0){
                            //如果此时草稿中没有发送失败的卡片，删除缓存文件
                            FileUtils.deleteDir();
                        }
                        realm.commitTransaction();
                        realm.close();
                    }
                });
    }

    /***
     * 当发布被激活时，提醒用户正在发布
     */
    private void sendNotificationShow(){
        // All three notifications use id 0, so each one replaces the previous one in the status
        // bar.
        manager=(NotificationManager)this.getSystemService(this.NOTIFICATION_SERVICE);
        builder=new NotificationCompat.Builder(this);
        builder
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_logo)
                .setAutoCancel(true)
                .setContentText(getResources().getString(R.string.publish_send_now))
                .setTicker(getResources().getString(R.string.publish_send_now));
        manager.notify(0,builder.build());
    }

    /**
     * 当发布失败时，发送失败消息的通知
     */
    private void sendNotificationFailed(){
        manager=(NotificationManager)this.getSystemService(this.NOTIFICATION_SERVICE);
        builder=new NotificationCompat.Builder(this);
        builder
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_logo)
                .setAutoCancel(true)
                .setContentText(getResources().getString(R.string.publish_send_failed))
                .setTicker(getResources().getString(R.string.publish_send_failed));
        manager.notify(0, builder.build());
    }
    private void sendNotificationSuccess(){
        manager=(NotificationManager)this.getSystemService(this.NOTIFICATION_SERVICE);
        builder=new NotificationCompat.Builder(this);
        builder
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_logo)
                .setAutoCancel(true)
                .setContentText(getResources().getString(R.string.publish_send_success))
                .setTicker(getResources().getString(R.string.publish_send_success));
        manager.notify(0,builder.build());
    }


    /***
     * 如果是点击返回键，如果有标签在屏幕中，就将其保存，如果没有就拉倒（不保存）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) saves and finishes, so holding the key does
        // not save repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if(activity_publish_label_edit.getObjects().size()>0) {
                saveNormalLabels();
            }
            //返回上个活动
            finish();
        }
        // Returning true for every back key stops the default back handling from also finishing;
        // all other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    /**
     * Prepends unseen names and trims the list to 10 by dropping the last entry, e.g. stored
     * [a..j] plus token "k" gives [k, a..i]; names already stored keep their position.
     */
    private void saveNormalLabels(){
        List<Label> labels = activity_publish_label_edit.getObjects();
        for(Label label : labels){
            if(!normalList.getNormalList().contains(label.getLabel_name())){
                normalList.getNormalList().add(0, label.getLabel_name());
            }
            if(normalList.getNormalList().size() > 10){
                normalList.getNormalList().remove(normalList.getNormalList().size()-1);
            }
        }
        Gson gson = new Gson();
        String labelString = gson.toJson(normalList);
        SharedPreferences mySharedPreferences= getSharedPreferences("label",MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("data", labelString);
        // commit() writes synchronously, so the updated list is stored before finish() runs in the
        // callers.
        editor.commit();
    }
}
