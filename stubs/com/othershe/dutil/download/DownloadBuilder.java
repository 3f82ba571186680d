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

    public DownloadBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The directory the file is saved in.
     */
    public DownloadBuilder path(String path) {
        this.path = path;
        return this;
    }

    /**
     * The file name within the directory.
     */
    public DownloadBuilder name(String name) {
        this.name = name;
        return this;
    }

    /**
     * The number of parts the original downloads in parallel; this stand-in
     * keeps it but downloads in one stream.
     */
    public DownloadBuilder childTaskCount(int childTaskCount) {
        this.childTaskCount = childTaskCount;
        return this;
    }

    public DownloadManger build() {
        return new DownloadManger(url, path, name);
    }
}
