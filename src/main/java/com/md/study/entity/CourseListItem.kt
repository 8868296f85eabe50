/*
 * Holds one course's fields as a data class, so equality and hashing compare values; every field
 * is a non-null String.
 */
package com.md.study.entity

/**
 * totalProgress is a String too, so arithmetic or numeric comparison needs parsing first; copy()
 * produces a changed instance.
 */
data class CourseListItem(val cid: String,
                          val totalProgress: String,
                          val courseCode: String,
                          val courseName: String,
                          val createBy: String,
                          val createDate: String,
                          val delFlg: String,
                          val gid: String,
                          val imgUrl: String,
                          val intro: String,
                          val status: String,
                          val updateBy: String,
                          val isFace:String,
                          val isLivetests:String,
                          val updateDate: String)
