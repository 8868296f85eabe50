/*
 * Holds the agreement URL carried inside an AgreementCommon body.
 */
package com.md.study.entity

data class Agreement (
    val agreeurl: String
)
