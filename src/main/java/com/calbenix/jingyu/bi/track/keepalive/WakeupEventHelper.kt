/*
 * Reports an app wake-up to the Bi analytics tracker.
 */
package com.calbenix.jingyu.bi.track.keepalive

import com.library.bi.Bi
import com.library.bi.BiEventModel

object WakeupEventHelper {


    /**
     * Wraps channel and step in a WakeUpEventModel, attaches it to a WAKEUP_APP event model and
     * sends it through Bi.track.
     */
    @JvmStatic
    fun trackWakeupEvent(channel: String, step: String) {
        val eventModel = BiEventModel<Any>()
        val eventPropertiesModel = WakeUpEventModel()
        eventPropertiesModel.wakeupChannel = channel
        eventPropertiesModel.wakeupStep = step
        eventModel.eventName = WakeupEventType.WAKEUP_APP.eventName
        eventModel.propertiesObject = eventPropertiesModel
        Bi.track(eventModel)
    }
}
