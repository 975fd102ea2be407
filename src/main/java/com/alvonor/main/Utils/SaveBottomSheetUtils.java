/*
 * Wraps a CardMainMoreBottomSheet as a save or don't-save prompt and forwards taps and dismissal
 * to one listener. The collect row means save, the delete row means don't save, and
 * showBottomSheet hides the report row. The listener and initBottomSheet have to come before
 * showBottomSheet, and showBottomSheet before dismissBottomSheet, because each step uses a field
 * set by the one before.
 */
package com.alvonor.main.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alvonor.main.R;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;

/**
 * 保存BottomSheet 工具类
 */
public class SaveBottomSheetUtils {

    private onBottomSheetClickListener onBottomSheetClickListener;
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    private CardMainMoreBottomSheet sheet;

    /**
     * 设置点击监听
     * @param onBottomSheetClickListener
     */
    public void setOnBottomSheetClickListener(SaveBottomSheetUtils.onBottomSheetClickListener onBottomSheetClickListener) {
        this.onBottomSheetClickListener = onBottomSheetClickListener;
    }

    /**
     * 初始化BottomSheet的方法
     */
    public void initBottomSheet(Activity activity) {
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(activity)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the collect and delete ids are handled; any other id, including the
                        // hidden report row's, falls to default and does nothing.
                        switch (which) {
                            case R.id.activity_card_main_collect_card:// 保存
                                onBottomSheetClickListener.onSave();
                                break;
                            case R.id.activity_card_main_delete_card:// 不保存
                                onBottomSheetClickListener.onNotSave();
                                break;
                            default:
                                break;
                        }
                    }
                });
        cardMainMoreBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener must be set before the sheet can be dismissed, or this call throws
                // a NullPointerException.
                onBottomSheetClickListener.onDismiss();
            }
        });
    }

    /**
     * 展示BottomSheet的方法
     */
    public void showBottomSheet() {
        sheet = cardMainMoreBottomSheet.show();// 展示出来
        sheet.deleteText.setVisibility(View.VISIBLE);
        // Hiding the report row leaves only the two choices, which are then relabelled as save and
        // don't save.
        sheet.reportText.setVisibility(View.GONE);
        sheet.collectText.setText(R.string.publish_save);
        sheet.deleteText.setText(R.string.publish_not_save);
    }

    /**
     * 关闭Bottomsheet
     */
    public void dismissBottomSheet() {
        // Closes the sheet stored by the last showBottomSheet call.
        sheet.dismiss();
    }

    /**
     * BottomSheet点击event接口
     */
    public interface onBottomSheetClickListener {
        // 保存
        void onSave();
        // 不保存
        void onNotSave();
        // bottomSheet消失
        void onDismiss();
    }
}
