/*
 * Immutable record for one list entry, with every value kept as text.
 */
package com.md.study.entity

/**
 * Only content may be null; every other field must be supplied at construction.
 */
data class LawListItem(
    val content: String?,
    val createBy: String,
    val createDate: String,
    val delFlg: String,
    val id: String,
    val imgUrl: String,
    val intro: String,
    val name: String,
    val status: String,
    val updateBy: String,
    val updateDate: String
)
