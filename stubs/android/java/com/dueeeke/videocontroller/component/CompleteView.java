// Stand-in for DKPlayer's CompleteView (the controller's layer shown when playback ends): an empty view.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class CompleteView extends FrameLayout {
    public CompleteView(Context context) {
        super(context);
    }
}
