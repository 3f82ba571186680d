/*
 * Measures and clears the app's cache: the internal cache directory always, the external one only
 * when external storage reports mounted. Sizes are summed recursively over every file and
 * formatted in 1024-based units with two decimals.
 */
package com.torbetix.ai.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CleanDataUtils {
    /**
     * size is in bytes; the smallest unit whose value is below 1024 is chosen, rounding half up.
     * For example, 1572864 gives 1536 K, which is 1.5 M, so "1.50M"; 512 gives "0.50K".
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024.0D;
        double megaByte = kiloByte / 1024.0D;
        if (megaByte < 1.0D) {
            BigDecimal kiloResult = new BigDecimal(Double.toString(kiloByte));
            return kiloResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        } else {
            double gigaByte = megaByte / 1024.0D;
            if (gigaByte < 1.0D) {
                BigDecimal megaResult = new BigDecimal(Double.toString(megaByte));
                return megaResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
            } else {
                double teraByte = gigaByte / 1024.0D;
                if (teraByte < 1.0D) {
                    BigDecimal gigaResult = new BigDecimal(Double.toString(gigaByte));
                    return gigaResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                } else {
                    // Terabytes have no larger unit, so values of 1024 T and above stay in T.
                    BigDecimal teraResult = new BigDecimal(teraByte);
                    return teraResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                }
            }
        }
    }

    public static void clearCache(Context context) {
        deleteFile(context.getCacheDir());
        if (Environment.getExternalStorageState().equals("mounted")) {
            deleteFile(context.getExternalCacheDir());
        }

    }

    /**
     * Deletes depth-first so each directory is empty before its own delete; the first child that
     * fails stops the walk and returns false, leaving the rest in place.
     */
    private static boolean deleteFile(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();

            for(int i = 0; i < children.length; ++i) {
                boolean success = deleteFile(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return file.delete();
    }

    /**
     * Adds the length of every regular file beneath the directory; an exception while listing is
     * printed and the sum so far is returned.
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0L;

        try {
            File[] files = file.listFiles();

            for(int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    size += getFileSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFileSize(context.getCacheDir());
        // 检测外部储存器是否已挂载
        if (Environment.getExternalStorageState().equals("mounted")) {
            long externalCacheSize = getFileSize(context.getExternalCacheDir());
            cacheSize += externalCacheSize;
        }

        return formatSize(cacheSize);
    }
}
