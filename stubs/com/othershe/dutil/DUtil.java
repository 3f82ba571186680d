// Stand-in for com.othershe.dutil.DUtil (DUtil is not served by any registry): entry point of the download builder.
package com.othershe.dutil;

import android.content.Context;

import com.othershe.dutil.download.DownloadBuilder;

public class DUtil {

    public static DownloadBuilder init(Context context) {
        return new DownloadBuilder(context);
    }
}
