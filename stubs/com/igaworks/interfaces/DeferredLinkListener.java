/*
 * Stand-in for the IGAWorks deferred deep-link callback (ads/analytics service, not reachable
 * here); IgawCommon.receiveDeferredLink drives it.
 */
package com.igaworks.interfaces;

public interface DeferredLinkListener {
    void onReceiveDeeplink(String deeplink);
}
