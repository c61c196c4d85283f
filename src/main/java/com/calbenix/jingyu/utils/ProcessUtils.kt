package com.calbenix.jingyu.utils

import java.io.File
import java.io.IOException

object ProcessUtils {

    /**
     * The name of process pid from /proc/pid/cmdline; empty when that cannot be read.
     */
    @JvmStatic
    fun getProcessNameById(pid: Int): String {
        return try {
            File("/proc/$pid/cmdline").readText().substringBefore('\u0000').trim()
        } catch (e: IOException) {
            ""
        }
    }
}
