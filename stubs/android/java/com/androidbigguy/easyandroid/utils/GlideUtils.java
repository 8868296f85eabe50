// Stand-in for the easyandroid GlideUtils, written from the app's callers.
package com.androidbigguy.easyandroid.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /** Loads a file path or URL into imageView. */
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /** Loads url into imageView with rounded corners. */
    public static void loadRoundCircleImage(Context context, String url, ImageView imageView) {
        int radius = (int) (8 * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }
}
