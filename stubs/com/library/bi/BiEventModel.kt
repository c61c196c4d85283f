/*
 * Stand-in for the analytics SDK's event (com.library.bi); the SDK is not served.
 */
package com.library.bi

class BiEventModel<T> {
    var eventName: String? = null
    var propertiesObject: T? = null
}
