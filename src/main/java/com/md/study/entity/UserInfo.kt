/*
 * Immutable data classes model a response: an outer wrapper with code, message and success flag
 * carries a body, which carries one nested record.
 */
package com.md.study.entity

/**
 * Kotlin derives equals, hashCode, toString and copy from these four properties, so instances
 * compare by value.
 */
data class UserInfo (
    val code: String,
    val message: String,
    val responseBody: UserBody,
    val success: Boolean
) {
    /**
     * Holds exactly one record under stu, not a list.
     */
    data class UserBody (
        val stu: UserContent
    ) {
        /**
         * All 24 properties are non-null Strings without defaults, so each must be supplied at
         * construction.
         */
        data class UserContent (
            val account: String,
            val age: String,
            val bid: String,
            val cid: String,
            val comId: String,
            val createBy: String,
            val createDate: String,
            val isAuth: String,
            val delFlg: String,
            val endNum: String,
            val faceUrl: String,
            val finishNum: String,
            val furl: String,
            val idCard: String,
            val isAgree: String,
            val pwd: String,
            val sex: String,
            val stuName: String,
            val studyNum: String,
            val uid: String,
            val updateBy: String,
            val updateDate: String,
            val auth: String,
            val zurl: String
        )
    }
}
