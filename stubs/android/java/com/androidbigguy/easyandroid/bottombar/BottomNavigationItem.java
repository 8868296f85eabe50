// Stand-in for the easyandroid BottomNavigationItem, written from the app's callers.
package com.androidbigguy.easyandroid.bottombar;

/** One tab of a BottomNavigationBar: an icon and a title. */
public class BottomNavigationItem {

    final int iconRes;
    final String title;

    public BottomNavigationItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
