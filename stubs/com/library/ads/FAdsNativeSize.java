/*
 * Stand-in for the ad SDK's native ad sizes (com.library.ads); the SDK is not served.
 */
package com.library.ads;

public enum FAdsNativeSize {
    NATIVE_375x255
}
