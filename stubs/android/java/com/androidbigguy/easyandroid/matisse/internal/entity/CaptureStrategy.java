// Stand-in for Matisse's capture settings (public storage flag and FileProvider authority).
package com.androidbigguy.easyandroid.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
