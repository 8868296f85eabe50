/*
 * Envelope like the others but with no success flag, carrying a CourseDetail body.
 */
package com.md.study.entity

data class Common(
    val code: String,
    val message: String,
    val responseBody: CourseDetail
)
