/*
 * Pairs a code and message string with one non-null JobsListPage.
 */
package com.md.study.entity

data class JobsCommon(
    val code: String,
    val message: String,
    val responseBody: JobsListPage
)
