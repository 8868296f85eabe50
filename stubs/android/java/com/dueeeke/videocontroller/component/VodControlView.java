// Stand-in for DKPlayer's on-demand control bar: a SeekBar (id seekBar) and a bottom progress bar.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dueeeke.videocontroller.R;

public class VodControlView extends FrameLayout {
    private final ProgressBar bottomProgress;

    public VodControlView(Context context) {
        super(context);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(R.id.seekBar);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgress.setVisibility(View.GONE);
        addView(bottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void showBottomProgress(boolean show) {
        bottomProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
