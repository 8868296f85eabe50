/*
 * Wraps a single policyurl string; SecretCommon carries one as its responseBody.
 */
package com.md.study.entity

data class Secret(val policyurl:String)
