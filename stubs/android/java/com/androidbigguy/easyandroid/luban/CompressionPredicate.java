// Stand-in for Luban's filter: true when the image at the path should be compressed.
package com.androidbigguy.easyandroid.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
