/*
 * Maps the one wake-up event type to its tracked event name, "wakeup_app".
 */
package com.calbenix.jingyu.bi.track.keepalive

enum class WakeupEventType(val eventName: String) {
    WAKEUP_APP("wakeup_app")
}
