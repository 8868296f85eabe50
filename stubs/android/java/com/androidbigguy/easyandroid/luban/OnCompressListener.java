// Stand-in for Luban's compression callback.
package com.androidbigguy.easyandroid.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
