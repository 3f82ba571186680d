// Stand-in for ImagePicker's com.lzy.imagepicker.loader.ImageLoader (ImagePicker is not served by any registry).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/** How the picker shows the image files; the app hands in its own (Glide) implementation. */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
