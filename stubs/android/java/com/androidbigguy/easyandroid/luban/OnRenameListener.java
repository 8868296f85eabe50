// Stand-in for Luban's rename callback: the compressed file's name for a source path.
package com.androidbigguy.easyandroid.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
