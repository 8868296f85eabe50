// Stand-in for DKPlayer's ErrorView (the controller's layer shown on a playback error): an empty view.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class ErrorView extends FrameLayout {
    public ErrorView(Context context) {
        super(context);
    }
}
