package com.md.study.entity

/**公告列表
 *
 */
data class NoticeList(
    val notices:List<NoticeListItem>? = null
)
