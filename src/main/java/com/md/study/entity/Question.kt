/*
 * One question with four option texts and an answer, every field held as a String.
 */
package com.md.study.entity

data class Question(
    val eid:String,
    val answer:String,
    val question:String,
    val optionA:String,
    val optionB:String,
    val optionC:String,
    val optionD:String,
    val last:String,
    val type:String
)
