/*
 * Describes one download: the URL to fetch, the folder to save into and the file name. The values
 * are fixed when the object is built, and DownloadTask reads them through the getters.
 */
package com.torbetix.ai.util.download;

/* 下载任务描述：链接地址、保存文件夹、保存文件名 */
public class FilePoint {
    private String url;
    /**
     * The folder the file is saved in; the file itself is filePath + fileName.
     */
    private String filePath;
    private String fileName;

    public FilePoint(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
