/*
 * Captures one photo through the system camera: onCreate names a timestamped .jpg in the app's
 * external Pictures directory, passes it to the camera as the output file and remembers the path,
 * onSaveInstanceState carries that path through recreation, and onActivityResult hands it back on
 * success. The activity finishes whenever the camera returns, with or without a picture.
 */
package com.alvonor.main.Activity.PublishActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照：交给相机把照片存到应用的 Pictures 目录，拍好后以结果码 800 返回，"path" 为照片路径；
 * 取消拍照时不带结果关闭
 */
public class PublishCameraActivity extends Activity {

    private static final int TAKE_PICTURE = 1;

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity was recreated while the camera was already open, so
        // only the path is restored; starting the camera again here would begin a second capture.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            return;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        path = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(800, intent);
        }
        finish();
    }
}
