package com.calbenix.jingyu.model

/**
 * A section of the tool chest: its title, its type (1001 speed-up, 1002 ad, 1004 recommended) and
 * its tools.
 */
data class ToolChestUIModel(
    val title: String,
    val type: Int,
    val list: List<ToolUIModel> = emptyList()
)
