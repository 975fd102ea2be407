/*
 * Wraps a file as a Retrofit TypedFile with a fixed mime type and, for images, makes a scaled and
 * optionally rotated JPEG copy through ffmpeg. getCompressedFile calls compressOneImage, which
 * reads the source size, picks a pixel budget from the stored compression level and the network
 * type, builds an ffmpeg scale and transpose filter, and runs it asynchronously. When ffmpeg
 * finishes, the DealPictrue callback gets either the failure message or a new QiniuFile for the
 * output, tagged with the caller's index. Output files go to the JImages folder under the app's
 * internal files directory.
 */
package com.alvonor.main.Utils.uploader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.R;
import com.alvonor.main.Utils.ATLog;
import com.alvonor.main.Utils.NetworkUtils;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;
import com.alvonor.main.Utils.ToastUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;

import retrofit.mime.TypedFile;

public class QiniuFile extends TypedFile {

    /**
     * Set only by the ImageItem constructor; the other constructors leave it null.
     */
    private ImageItem imageItem;
    /**
     * Set on this instance in onSuccess. The QiniuFile passed to succeedDeal is a new object, and
     * its value stays 0.
     */
    public long compressedSize = 0;//图片压缩后的大小


    public QiniuFile(ImageItem item){
        super("Image",new File(item.getImagePath()));
        imageItem=item;
    }

    /**
     * Compresses the wrapped file. The result reaches the caller only through dealPictrue, because
     * the File returned by compressOneImage is dropped here.
     */
    public void getCompressedFile(float degree, final OkHttpClient okHttpClient, final QiniuUploader.DealPictrue dealPictrue, final int index){
        compressOneImage(file().getAbsolutePath(),degree, okHttpClient, dealPictrue,index);
    }




    /**
     * 压缩单张图片
     */
    public File compressOneImage(String oldPath,final float degree, final OkHttpClient okHttpClient, final QiniuUploader.DealPictrue dealPictrue, final int index)
    {
        ATLog.e("Image--------compresss","Image--------compresss");

        // The file is created empty and filled later by ffmpeg, so callers must wait for
        // dealPictrue rather than read it on return. If createNewFile throws, ffmpeg does not run,
        // no callback fires, and the unwritten File is returned.
        File file = null;
        try {
            file = new File(getImageFolderPath() + File.separator + System.currentTimeMillis() + ".jpeg");
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            BitmapFactory.Options newOpts = new BitmapFactory.Options();

            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(oldPath, newOpts);// 此时返回bm为空

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationRunTime.getAppContext());
            // The level is 0 when none is stored. Levels 1, 2 and 3 cap the pixel count at
            // 2073600, 777600 and 345600; level 0 uses 777600 on Wi-Fi and 345600 otherwise; any
            // other level keeps the source size.
            int default_pic_compress_level = sharedPreferences.getInt("PicCompressLevel", 0);

            int width_target=newOpts.outWidth,height_target=newOpts.outHeight;

            switch (default_pic_compress_level){
                case 1:{
                    width_target=newOpts.outWidth;
                    height_target=newOpts.outHeight;
                    if(newOpts.outWidth*newOpts.outHeight>2073600){
                        int splite=2073600;
                        // Scaling both sides by the square root of budget/pixels keeps the aspect
                        // ratio and brings the area down to the budget, and the int casts round
                        // down. For a 4000x3000 image at level 2, rate = sqrt(777600/12000000) ≈
                        // 0.2546, giving 1018x763 = 776734 pixels.
                        double rate=Math.sqrt(splite*1.0/(newOpts.outWidth*newOpts.outHeight));//压缩率
                        width_target=(int)(newOpts.outWidth*rate);
                        height_target=(int)(newOpts.outHeight*rate);
                    }
                }break;
                case 2:{
                    width_target=newOpts.outWidth;
                    height_target=newOpts.outHeight;
                    if(newOpts.outWidth*newOpts.outHeight>777600){
                        int splite=777600;
                        double rate=Math.sqrt(splite*1.0/(newOpts.outWidth*newOpts.outHeight));//压缩率
                        width_target=(int)(newOpts.outWidth*rate);
                        height_target=(int)(newOpts.outHeight*rate);
                    }
                }break;
                case 3:{
                    width_target=newOpts.outWidth;
                    height_target=newOpts.outHeight;
                    if(newOpts.outWidth*newOpts.outHeight>345600){
                        int splite=345600;
                        double rate=Math.sqrt(splite*1.0/(newOpts.outWidth*newOpts.outHeight));//压缩率
                        width_target=(int)(newOpts.outWidth*rate);
                        height_target=(int)(newOpts.outHeight*rate);
                    }
                }break;
                case 0:{
                     // Only the exact string "ACCESS_TYPE_WIFI" counts as Wi-Fi; any other network
                     // type gets the smaller budget.
                     if("ACCESS_TYPE_WIFI".equals(NetworkUtils.getNetWorkType())){
                         width_target=newOpts.outWidth;
                         height_target=newOpts.outHeight;
                         if(newOpts.outWidth*newOpts.outHeight>777600){
                             int splite=777600;
                             double rate=Math.sqrt(splite*1.0/(newOpts.outWidth*newOpts.outHeight));//压缩率
                              width_target=(int)(newOpts.outWidth*rate);
                              height_target=(int)(newOpts.outHeight*rate);
                         }
                     }else{
                         width_target=newOpts.outWidth;
                         height_target=newOpts.outHeight;
                         if(newOpts.outWidth*newOpts.outHeight>345600){
                             int splite=345600;
                             double rate=Math.sqrt(splite*1.0/(newOpts.outWidth*newOpts.outHeight));//压缩率
                             width_target=(int)(newOpts.outWidth*rate);
                             height_target=(int)(newOpts.outHeight*rate);
                         }
                     }
                }break;
            }
            String rotated="";
            // The angle is truncated to int, so 90.5 still rotates, while 0, negative angles and
            // other values add no filter. Transpose runs after scale, so the target size is given
            // in the source orientation.
            switch ((int)degree){
                case 90:{//顺时针旋转90度
                    rotated=",transpose=1";
                }break;
                case 180:{//旋转180度
                    rotated=",transpose=2,transpose=2";
                }break;
                case 270:{//逆时针旋转90度
                    rotated=",transpose=2";
                }break;
            }
            // The binary is loaded again on every compression. A failed or unsupported load only
            // shows a toast, and the command below is still tried.
            FFmpeg ffmpeg = loadFFMpegBinary(ApplicationRunTime.getAppContext());
            // Each argument is passed separately below, so paths may contain spaces.
            // -y lets ffmpeg overwrite the empty file created above.
            String scale[]=new String[]{"-i",oldPath,"-vf","scale="+width_target+"x"+height_target+rotated,"-y",file.getAbsolutePath()};
            // For a 1018x763 target and degree 90, the filter is scale=1018x763,transpose=1.
            execFFmpegBinary(ffmpeg,scale,ApplicationRunTime.getAppContext(), okHttpClient, dealPictrue,file,index);
        } catch (IOException e) {

        }
        return file;

    }

    /**
     * Returns the instance from getInstance even when loading fails or is not supported; both
     * cases only show the toast.
     */
    private FFmpeg loadFFMpegBinary(final Context context){
        FFmpeg ffmpeg=null;
        try{
            // The instance comes from the application context. loadBinary reports failure
            // asynchronously through a toast.
            ffmpeg = FFmpeg.getInstance(context.getApplicationContext());

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedExceptionDialog(context);
                }
            });
        }catch (FFmpegNotSupportedException e){
            showUnsupportedExceptionDialog(context);
        }
        return ffmpeg;
    }

    /**
     * Runs the command asynchronously and reports the result to dealPictrue with index: onFailure
     * passes ffmpeg's message to failDeal, and onSuccess passes the output file to succeedDeal. If
     * execute throws FFmpegCommandAlreadyRunningException, it is caught and neither callback is
     * called for this index.
     */
    private void execFFmpegBinary(final FFmpeg ffmpeg,final String[] command, final Context context, final OkHttpClient okHttpClient, final QiniuUploader.DealPictrue dealPictrue, final File file, final int index){
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {


                @Override
                public void onFailure(String s) {
                    ATLog.e("ffmpeg_images", "Started command : ffmpeg " + command + ",progress : " + s);

                    dealPictrue.failDeal(index, s);
                }

                @Override
                public void onSuccess(String s) {
                    // Read once ffmpeg has written the file. Size in whole kilobytes by integer
                    // division, so 1536 bytes gives 1.
                    compressedSize=file.length()/1024;
                    ATLog.e("Image--------compresss","Image--------compresss--length="+compressedSize);
                    // Only a successful compression is uploaded. The new QiniuFile wraps the
                    // ffmpeg output with mime type "Image".
                    dealPictrue.succeedDeal(okHttpClient,index,new QiniuFile(file));
                }

                @Override
                public void onProgress(String s) {
                    ATLog.e("ffmpeg_images", "Started command : ffmpeg " + command + ",progress : " + s);
                }

                @Override
                public void onStart() {
                    ATLog.e("ffmpeg_images", "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    ATLog.e("ffmpeg_images", "Finished command : ffmpeg " + command);
                }

            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // do nothing for now
        }
    }

    private void showUnsupportedExceptionDialog(Context context) {
        // context is the application context, which has no window for a dialog, so the message
        // is a toast.
        ToastUtils.setToast(context.getString(R.string.video_recorder_function_error_tip));

    }



   /**
    * The mime type depends on the constructor: "txt" for (String, int), "Image" for File, String
    * and Uri, and "loc" for (String, String).
    */
   public QiniuFile(String file,int index){
        super("txt",new File(file));

    }

    public QiniuFile(File file){
        super("Image",file);
    }
    public QiniuFile(String file){
        super("Image",new File(file));
    }
    /**
     * Only the URI's path component is used as a local file path; the scheme and authority are
     * dropped.
     */
    public QiniuFile(Uri src){
        super("Image",new File(src.getPath()));
    }

    public QiniuFile(String file,String type){
        super("loc",new File(file));
    }

    /**
     * Returns filesDir/JImages and tries to create the folder when it is missing or when that name
     * is not a directory.
     */
    private String getImageFolderPath()
    {
        String filePath = ApplicationRunTime.getAppContext().getFilesDir().getPath();
        filePath += File.separator + "JImages";
        final File filePathFile = new File(filePath);
        if (!filePathFile.exists() || !filePathFile.isDirectory()) {
            filePathFile.mkdirs();
        }
        return filePath;
    }



}
