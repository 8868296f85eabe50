// Stand-in for EasyPhotos' camera builder. The host's camera is handed no output file, so the
// FileProvider authority is accepted and not used.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class AlbumBuilder {
    private final Activity activity;

    AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
