package com.calbenix.jingyu.utils

import android.content.Context

object AppListUtil {

    private val TIK_TOK = listOf("com.ss.android.ugc.aweme", "com.zhiliaoapp.musically")
    private const val WATER_MELON = "com.ss.android.article.video"
    private const val KS = "com.smile.gifmaker"

    /**
     * Which short-video app to suggest: 1 TikTok (or Douyin), 2 Xigua, 3 Kuaishou, the first one
     * installed in that order; 1 when none is.
     */
    @JvmStatic
    fun order(context: Context): Int {
        val installed = context.packageManager.getInstalledPackages(0).map { it.packageName }
        return when {
            TIK_TOK.any { it in installed } -> 1
            WATER_MELON in installed -> 2
            KS in installed -> 3
            else -> 1
        }
    }
}
