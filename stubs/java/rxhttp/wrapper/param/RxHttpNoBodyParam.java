// Stand-in for RxHttp's generated GET request (parameters in the query); see RxHttp.
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    RxHttpNoBodyParam(String url) {
        super(false, url);
    }
}
