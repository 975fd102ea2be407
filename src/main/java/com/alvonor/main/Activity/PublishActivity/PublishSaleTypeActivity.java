/*
 * Shows the motorcycle types stored in a local Realm and returns the tapped type's name to the
 * caller. On first use, when no MotoType rows exist, it fills the table from the bundled
 * moto_type.json asset inside one transaction. It then queries all rows and hands the live results
 * to the list adapter. A tap puts the row's type name under "type", sets result 400 and finishes.
 * The Realm opened in onCreate is closed in onDestroy.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.Activity.Adapter.PublishAdapter.PublishSaleTypeAdapter;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Model.EntityClass.MotoType;
import com.alvonor.main.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;

public class PublishSaleTypeActivity extends Activity {
    @InjectView(R.id.sale_type_list)
    ListView listView;
    @InjectView(R.id.titlebar_center_text)
    TextView titlebar_center_text;

    /**
     * 返回
     */
    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_type);
        ButterKnife.inject(this);
        init();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes motoTypes directly because the adapter is built from the same
                // results.
                bundle.putString("type", motoTypes.get(position).getType_name());
                intent.putExtras(bundle);
                setResult(400, intent);
                finish();
            }
        });
        realm = Realm.getInstance(ApplicationRunTime.getAppContext());
        try {
            // An IOException, such as a missing asset, is only printed. If it comes from opening
            // the asset, the adapter is never set and the list stays empty.
            loadType();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init(){
        titlebar_center_text.setText(R.string.publish_type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private PublishSaleTypeAdapter adapter;
    private Realm realm;

    private RealmResults<MotoType> motoTypes;

    public void loadType() throws IOException {
        // Seeding runs only when the table is empty, so the asset is parsed once and later
        // launches read the stored rows.
        if(realm.where(MotoType.class) == null || realm.where(MotoType.class).count() == 0) {
            loadJsonFromStream();
        }
        RealmQuery<MotoType> query = realm.where(MotoType.class);
        motoTypes = query.findAll();
        adapter = new PublishSaleTypeAdapter(this, motoTypes);
        listView.setAdapter(adapter);
    }

    private void loadJsonFromStream() throws IOException {
        // The asset is opened before the transaction starts, so a missing file throws without
        // leaving a transaction open.
        InputStream inputStream = getAssets().open("moto_type.json");
        //开始事务
        realm.beginTransaction();
        try {
            realm.createAllFromJson(MotoType.class, inputStream);
            realm.commitTransaction();
        } catch (IOException e) {
            // On an IOException during parsing, the transaction is cancelled so no partial rows
            // are kept. The finally block closes the stream either way.
            realm.cancelTransaction();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
