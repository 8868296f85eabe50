/*
 * Wraps a code and message around one LawsListPage body; none of the three may be null.
 */
package com.md.study.entity

data class LawsCommon(
    val code: String,
    val message: String,
    val responseBody: LawsListPage
)
