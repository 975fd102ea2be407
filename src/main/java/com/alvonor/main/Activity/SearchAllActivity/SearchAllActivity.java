/*
 * Shows a search landing screen filled with four recommendation lists fetched in a chain. Each
 * response is rendered on the main thread, and only then is the next request started, so an error
 * at any step leaves the later lists unrequested and their rows empty. Tags go into a list view,
 * while users, labels and cards each become a row of inflated tiles. Tapping an entry opens the
 * label, user profile or card screen with the chosen item's name or id, and the search button
 * opens SearchInnerActivity.
 */
package com.alvonor.main.Activity.SearchAllActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.alvonor.main.Activity.Adapter.SearchAllAdapter.SearchAllTagListAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainActivityv2;
import com.alvonor.main.Activity.LabelActivity.LabelActivity;
import com.alvonor.main.Activity.UserActivity.UserPeopleActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.EntityClass.SearchUser;
import com.alvonor.main.Model.response.PostImage;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.Model.v2.Response.DynamicHotLabel;
import com.alvonor.main.Model.v2.Response.HotMessage;
import com.alvonor.main.Model.v2.Response.Postv2;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.ImageUrlUtils;
import com.alvonor.main.View.ListView.NoScrollListView;
import com.alvonor.main.View.ScrollView.CustomHScrollView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchAllActivity extends Activity {


    /**
     * Response data behind the rendered rows; click handlers read an entry by the tapped tile's
     * index, so each list must stay in the same order as its tiles. The tag and user fields are
     * replaced by the response lists, while the label and card lists are cleared and refilled in
     * place.
     */
    private List<HotMessage> searchRecommendTag = new ArrayList<>();
    private List<Postv2> searchRecommendCard = new ArrayList<>();
    private List<DynamicHotLabel> searchRecommendLabel = new ArrayList<>();
    private List<SearchUser> searchRecommendUser = new ArrayList<>();
    /**
     * The chain's request under way; only one runs at a time, and onDestroy cancels it.
     */
    private Subscription subscription;


    /**
     * Filled by ButterKnife.inject in onCreate from the activity_seaech_all layout and set back to
     * null by ButterKnife.reset in onDestroy.
     */
    @InjectView(R.id.activity_search_all_tag_list)
    NoScrollListView activity_search_all_tag_list;

    @InjectView(R.id.activity_search_all_user_list_scollview)
    CustomHScrollView activity_search_all_user_list_scollview;
    /**
     * Starts empty; setUserList appends one tile per user in list order, and the tile click
     * handler depends on that order to find the user.
     */
    @InjectView(R.id.activity_search_all_user_list)
    LinearLayout activity_search_all_user_list;

    @InjectView(R.id.activity_search_all_label_list_scollview)
    CustomHScrollView activity_search_all_label_list_scollview;
    @InjectView(R.id.activity_search_all_label_list)
    LinearLayout activity_search_all_label_list;

    @InjectView(R.id.activity_search_all_card_list_scollview)
    CustomHScrollView activity_search_all_card_list_scollview;
    @InjectView(R.id.activity_search_all_card_list)
    LinearLayout activity_search_all_card_list;

    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;

    /**
     * The title bar's left button closes this screen.
     */
    @OnClick(R.id.titlebar_left_layout) void titlebar_left_layout() {
        finish();
    }
    /**
     * Opens the search input screen with a fade; overridePendingTransition must come right after
     * startActivity to apply to this transition.
     */
    @OnClick(R.id.activity_search_all_search) void activity_search_all_search() {
        Intent intent = new Intent(SearchAllActivity.this, SearchInnerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Ten color resources for tiles shown without an image. The index is the current time in
     * milliseconds modulo 10, so a time ending in 7 picks choose_color_eight, and tiles built
     * within the same millisecond get the same color.
     */
    private int[] randomColor=new int[]{R.color.choose_color_one, R.color.choose_color_two, R.color.choose_color_three, R.color.choose_color_four, R.color.choose_color_five,
            R.color.choose_color_six, R.color.choose_color_seven, R.color.choose_color_eight, R.color.choose_color_nine, R.color.choose_color_ten};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seaech_all);
        // inject runs after setContentView because it looks the views up in the layout just set;
        // every method below that touches a view field relies on this.
        ButterKnife.inject(this);

        titlebar_center_text.setText(getResources().getString(R.string.search));
        // Starts the request chain; nothing else on this screen triggers a reload.
        getSearchRecommendTag();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever chain step is in flight, so its onNext does not run and no later step
        // is started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clears the injected view fields; no response is handled after this point.
        ButterKnife.reset(this);
    }


    // The recommendation lists are loaded one after another: tags, users, labels, cards
    private void getSearchRecommendTag() {
        // Each step builds its own CardAction service through Requestv2.adapter with the same
        // string argument.
        CardAction cardAction = Requestv2.adapter("1234567890987654321").create(CardAction.class);
        // Results are delivered on the main thread because the handlers change views. Assigning
        // subscription here replaces the previous step's subscription, which has already delivered
        // its list.
        subscription = cardAction.getSearchRecommendTag()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HotMessage>>() {
            @Override
            public void onCompleted() {
                ATLog.e("getSearchRecommend", "getSearchRecommend");
            }

            // Only logs the error; the chain stops here, so users, labels and cards are never
            // requested and their rows stay empty.
            @Override
            public void onError(Throwable e) {
                ATLog.e("getSearchRecommend-error", e.toString());

            }

            // Renders the tags before requesting users, so each row appears as soon as its own
            // response arrives.
            @Override
            public void onNext(List<HotMessage> searchRecommendTag1) {
                searchRecommendTag = searchRecommendTag1;
                setTagList();
                getSearchRecommendUser();
            }
        } );
    }

    private void getSearchRecommendUser() {
        CardAction cardAction = Requestv2.adapter("1234567890987654321").create(CardAction.class);
        subscription = cardAction.getSearchRecommendUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SearchUser>>() {
            @Override
            public void onCompleted() {
                ATLog.e("getSearchRecommend", "getSearchRecommend");
            }

            // A failure here leaves the label and card rows empty, while the tag list already
            // shown stays.
            @Override
            public void onError(Throwable e) {
                ATLog.e("getSearchRecommend-error", e.toString());
            }

            @Override
            public void onNext(List<SearchUser> searchRecommendUser1) {
                // setUserList checks this list for null before iterating over it.
                searchRecommendUser = searchRecommendUser1;
                setUserList();
                getSearchRecommendLabel();
            }
        });
    }


    private void getSearchRecommendLabel() {
        CardAction cardAction = Requestv2.adapter("1234567890987654321").create(CardAction.class);
        subscription = cardAction.getSearchRecommendLabel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DynamicHotLabel>>() {
            @Override
            public void onCompleted() {
                ATLog.e("getSearchRecommend", "getSearchRecommend");
            }

            @Override
            public void onError(Throwable e) {
                ATLog.e("getSearchRecommend-error", e.toString());
            }

            @Override
            public void onNext(List<DynamicHotLabel> searchRecommendLabel_) {
                // Copies into the list object created with the activity instead of replacing it,
                // so the field keeps referring to that same list.
                searchRecommendLabel.clear();
                searchRecommendLabel.addAll(searchRecommendLabel_);
                setLabelList();
                getSearchRecommendCard();
            }
        });
    }



    /**
     * Last step of the chain: its onNext renders the cards and starts nothing else.
     */
    private void getSearchRecommendCard() {
        CardAction cardAction = Requestv2.adapter("1234567890987654321").create(CardAction.class);
        subscription = cardAction.getSearchRecommendCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Postv2>>() {
                    @Override
                    public void onCompleted() {
                        ATLog.e("getSearchRecommend", "getSearchRecommend");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ATLog.e("getSearchRecommend-error", e.toString());
                    }

                    @Override
                    public void onNext(List<Postv2> searchRecommendCard_) {
                        searchRecommendCard.clear();
                        searchRecommendCard.addAll(searchRecommendCard_);
                        setCardList();
                    }
                });
    }

    private void setTagList() {
        // The adapter gets the tag list the field holds at this moment, which is the response list
        // just assigned.
        SearchAllTagListAdapter allTagListAdapter = new SearchAllTagListAdapter(SearchAllActivity.this, searchRecommendTag);
        activity_search_all_tag_list.setAdapter(allTagListAdapter);
        activity_search_all_tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SearchAllActivity.this, LabelActivity.class);
                Bundle bundle = new Bundle();
                // Reads the tapped position's tag name and passes it under label_name, the same
                // key the label tiles use when opening LabelActivity.
                bundle.putString("label_name",searchRecommendTag.get(position).getTag_name());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Appends one tile per user to the user row without removing existing children. It relies on
     * being called once per screen, so that a tile's index equals its user's index in the list.
     */
    private void setUserList() {

        if (searchRecommendUser!=null) {
            for (int i = 0; i < searchRecommendUser.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the tile root's layout parameters from XML are not
                // applied, and addView gives it the row's default parameters.
                final View convertView = inflater.inflate(R.layout.activity_seaech_all_user, null, false);
                CircularImageView activity_search_all_user_avatar = (CircularImageView) convertView.findViewById(R.id.activity_search_all_user_avatar);
                EmojiconTextView activity_search_all_username = (EmojiconTextView) convertView.findViewById(R.id.activity_search_all_username);
                // The avatar URL goes through translateUrlForAvatar; white shows while the image
                // loads and also when the load fails.
                Picasso.with(SearchAllActivity.this)
                        .load(ImageUrlUtils.translateUrlForAvatar(searchRecommendUser.get(i).getAvatar()))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(activity_search_all_user_avatar);
                activity_search_all_username.setText(searchRecommendUser.get(i).getName());
                // A rank of exactly 1 gets the special name color; any other rank gets the normal
                // color.
                if (searchRecommendUser.get(i).getUser_rank()==1) {
                    activity_search_all_username.setTextColor(getResources().getColor(R.color.special_user_name_color));
                }
                else
                {
                    activity_search_all_username.setTextColor(getResources().getColor(R.color.normal_user_name_color));
                }
                activity_search_all_user_list.addView(convertView);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the tapped tile's index by scanning the row's children. Because
                        // tiles were added in list order to an empty row, the index also selects
                        // the user: the third tile gives count 2 and searchRecommendUser.get(2).
                        for (int count = 0; count < activity_search_all_user_list.getChildCount(); count++) {
                            if (v == activity_search_all_user_list.getChildAt(count)) {
                                // Clicking on the logged-in user's own entry does nothing
                                if (User.isLogin()) {
                                    // The match is made by user name only.
                                    if (User.currentUser().getName().equals(searchRecommendUser.get(count).getName()))
                                        return;
                                }
                                Intent intent = new Intent(SearchAllActivity.this, UserPeopleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("username", searchRecommendUser.get(count).getName());
                                // ActivityStatus is sent as the int ordinal of ClickAvatar.
                                bundle.putInt("ActivityStatus", ApplicationRunTime.ActivityStatuses.ClickAvatar.ordinal());
                                intent.putExtras(bundle);
                                SearchAllActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends one tile per label, like setUserList. A label gets an image only if its first inner
     * post has at least one image, and then only that first image is loaded.
     */
    private void setLabelList() {
        View convertViewLabel;
        if (searchRecommendLabel!=null) {
            for (int i = 0; i < searchRecommendLabel.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertViewLabel = inflater.inflate(R.layout.activity_seaech_all_label, null, false);
                ImageView activity_search_all_label_img = (ImageView) convertViewLabel.findViewById(R.id.activity_search_all_label_img);
                TextView activity_search_all_label_content = (TextView) convertViewLabel.findViewById(R.id.activity_search_all_label_content);
                // Each null and size check comes before the access that needs it, so a label with
                // no inner posts, or whose first post has no images, takes the colored branch.
                if ((searchRecommendLabel.get(i).getInner_posts() != null) && (searchRecommendLabel.get(i).getInner_posts().size() > 0)
                        && (searchRecommendLabel.get(i).getInner_posts().get(0).getImages() != null)
                        && (searchRecommendLabel.get(i).getInner_posts().get(0).getImages().size() > 0)) {
                    Picasso.with(SearchAllActivity.this)
                            .load(ImageUrlUtils.translateUserCardUrl(searchRecommendLabel.get(i).getInner_posts().get(0).getImages().get(0)))
                            .placeholder(R.color.white)
                            .error(R.color.white)
                            .into(activity_search_all_label_img);
                    activity_search_all_label_img.setVisibility(View.VISIBLE);
                    activity_search_all_label_content.setTextColor(getResources().getColor(R.color.white));
                    // Alpha 0 makes the caption background fully transparent, so the image behind
                    // it shows through the white text.
                    activity_search_all_label_content.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
                } else {
                    // INVISIBLE keeps the image's layout space, so tiles with and without an image
                    // are laid out the same way.
                    activity_search_all_label_img.setVisibility(View.INVISIBLE);
                    activity_search_all_label_content.setTextColor(getResources().getColor(R.color.normal_user_name_color));
                    activity_search_all_label_content.setBackgroundResource(randomColor[(int)(System.currentTimeMillis()%randomColor.length)]);
                }
                // The caption is shown and centered in both branches.
                activity_search_all_label_content.setVisibility(View.VISIBLE);
                activity_search_all_label_content.setText(searchRecommendLabel.get(i).getLabel_name());
                activity_search_all_label_content.setGravity(Gravity.CENTER);

                activity_search_all_label_list.addView(convertViewLabel);
                convertViewLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same index lookup as the user tiles; the label at that index
                        // supplies label_name.
                        for (int count = 0; count < activity_search_all_label_list.getChildCount(); count++) {
                            if (v == activity_search_all_label_list.getChildAt(count)) {
                                Intent intent = new Intent();
                                intent.setClass(SearchAllActivity.this, LabelActivity.class);
                                intent.putExtra("label_name",searchRecommendLabel.get(count).getLabel_name());
                                SearchAllActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Builds one tile per card. A card with images loads its first image only when it also has
     * non-empty text, which is shown over it. With no text the caption is hidden. A card without
     * images shows its text, if any, on a colored background.
     */
    private void setCardList() {
        View convertViewCard;
        if (searchRecommendCard!=null) {
            for (int i = 0; i < searchRecommendCard.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertViewCard = inflater.inflate(R.layout.activity_seaech_all_card, null, false);
                ImageView activity_search_all_card_img = (ImageView) convertViewCard.findViewById(R.id.activity_search_all_card_img);
                TextView activity_search_all_card_content = (TextView) convertViewCard.findViewById(R.id.activity_search_all_card_content);
                // A card counts as having images when its list is non-null and non-empty; only the
                // first image is ever used.
                if ((searchRecommendCard.get(i).getImages() != null) && (searchRecommendCard.get(i).getImages().size() > 0)) {
                    activity_search_all_card_img.setVisibility(View.VISIBLE);
                    if ((searchRecommendCard.get(i).getContent() != null) && (searchRecommendCard.get(i).getContent().getText()!=null)&&(searchRecommendCard.get(i).getContent().getText().length() > 0)) {
                        activity_search_all_card_img.setVisibility(View.VISIBLE);
                        Picasso.with(SearchAllActivity.this)
                                .load(ImageUrlUtils.translateUserCardUrl(searchRecommendCard.get(i).getImages().get(0)))
                                .placeholder(R.color.white)
                                .error(R.color.white)
                                .into(activity_search_all_card_img);
                        activity_search_all_card_content.setVisibility(View.VISIBLE);
                        activity_search_all_card_content.setGravity(Gravity.CENTER);
                        activity_search_all_card_content.setText(searchRecommendCard.get(i).getContent().getText());
                        activity_search_all_card_content.setTextColor(getResources().getColor(R.color.white));
                        activity_search_all_card_content.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
                    } else {
                        // The image view stays visible but receives no Picasso load, so it shows
                        // only what the inflated layout gives it.
                        activity_search_all_card_content.setVisibility(View.INVISIBLE);
                    }
                }
                else
                    {
                        activity_search_all_card_img.setVisibility(View.INVISIBLE);
                        activity_search_all_card_content.setVisibility(View.VISIBLE);
                        activity_search_all_card_content.setGravity(Gravity.CENTER);
                        // A card with no content object gets null text, and one with empty text
                        // shows an empty caption on the colored background.
                        activity_search_all_card_content.setText(searchRecommendCard.get(i).getContent() == null ? null : searchRecommendCard.get(i).getContent().getText());
                        activity_search_all_card_content.setTextColor(getResources().getColor(R.color.normal_user_name_color));
                        // Uses the same time-based color pick as the label tiles.
                        activity_search_all_card_content.setBackgroundResource(randomColor[(int)(System.currentTimeMillis()%randomColor.length)]);
                    }
                // Centering is applied again for every card, including one whose caption is
                // hidden.
                activity_search_all_card_content.setGravity(Gravity.CENTER);

                activity_search_all_card_list.addView(convertViewCard);
                convertViewCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int count = 0; count < activity_search_all_card_list.getChildCount(); count++) {
                            // Uses the same index lookup as the user tiles.
                            if (v == activity_search_all_card_list.getChildAt(count)) {
                                Intent intent = new Intent();
                                intent.setClass(SearchAllActivity.this, CardMainActivityv2.class);
                                // post_id is the id of the card at the matching list index.
                                intent.putExtra("post_id",searchRecommendCard.get(count).getPost_id());
                                // Unlike the user tiles, ActivityStatus is put here as the enum
                                // value itself, which Android stores as a Serializable extra, so
                                // it must be read as one rather than as an int.
                                intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.SearchAllActivity);
                                SearchAllActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }
}
