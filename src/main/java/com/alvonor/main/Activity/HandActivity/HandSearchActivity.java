/*
 * Searches hand sell or buy posts by keyword and shows the results in a paged list. The
 * search_hand_type extra picks the title, the adapter and which CardAction search getSearchData
 * calls. The search button starts a new search when the trimmed text differs from lastSearchText;
 * otherwise it asks for the next page, as the list's load callback does once a search has been
 * submitted. Both result callbacks share searchDataList, lastDataId and isRefresh: a new search
 * replaces the list, later pages append, and the last item's motor_info_id becomes the cursor for
 * the next request. Tapping a row opens CardMainHandActivity for that post_id.
 */
package com.alvonor.main.Activity.HandActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.HandAdapter.BuyAdapter;
import com.alvonor.main.Activity.Adapter.HandAdapter.SellAdapter;
import com.alvonor.main.Activity.CardMainActivity.CardMainHandActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Application.Requestv2;
import com.alvonor.main.Model.HandChoose.SellListItem;
import com.alvonor.main.Model.v2.Action.CardAction;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.DialogUtils;
import com.alvonor.main.Utils.ToastUtils;
import com.alvonor.main.View.FlowView.FlowView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HandSearchActivity extends Activity {
    @InjectView(R.id.titlebar_left_image)
    ImageView titlebar_left_image;
    @InjectView(R.id.activity_search_hand_list_null_img)
    ImageView activity_search_hand_list_null_img;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;
    @InjectView(R.id.activity_search_hand_list)
    FlowView activity_search_hand_list;
    @InjectView(R.id.activity_search_hand_edit)
    EditText activity_search_hand_edit;

    /**
     * Only the adapter matching searchType is created; the other stays null.
     */
    private SellAdapter sellAdapter;
    private BuyAdapter buyAdapter;
    /**
     * Shown before each button search and dismissed in both callbacks; a load from the list's
     * callback dismisses it without having shown it.
     */
    private Dialog dialog;

    /**
     * The keyword last submitted by the button. The load callback reuses it, so later pages follow
     * that keyword even after the edit box changes.
     */
    private String searchText = "";
    /**
     * This holds the last submitted keyword, cleared when its new search fails. Comparing against
     * it decides between starting a new search and fetching the next page.
     */
    private String lastSearchText = "";
    /**
     * Stays false until the first non-empty search, so the list's load callback does nothing
     * before any search exists.
     */
    private boolean canLoad = false;
    /**
     * True while the response to a new keyword is awaited; onNext then clears the list instead of
     * appending.
     */
    private boolean isRefresh = false;
    /**
     * Paging cursor sent with each request: 0 starts a search, then it holds the motor_info_id of
     * the last item received.
     */
    private int lastDataId = 0;
    private int searchType = 0;

    private List<SellListItem> searchDataList = new ArrayList<SellListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_search);

        ButterKnife.inject(this);

        // 4 selects sell posts and is the default; 5 selects buy posts.
        searchType= getIntent().getIntExtra("search_hand_type", 4);
        dialog = DialogUtils.createLoadingDialog(this);
        init();
    }

    private void init(){
        titlebar_left_image.setImageResource(R.drawable.activity_area_title_cancel);
        // Any other type sets no adapter and no title, and getSearchData then sends no request.
        if (searchType == 4){
            titlebar_center_text.setText(getResources().getString(R.string.publish_sale)+"·"+getResources().getString(R.string.search));
            sellAdapter = new SellAdapter(this,searchDataList);
            activity_search_hand_list.setAdapter(sellAdapter);
        }else if (searchType == 5){
            titlebar_center_text.setText(getResources().getString(R.string.publish_buy)+"·"+getResources().getString(R.string.search));
            buyAdapter = new BuyAdapter(this,searchDataList);
            activity_search_hand_list.setAdapter(buyAdapter);
        }
        activity_search_hand_list.removeRefreshHeader();
        activity_search_hand_list.setPageSize(20);
        activity_search_hand_list.setOnLoadListener(new FlowView.OnLoadListener(){
            @Override
            public void onLoad() {
                // Guards against loading before a keyword exists.
                if (canLoad == true){
                    getSearchData(searchText);
                }
            }
        });
        activity_search_hand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A position past the loaded data, such as the footer row, opens nothing.
                if (searchDataList.size()!= 0 && position <= searchDataList.size()-1){
                    ATLog.e("SquareHandFragment","item : position----" +position);
                    Intent intent = new Intent();
                    intent.setClass(HandSearchActivity.this,CardMainHandActivity.class);
                    intent.putExtra("post_id",searchDataList.get(position).getPost_id());
                    intent.putExtra("ActivityStatus", ApplicationRunTime.ActivityStatuses.HandSearchActivity);
                    startActivity(intent);
                }
            }
        });
        activity_search_hand_list.setVisibility(View.GONE);
        // Show the keyboard shortly after the layout is up
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputMethodUp();
            }
        },100);
    }

    /**
     * Both branches follow the same steps and differ only in the request and the adapter.
     * observeOn moves the callbacks to the main thread, so they can touch views and the shared
     * fields.
     */
    private void getSearchData(String keyWord){
        if (searchType == 4){
            // The request carries the keyword and the current cursor; lastDataId 0 asks for the
            // first page.
            Requestv2.adapter("1234567890987654321").create(CardAction.class).searchInHandSellCard(keyWord, lastDataId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SellListItem>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the dialog closes and the list's load ends, so scrolling can load
                    // again. The list and lastDataId are kept, so the next request resumes from the
                    // same cursor. A failed new search is forgotten, so submitting its text again
                    // replaces the list instead of appending to the previous search's results.
                    dialog.dismiss();
                    activity_search_hand_list.onLoadComplete();
                    if (isRefresh){
                        lastSearchText = "";
                    }
                }

                @Override
                public void onNext(List<SellListItem> searchDatas) {
                    dialog.dismiss();
                    // 0 for a new search and 1 for an appended page; it is passed to setResultSize
                    // together with the page's size.
                    int RefreshHeader;
                    if (isRefresh){
                        searchDataList.clear();
                        // Reset so an empty first page leaves the cursor at 0; a non-empty page
                        // overwrites it below.
                        lastDataId = 0;
                        RefreshHeader = 0;
                        if (searchDatas!=null){
                            searchDataList.addAll(searchDatas);
                        }
                        activity_search_hand_list.onRefreshComplete();
                    }else{
                        RefreshHeader = 1;
                        if (searchDatas!=null){
                            searchDataList.addAll(searchDatas);
                        }
                        activity_search_hand_list.onLoadComplete();
                    }
                    if (searchDatas != null){
                        activity_search_hand_list.setResultSize(searchDatas.size(),isRefresh ? 0 : RefreshHeader);
                        if (searchDatas.size() > 0){
                            // Example: if the page ends with an item whose motor_info_id is 57,
                            // the next page request sends 57.
                            lastDataId = searchDatas.get(searchDatas.size() - 1).getMotor_info_id();
                            activity_search_hand_list.setFooterVisible();
                        }else{
                            activity_search_hand_list.setFooterInvisible();
                        }
                        // A page of 8 or fewer items hides the footer even after the step above
                        // showed it: 5 items leave it hidden, 12 leave it shown.
                        if (searchDatas.size() <= 8){
                            activity_search_hand_list.setFooterInvisible();
                        }
                    }else{
                        activity_search_hand_list.setResultSize(0,isRefresh ? 0 : RefreshHeader);
                    }

                    // The empty image and the list are swapped only when the shown state no longer
                    // matches whether any results exist.
                    if(searchDataList.size() >0){
                        if (activity_search_hand_list_null_img.getVisibility() == View.VISIBLE){
                            activity_search_hand_list_null_img.setVisibility(View.GONE);
                            activity_search_hand_list.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (activity_search_hand_list_null_img.getVisibility() == View.GONE){
                            activity_search_hand_list_null_img.setVisibility(View.VISIBLE);
                            activity_search_hand_list.setVisibility(View.GONE);
                        }
                    }
                    // The adapter gets the same shared list after each page.
                    sellAdapter.setList(searchDataList);
                    // Later pages of this search are appended.
                    isRefresh = false;
                }
            });
        }else if(searchType == 5){
            // Mirrors the sell branch but calls searchInHandBuyCard and updates buyAdapter.
            Requestv2.adapter("1234567890987654321").create(CardAction.class).searchInHandBuyCard(keyWord, lastDataId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SellListItem>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Same failure handling as the sell branch: a failed new search is forgotten
                    // and the cursor is kept.
                    dialog.dismiss();
                    activity_search_hand_list.onLoadComplete();
                    if (isRefresh){
                        lastSearchText = "";
                    }
                }

                @Override
                public void onNext(List<SellListItem> searchDatas) {
                    dialog.dismiss();
                    int RefreshHeader;
                    // A new keyword clears the shown list and cursor before adding the first page.
                    if (isRefresh){
                        searchDataList.clear();
                        lastDataId = 0;
                        RefreshHeader = 0;
                        if (searchDatas!=null){
                            searchDataList.addAll(searchDatas);
                        }
                        activity_search_hand_list.onRefreshComplete();
                    }else{
                        RefreshHeader = 1;
                        if (searchDatas!=null){
                            searchDataList.addAll(searchDatas);
                        }
                        activity_search_hand_list.onLoadComplete();
                    }
                    if (searchDatas != null){
                        activity_search_hand_list.setResultSize(searchDatas.size(),isRefresh ? 0 : RefreshHeader);
                        if (searchDatas.size() > 0){
                            // The last buy item's motor_info_id becomes the cursor, just as in the
                            // sell branch.
                            lastDataId = searchDatas.get(searchDatas.size() - 1).getMotor_info_id();
                            activity_search_hand_list.setFooterVisible();
                        }else{
                            activity_search_hand_list.setFooterInvisible();
                        }
                        if (searchDatas.size() <= 8){
                            activity_search_hand_list.setFooterInvisible();
                        }
                    }else{
                        activity_search_hand_list.setResultSize(0,isRefresh ? 0 : RefreshHeader);
                    }

                    if(searchDataList.size() >0){
                        if (activity_search_hand_list_null_img.getVisibility() == View.VISIBLE){
                            activity_search_hand_list_null_img.setVisibility(View.GONE);
                            activity_search_hand_list.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (activity_search_hand_list_null_img.getVisibility() == View.GONE){
                            activity_search_hand_list_null_img.setVisibility(View.VISIBLE);
                            activity_search_hand_list.setVisibility(View.GONE);
                        }
                    }

                    buyAdapter.setList(searchDataList);
                    // Later pages of this search are appended.
                    isRefresh = false;
                }
            });
        }
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout(){
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.activity_search_hand_button)
    void activity_search_hand_button(){
        // Trimming makes input of only spaces count as empty.
        searchText = activity_search_hand_edit.getText().toString().trim();
        if (searchText.equals("")){
            ToastUtils.setToast(R.string.search_not_null);
        }else {
            // A changed keyword starts over from cursor 0. Submitting "bike" twice makes the
            // second press fetch the next page, appended to the first.
            if (!lastSearchText.equals(searchText)){
                lastSearchText = searchText;
                isRefresh = true;
                lastDataId = 0;
            }else{
                isRefresh = false;
            }
            // Lets the list's load callback fetch later pages of this keyword.
            canLoad = true;
            // Hides the keyboard before the loading dialog covers the screen.
            inputMethodDown();
            dialog.show();
            getSearchData(searchText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key closes the screen; repeats are still consumed
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Back is consumed here; other keys, such as volume, go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard from whichever view holds focus, using the focused view's window token.
     */
    private void inputMethodDown(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Asks for the keyboard on the focused view; SHOW_IMPLICIT makes it a request that the system
     * may decline.
     */
    private void inputMethodUp(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(),InputMethodManager.SHOW_IMPLICIT);
    }
}
