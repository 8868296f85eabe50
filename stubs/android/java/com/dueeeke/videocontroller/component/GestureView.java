// Stand-in for DKPlayer's GestureView (the controller's layer showing seek/volume gestures): an empty view.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout {
    public GestureView(Context context) {
        super(context);
    }
}
