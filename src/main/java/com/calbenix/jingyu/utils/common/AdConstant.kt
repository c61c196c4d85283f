/*
 * Groups ad SDK and BI identifier strings as const values in a singleton object. Callers get the
 * literal copied in when they are built, so changing a value means rebuilding those callers.
 */
package com.calbenix.jingyu.utils.common

object AdConstant {
    /**
     * ADS
     */
    const val ADS_APP_ID = "YOUR_ADS_APP_ID"
    const val ADS_APP_KEY = "YOUR_ADS_APP_KEY"
    const val ADS_SPLASH_ID = "YOUR_ADS_SPLASH_ID"

    //插屏广告：原生插屏
    const val INTERSTITIAL_PIC_MANAGER = "YOUR_INTERSTITIAL_PIC_MANAGER_ID" //图片管理列表

    //插屏广告，渲染
    const val NATIVE_AD_ID = "YOUR_NATIVE_AD_ID"
    const val INTERSTITIAL_AD = "YOUR_INTERSTITIAL_AD_ID"
    const val INTERSTITIAL_FINISH = "YOUR_INTERSTITIAL_FINISH_ID" //流程执行完成页

    const val CORE_AD_SDK_KEY = "YOUR_CORE_AD_SDK_KEY"

    //BI
    const val BI_ZI_YAN = "2031"
    const val BI_ID = "YOUR_BI_ID"
}
