/*
 * Response envelope that pairs a code and a message with a KeJianInfo body.
 */
package com.md.study.entity

data class KeJianCommon(
    val code: String,
    val message: String,
    val responseBody: KeJianInfo
)
