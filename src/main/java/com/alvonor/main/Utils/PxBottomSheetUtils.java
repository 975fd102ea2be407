/*
 * Wraps a CardMainMoreBottomSheet as a three-choice picker for image resolution (original, high,
 * standard) and forwards taps and dismissal to one listener. It reuses the card menu's collect,
 * delete and report item ids for the three choices, and showBottomSheet relabels those rows. Calls
 * have to come in order: set the listener and call initBottomSheet, then showBottomSheet, then
 * dismissBottomSheet, because each step uses a field set by the one before.
 */
package com.alvonor.main.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.alvonor.main.R;
import com.alvonor.main.View.BottomSheet.CardMainMoreBottomSheet;

/**
 * 图片分辨率切换BottomSheet 工具类
 */
public class PxBottomSheetUtils {

    private onPxBottomSheetClickListener onPxBottomSheetClickListener;
    private CardMainMoreBottomSheet.Builder cardMainMoreBottomSheet;
    private CardMainMoreBottomSheet sheet;

    /**
     * 设置点击监听
     * @param onPxBottomSheetClickListener
     */
    public void setOnBottomSheetClickListener(PxBottomSheetUtils.onPxBottomSheetClickListener onPxBottomSheetClickListener) {
        this.onPxBottomSheetClickListener = onPxBottomSheetClickListener;
    }

    /**
     * 初始化BottomSheet的方法
     */
    public void initBottomSheet(Activity activity) {
        cardMainMoreBottomSheet = new CardMainMoreBottomSheet.Builder(activity)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dispatches on the clicked item id: the collect row means original, the
                        // delete row means high definition, and the report row means standard;
                        // other ids are ignored.
                        switch (which) {
                            case R.id.activity_card_main_collect_card:// 原图
                                onPxBottomSheetClickListener.onImageYuanTu();
                                break;
                            case R.id.activity_card_main_delete_card:// 高清
                                onPxBottomSheetClickListener.onImageGaoQing();
                                break;
                            case R.id.activity_card_main_report_card:// 标清
                                onPxBottomSheetClickListener.onImageBiaoQing();
                                break;
                            default:
                                break;
                        }
                    }
                });
        cardMainMoreBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener field is read when the event fires, so it has to be set by then or
                // this call throws a NullPointerException.
                onPxBottomSheetClickListener.onDismiss();
            }
        });
    }

    /**
     * 展示BottomSheet的方法
     */
    public void showBottomSheet() {
        // Each call shows a new sheet from the builder and replaces the stored reference, so
        // dismissBottomSheet closes only the most recent sheet.
        sheet = cardMainMoreBottomSheet.show();// 展示出来
        // Makes the divider and the delete and report rows visible, then relabels all three rows
        // as the resolution choices.
        sheet.line.setVisibility(View.VISIBLE);
        sheet.deleteText.setVisibility(View.VISIBLE);
        sheet.reportText.setVisibility(View.VISIBLE);
        sheet.collectText.setText(R.string.image_yuantu);
        sheet.deleteText.setText(R.string.image_gaoqing);
        sheet.reportText.setText(R.string.image_biaoqing);
    }

    /**
     * 关闭Bottomsheet
     */
    public void dismissBottomSheet() {
        // Requires showBottomSheet to have run first; until then sheet is null.
        sheet.dismiss();
    }

    /**
     * BottomSheet点击event接口
     */
    public interface onPxBottomSheetClickListener {
        // 原图
        void onImageYuanTu();
        // 高清
        void onImageGaoQing();
        // 标清
        void onImageBiaoQing();
        // bottomSheet消失
        void onDismiss();
    }
}
