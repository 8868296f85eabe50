/*
 * Holds a code and message together with a list of course items.
 */
package com.md.study.entity

data class CourseCommon(val code:String,val message:String,val responseBody:List<CourseListItem>)
