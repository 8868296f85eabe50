/*
 * Pairs the total progress string with the list of courseware chapter items.
 */
package com.md.study.entity

class CourseWareList(
    val totalProgress: String,//课件总进度
    val chapters: List<CourseWareItem>//课件列表
)
