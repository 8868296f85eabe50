// Stand-in for Matisse's image engine: how the picker shows an image.
package com.androidbigguy.easyandroid.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
