/*
 * Serves as the image loader for both the banner and the image picker libraries, loading each
 * image into its ImageView through Glide.
 */
package com.torbetix.ai.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader implements com.lzy.imagepicker.loader.ImageLoader {
    /**
     * Loads with the application context, so the request is not tied to the lifecycle of one
     * activity.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
