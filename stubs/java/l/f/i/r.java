// Stand-in for RxHttp's request entry (RxHttp is not served by any registry): p(url) starts a form
// POST and k(url) a GET, over the OkHttp client and base URL given to init.
package l.f.i;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class r {
    static OkHttpClient client;
    static HttpUrl baseUrl;

    private r() {
    }

    /**
     * Sets the client every request runs on and the URL that relative request URLs resolve against.
     */
    public static void init(OkHttpClient okHttpClient, String base) {
        client = okHttpClient;
        baseUrl = HttpUrl.get(base);
    }

    /**
     * A form POST; the fields added with s go in the body.
     */
    public static t p(String url) {
        return new t(url, true);
    }

    /**
     * A GET; the fields added with s go in the query.
     */
    public static t k(String url) {
        return new t(url, false);
    }
}
