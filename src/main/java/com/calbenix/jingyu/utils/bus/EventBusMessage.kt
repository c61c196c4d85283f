package com.calbenix.jingyu.utils.bus

import androidx.core.util.Pair

/**
 * Message posted on the EventBus. Every subscriber of this class receives it; type (see EventType)
 * tells them apart.
 */
class EventBusMessage<T, R>(val type: Int, val message: Pair<T, R>?)
