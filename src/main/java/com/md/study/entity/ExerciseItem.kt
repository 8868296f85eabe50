/*
 * Holds one exercise record as an immutable value, keeping every field as a String, even the score
 * and the dates.
 */
package com.md.study.entity

/**
 * As a data class, equality and hashing compare all thirteen fields.
 */
data class ExerciseItem(
        val eid: String,
        val ename: String,
        val options: String,
        val score: String,
        val analysis: String,
        val answer: String,
        val type: String,
        val chapterId: String,
        val createBy: String,
        val createDate: String,
        val updateBy: String,
        val updateDate: String,
        val delFlg: String
)
