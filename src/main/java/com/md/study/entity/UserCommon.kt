/*
 * Immutable holder for a user response: code, message, success flag, plus nested UserData carrying
 * token, string-typed isAuth flag and stuName.
 */
package com.md.study.entity

data class UserCommon(
    val code: String,
    val message: String,
    val responseBody: UserData,
    val success: Boolean
) {
    data class UserData(
        val token: String,
        val isAuth: String,
        val stuName: String
    )
}
