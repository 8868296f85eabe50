/*
 * Response wrapper pairing a code and message with an Agreement payload.
 */
package com.md.study.entity

data class AgreementCommon (
    val code: String,
    val message: String,
    val responseBody: Agreement
)
