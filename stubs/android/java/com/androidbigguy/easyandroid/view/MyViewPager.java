// Stand-in for the easyandroid MyViewPager, written from the app's callers: a plain ViewPager.
package com.androidbigguy.easyandroid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
