// Stand-in for the easyandroid banner click listener, written from the app's callers.
package com.androidbigguy.easyandroid.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
