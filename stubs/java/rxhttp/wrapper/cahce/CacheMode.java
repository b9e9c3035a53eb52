// Stand-in for RxHttp's cache modes (the library's package is spelt "cahce"); only the mode the app sets.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
