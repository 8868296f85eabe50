// Stand-in for the easyandroid MultiItemEntity, written from the app's callers.
package com.androidbigguy.easyandroid.baseadapter.entity;

public interface MultiItemEntity {
    int getItemType();
}
