package com.calbenix.jingyu.model

/**
 * An entry of the result screen. securityEntryItemType names the screen it opens (see
 * FinishActivity.onFinishItemClick).
 */
data class FinishItemModel(
    val securityImageRes: Int,
    val securityTitle: String,
    val securityContent: String,
    val securityButtonText: String,
    val securityEntryItemType: String
)
