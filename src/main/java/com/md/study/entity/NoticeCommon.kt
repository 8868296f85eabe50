/*
 * Pairs a code and message with a NoticeList body; all three are non-null.
 */
package com.md.study.entity

data class NoticeCommon(
    val code: String,
    val message: String,
    val responseBody: NoticeList
)
