// Stand-in for the version-check library's download builder: fetches the version info, shows the
// caller's dialogs, downloads the APK and hands it to the system installer.
package com.androidbigguy.easyandroid.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidbigguy.easyandroid.R;
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.OnCancelListener;
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {
    private final String requestUrl;
    private final RequestVersionListener requestListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private String downloadAPKPath;
    private boolean forceRedownload;
    private OnCancelListener onCancelListener;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;

    DownloadBuilder(String requestUrl, RequestVersionListener requestListener) {
        this.requestUrl = requestUrl;
        this.requestListener = requestListener;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    public void excuteMission(final Context context) {
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(requestUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    final String message = response.code() + " " + response.message();
                    main.post(() -> requestListener.onRequestVersionFailure(message));
                    return;
                }
                final String body = response.body().string();
                main.post(() -> {
                    UIData uiData = requestListener.onRequestVersionSuccess(body);
                    if (uiData != null) {
                        showVersionDialog(context, uiData);
                    }
                });
            } catch (IOException e) {
                main.post(() -> requestListener.onRequestVersionFailure(e.getMessage()));
            }
        }).start();
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        final Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).setOnClickListener(v -> {
            dialog.dismiss();
            download(context, uiData);
        });
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> cancelled());
        dialog.show();
    }

    private void download(final Context context, final UIData uiData) {
        final File apk = new File(downloadAPKPath, context.getPackageName() + ".apk");
        // Any file already at this path is installed as it is; the library first checks that the
        // saved APK's package and version match before reusing it.
        if (apk.exists() && !forceRedownload) {
            install(context, apk);
            return;
        }
        final Dialog dialog = downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData);
        final Call call = client.newCall(new Request.Builder().url(uiData.getDownloadUrl()).build());
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            call.cancel();
            cancelled();
        });
        dialog.show();
        // The download runs on a plain thread owned by this builder and shows no notification; the
        // library downloads in its own service and shows a notification by default.
        new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException(response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                apk.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = length > 0 ? (int) (done * 100 / length) : 0;
                        if (progress != shown) {
                            shown = progress;
                            main.post(() -> downloadingDialogListener.updateUI(dialog, progress, uiData));
                        }
                    }
                }
                main.post(() -> {
                    downloadingDialogListener.updateUI(dialog, 100, uiData);
                    dialog.dismiss();
                    install(context, apk);
                });
            } catch (IOException e) {
                // A failed download only deletes the partial file and closes the dialog, without
                // calling the cancel listener; the library shows a failure dialog that offers to
                // retry.
                apk.delete();
                main.post(dialog::dismiss);
            }
        }).start();
    }

    private void cancelled() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
