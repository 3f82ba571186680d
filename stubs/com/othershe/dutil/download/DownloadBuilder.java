// Stand-in for com.othershe.dutil.download.DownloadBuilder (DUtil is not served by any registry).
package com.othershe.dutil.download;

import android.content.Context;

public class DownloadBuilder {

    private final Context context;
    private String url;
    private String path;
    private String name;
    private int childTaskCount = 1;

    public DownloadBuilder(Context context) {
        this.context = context;
    }

    /**
     * url
     */
    public DownloadBuilder c(String url) {
        this.url = url;
        return this;
    }

    /**
     * path: the directory the file is saved in.
     */
    public DownloadBuilder b(String path) {
        this.path = path;
        return this;
    }

    /**
     * name: the file name within the directory.
     */
    public DownloadBuilder a(String name) {
        this.name = name;
        return this;
    }

    /**
     * childTaskCount: the number of parts the original downloads in parallel; this stand-in
     * keeps it but downloads in one stream.
     */
    public DownloadBuilder a(int childTaskCount) {
        this.childTaskCount = childTaskCount;
        return this;
    }

    /**
     * build
     */
    public DownloadManger a() {
        return new DownloadManger(url, path, name);
    }
}
