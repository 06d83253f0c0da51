/*
 * Scheme that DeepLinkRouter requires every incoming link URI to use.
 */
package com.syvotia.main.deeplink;

public interface DeepLinkScheme {
    String SCHEME = "bricks";
}
