// Stand-in for AndroidVideoCache's local caching proxy: caches nothing and hands back the original URL;
// it owns (creates) the cache folder it is built with.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {
    private HttpProxyCacheServer(File cacheRoot) {
        cacheRoot.mkdirs();
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public static class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
