/*
 * Handles local image files: it maps a remote URL to a local path in PathUtil's image directory,
 * re-encodes a picked image as JPEG into the app's files directory, and decodes a downscaled,
 * rotated Bitmap. compressOneImage writes into the folder from getImageFolderPath, which creates
 * the JImages folder when it is missing. compressOneImageByBitmap picks a pixel budget from a
 * stored compression level or the network type, then passes the target size to
 * calculateInSampleSize before decoding. Nothing is kept between calls.
 */
package com.alvonor.main.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.preference.PreferenceManager;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Utils.PublishCardUtils.ImageResourse.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String getImagePath(String remoteUrl) {

        // Takes everything after the last slash; a URL with no slash gives lastIndexOf -1, so the
        // whole string becomes the name.
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1,
                remoteUrl.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
        EMLog.d("msg", "image path:" + path);
        return path;
    }

    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1,
                thumbRemoteUrl.length());
        // The "th" prefix keeps a thumbnail's file apart from a full image of the same name.
        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }

    /**
     * 压缩一张图片
     * @param item
     * @return
     */
    public static File compressOneImage(ImageItem item)
    {
        ATLog.e("Image--------compresss","Image--------compresss");
        Bitmap image = BitmapFactory.decodeFile(item.getImagePath());
        // An image that cannot be decoded returns null before any file is created.
        if (image == null)
        {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        File uri = null;
        FileOutputStream outStream = null;
        try
        {

            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;

            // The loop runs while the output is over 1024 KB and options is at least 45; quality
            // steps 100, 90 and so on down to 40, so a still-large image is written at quality 40.
            while( (1.0 * baos.toByteArray().length / 1024) > 1024 &&options >= 45
                    )
            {
                //循环判断如果压缩后图片是否大于1M,大于继续压缩
                baos.reset();//重置baos即清空baos
                options -= 10;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

            }

            // Names the file from the current time in milliseconds, with a .jpeg extension, in the
            // JImages folder.
            uri = new File(getImageFolderPath()+File.separator+System.currentTimeMillis()+".jpeg");
            uri.createNewFile();
            outStream=new FileOutputStream(uri);

            baos.writeTo(outStream);
            ATLog.e("Image---data","height = " + image.getHeight() +", width = " + image.getWidth());
            baos.flush();
            outStream.flush();

            baos.close();
            outStream.close();

        } catch (IOException e)
        {
            ATLog.e("Image--------compresss", "write failed: " + e.getMessage());
            // On an I/O error the partly written file is deleted and null is returned, so callers
            // get null both for undecodable input and for write failures.
            if (uri != null)
            {
                uri.delete();
            }
            uri = null;
        } finally
        {
            // Closing again here covers the case where an exception skipped the close inside the
            // try block.
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                } catch (IOException ignored)
                {
                }
            }
        }
        // The source bitmap is recycled after the try block, so only the File comes back to the
        // caller.
        image.recycle();
        return uri;
    }

    /**
     * 压缩一张图片
     * @return
     */
    public static Bitmap compressOneImageByBitmap(String ImagePath,float degree)
    {
        BitmapFactory.Options options=new BitmapFactory.Options();
        // The first decode reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(ImagePath, options);

        int nowTime = PreferenceManager.getDefaultSharedPreferences(
                ApplicationRunTime.getAppContext()).getInt(
                "PicCompressLevel", 0);
        // A stored PicCompressLevel of 0, which is also the default when unset, means choose by
        // network: level 2 on Wi-Fi and level 3 otherwise; any other stored value is used as the
        // level.
        int level = nowTime == 0? ("ACCESS_TYPE_WIFI".equals(NetworkUtils.getNetWorkType()) ? 2 : 3) : nowTime;
        double ratio =  1.0;
        // Levels 1, 2 and 3 have pixel budgets of 2073600, 777600 and 345600. The ratio is an
        // integer quotient because the division happens before the cast. For a 4000x3000 image at
        // level 2, 12000000/777600 gives 15, so the target is about 1032x774. Levels outside 1 to
        // 3 leave ratio at 1.
        switch (level){
            case 1 :
                if(options.outWidth*options.outHeight>2073600)
                {
                    ratio = (double)(options.outWidth*options.outHeight/2073600);
                }
                break;
            case 2 :
                if(options.outWidth*options.outHeight>777600)
                {
                    ratio = (double)(options.outWidth*options.outHeight/777600);
                }
                break;
            case 3 :
                if(options.outWidth*options.outHeight>345600)
                {
                    ratio = (double)(options.outWidth*options.outHeight/345600);
                }
                break;
            default:break;

        }
        // If the pixel count is within budget, or the quotient is 1 (fewer than twice the budget),
        // no sample size is set and the image decodes at full size.
        if(ratio>1)
        {
            options.inSampleSize= calculateInSampleSize(options, (int) (options.outWidth /Math.sqrt(ratio)),
                    (int) (options.outHeight /Math.sqrt(ratio)));
            ATLog.e("图片处理","options.inSampleSize="+options.inSampleSize+",options.outWidth="+options.outWidth
                    +",options.outHeight="+options.outHeight);
            ATLog.e("图片处理","request----options.outWidth="+(int) (options.outWidth /Math.sqrt(ratio))+",options.outHeight="
                    +(int) (options.outHeight /Math.sqrt(ratio)));
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap=BitmapFactory.decodeFile(ImagePath, options);
        if (bitmap == null)
        {
            return null;
        }

        ATLog.e("图片处理","decodeFile---bitmap.getWidth="+bitmap.getWidth()+",bitmap.getHeight="+bitmap.getHeight());



        Matrix matrix = new Matrix();
        // Rotates the decoded bitmap by degree; createBitmap with filtering enabled produces the
        // rotated result that is returned.
        matrix.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ATLog.e("图片处理", "postRotate---bitmap.getWidth="+bitmap.getWidth()+",bitmap.getHeight="+bitmap.getHeight());

        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Raises the divisor until either dimension divided by it is no longer above the request,
        // then adds one more if it is over 1. For 4000x3000 with a 1032x774 request, the loop
        // stops at 4 (4000/4 = 1000) and the result is 5. The decoder rounds this down to a power
        // of two, so 5 decodes at a quarter per side.
        while ((width / inSampleSize) > reqWidth
                && (height / inSampleSize) > reqHeight) {
            inSampleSize++;
        }
        if (inSampleSize>1)
            inSampleSize++;

        return inSampleSize;
    }

    /**
     * 判断压缩率
     */
    private  static int compressQuality(String ImagePath)
    {
        int quality = 100;
        File file_image = new File(ImagePath);
        if(file_image.exists())
        {
            // Files over 1024 KB get a quality of 100 times 1024 over the size in KB, with a floor
            // of 45: 2048 KB gives 50, while 4096 KB gives 25, which is raised to 45. A missing
            // file returns 100.
            if(file_image.length()/1024>1024)
            {
                //大于1M，進行压缩
                quality = (int)(100.0*(1024.0/(file_image.length()/1024)));
                ATLog.e("Image--compress","first-----quality = " + quality);
            }
            if(quality<45){
                quality=45;
            }
        }
        ATLog.e("Image--compress","last-----quality = " + quality);
        return quality;
    }

    /**
     * 得到图片文件夹路径
     * @return
     */
    private static String getImageFolderPath()
    {
        // Images go in a JImages subfolder of the app's private files directory, which is created
        // when absent.
        String path = ApplicationRunTime.getAppContext().getFilesDir().getPath();
        path += File.separator + "JImages";

        File file = new File(path);
        if(!file.exists() || !file.isDirectory())
        {
            file.mkdirs();
        }
        return path;
    }
}
