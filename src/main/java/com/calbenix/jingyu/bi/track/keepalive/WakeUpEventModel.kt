/*
 * Holds a wake-up event's channel and step, both mutable and null by default.
 */
package com.calbenix.jingyu.bi.track.keepalive

data class WakeUpEventModel(var wakeupChannel: String? = null, var wakeupStep: String? = null)
