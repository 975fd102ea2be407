/*
 * Lets the user type an area name, searches stored Area records, and on a tap saves the chosen
 * name as the current location and into a three-slot recent list in SharedPreferences. onCreate
 * opens a Realm instance, seeds it from a bundled JSON asset when the Area table is empty, and
 * wires the result list; onDestroy closes the instance. Each search replaces searchedAreaList,
 * which both the adapter and the item-click handler read, so a tapped position maps to the latest
 * results. When the activity is started with the extra data set to AreaActivity, a tap also sets
 * result code 221 before finishing.
 */
package com.alvonor.main.Activity.AreaActivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.AreaAdapter.SearchAreaAdapter;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.EntityClass.Area;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaSearchActivity extends Activity {

    @InjectView(R.id.activity_area_search_edit)
    EditText activity_area_search_edit;
    @InjectView(R.id.activity_area_search_listview)
    ListView activity_area_search_listview;
    private List<Area> searchedAreaList = new ArrayList<Area>();
    private SearchAreaAdapter searchAreaAdapter;
    private boolean isFromAreaActivity;

    private SharedPreferences sharedPreferences;
    private List<String> usualList = new ArrayList<String>();


    @OnClick(R.id.activity_area_search_cancel)
    void activity_area_search_cancel() {
        finish();
    }

    @OnClick(R.id.activity_area_search_button)
    void activity_area_search_button() {
        String inputArea = activity_area_search_edit.getText().toString().trim();

        // Trimming first means input made only of spaces counts as empty and shows the toast
        // instead of searching.
        if (inputArea.length() <= 0) {
            ToastUtils.setToast(getResources().getString(R.string.activity_search_area_empty_toast));
        } else {
            // 执行搜索操作
            doSearch(inputArea);
        }
    }

    private Realm realm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_search);
        ButterKnife.inject(this);


        // The Realm must be open before loadAreas, which queries it and may write to it; an
        // IOException from opening the asset is printed and the screen still opens without seeded
        // data.
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        try {
            loadAreas();
        } catch (IOException e) {
            e.printStackTrace();
        }

        isFromAreaActivity = false;
        // Any other value, or a missing key (which defaults to the empty string), leaves
        // isFromAreaActivity false, so no result is set.
        String tempData = getIntent().getExtras().getString("data", "");
        if ("AreaActivity".equals(tempData)) {
            isFromAreaActivity = true;
        }

        searchAreaAdapter = new SearchAreaAdapter(this, searchedAreaList);
        activity_area_search_listview.setAdapter(searchAreaAdapter);
        activity_area_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isFromAreaActivity) {
                    setResult(221);
                }

                // commit in sharedPreferencesThings is synchronous, so the preferences are written
                // before finish runs.
                sharedPreferencesThings(searchedAreaList.get(position).getName());
                finish();
            }
        });
    }

    /**
     * Stores data as current_location and moves it to the front of a most-recent-first list of up
     * to three names kept under firstly_, secondly_ and thirdly_location. An empty name changes
     * nothing.
     */
    private void sharedPreferencesThings(String data) {

        if (!"".equals(data)) {
            usualList.clear();
            sharedPreferences = getSharedPreferences("locations", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("current_location", data);


            usualList.add(sharedPreferences.getString("firstly_location", ""));
            usualList.add(sharedPreferences.getString("secondly_location", ""));
            usualList.add(sharedPreferences.getString("thirdly_location", ""));

            // Example: stored A, B, C with data B; B is removed from index 1 and reinserted at 0,
            // giving B, A, C. Data D instead takes the else branch, which drops C and gives D, A,
            // B.
            if (data.equals(usualList.get(0)) || data.equals(usualList.get(1)) || data.equals(usualList.get(2))) {
                for (int i = 0; i < usualList.size(); i++) {
                    if (usualList.get(i).equals(data)) {
                        usualList.remove(i);
                        usualList.add(0, data);
                    }
                }
            } else {
                usualList.remove(2);
                usualList.add(0, data);
            }

            // Unfilled slots are read as empty strings and removed here, back to front so the
            // remaining indices stay valid. Example: stored A, empty, empty with data X becomes X,
            // A, empty and then X, A.
            for (int i = usualList.size() - 1; i >= 0; i--) {
                if ("".equals(usualList.get(i))) {
                    usualList.remove(i);
                }
            }

            // Cases fall through, so size 3 writes all three keys and size 2 writes the first two;
            // a slot beyond the size keeps its stored value. Size is at least 1 because data is
            // non-empty.
            switch (usualList.size()) {
                case 3:
                    editor.putString("thirdly_location", usualList.get(2));
                case 2:
                    editor.putString("secondly_location", usualList.get(1));
                case 1:
                    editor.putString("firstly_location", usualList.get(0));
                    break;
            }
            editor.commit();
        }

    }


    public void loadAreas() throws IOException {
        RealmQuery<Area> query = realm.where(Area.class);
        // The JSON asset is imported only while the Area table is empty, so seeding happens once
        // per database rather than on each launch.
        if (query == null || realm.where(Area.class).count() == 0) {
            loadJsonFromStream();
        }
    }

    private void loadJsonFromStream() throws IOException {
        InputStream stream = getAssets().open("area_china.json");
        // All areas are created in one transaction. An IOException while parsing cancels it, so no
        // partial set is stored, and the finally block closes the stream either way.
        realm.beginTransaction();
        try {
            realm.createAllFromJson(Area.class, stream);
            realm.commitTransaction();
        } catch (IOException e) {
            realm.cancelTransaction();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * 根据搜索条件匹配符合条件的结果
     *
     */
    private void doSearch(String inputArea) {
        // When Area.searchArea returns null it is replaced by an empty list, so the adapter, the
        // size check and later item clicks all get a list.
        searchedAreaList = Area.searchArea(inputArea);
        if (searchedAreaList == null) {
            searchedAreaList = new ArrayList<Area>();
        }
        // setList is needed because searchedAreaList now refers to a new list, not the one the
        // adapter was built with.
        searchAreaAdapter.setList(searchedAreaList);
        searchAreaAdapter.notifyDataSetChanged();
        if (searchedAreaList.size() == 0) {
            ToastUtils.setToast(getResources().getString(R.string.activity_search_area_not_found_toast));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

}
