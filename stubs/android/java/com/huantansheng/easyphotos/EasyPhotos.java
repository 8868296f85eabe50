// Stand-in for EasyPhotos: opens the host's camera (MediaStore.ACTION_IMAGE_CAPTURE) for a result.
package com.huantansheng.easyphotos;

import android.app.Activity;

public class EasyPhotos {
    public static AlbumBuilder createCamera(Activity activity) {
        return new AlbumBuilder(activity);
    }
}
