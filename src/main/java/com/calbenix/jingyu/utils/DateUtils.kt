package com.calbenix.jingyu.utils

import java.util.Calendar

/**
 * True when time (milliseconds) falls on the current calendar day.
 */
fun isToday(time: Long): Boolean {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = time }
    return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
}
