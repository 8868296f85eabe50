/*
 * Pairs a code and message with one CourseWareList object rather than a list.
 */
package com.md.study.entity

data class CourseWareCommon(val code:String,val message:String,val responseBody:CourseWareList)
