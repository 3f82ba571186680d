/*
 * Lazily created singleton that records download tasks keyed by URL and starts them on request.
 * addTask fills in a default save folder under external storage and a file name taken from the
 * URL, wraps them in a FilePoint and stores a DownloadTask. startTasks starts only URLs that were
 * added before. The task map is one plain HashMap shared by every caller of the instance.
 */
package com.torbetix.ai.util.download;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/* 单例
 * 下载任务管理器*/
public class DownloadManager {
    private static DownloadManager instance;
    /*保存下载任务*/
    private Map<String,DownloadTask> tasks=new HashMap<>();
    private String saveDir;

    /*拿到下载文件保存文件夹位置*/
    private String getSaveDir(){
        // The default folder is built once and cached in saveDir for later calls.
        if (TextUtils.isEmpty(saveDir)) {
            saveDir=Environment.getExternalStorageDirectory().getAbsolutePath()
                    +File.separator+"icheny"+File.separator;/*文件保存绝对路径*/
        }
        return saveDir;
    }

    public static DownloadManager getInstance() {
        if (instance==null) {
            synchronized (DownloadManager.class) {
                // Checked again inside the lock so two threads that both passed the first check do
                // not each build a manager.
                if (instance==null) {
                    instance=new DownloadManager();
                }
            }
        }
        return instance;
    }

    /***
     *  根据url拿到文件名字
     * @return 文件名字
     */
    public  String getFileName(String url){
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 添加下载任务
     * @param url 目标链接地址
     * @param saveDir 文件保存位置  可null
     * @param saveName 文件保存名字  可null，但建议指定
     */
    public void addTask(String url,String saveDir,String saveName,DownloadListner listener){
        if (TextUtils.isEmpty(saveDir)) {
            saveDir=getSaveDir();
        }
        if (TextUtils.isEmpty(saveName)) {
            saveName=getFileName(url);
        }
        FilePoint point=new FilePoint(url,saveDir,saveName);
        DownloadTask downloadTask=new DownloadTask(point,listener);
        // Adding the same URL again replaces the earlier task in the map.
        tasks.put(url,downloadTask);
    }

    /*启动下载任务*/
    public void startTasks(String... urls){
        for (String url : urls) {
            // URLs never passed to addTask are skipped without error.
            if (tasks.containsKey(url)) {//当前map集合中的所有的key(urls)
                tasks.get(url).start();//启动指定任务
            }
        }
    }
}
