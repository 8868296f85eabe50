// Stand-in for the easyandroid banner Transformer, written from the app's callers.
package com.androidbigguy.easyandroid.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page animations for Banner.setBannerAnimation. */
public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;

    /** Pages shrink and fade as they move away from the centre. */
    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) / 2));
        }
    }
}
