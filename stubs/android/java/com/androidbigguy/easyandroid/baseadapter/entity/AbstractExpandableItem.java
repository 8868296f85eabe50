// Stand-in for the easyandroid AbstractExpandableItem, written from the app's callers.
package com.androidbigguy.easyandroid.baseadapter.entity;

/** Base of expandable items; subclasses say their level. */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
}
