// Stand-in for the RxHttp library's cache modes: how RxHttpPlugins' answer cache is used.
package rxhttp.wrapper.cahce;

/**
 * This enum has one mode; RxHttp's own also has ONLY_NETWORK, ONLY_CACHE and others.
 */
public enum CacheMode {
    /** Ask the network first; when the call fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
