package com.calbenix.jingyu.utils

import android.content.Context

/**
 * Key-value store of the app. A value is written and read by its type: put picks the type of the
 * value, get the type of the default.
 */
object SharePreferenceUtil {

    private const val FILE_NAME = "share_data"

    private fun preferences(context: Context) =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(context: Context, key: String, value: Any) {
        val editor = preferences(context).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    operator fun get(context: Context, key: String, defaultValue: Any): Any? {
        val preferences = preferences(context)
        return when (defaultValue) {
            is Int -> preferences.getInt(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            else -> preferences.getString(key, defaultValue.toString())
        }
    }
}
