/*
 * Pairs code and message strings with one non-null Secret as responseBody.
 */
package com.md.study.entity

data class SecretCommon(
    val code:String,
    val message:String,
    val responseBody:Secret
)
