/*
 * Uploads local files one at a time to the server's /upload endpoint as multipart token-plus-file
 * requests, and reports each result and the end of the batch to an UploadListener. uploadFiles
 * starts at an index. For ordinary indexes the file goes to QiniuFile.getCompressedFile along with
 * dealPictrue; succeedDeal uploads the file it is given, and its onNext moves on to the next
 * index, so files go out strictly in order. Index -1 and the two log methods send the first file
 * as it is, without that step. Every listener callback runs on the Android main thread.
 */
package com.alvonor.main.Utils.uploader;

import com.google.gson.JsonElement;
import com.alvonor.main.Application.Request;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.NetworkUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.Bimp;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;
import com.squareup.okhttp.OkHttpClient;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class QiniuUploader {
    /**
     * Base endpoint for both Retrofit interfaces below, which POST to "/" relative to it.
     */
    static final String UploadUrl = Request.apiHost + "/upload";
    /**
     * These three values are used only to build QiniuToken, whose uploadToken() supplies the token
     * part of every request.
     */
    static final String UploadAccessKey = "YOUR_QINIU_ACCESS_KEY";
    static final String UploadSecretKey = "YOUR_QINIU_SECRET_KEY";
    static final String UploadScope = "jichedang";

    /**
     * Indexes reported to the listener are positions in this list. The list constructor keeps the
     * caller's list itself, so later changes to that list shift those positions.
     */
    private LinkedList<QiniuFile> qiniuFiles;
    private QiniuToken qiniuToken;
    /**
     * Each public entry method overwrites this field, and callbacks read it only when they fire.
     * Starting a second upload on the same instance therefore routes the first upload's pending
     * callbacks to the new listener.
     */
    private UploadListener uploadListener;

    public QiniuUploader(QiniuFile theQiniuFile) {
        qiniuFiles = new LinkedList<QiniuFile>();
        qiniuFiles.add(theQiniuFile);
        qiniuToken = new QiniuToken(UploadScope, UploadSecretKey, UploadAccessKey);
    }

    public QiniuUploader(LinkedList<QiniuFile> theQiniuFiles) {
        qiniuFiles = theQiniuFiles;
        qiniuToken = new QiniuToken(UploadScope, UploadSecretKey, UploadAccessKey);
    }

    public void uploadFiles(UploadListener theUploadListener) {
        uploadListener = theUploadListener;
        uploadOneFile(0);
    }

    /**
     * An index of -1 uploads only the first file, uncompressed, and does not continue. Any other
     * index starts the ordered chain there and skips earlier files.
     */
    public void uploadFiles(final UploadListener theUploadListener, int index) {
        uploadListener = theUploadListener;
        uploadOneFile(index);
    }

    /**
     * 传入的是文本:类型应该是比如txt
     */
    public void uploadOneFile(final UploadListener theUploadListener) {
        uploadListener = theUploadListener;

        // Each call builds its own client with a 60000 ms (60 s) read timeout.
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        // For this network type nothing is sent; index 0 is reported with a Throwable that has no
        // message.
        if ("ACCESS_TYPE_OTHER".equals(NetworkUtils.getNetWorkType())) {
            uploadListener.onOneFileError(0, new Throwable());
        } else {
            RestAdapter upload = new RestAdapter.Builder().setClient(new OkClient(client)).setEndpoint(UploadUrl).build();
            // The key part is "android_log_" followed by the current epoch milliseconds and
            // ".log", so two calls in the same millisecond get the same key.
            upload.create(txtUpload.class).txtUpload(qiniuToken.uploadToken(), qiniuFiles.get(0), "android_log_" + System.currentTimeMillis() + ".log").observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<JsonElement>() {
                @Override
                public void onCompleted() {
                    // Completion is reported here only for a one-file list; with more files, the
                    // chain started by onNext reports it.
                    if (1 == qiniuFiles.size()) {
                        uploadListener.onAllFilesCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ATLog.e("Upload-error", "error=" + e.toString());
                    uploadListener.onOneFileError(0, e);
                }

                @Override
                public void onNext(JsonElement jsonElement) {
                    uploadListener.onOneFileCompleted(0, qiniuFiles.get(0).compressedSize, jsonElement.getAsJsonObject().get("key").getAsString());
                    // With a one-file list this returns at once, because 1 equals the size and is
                    // not 0. With more files it continues at index 1 through the compression path.
                    uploadOneFile(1);
                }
            });
        }
    }

    /**
     * 上传行程日志
     */
    public void
    uploadOneRidingFile(final UploadListener theUploadListener, String ridingLogFileName) {
        uploadListener = theUploadListener;
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        if ("ACCESS_TYPE_OTHER".equals(NetworkUtils.getNetWorkType())) {
            uploadListener.onOneFileError(0, new Throwable());
        } else {
            RestAdapter upload = new RestAdapter.Builder().setClient(new OkClient(client)).setEndpoint(UploadUrl).build();
            // Same flow as the log upload above, except that the caller's file name becomes the
            // key part.
            upload.create(txtUpload.class).txtUpload(qiniuToken.uploadToken(), qiniuFiles.get(0), ridingLogFileName).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<JsonElement>() {
                @Override
                public void onCompleted() {
                    if (1 == qiniuFiles.size()) {
                        uploadListener.onAllFilesCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ATLog.e("Upload-error", "error=" + e.toString());
                    uploadListener.onOneFileError(0, e);
                }

                @Override
                public void onNext(JsonElement jsonElement) {
                    uploadListener.onOneFileCompleted(0, qiniuFiles.get(0).compressedSize, jsonElement.getAsJsonObject().get("key").getAsString());
                    uploadOneFile(1);
                }
            });
        }
    }

    private void uploadOneFile(int index) {
        // When index equals a non-zero size this returns silently: the last file's onCompleted in
        // succeedDeal (index + 1 == size) already reports completion, so reporting here would
        // report it twice.
        if (index == qiniuFiles.size()) {
            // 没有文件要传时也报告完成
            if (index == 0) uploadListener.onAllFilesCompleted();
            return;
        }

        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        if ("ACCESS_TYPE_OTHER".equals(NetworkUtils.getNetWorkType())) {
            // -1 is mapped to 0 because that mode works only on the first file.
            uploadListener.onOneFileError(index == -1 ? 0 : index, new Throwable());
        } else if (index == -1) {
            RestAdapter upload = new RestAdapter.Builder().setClient(new OkClient(client)).setEndpoint(UploadUrl).build();
            upload.create(upload.class).upload(qiniuToken.uploadToken(), qiniuFiles.get(0)).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<JsonElement>() {
                @Override
                public void onCompleted() {
                    if (1 == qiniuFiles.size()) {
                        uploadListener.onAllFilesCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ATLog.e("Upload-error", "error=" + e.toString());
                    uploadListener.onOneFileError(0, e);
                }

                @Override
                public void onNext(JsonElement jsonElement) {
                    // Unlike succeedDeal, this does not call uploadOneFile, so the batch ends
                    // after file 0.
                    uploadListener.onOneFileCompleted(0, qiniuFiles.get(0).compressedSize, jsonElement.getAsJsonObject().get("key").getAsString());
                }
            });
        } else {
            // The upload itself starts only once dealPictrue's succeedDeal is called with the
            // prepared file.
            dealPictrue.toDeal(client, index);
        }
    }

    private DealPictrue dealPictrue = new DealPictrue() {
        @Override
        public void succeedDeal(OkHttpClient client, final int index, QiniuFile theQiniuFile) {
            RestAdapter upload = new RestAdapter.Builder().setClient(new OkClient(client)).setEndpoint(UploadUrl).build();
            upload.create(upload.class).upload(qiniuToken.uploadToken(), theQiniuFile).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<JsonElement>() {
                @Override
                public void onCompleted() {
                    // RxJava delivers onNext before onCompleted. With 3 files, index 2's onNext
                    // reports the file and calls uploadOneFile(3), which returns silently; then
                    // this check (2 + 1 == 3) fires onAllFilesCompleted.
                    if (index + 1 == qiniuFiles.size()) {
                        uploadListener.onAllFilesCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ATLog.e("Upload-error", "error=" + e.toString());
                    // No further index is attempted after an error, so later files in the list
                    // stay unsent.
                    uploadListener.onOneFileError(index, e);
                }

                @Override
                public void onNext(JsonElement jsonElement) {
                    // The size comes from the list entry at index, not from the theQiniuFile
                    // argument. The path is the "key" string from the server's JSON reply.
                    uploadListener.onOneFileCompleted(index, qiniuFiles.get(index).compressedSize, jsonElement.getAsJsonObject().get("key").getAsString());
                    uploadOneFile(index + 1);
                }
            });
        }

        @Override
        public void failDeal(int index, String msg) {
            // 压缩失败不上传，同没有网络时一样报告出错
            uploadListener.onOneFileError(index, new Throwable(msg));
        }

        @Override
        public void toDeal(OkHttpClient client, int index) {
            // 只有选图列表里同一位置的那张图带旋转角度；视频封面、头像、截图等其他文件不旋转
            ImageItem item = index < Bimp.selectBitmap.size() ? Bimp.selectBitmap.get(index) : null;
            qiniuFiles.get(index).getCompressedFile(item != null && qiniuFiles.get(index).file().getPath().equals(item.getImagePath()) ? item.getDegree() : 0, client, dealPictrue, index);
        }
    };

    /**
     * toDeal starts preparing the file at an index; succeedDeal and failDeal are the two outcomes
     * that carry the same index back.
     */
    public interface DealPictrue {
        void succeedDeal(OkHttpClient client, int index, QiniuFile qiniuFile);

        void failDeal(int index, String e);

        void toDeal(OkHttpClient client, final int index);
    }

    /**
     * index is a list position, or 0 for the single-file modes; path is the "key" returned by the
     * server.
     */
    public interface UploadListener {
        void onOneFileCompleted(int index, long compressedSize, String path);

        void onOneFileError(int index, Throwable error);

        void onAllFilesCompleted();
    }

    private interface upload {
        @Multipart
        @POST("/")
        Observable<JsonElement> upload(@Part("token") String token, @Part("file") TypedFile file);
    }

    /**
     * Same multipart call as upload, plus a key part carrying a name chosen by the caller.
     */
    private interface txtUpload {
        @Multipart
        @POST("/")
        Observable<JsonElement> txtUpload(@Part("token") String token, @Part("file") TypedFile file, @Part("key") String key);
    }
}
