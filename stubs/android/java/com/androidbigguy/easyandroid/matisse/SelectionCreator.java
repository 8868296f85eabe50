// Stand-in for Matisse's selection options. The host's picker has no counters, thumbnails, capture
// button or original-size switch, so those options are accepted and not used.
package com.androidbigguy.easyandroid.matisse;

import android.app.Activity;
import android.content.Intent;

import com.androidbigguy.easyandroid.matisse.engine.ImageEngine;
import com.androidbigguy.easyandroid.matisse.internal.entity.CaptureStrategy;

public class SelectionCreator {
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

    SelectionCreator(Activity activity, String mimeType) {
        this.activity = activity;
        intent.setType(mimeType);
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    /**
     * Sets only single versus multiple choice, so the system picker has no count limit when
     * maxSelectable is above 1; Matisse itself caps the selection at maxSelectable.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    /**
     * Opens the system's ACTION_GET_CONTENT picker, not Matisse's own picker screen.
     */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
