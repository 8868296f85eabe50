// Stand-in for DKPlayer's PrepareView (the controller's layer shown before playback starts): an empty view.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class PrepareView extends FrameLayout {
    public PrepareView(Context context) {
        super(context);
    }
}
