/*
 * Lets the user type a place name, search AMap points of interest within a province passed in by
 * the caller, and send the chosen place back. onCreate binds the views, reads the province and
 * switches between the cancel and ok buttons as the text empties or fills. Pressing ok with
 * non-blank text shows the progress bar and calls doSearchQuery. Its asynchronous answer arrives
 * in onPoiSearched, which stores poiItems and fills the list. Tapping a row returns that item's
 * coordinates and title; cancel and back close the screen without setting a result.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvonor.main.Activity.Adapter.PublishAdapter.PublishPositionAdapter;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.List;

public class PublishSearchPositionActivity extends Activity implements PoiSearch.OnPoiSearchListener{

    @InjectView(R.id.position_search_edit)EmojiconEditText position_search_edit;
    @InjectView(R.id.position_search_cancel)TextView position_search_cancel;
    @InjectView(R.id.position_search_ok)TextView position_search_ok;
    @InjectView(R.id.position_search_listview)ListView listView;
    @InjectView(R.id.position_search_progressbar)ProgressBar position_search_progressbar;
    @InjectView(R.id.position_search_not_have_message)TextView position_search_not_have_message;
    /**
     * The latest query is kept so onPoiSearched can tell whether a response belongs to it.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private String province="";
    private PoiResult poiResult;
    /**
     * This list is shared by onPoiSearched, which fills it, and the row click handler, which
     * indexes it. The adapter wraps the same list, so list positions match its indices.
     */
    private List<PoiItem> poiItems;
    private PublishPositionAdapter adapter;


    @OnClick(R.id.position_search_cancel)void position_search_cancel(){
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.position_search_ok)void position_search_ok(){
        // The text is trimmed, so input made only of spaces counts as empty and only shows the
        // toast.
        if(position_search_edit.getText().toString().trim().equals("")){
            ToastUtils.setToast(R.string.put_search_message);
        } else {
            // Earlier results and the empty-state message are hidden while the request runs;
            // onPoiSearched sets the final visibility.
            position_search_progressbar.setVisibility(View.VISIBLE);
            position_search_not_have_message.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            doSearchQuery();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_position_search);
        ButterKnife.inject(this);
        position_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check does not trim. Typing "  " therefore shows ok, and position_search_ok
                // then rejects that text with a toast.
                if(position_search_edit.getText().toString().equals("")){
                    position_search_cancel.setVisibility(View.VISIBLE);
                    position_search_ok.setVisibility(View.GONE);
                } else {
                    position_search_cancel.setVisibility(View.GONE);
                    position_search_ok.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The starting intent must carry extras; getExtras() is dereferenced directly.
        // Bundle.getString gives null if the "province" key is absent. The value becomes the
        // search region in doSearchQuery.
        province=this.getIntent().getExtras().getString("province");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard ignores clicks while no search has returned items. Otherwise the
                // tapped position picks the matching PoiItem.
                if(poiItems!=null&&poiItems.size()>0){
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putDouble("geoLat",poiItems.get(position).getLatLonPoint().getLatitude());
                    bundle.putDouble("geoLng",poiItems.get(position).getLatLonPoint().getLongitude());
                    bundle.putString("location", poiItems.get(position).getTitle());
                    intent.putExtras(bundle);
                    // The caller receives result code 202 with the extras geoLat, geoLng and
                    // location.
                    setResult(202,intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press closes the screen. Back keys are consumed here;
        // other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    protected void doSearchQuery() {
        query = new PoiSearch.Query(position_search_edit.getText().toString().trim(), "", province);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // Each search builds a new PoiSearch with this activity as listener, so the answer comes
        // back through onPoiSearched. Overwriting query first means an earlier request's result no
        // longer matches it.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步poi查询
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A missing result or a result without a query is shown as "no results"; rCode is not
        // examined.
        if(result==null||result.getQuery()==null){
            position_search_progressbar.setVisibility(View.GONE);
            position_search_not_have_message.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        // After the early return both null checks already hold, so control always reaches the
        // equals test.
        if(result!=null){
            if(result.getQuery()!=null){
                // Only a response to the latest query is shown. If ok was pressed twice, the first
                // request's response fails this test.
                if(result.getQuery().equals(query)){
                    poiResult=result;
                    poiItems=poiResult.getPois();
                    if(poiItems!=null&&poiItems.size()>0){
                        position_search_progressbar.setVisibility(View.GONE);
                        position_search_not_have_message.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter=new PublishPositionAdapter(this,poiItems);
                        listView.setAdapter(adapter);
                    } else {
                        position_search_progressbar.setVisibility(View.GONE);
                        position_search_not_have_message.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    // For a response that does not match, the progress bar is hidden and the list
                    // is shown with whatever adapter it already had, possibly none.
                    position_search_progressbar.setVisibility(View.GONE);
                    position_search_not_have_message.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }
}
