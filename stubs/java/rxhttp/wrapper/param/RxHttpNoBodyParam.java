// Stand-in for RxHttp's GET request (RxHttp is not served by any registry).
package rxhttp.wrapper.param;

public final class RxHttpNoBodyParam extends RxHttp {

    RxHttpNoBodyParam(String url) {
        super(url, false);
    }
}
