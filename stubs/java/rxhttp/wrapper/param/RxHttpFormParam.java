// Stand-in for RxHttp's generated form request (POST application/x-www-form-urlencoded); see RxHttp.
package rxhttp.wrapper.param;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String url) {
        super(true, url);
    }
}
