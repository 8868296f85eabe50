// Stand-in for the easyandroid IExpandable (implied by AbstractExpandableItem), written from the app's callers.
package com.androidbigguy.easyandroid.baseadapter.entity;

/** An item that can hold sub-items of type T; getLevel() is its depth in the tree. */
public interface IExpandable<T> {
    int getLevel();
}
