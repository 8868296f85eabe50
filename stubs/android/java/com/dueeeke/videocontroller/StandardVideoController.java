// Stand-in for DKPlayer's standard controller: a FrameLayout holding the added control components.
// Orientation, seeking, gesture and cutout settings have no effect in the stand-in.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {
    public StandardVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(View... components) {
        for (View component : components) {
            addView(component);
        }
    }

    public void setEnableOrientation(boolean enable) {
    }

    public void setCanChangePosition(boolean canChangePosition) {
    }

    public void setGestureEnabled(boolean enable) {
    }

    public void setAdaptCutout(boolean adaptCutout) {
    }
}
