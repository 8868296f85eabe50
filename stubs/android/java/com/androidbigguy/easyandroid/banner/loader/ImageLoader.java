// Stand-in for the easyandroid banner image loader, written from the app's callers.
package com.androidbigguy.easyandroid.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Puts one banner image (path is what was passed to Banner.setImages) into the banner's image view. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view that shows one banner page. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
