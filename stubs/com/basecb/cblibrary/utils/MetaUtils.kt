/*
 * Stand-in for the base library's meta-data helper (com.basecb.cblibrary), which no registry
 * serves.
 */
package com.basecb.cblibrary.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The channel: the application meta-data CHANNEL of the manifest.
 */
fun getMetaValue(context: Context): String? =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("CHANNEL")
