/*
 * Wraps a course page with a response code and message.
 */
package com.md.study.entity

data class IndexCourseCommon(
        val code: String,
        val message: String,
        val responseBody: IndexCourse
)
