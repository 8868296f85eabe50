/*
 * Pairs an exercise id with the answer given for it.
 */
package com.md.study.entity

data class AnswerList(val exId:String, val answer:String)
