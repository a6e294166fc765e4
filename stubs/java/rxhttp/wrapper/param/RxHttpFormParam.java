// Stand-in for RxHttp's form POST request (RxHttp is not served by any registry).
package rxhttp.wrapper.param;

public final class RxHttpFormParam extends RxHttp {

    RxHttpFormParam(String url) {
        super(url, true);
    }
}
