/*
 * Builds the URLs of the three policy pages bundled in the app's assets by appending each page's
 * file name to the android_asset file URL prefix.
 */
package com.calbenix.jingyu.utils

import android.content.Context

/**
 * Addresses of the policy pages shipped in assets.
 */
object PolicyUtil {

    private const val ASSET_URL = "file:///android_asset/"

    @JvmStatic
    fun getUser(context: Context) = ASSET_URL + "user.html"

    @JvmStatic
    fun getPrivacy(context: Context) = ASSET_URL + "privacy.html"

    @JvmStatic
    fun getRight(context: Context) = ASSET_URL + "rights.html"
}
