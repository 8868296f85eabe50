// Stand-in for the Matisse image picker: hands the choice to the host's picker (ACTION_GET_CONTENT).
package com.androidbigguy.easyandroid.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes.iterator().next().mimeType);
    }

    // The picked file's path, from the file:// Uri the picker returned.
    public static List<String> obtainPathResult(Intent data) {
        // Gives one path, while Matisse returns every pick.
        return Collections.singletonList(data.getData().getPath());
    }
}
