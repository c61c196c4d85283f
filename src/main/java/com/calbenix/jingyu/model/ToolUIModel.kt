package com.calbenix.jingyu.model

/**
 * A tool of the tool chest; clickType says which screen it opens.
 */
data class ToolUIModel(
    val name: String,
    val desc: String,
    val iconRes: Int,
    val clickType: ClickType
) {
    enum class ClickType {
        DEEP_CLEAN, TIK_TOK, WATER_MELON, KS, WE_CHAT, NOTIFY, PHONE_COOL, SHARED_WIFI, BATTERY
    }
}
