/*
 * Maps the one page-click type to its event name, "app_click", a string that can be passed to
 * trackElement.
 */
package com.calbenix.jingyu.bi.track.page

enum class PageClickType(val eventName: String) {
    APP_CLICK("app_click")
}
