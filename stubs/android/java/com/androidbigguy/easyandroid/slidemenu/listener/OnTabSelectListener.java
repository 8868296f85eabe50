// Stand-in for the easyandroid tab listener, written from the app's callers.
package com.androidbigguy.easyandroid.slidemenu.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
