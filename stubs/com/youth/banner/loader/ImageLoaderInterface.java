// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoaderInterface (Banner 1.4 is not served by any registry).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    /** Shows the image given by path (whatever the banner's image list holds) in imageView. */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
