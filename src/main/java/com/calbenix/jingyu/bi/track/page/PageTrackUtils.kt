package com.calbenix.jingyu.bi.track.page

import android.content.Context
import com.library.bi.Bi
import com.library.bi.BiEventModel

object PageTrackUtils {

    /**
     * Sends one event for a click on element of the screen that context is.
     */
    @JvmStatic
    fun trackElement(context: Context, eventName: String, element: String) {
        val eventModel = BiEventModel<Any>()
        eventModel.eventName = eventName
        eventModel.propertiesObject = mapOf("page" to context.javaClass.simpleName, "element" to element)
        Bi.track(eventModel)
    }
}
