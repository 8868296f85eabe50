/*
 * Immutable holder for an update response: status code and message, string-typed isMust flag, log,
 * URL, version strings/number, and an Update body.
 */
package com.md.study.entity

data class UpdateCommon(
    val code: String,
    val message: String,
    val isMust: String,
    val updateLog: String,
    val url: String,
    val version: String,
    val versionCode: Int,
    val responseBody: Update
)
