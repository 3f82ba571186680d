// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader (Banner 1.4 is not served by any registry).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loader for banners shown in plain ImageViews; subclasses only display the image. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
