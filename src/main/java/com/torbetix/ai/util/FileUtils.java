package com.torbetix.ai.util;

import android.os.Environment;
import android.text.TextUtils;

import com.torbetix.ai.app.base.BaseApp;

import java.io.File;

public class FileUtils {

    /**
     * Both paths are read once, when the class first loads, so BaseApp must already hold a context
     * by then.
     */
    public static String externalDir = Environment.getExternalStorageDirectory().getPath();
    public static String cacheDir = BaseApp.getContext().getCacheDir().getPath();

    /**
     * 删除文件
     *
     * @param file 待删除的文件
     * @return 删除的结果信息 true-删除成功 false-删除失败
     */
    public static boolean deleteFile(File file) {
        if (file != null) {
            // Renames to a timestamp name in the same folder, then deletes that name. If the
            // rename fails, the new path does not exist, delete returns false and the original
            // file stays.
            String path = file.getParent() + File.separator + System.currentTimeMillis();
            File newPath = new File(path);
            file.renameTo(newPath);
            return newPath.delete();
        }
        return false;
    }

    /**
     * 递归删除文件夹及内部的文件
     * 如果是一个文件则直接删除
     *
     * @param file 待删除的文件
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a directory can only be deleted once empty. listFiles returns
        // null on an I/O error, and then only the directory itself is tried.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    deleteRecursively(childFile);
                }
            }
        }
        deleteFile(file);
    }

    /**
     * 创建文件夹
     *
     * @param path 文件夹路径
     * @return true-创建文件夹成功 false-不需要创建文件夹或创建文件夹失败
     */
    public static boolean createDir(String path) {
        // A relative name such as "audio" (AppConst) is a folder under getTspyaiDir().
        File dir = new File(path).isAbsolute() ? new File(path) : new File(getTspyaiDir(), path);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        // Also false when the path already exists, as a file or as a directory.
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return true-文件存在，false-不存在或文件路径为空
     */
    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    public static String getTspyaiDir() {
        String tspyaiDir = "";
        // For example "<external storage>/tspyai" when mounted, else "<app cache>/tspyai". The
        // folder is not created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tspyaiDir = externalDir + "/tspyai";
        } else {
            tspyaiDir = cacheDir + "/tspyai";
        }

        return tspyaiDir;
    }

    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public static String getAudioDir() {
        return getTspyaiDir() + "/audio/";
    }

    /**
     * The app folder itself; the self-update apk is downloaded into it. No trailing separator.
     */
    public static String getUpdateDir() {
        return getTspyaiDir();
    }

    /**
     * Compressed images before upload. Ends with a separator.
     */
    public static String getCacheDir() {
        return getTspyaiDir() + "/cache/";
    }

    /**
     * Downloaded documents. Ends with a separator.
     */
    public static String getDownloadDir() {
        return getTspyaiDir() + "/download/";
    }

    /**
     * Scratch folder of the document reader.
     */
    public static String getTempDir() {
        return getTspyaiDir() + "/temp";
    }

    /**
     * Size of a file in KB (1024 bytes), rounded down; 0 for a missing file.
     */
    public static long getFileSize(File file) {
        return file.length() / 1024;
    }

    /**
     * @param src 源文件
     * @param dst 目标文件
     * @ 移动文件
     *
     * @return 返回移动之后的结果文件
     */
    public static File moveFile(File src, String dst)
     {
         File dstFile = new File(dst);
         // The rename result is ignored, so the returned file may not exist. Renaming also fails
         // across file systems.
         src.renameTo(dstFile);
         return dstFile ;
    }
}
