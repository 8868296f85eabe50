/*
 * Wraps an ExerciseList body together with response code and message strings.
 */
package com.md.study.entity

data class ExerciseCommon(
    val code: String,
    val message: String,
    val responseBody:ExerciseList
) {
}
