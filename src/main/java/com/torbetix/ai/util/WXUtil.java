/*
 * Encodes a Bitmap to bytes for WeChat share thumbnails. compressToSize lowers JPEG quality in
 * steps until the output fits a byte limit, and compressPng writes a single lossless PNG,
 * optionally recycling the source.
 */
package com.torbetix.ai.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtil {


    //分享缩率图设置
    public static byte[] compressToSize(Bitmap image, int limitSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // The first attempt is full-quality PNG. Only if that exceeds limitSize does the loop
        // switch to JPEG.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // JPEG qualities tried are 100, 90, …, 20, at most 9 attempts. The loop stops once quality
        // reaches 10 without trying it, so the result may still exceed limitSize.
        while (baos.toByteArray().length > limitSize && quality != 10) {
            baos.reset();//清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;//每次都减少10
        }
        return baos.toByteArray();

    }

    /**
     * 把位图压缩为Png
     *
     * @return
     */
    public static byte[] compressPng(Bitmap image, boolean doRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //1.压缩
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //2.回收
        if (doRecycle) {
            // The bitmap is recycled only after compress has finished, and it must not be drawn or
            // used again.
            image.recycle();
        }
        //3.存储
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

}
