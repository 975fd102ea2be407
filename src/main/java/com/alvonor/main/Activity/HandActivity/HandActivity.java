/*
 * Hosts two tabbed fragments, a sale list and a buy list, switched by a segmented control and kept
 * alive by hiding them rather than replacing them. onCreate finds either fragment by tag in the
 * fragment manager, or adds the sale one, then sets currentFragment to whichever is visible. Each
 * tab switch hides currentFragment and then adds or shows the target. The shared fields position
 * and searchType follow the selected tab. The floating add button uses position to post the
 * matching NotificationCenter event, and the search button passes searchType to
 * HandSearchActivity.
 */
package com.alvonor.main.Activity.HandActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvonor.main.R;
import com.alvonor.main.Utils.AddObserver.NotificationCenter;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

import info.hoang8f.android.segmented.SegmentedGroup;

public class HandActivity extends FragmentActivity{
    @InjectView(R.id.order_segmented)
    SegmentedGroup segmentedGroup;
    /**
     * Class names passed to Fragment.instantiate and reused as fragment tags, so onCreate can find
     * existing instances again by tag after recreation.
     */
    final String[] fragments = { "com.alvonor.main.Activity.Fragment.HandFragment.SaleFragment",
                                 "com.alvonor.main.Activity.Fragment.HandFragment.BuyFragment"};
    /**
     * Selected tab: 0 for sale, 1 for buy; the floating button's click handler reads it.
     */
    private int position = 0;

    /**
     * Search type sent to HandSearchActivity: 4 while the sale tab is selected, 5 for buy.
     */
    private int searchType = 4;

    @OnClick(R.id.titlebar_right_layout)
    void titlebar_right_layout() {
        Intent intent = new Intent(HandActivity.this, HandSearchActivity.class);
        intent.putExtra("search_hand_type", searchType);
        startActivity(intent);
    }

    @OnClick(R.id.titlebar_left_layout)
    void titlebar_left_layout() {
        finish();
    }
    private Fragment currentFragment;
    /**
     * One cached fragment per tab, at the same indexes as fragments; a slot is filled in onCreate
     * or the first time its tab is selected.
     */
    private Fragment[] hidefragments = new Fragment[] {null,null};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand);
        ButterKnife.inject(this);
        ImageView fabIconNew = new ImageView(this);
        fabIconNew.setBackgroundResource(R.drawable.label_menu_add);
        FloatingActionButton.LayoutParams fabIconStarParams = new FloatingActionButton.LayoutParams(getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_size), getResources().getDimensionPixelSize(R.dimen.square_classify_item_menu_size));
        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this).setContentView(fabIconNew, fabIconStarParams).setBackgroundDrawable(R.color.smssdk_transparent).build();
        rightLowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position only ever holds 0 or 1, so every tap posts one of the two events.
                switch (position) {
                    case 0:
                        NotificationCenter.getInstance().postNotification("goToSaleActivity");
                        break;
                    case 1:
                        NotificationCenter.getInstance().postNotification("goToBuyActivity");
                        break;
                }
            }
        });
        segmentedGroup.setTintColor(Color.WHITE, getResources().getColor(R.color.hand_background));
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sale_segmentbutton:
                        position = 0;
                        searchType = 4;
                        if(hidefragments[0] == null){
                            Fragment fragment =  Fragment.instantiate(HandActivity.this, fragments[0]);
                            hidefragments[0] = fragment;
                        }
                        FragmentTransaction transactionone = getSupportFragmentManager().beginTransaction();
                        // isAdded separates the first display, which must add the fragment under
                        // its tag, from later ones that only show it. Adding a fragment that is
                        // already added would throw.
                        if (!hidefragments[0].isAdded()) {
                            transactionone.hide(currentFragment).add(R.id.hand_fragment, hidefragments[0], fragments[0]).commit();
                        }else {
                            transactionone.hide(currentFragment).show(hidefragments[0]).commit();
                        }
                        // currentFragment must point at the visible fragment, because the next
                        // switch hides whatever it points to.
                        currentFragment = hidefragments[0];
                        break;
                    case R.id.buy_segmentbutton:
                        position = 1;
                        searchType = 5;
                        switchFragment();
                        break;
                }
            }
        });
        // The sale fragment is created here, or taken from the restored ones, and stored in
        // hidefragments[0]. Selecting the sale tab then shows this one instead of adding a second.
        hidefragments[0] = getSupportFragmentManager().findFragmentByTag(fragments[0]);
        hidefragments[1] = getSupportFragmentManager().findFragmentByTag(fragments[1]);
        if (hidefragments[0] == null) {
            FragmentTransaction tx = this.getSupportFragmentManager().beginTransaction();
            Fragment fragmentone =  Fragment.instantiate(this, fragments[0]);
            tx.add(R.id.hand_fragment, fragmentone, fragments[0]).commit();
            hidefragments[0] = fragmentone;
        }
        // If the buy fragment was restored and is visible, it becomes current; otherwise the sale
        // fragment does. A wrong choice would make the first tab switch hide the wrong fragment
        // and leave two fragments visible.
        currentFragment = (hidefragments[1] != null && !hidefragments[1].isHidden()) ? hidefragments[1] : hidefragments[0];
    }

    /**
     * Same add-or-show step as the sale case in the listener, applied to slot 1; in this file it
     * is called only from the buy tab.
     */
    public void switchFragment(){
        if(hidefragments[1] == null){
            Fragment fragment =  Fragment.instantiate(HandActivity.this, fragments[1]);
            hidefragments[1] = fragment;
        }
        FragmentTransaction transactiontwo = this.getSupportFragmentManager().beginTransaction();
        if (!hidefragments[1].isAdded()) {
            transactiontwo.hide(currentFragment).add(R.id.hand_fragment, hidefragments[1], fragments[1]).commit();
        }else{
            transactiontwo.hide(currentFragment).show(hidefragments[1]).commit();
        }
        currentFragment = hidefragments[1];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears segmentedGroup once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
