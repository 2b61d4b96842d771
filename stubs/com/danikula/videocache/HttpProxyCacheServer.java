// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no proxy and no cache, hands back the url as given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
