/*
 * Three independent image helpers: re-encode a Bitmap as JPEG until it fits a size in KB, decode a
 * file downscaled toward 480x800, and write a Bitmap to disk as full-quality JPEG.
 */
package com.torbetix.ai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */

public class CompreImgUtils {

    /**
     * 把图片按JPEG压缩到不大于targetSize(KB)，返回压缩后的Bitmap
     *
     * @param image
     * @return Bitmap
     */
    public static Bitmap compressToSize(Bitmap image, int targetSize) {
        // targetSize is in KB. Quality starts at 100 and drops by 10 per pass until the whole-KB
        // count fits, so 1500 bytes counts as 1 KB, or until quality 0, whose result is kept
        // even if it is still larger.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // The first pass is at full quality, so an image already within targetSize is encoded only
        // once.
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 循环判断压缩后图片是否大于targetSize(KB),大于继续压缩
        while (baos.toByteArray().length / 1024 > targetSize && quality > 0) {    // 重置baos即清空baos
            // compress appends to the stream, so without the reset each pass would add to the
            // previous bytes and the size check could never drop.
            baos.reset();
            quality -= 10;

            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // 把压缩后的数据重新解码为Bitmap
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The result is a new Bitmap decoded from the final JPEG bytes, not the one passed in.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * First decodes only the bounds to read the size, then decodes again with inSampleSize set to
     * the integer ratio of the longer side to its target. For example, 1920x1080 gives 1920/480 =
     * 4 and 1080x2400 gives 2400/800 = 3; square images or ones within the targets use 1.
     */
    public static Bitmap decodeSampledBitmap(String picPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int targetHeight = 800;// 目标高度
        int targetWidth = 480;// 目标宽度
        int sampleSize = 1;
        if(w > h && w > targetWidth){
            sampleSize = (int) (w / (float) targetWidth);
        } else if(w < h && h > targetHeight){
            sampleSize = (int) (options.outHeight / (float) targetHeight);
        }
        // Keeps the sample size at least 1.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        return BitmapFactory.decodeFile(picPath, options);
    }

    /**
     * savePath is joined to saveImgName without a separator, so it must end with one; any existing
     * file at that path is deleted first, the full path is returned, and stream errors propagate
     * as IOException.
     */
    public static String saveBitmap(Bitmap mBitmap, String savePath, String saveImgName) throws IOException {
        File filePic;
        File savePathFile = new File(savePath);
        if (!savePathFile.exists()) {
            savePathFile.mkdirs();
        }
        savePath = savePath + saveImgName;
        File f = new File(savePath);
        f.delete();

        filePic = new File(savePath);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePic));
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return savePath;
    }
}
