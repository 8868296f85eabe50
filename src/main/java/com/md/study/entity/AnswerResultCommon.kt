/*
 * Immutable envelope that pairs a status code, a message and a success flag with a nested exercise
 * result.
 */
package com.md.study.entity

data class AnswerResultCommon(
    val code: String,
    val message: String,
    val responseBody: ExercisesBody,
    val success: Boolean
) {
    data class ExercisesBody(
        val exercises: Exercises
    ) {
        /**
         * Score and both counts are Strings, so callers must parse them before doing arithmetic.
         */
        data class Exercises(
            val score: String,
            val errorNum: String,
            val rightNum: String
        )
    }
}
