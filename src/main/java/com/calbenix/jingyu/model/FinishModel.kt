package com.calbenix.jingyu.model

/**
 * The result screen's two halves and its list.
 */
data class FinishModel(
    val left: FinishItemModel,
    val right: FinishItemModel,
    val list: List<FinishItemModel>
)
